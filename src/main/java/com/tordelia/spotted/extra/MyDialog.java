/*
 * Alarm-style dialog fragment announcing a found spot. Creating the dialog wakes the device
 * through a wake lock, starts a looping vibration, plays the default ringtone and offers a Got it
 * button handled by RingtoneStopListener. Destroying the fragment finishes its host activity, then
 * cancels the vibration, stops the ringtone and releases the wake lock.
 */
package com.tordelia.spotted.extra;

import android.app.Dialog;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.tordelia.spotted.R;

public class MyDialog extends DialogFragment {
    PowerManager powerManager;
    PowerManager.WakeLock wakeLock;
    Context context;
    Vibrator vibrator;
    Ringtone ringtone;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept for the power service lookup in onCreateDialog, which runs after
        // onAttach.
        this.context = context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock((PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.PARTIAL_WAKE_LOCK), "tag");
        wakeLock.acquire();
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern is in milliseconds: wait 0, vibrate 100, pause 200, vibrate 300, pause 400.
        // Repeat index 0 loops the whole pattern until the vibration is cancelled.
        long[] pattern = {0, 100, 200, 300, 400};
        vibrator.vibrate(pattern, 0);
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        ringtone = RingtoneManager.getRingtone(getActivity(), notification);
        ringtone.play();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialog);

        alertDialog.setTitle("Spot Found");
        alertDialog.setMessage("There is a new spot in your area! Confirm ?" + " or Stay put!");
        alertDialog.setPositiveButton("Got it", new RingtoneStopListener(this, ringtone));
        return alertDialog.create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().finish();
        vibrator.cancel();
        ringtone.stop();
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        wakeLock.release();
    }
}
