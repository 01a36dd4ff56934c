/*
 * Opens NotificationActivity for the point 52.5, 13.4 and checks the alert: a yellow marker there
 * with the camera on it, a red circle of radius 1000, vibration, a held wake lock, and a dialog
 * whose positive button stops both and finishes. Cancelling the dialog must also stop the ringtone
 * it plays. When Google Play services reports a missing service or an unavailable API, cancelling
 * the error dialog finishes the activity. open builds each activity from an intent carrying the
 * lat and lng extras, then idles the main looper so the map and dialog are set up before checks
 * run.
 */
package com.tordelia.spotted.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.Ringtone;
import android.os.Looper;
import android.os.Vibrator;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.Marker;
import com.tordelia.spotted.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

public class NotificationActivityTest extends AppTestCase {

    private static NotificationActivity open() {
        // The device's ringtone: any sound plays for the host's media player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The point goes in as double extras named lat and lng.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class).putExtra("lat", 52.5).putExtra("lng", 13.4);
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void showsTheSpotAndSoundsTheAlert() {
        NotificationActivity activity = open();
        Marker marker = activity.map.getMarkers().get(0);
        assertEquals(52.5, marker.getPosition().latitude, 0);
        assertEquals(13.4, marker.getPosition().longitude, 0);
        assertEquals(BitmapDescriptorFactory.HUE_YELLOW, marker.getIcon().getHue(), 0);
        // The camera target latitude matches the extra, so the map is centred on the spot.
        assertEquals(52.5, activity.map.getCameraPosition().target.latitude, 0);
        CircleOptions circle = activity.map.getCircles().get(0);
        assertEquals(1000, circle.getRadius(), 0);
        assertEquals(Color.RED, circle.getStrokeColor());

        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // The alert is the support-library AlertDialog, so its buttons are reached through that
        // type.
        android.support.v7.app.AlertDialog alert = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        alert.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Idling lets the click's work finish before vibration and the wake lock are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(vibrator).isVibrating());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancellingTheAlertStopsTheRingtone() {
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        NotificationActivity activity = open();
        // The ringtone is read by reflection from the field named ringtone of the fragment tagged
        // MyDialog.
        Ringtone ringtone = ReflectionHelpers.getField(activity.getSupportFragmentManager().findFragmentByTag("MyDialog"), "ringtone");
        assertTrue(ringtone.isPlaying());
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ringtone.isPlaying());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancellingThePlayServicesDialogFinishes() {
        // Each error gets a fresh activity, and the error is set before open so the check at start
        // sees it.
        for (int error : new int[]{ConnectionResult.SERVICE_MISSING, ConnectionResult.API_UNAVAILABLE}) {
            GoogleApiAvailability.getInstance().setResult(error);
            NotificationActivity activity = open();
            // Shown dialogs pile up over the loop, so only framework AlertDialogs that are still
            // showing are cancelled; the support-library alert is not one of them.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof android.app.AlertDialog && dialog.isShowing()) {
                    dialog.cancel();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
        }
    }
}
