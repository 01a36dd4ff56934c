package com.tordelia.spotted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.facebook.login.LoginManager;
import com.tordelia.spotted.extra.AnalyticsTrackers;
import com.tordelia.spotted.extra.UserPrefs;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import spotserver.SpotServer;

/** Runs the app under Robolectric with the spot server stand-in behind the JVM's proxy settings. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected SpotServer server;

    @Before
    public void startServer() {
        server = SpotServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // No test reaches outside: https (the static maps) goes to the stand-in too, which refuses it.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void resetProcessState() throws Exception {
        server.stop();
        // Each test gets a new application in the same class loader, as a new process would.
        Field trackers = AnalyticsTrackers.class.getDeclaredField("instance");
        trackers.setAccessible(true);
        trackers.set(null, null);
        Field facebookContext = FacebookSdk.class.getDeclaredField("applicationContext");
        facebookContext.setAccessible(true);
        facebookContext.set(null, null);
        GoogleApiAvailability.getInstance().setResult(ConnectionResult.SUCCESS);
        AccessToken.setCurrentAccessToken(null);
    }

    /** Logs a user in on the server and stores the session as LoginActivity does; returns the uid. */
    protected String login(String email, String name) {
        String uid = server.handle("login_fb.php", Map.of("email", email, "name", name)).replaceAll(".*\"uid\":\"(\\d+)\".*", "$1");
        UserPrefs session = new UserPrefs(RuntimeEnvironment.getApplication());
        session.setLoggedIn(true);
        session.setEmail(email);
        session.setUid(uid);
        return uid;
    }

    /** Plays the Facebook sign-in screen: answers the activity request the login started. */
    public static void answerSignIn(Activity activity, String name, String email) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginManager.ACTION_LOGIN, request.intent.getAction());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("token", "token-" + email).putExtra("name", name).putExtra("email", email));
    }

    public static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Runs the main looper until the condition holds, for answers that come from other threads. */
    public static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not reached in 10 s");
    }
}
