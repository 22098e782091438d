// Stand-in for Play Games v2's PlayGamesSdk (com.google.android.gms.games): the SDK start the app makes before it
// asks for clients; the local stand-in needs no setting up.
package com.google.android.gms.games;

import android.content.Context;

public final class PlayGamesSdk {
    private PlayGamesSdk() {
    }

    public static void initialize(Context context) {
    }
}
