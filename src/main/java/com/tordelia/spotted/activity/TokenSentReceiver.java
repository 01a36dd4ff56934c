/*
 * Broadcast receiver created with the main activity. On each broadcast it reads the
 * sentTokenToServer flag from the default shared preferences, which yields false when the flag was
 * never written.
 */
package com.tordelia.spotted.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

//**************** Broadcast Receiver *****************//
class TokenSentReceiver extends BroadcastReceiver
{
    final MainActivity activity;

    TokenSentReceiver(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences
                .getBoolean("sentTokenToServer", false);
    }
}
