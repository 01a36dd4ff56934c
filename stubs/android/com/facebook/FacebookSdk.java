// Stand-in for the Facebook SDK (a sign-in service this host can't reach): its start-up call, which
// has nothing to set up here.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
