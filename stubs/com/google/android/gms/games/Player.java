// Stand-in for Google Play Games' Player (not served here): a player with a name and no icon.
package com.google.android.gms.games;

import android.net.Uri;

public class Player {

    private final String displayName;

    Player(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getIconImageUri() {
        return null;
    }
}
