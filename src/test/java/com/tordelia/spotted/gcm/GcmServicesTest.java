/*
 * Robolectric tests of the push flow. Starting MyInstanceIDListenerService must start
 * RegistrationIntentService. Running that service must store a GCM id, subscribe to
 * "/topics/global", set the "sentTokenToServer" preference and send exactly one
 * "registrationComplete" local broadcast. Offline, it must leave the id null and the flag false
 * but still broadcast once. A pushed spot list must post one notification that opens
 * NotificationActivity at the spot, and a malformed list must post none; results are read back
 * from shared preferences, the collected broadcasts and the shadow NotificationManager.
 */
package com.tordelia.spotted.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.tordelia.spotted.AppTestCase;
import com.tordelia.spotted.activity.NotificationActivity;
import com.tordelia.spotted.extra.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class GcmServicesTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    private List<Intent> register() {
        List<Intent> broadcasts = new ArrayList<>();
        // The receiver is registered before the service runs; otherwise the completion broadcast
        // would go out with nobody listening and the list would stay empty.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("registrationComplete"));
        // handleIntent calls onHandleIntent on the test thread, so registration has finished when
        // it returns.
        Robolectric.buildIntentService(RegistrationIntentService.class).create().handleIntent();
        // LocalBroadcastManager delivers through a main-thread handler, so the looper must be
        // drained here or the list would still be empty on return.
        shadowOf(Looper.getMainLooper()).idle();
        return broadcasts;
    }

    private boolean sentTokenToServer() {
        // A missing key reads as false, the same as a failed registration.
        return PreferenceManager.getDefaultSharedPreferences(app).getBoolean("sentTokenToServer", false);
    }

    @Test
    public void registrationSavesTheTokenAndSubscribesToGlobal() {
        Robolectric.buildService(MyInstanceIDListenerService.class).create().startCommand(0, 1);
        // getNextStartedService pops the shadow's queue of started services, which shows the
        // listener handed the work to RegistrationIntentService.
        assertEquals(RegistrationIntentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        List<Intent> broadcasts = register();
        assertNotNull(new UserPrefs(app).getGcmId());
        // GcmPubSub keeps subscriptions in this preference file; the null default makes the check
        // throw if nothing was ever subscribed.
        assertTrue(app.getSharedPreferences("com.google.android.gms.gcm", 0).getStringSet("topics", null).contains("/topics/global"));
        assertTrue(sentTokenToServer());
        assertEquals(1, broadcasts.size());
    }

    @Test
    public void failedRegistrationClearsTheFlagAndStillBroadcasts() {
        setOnline(false);
        List<Intent> broadcasts = register();
        assertEquals(null, new UserPrefs(app).getGcmId());
        assertFalse(sentTokenToServer());
        assertEquals(1, broadcasts.size());
    }

    private void push(String spots) {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "/topics/global").putExtra("message", "Spots listed successfully").putExtra("spots", spots);
        Robolectric.buildService(MyGcmListenerService.class, message).create().startCommand(0, 1);
    }

    @Test
    public void pushedSpotPostsANotificationOpeningItsMap() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        push("[{\"name\":\"Main Street\",\"lat\":52.5,\"long\":13.4}]");
        waitFor(() -> shadowOf(manager).size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Main Street", notification.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent returns the intent the PendingIntent was built from, so its target and
        // extras can be checked.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), open.getComponent().getClassName());
        // JSON "lat" 52.5 and "long" 13.4 must arrive as extras "lat" and "lng"; delta 0 demands
        // exact values, and the default 0 fails the check if an extra is missing.
        assertEquals(52.5, open.getDoubleExtra("lat", 0), 0);
        assertEquals(13.4, open.getDoubleExtra("lng", 0), 0);
    }

    @Test
    public void malformedSpotsPostNothing() throws InterruptedException {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        push("[{\"name\":");
        // Nothing can be awaited when no notification should appear, so the test sleeps 200 ms and
        // drains the main looper to let any late work show up before asserting zero.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(manager).size());
    }
}
