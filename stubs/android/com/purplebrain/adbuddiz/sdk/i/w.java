// Stand-in for a part of the ad SDK: its error log.
package com.purplebrain.adbuddiz.sdk.i;

import android.util.Log;

public final class w {
    public static void a(String where, Throwable t) {
        Log.e("AdBuddiz", where, t);
    }
}
