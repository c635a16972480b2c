// Stand-in for the Yodo1 MAS SDK's Yodo1MasError (not served here): the type the listeners name
// for a failure; the stand-in SDK never fails, so it never makes one.
package com.yodo1.mas.error;

public class Yodo1MasError {
}
