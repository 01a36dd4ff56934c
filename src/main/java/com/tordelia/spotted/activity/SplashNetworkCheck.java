package com.tordelia.spotted.activity;

import android.content.Intent;
import android.support.v7.app.af;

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
                Intent main = new Intent(splashScreen, LoginActivity.class);
                splashScreen.startActivity(main);
                splashScreen.finish();
            }
        } else {
            af alertDialogBuilder = new af(splashScreen);
            alertDialogBuilder.a("No Internet!");
            alertDialogBuilder.b("There is no internet available, Please turn on internet!");
            alertDialogBuilder.a(false);
            alertDialogBuilder.b("Close", new NoInternetCloseListener(this));
            alertDialogBuilder.a("Turn on", new NoInternetSettingsListener(this));
            alertDialogBuilder.b().show();
        }
    }
}
