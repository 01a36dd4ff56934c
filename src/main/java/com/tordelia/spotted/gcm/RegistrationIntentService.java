/*
 * Gets a GCM registration token for the app's sender ID, saves it through UserPrefs and subscribes
 * it to each topic in the topics list. It records success or failure in the "sentTokenToServer"
 * preference. It then sends a local "registrationComplete" broadcast in both cases, so listeners
 * can read that flag.
 */
package com.tordelia.spotted.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.iid.InstanceID;
import com.tordelia.spotted.R;
import com.tordelia.spotted.extra.UserPrefs;

public class RegistrationIntentService extends IntentService
{
    UserPrefs tokenStore;

    private static final String[] topics = {"global"};

    public RegistrationIntentService() {
        super("RegIntentService");
    }

    private void subscribeTopics(String token) {
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        for (String topic : topics) {
            // Topic names get the /topics/ prefix, so "global" becomes "/topics/global".
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // UserPrefs is created in onCreate, so it exists before onHandleIntent runs.
        tokenStore = new UserPrefs(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        try {

            InstanceID instanceID = InstanceID.getInstance(this);
            // getToken blocks, so it runs here on the IntentService worker thread; any exception
            // goes to the catch below.
            String token = instanceID.getToken(getString(R.string.gcm_SenderId), "GCM", null);

            tokenStore.saveGcmToken(token);
            Log.e("GCM Token", "Token received");
            subscribeTopics(token);
            // The flag is set true only after saving and subscribing both finish without an
            // exception; otherwise the catch sets it false.
            sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();

        } catch (Exception e) {
            Log.e("RegIntentService", "Failed to complete token refresh", e);
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }
        Intent registrationComplete = new Intent("registrationComplete");
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }
}
