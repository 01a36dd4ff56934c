// Stand-in for Google Play services' GcmPubSub: records the topics this install subscribes to.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public class GcmPubSub {
    private final SharedPreferences store;

    private GcmPubSub(Context context) {
        store = context.getApplicationContext().getSharedPreferences("com.google.android.gms.gcm", Context.MODE_PRIVATE);
    }

    public static GcmPubSub getInstance(Context context) {
        return new GcmPubSub(context);
    }

    /**
     * Token and extras are ignored and this never throws, unlike the real call, which can throw
     * IOException.
     */
    public void subscribe(String registrationToken, String topic, Bundle extras) {
        Set<String> topics = new HashSet<>(store.getStringSet("topics", new HashSet<String>()));
        topics.add(topic);
        store.edit().putStringSet("topics", topics).commit();
    }
}
