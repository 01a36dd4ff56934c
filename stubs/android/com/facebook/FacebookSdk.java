// Stand-in for the Facebook SDK (a sign-in service this host can't reach): its start-up call, which
// keeps the application context for the graph requests.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
