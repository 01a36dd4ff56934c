/*
 * Reacts to an instance ID token refresh by starting RegistrationIntentService, which fetches a
 * fresh GCM token and subscribes it again.
 */
package com.tordelia.spotted.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class MyInstanceIDListenerService extends InstanceIDListenerService
{
    @Override
    public void onTokenRefresh() {
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}
