/*
 * Decides where the splash screen goes when run. With a network available, it opens the main
 * screen for a logged-in session or the login screen otherwise, finishing the splash either way.
 * Without a network, it shows a no-internet dialog. That dialog's two button listeners hold this
 * object to reach the splash activity.
 */
package com.tordelia.spotted.activity;

import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.tordelia.spotted.extra.NetworkUtil;

class SplashNetworkCheck implements Runnable {
    final SplashScreen splashScreen;

    SplashNetworkCheck(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public void run() {
        boolean isConnected = NetworkUtil.isNetworkAvailable(splashScreen);
        if (isConnected) {
            if (splashScreen.session.isLoggedIn()) {
                Intent mainActivity = new Intent(splashScreen, MainActivity.class);
                splashScreen.startActivity(mainActivity);
                splashScreen.finish();
            } else {
                Intent loginActivity = new Intent(splashScreen, LoginActivity.class);
                splashScreen.startActivity(loginActivity);
                splashScreen.finish();
            }
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(splashScreen);
            alertDialogBuilder.setTitle("No Internet!");
            alertDialogBuilder.setMessage("There is no internet available, Please turn on internet!");
            // The dialog is not cancelable, so back or an outside touch cannot dismiss it and the
            // user must pick one of the two buttons.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setNegativeButton("Close", new NoInternetCloseListener(this));
            alertDialogBuilder.setPositiveButton("Turn on", new NoInternetSettingsListener(this));
            alertDialogBuilder.create().show();
        }
    }
}
