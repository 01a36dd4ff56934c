/*
 * Handles the Turn on button of the splash screen's no-internet dialog. It opens the system Wi-Fi
 * settings for a result, so the splash activity gets request code 100 back when settings close.
 */
package com.tordelia.spotted.activity;

import android.content.DialogInterface;
import android.content.Intent;

class NoInternetSettingsListener implements DialogInterface.OnClickListener {
    final SplashNetworkCheck parent;

    NoInternetSettingsListener(SplashNetworkCheck parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
        parent.splashScreen.startActivityForResult(intent, 100);
    }
}
