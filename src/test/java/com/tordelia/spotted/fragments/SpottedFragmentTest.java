/*
 * Exercises the map fragment that MainActivity shows first. Server spots become markers and
 * circles; the spot button adds a spot only where none is near the current fix; marker clicks open
 * a bottom sheet where another user's spot can be confirmed; and a fix only arrives once the
 * location permission and settings are in place. Tests seed the server first, then call start or
 * startUngranted, which log Ann in, optionally give her a Facebook token, build MainActivity and
 * take the fragment from R.id.framelayout. moveTo delivers a GPS fix, and the last test feeds
 * built JSON straight to both spot answer handlers.
 */
package com.tordelia.spotted.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.tordelia.spotted.AppTestCase;
import com.tordelia.spotted.R;
import com.tordelia.spotted.activity.MainActivity;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SpottedFragmentTest extends AppTestCase {

    /**
     * Both fields are set by startUngranted, which every test reaches.
     */
    private MainActivity main;
    private SpottedFragment fragment;

    /**
     * Logs the user in through login_fb.php, cuts the uid out of the answer and adds one spot for
     * it; in these tests the first spot added gets pid 1 and the second pid 2.
     */
    private String addSpot(String email, String name, double lat, double lng) {
        String uid = server.handle("login_fb.php", Map.of("email", email, "name", name)).replaceAll(".*\"uid\":\"(\\d+)\".*", "$1");
        server.handle("add_spot.php", Map.of("uid", uid, "lat", String.valueOf(lat), "long", String.valueOf(lng)));
        return uid;
    }

    /**
     * Grants fine location before the activity exists, so the fragment has it from the start;
     * startUngranted skips the grant so the request flow can be tested.
     */
    private void start(boolean facebook) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        startUngranted(facebook);
    }

    private void startUngranted(boolean facebook) {
        login("ann@example.com", "Ann");
        // The token is set before the activity is built; without it the spot button stays hidden,
        // as the map login test shows.
        if (facebook) {
            AccessToken.setCurrentAccessToken(new AccessToken("token-ann", "Ann", "ann@example.com"));
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (SpottedFragment) main.getSupportFragmentManager().findFragmentById(R.id.framelayout);
    }

    /** The device reports a location fix. */
    private void moveTo(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Idling delivers the posted fix to the fragment before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pressSpotButton() {
        // A down and an up event at (1, 1) make one full press through the button's touch
        // handling.
        fragment.spottedButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        fragment.spottedButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static String latestAlertTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The title is read from the appcompat alertTitle view of the newest dialog.
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void spotsOfTheServerAreDrawnAndPointsShown() {
        // Bob's spot becomes pid 1 and Carl's pid 2; four more users then confirm Carl's spot.
        String bob = addSpot("bob@example.com", "Bob", 52.50, 13.40);
        addSpot("carl@example.com", "Carl", 52.60, 13.40);
        for (int i = 0; i < 4; i++) {
            String uid = server.handle("login_fb.php", Map.of("email", i + "@example.com", "name", "U" + i)).replaceAll(".*\"uid\":\"(\\d+)\".*", "$1");
            server.handle("confirm_spot.php", Map.of("uid", uid, "pid", "2"));
        }
        start(true);
        // Ann confirms Bob's spot once she exists, using the uid stored by her login.
        server.handle("confirm_spot.php", Map.of("uid", new com.tordelia.spotted.extra.UserPrefs(main).getUid(), "pid", "1"));
        moveTo(52.45, 13.30);
        // Three markers: Ann's position plus the two spots.
        waitFor(() -> fragment.map.getMarkers().size() == 3);
        List<Marker> markers = fragment.map.getMarkers();
        // Marker 0 is the current fix, marker 1 is Bob's spot in yellow with his name, and marker
        // 2 is Carl's heavily confirmed spot in red with the fake-spot text.
        assertEquals(52.45, markers.get(0).getPosition().latitude, 0);
        assertEquals(BitmapDescriptorFactory.HUE_YELLOW, markers.get(1).getIcon().getHue(), 0);
        assertEquals("Bob", markers.get(1).getSnippet());
        assertEquals(BitmapDescriptorFactory.HUE_RED, markers.get(2).getIcon().getHue(), 0);
        assertEquals(main.getString(R.string.fake_spotted), markers.get(2).getSnippet());
        // One circle of radius 1000 per spot, none for the position.
        assertEquals(2, fragment.map.getCircles().size());
        assertEquals(1000, fragment.map.getCircles().get(0).getRadius(), 0);
        assertEquals(bob, fragment.spots.get(0).getUid());
        // The points text is filled after a delay, so the looper is advanced a second first.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("1", fragment.pointsText.getText().toString());
        assertFalse(fragment.progressDialog.isShowing());
    }

    @Test
    public void locationWaitsForThePermissionAndTheLocationSettings() {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is off and the permission is not granted, so starting must first ask for fine
        // location.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        startUngranted(true);
        ShadowActivity.PermissionsRequest permission = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, permission.requestedPermissions[0]);
        // The grant is made before the result is delivered, so a permission check inside the
        // callback sees it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main.onRequestPermissionsResult(permission.requestCode, permission.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        // With the permission granted but GPS off, the fragment opens the location source settings
        // for a result.
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        // GPS is switched on before returning, so the fix that follows reaches currentLatLng.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_OK, null);
        moveTo(52.45, 13.30);
        assertEquals(52.45, fragment.currentLatLng.latitude, 0);
    }

    @Test
    public void spotButtonAddsASpotOnlyWhereNoneIsNear() {
        // Bob's spot lies about 9 km from Ann's fix at 52.45, 13.30, and the first press still
        // adds a spot.
        addSpot("bob@example.com", "Bob", 52.50, 13.40);
        start(true);
        moveTo(52.45, 13.30);
        waitFor(() -> fragment.spots.size() == 1);
        pressSpotButton();
        waitFor(() -> fragment.spots.size() == 2);
        // Ann's spot is stored with her fix and uid 2, since Bob got uid 1.
        assertTrue(server.handle("spots.php", Map.of("uid", "1", "lat", "0", "long", "0")).contains("\"lat\":52.45,\"long\":13.3,\"uid\":\"2\""));
        // Markers: Ann's position, Bob's spot and her new one.
        assertEquals(3, fragment.map.getMarkers().size());

        // A second press at the same fix meets her own spot, so an Invalid Spot alert appears and
        // no spot is added.
        pressSpotButton();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Invalid Spot!", latestAlertTitle());
        assertEquals(2, fragment.spots.size());
    }

    @Test
    public void spotButtonWithoutAFixSaysUnknownLocation() {
        start(true);
        // No fix has been delivered, so the press can't place a spot.
        pressSpotButton();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("UnKnown Location!", latestAlertTitle());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        // Idling runs the negative button's work, which finishes MainActivity.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void markerClickOpensTheSpotAndConfirmRaisesItsHits() {
        addSpot("bob@example.com", "Bob", 52.50, 13.40);
        start(true);
        moveTo(52.45, 13.30);
        waitFor(() -> fragment.map.getMarkers().size() == 2);
        // Marker 1 is Bob's spot; the sheet opened for it carries pid 1 and his name.
        fragment.map.clickMarker(fragment.map.getMarkers().get(1));
        shadowOf(Looper.getMainLooper()).idle();
        BottomSheetMapDialog sheet = (BottomSheetMapDialog) main.getSupportFragmentManager().findFragmentByTag("BottomSheet");
        assertEquals("1", sheet.getArguments().getString("pid"));
        assertEquals("Bob", ((TextView) sheet.getDialog().findViewById(R.id.user_name)).getText().toString());
        sheet.getDialog().findViewById(R.id.confirm).performClick();
        // Confirm answers asynchronously; the toast marks its end, and the server then reports hit
        // 2 for the spot.
        waitFor(() -> "Spot confirmed".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.handle("spots.php", Map.of("uid", "1", "lat", "0", "long", "0")).contains("\"hit\":2"));

        // Marker 0 is Ann's own position, whose sheet hides the confirm button.
        fragment.map.clickMarker(fragment.map.getMarkers().get(0));
        shadowOf(Looper.getMainLooper()).idle();
        sheet = (BottomSheetMapDialog) main.getSupportFragmentManager().findFragmentByTag("BottomSheet");
        assertEquals(View.GONE, sheet.getDialog().findViewById(R.id.confirm).getVisibility());
        View bottomSheet = sheet.getDialog().findViewById(android.support.design.R.id.design_bottom_sheet);
        View parent = (View) bottomSheet.getParent();
        // The drag starts 5 px below the sheet's top edge and moves in five 10 ms steps, each a
        // fifth of the way to the parent's bottom; for a top of 500 in a height of 1000, the steps
        // land at 600, 700, 800, 900 and 1000.
        int top = bottomSheet.getTop() + 5;
        long now = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, top, 0));
        for (int i = 1; i <= 5; i++) {
            parent.dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * i, MotionEvent.ACTION_MOVE, 10,
                    top + (parent.getHeight() - top) * i / 5, 0));
        }
        // Lifting at the parent's bottom ends the drag; after idling, the sheet must be dismissed
        // and removed.
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 10, parent.getHeight(), 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isAdded());
    }

    @Test
    public void facebookLoginFromTheMapShowsTheSpotButton() {
        // Without a Facebook token the spot button is hidden.
        start(false);
        assertEquals(View.GONE, fragment.spottedButton.getVisibility());
        main.findViewById(R.id.login_view).performClick();
        // The sign-in is answered inside MainActivity, whose map-screen login button started it.
        answerSignIn(main, "Ann", "ann@example.com");
        waitFor(() -> fragment.spottedButton.getVisibility() == View.VISIBLE);
        // The new token's value follows from the answered email, and the login button then hides.
        assertEquals("token-ann@example.com", AccessToken.getCurrentAccessToken().getToken());
        assertEquals(View.GONE, main.findViewById(R.id.login_view).getVisibility());
    }

    /**
     * Builds a successful spot answer with total_spot set to total, user_points 7 and one spot per
     * hits value: spot i gets id i + 1, user U<i>, lat 50 + i, long 10 and uid 9. append collects
     * the spots into an array, and with no hits there is no spots key.
     */
    private static JSONObject spots(int total, int... hits) throws Exception {
        JSONObject json = new JSONObject().put("status", "Success").put("message", "Spots listed successfully")
                .put("total_spot", total).put("user_points", "7");
        for (int i = 0; i < hits.length; i++) {
            json.append("spots", new JSONObject().put("id", i + 1).put("user_name", "U" + i).put("lat", 50 + i).put("long", 10).put("uid", "9").put("hit", hits[i]));
        }
        return json;
    }

    @Test
    public void hitThresholdsTotalsAndNoSpotAnswers() throws Exception {
        start(true);
        // Both handler types get the same three answers; the factory gives a fresh handler for
        // each call.
        for (JsonResponseCallbackFactory handler : new JsonResponseCallbackFactory[]{() -> new SpotMarkersResponseHandler(fragment), () -> new SpotMarkersCallback(fragment)}) {
            // Clearing the map first means the markers counted come only from this answer.
            fragment.map.clear();
            // Hits 0, 4 and 5 keep three spots but draw two markers: hit 4 in yellow at lat 51,
            // hit 5 in red, and hit 0 none.
            handler.create().onSuccess(spots(3, 0, 4, 5));
            assertEquals(3, fragment.spots.size());
            List<Marker> markers = fragment.map.getMarkers();
            assertEquals(2, markers.size());
            assertEquals(BitmapDescriptorFactory.HUE_YELLOW, markers.get(0).getIcon().getHue(), 0);
            assertEquals(51, markers.get(0).getPosition().latitude, 0);
            assertEquals(BitmapDescriptorFactory.HUE_RED, markers.get(1).getIcon().getHue(), 0);

            fragment.map.clear();
            // A total_spot of 3 with two entries of hit 1 leaves no spots and no markers.
            handler.create().onSuccess(spots(3, 1, 1));
            assertEquals(0, fragment.spots.size());
            assertEquals(0, fragment.map.getMarkers().size());

            // Blanking the text first shows that the 4 comes from the No spot found answer.
            fragment.pointsText.setText("");
            handler.create().onSuccess(new JSONObject().put("status", "Error").put("message", "No spot found").put("user_points", "4"));
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            assertEquals("4", fragment.pointsText.getText().toString());
        }
    }

    /**
     * Lets both handler constructors be passed as lambdas and built afresh for each answer.
     */
    private interface JsonResponseCallbackFactory {
        com.tordelia.spotted.extra.JsonResponseCallback create();
    }
}
