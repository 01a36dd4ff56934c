/*
 * Runs SplashScreen and checks where it sends the user. A logged-out user starts
 * RegistrationIntentService and goes to LoginActivity; a logged-in user with a saved push token
 * skips registration and goes to MainActivity; with no network, a dialog offers Wi-Fi settings or
 * closing. startSplash builds the activity and advances the main looper one second, so its delayed
 * routing has run before anything is checked.
 */
package com.tordelia.spotted.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.tordelia.spotted.AppTestCase;
import com.tordelia.spotted.extra.UserPrefs;
import com.tordelia.spotted.gcm.RegistrationIntentService;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class SplashScreenTest extends AppTestCase {

    private static SplashScreen startSplash() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // A plain idle would not run work posted with a delay, so one second of looper time is
        // advanced instead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return splash;
    }

    @Test
    public void loggedOutUserRegistersForPushesAndGoesToLogin() {
        SplashScreen splash = startSplash();
        assertEquals(RegistrationIntentService.class.getName(), shadowOf(splash).getNextStartedService().getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loggedInUserWithTokenGoesToMain() {
        UserPrefs session = new UserPrefs(RuntimeEnvironment.getApplication());
        // The token and the logged-in flag are stored before the splash starts, since it reads the
        // session on start.
        session.saveGcmToken("token");
        session.setLoggedIn(true);
        SplashScreen splash = startSplash();
        // No service is started: with a token already saved, push registration is skipped.
        assertNull(shadowOf(splash).getNextStartedService());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineDialogOpensWifiSettingsAndChecksAgainOnReturn() {
        setOnline(false);
        SplashScreen splash = startSplash();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("There is no internet available, Please turn on internet!", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // While offline, nothing is started until the dialog is answered.
        assertNull(shadowOf(splash).getNextStartedActivity());

        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, settings.intent.getAction());
        // Settings are opened for a result with request code 100, which the return below answers.
        assertEquals(100, settings.requestCode);
        // The network comes back before the result arrives, so the recheck on return finds it
        // online and routes to login after another second.
        setOnline(true);
        shadowOf(splash).receiveResult(settings.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineDialogCloseFinishes() {
        setOnline(false);
        SplashScreen splash = startSplash();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        // Idling runs the close button's work before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }
}
