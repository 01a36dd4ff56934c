/*
 * Checks MainActivity's navigation drawer. Each menu item swaps the fragment in R.id.framelayout
 * and sets the action bar title; back closes an open drawer before it finishes the activity; sign
 * out clears the stored session and the Facebook token and then opens LoginActivity in a cleared
 * task. Each test calls start first, which stores a logged-in user, builds MainActivity and idles
 * the main looper. Items are then selected through open, which fires the menu item and idles again
 * before reading the fragment back.
 */
package com.tordelia.spotted.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.tordelia.spotted.AppTestCase;
import com.tordelia.spotted.R;
import com.tordelia.spotted.extra.UserPrefs;
import com.tordelia.spotted.fragments.AboutUsFragment;
import com.tordelia.spotted.fragments.ContactLawyerFragment;
import com.tordelia.spotted.fragments.ContactUsFragment;
import com.tordelia.spotted.fragments.FAQFragment;
import com.tordelia.spotted.fragments.PointBoardFragment;
import com.tordelia.spotted.fragments.SpottedFragment;
import com.tordelia.spotted.gcm.RegistrationIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestCase {

    /**
     * Set by start; null until then.
     */
    private MainActivity main;

    private Fragment open(int item) {
        NavigationView navigation = (NavigationView) main.findViewById(R.id.nav_view);
        navigation.getMenu().performIdentifierAction(item, 0);
        // Idling runs the work the selection posted, so the new fragment is in place when it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.framelayout);
    }

    private void start() {
        login("ann@example.com", "Ann");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drawerItemsReplaceTheScreenAndTitle() {
        start();
        assertEquals("ann@example.com", ((TextView) main.findViewById(R.id.user_mail)).getText().toString());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.framelayout) instanceof SpottedFragment);
        assertEquals("Tickets Alert V1.0", main.getSupportActionBar().getTitle());
        // Starting main also starts push registration, seen here as the next started service.
        assertEquals(RegistrationIntentService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());

        assertTrue(open(R.id.point) instanceof PointBoardFragment);
        assertEquals("Top Player", main.getSupportActionBar().getTitle());
        assertTrue(open(R.id.map) instanceof SpottedFragment);
        assertEquals("Tickets Alert V1.0", main.getSupportActionBar().getTitle());

        // Back with the drawer open only closes the drawer; the second back, with the drawer
        // closed, finishes the activity.
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START, false);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        drawer.closeDrawer(Gravity.START, false);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void infoScreensShowTheirTexts() {
        start();
        // Four parallel arrays, one column per menu item; they must keep the same order and
        // length, since index i reads all four.
        int[] items = {R.id.faq, R.id.contact_us, R.id.about_us, R.id.contact_lawyer};
        Class<?>[] screens = {FAQFragment.class, ContactUsFragment.class, AboutUsFragment.class, ContactLawyerFragment.class};
        String[] titles = {"FAQ", "Contact us", "About Us", "Contact Lawyer"};
        int[] texts = {R.string.faq_text, R.string.contact_us_text, R.string.about_us_text, R.string.contact_lawyer_text};
        for (int i = 0; i < items.length; i++) {
            Fragment screen = open(items[i]);
            assertEquals(screens[i], screen.getClass());
            assertEquals(titles[i], main.getSupportActionBar().getTitle());
            // Each info screen is expected to keep its text as the first child of its root view
            // group.
            TextView text = (TextView) ((android.view.ViewGroup) screen.getView()).getChildAt(0);
            assertEquals(main.getString(texts[i]), text.getText().toString());
        }
    }

    @Test
    public void signOutClearsTheSessionAndOpensLogin() {
        start();
        // A current token is set so that sign out has one to clear.
        AccessToken.setCurrentAccessToken(new AccessToken("token", "Ann", "ann@example.com"));
        open(R.id.sign_out);
        UserPrefs session = new UserPrefs(main);
        assertFalse(session.isLoggedIn());
        assertEquals("", session.getUid());
        assertNull(AccessToken.getCurrentAccessToken());
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Only these three bits are compared, so other flags on the intent don't fail the check.
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK;
        assertEquals(flags, login.getFlags() & flags);
        assertTrue(main.isFinishing());
    }
}
