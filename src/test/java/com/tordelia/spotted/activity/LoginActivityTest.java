/*
 * Drives LoginActivity's Facebook button and checks each way out of it: a stored session with a
 * switch to MainActivity, the server's refusal text, retry messages when the server is stopped or
 * the device is offline, a toast for an empty email, and a snackbar on cancel. Tests that sign in
 * go through signIn. Tests that expect a snackbar read it through snackbarText, which waits for
 * the view because the answer arrives after the click.
 */
package com.tordelia.spotted.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.tordelia.spotted.AppTestCase;
import com.tordelia.spotted.R;
import com.tordelia.spotted.extra.UserPrefs;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestCase {

    /**
     * Builds a fresh LoginActivity, clicks the Facebook button and answers the sign-in with the
     * given name and email, returning while the server request may still be running.
     */
    private LoginActivity signIn(String name, String email) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.facebook_login).performClick();
        answerSignIn(activity, name, email);
        return activity;
    }

    private static String snackbarText(Activity activity) {
        // The snackbar only exists once the request has come back; reading it earlier would cast a
        // null view.
        waitFor(() -> activity.findViewById(R.id.snackbar_text) != null);
        return ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void facebookLoginStoresTheSessionAndOpensMain() {
        LoginActivity activity = signIn("Ann Lee", "ann+spots@example.com");
        UserPrefs session = new UserPrefs(activity);
        waitFor(session::isLoggedIn);
        assertEquals("ann+spots@example.com", session.getEmail());
        assertEquals("1", session.getUid());
        // Asking login_fb.php again for the same email must answer uid 1, so the login registered
        // Ann as the first account, and users.php then knows her name.
        assertTrue(server.handle("login_fb.php", Map.of("email", "ann+spots@example.com", "name", "Ann Lee")).contains("\"uid\":\"1\""));
        assertTrue(server.handle("users.php", Map.of("uid", "1")).contains("\"name\":\"Ann Lee\""));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedLoginShowsTheServerMessage() {
        // A blank name is the refused case: the snackbar must carry the server's own message, and
        // no session is stored.
        LoginActivity activity = signIn(" ", "ann@example.com");
        assertEquals("Missing name", snackbarText(activity));
        assertFalse(new UserPrefs(activity).isLoggedIn());
    }

    @Test
    public void unreachableServerOffersRetry() {
        // Stopping the server before the click makes the login request fail instead of being
        // refused.
        server.stop();
        LoginActivity activity = signIn("Ann", "ann@example.com");
        assertEquals("Sever is not responding, please try again!", snackbarText(activity));
        assertFalse(new UserPrefs(activity).isLoggedIn());
    }

    @Test
    public void failedProfileFetchOffersRetry() {
        // Offline, the profile fetch fails before any server call, and the progress dialog must be
        // closed again.
        setOnline(false);
        LoginActivity activity = signIn("Ann", "ann@example.com");
        assertEquals("Facebook Login Failed,Try again!", snackbarText(activity));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void emptyEmailSendsNoRequest() {
        LoginActivity activity = signIn("Ann", "");
        // Idling lets the posted toast show before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Login Failed,Try Again!", ShadowToast.getTextOfLatestToast());
        // users.php still knows no uid 1, so no login request reached the server.
        assertTrue(server.handle("users.php", Map.of("uid", "1")).contains("Unknown user"));
    }

    @Test
    public void cancelledLoginShowsTheSnackbar() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.facebook_login).performClick();
        // The pending Facebook request is answered with RESULT_CANCELED and no data, the path a
        // user backing out takes.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals("Login Canceled!", snackbarText(activity));
    }
}
