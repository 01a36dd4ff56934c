/*
 * Handles the Close button of the splash screen's no-internet dialog by dismissing the dialog and
 * finishing the splash activity.
 */
package com.tordelia.spotted.activity;

import android.content.DialogInterface;

class NoInternetCloseListener implements DialogInterface.OnClickListener {
    final SplashNetworkCheck parent;

    NoInternetCloseListener(SplashNetworkCheck parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        parent.splashScreen.finish();
    }
}
