// Stand-in for the Yodo1 MAS SDK's Yodo1MasAdEvent (not served here): the event handed to the ad
// listeners; the app reads nothing from it.
package com.yodo1.mas.event;

public class Yodo1MasAdEvent {
}
