/*
 * Handles presses on the spot button. Pressing and releasing drive the fragment's spring, which
 * SpottedSpringListener turns into a shrink-and-restore of the button, and the release decides
 * whether a spot is created. A new spot task starts only for a new spot location with a known
 * position. Otherwise an alert opens, wired to retry, close or dismiss listeners that reach the
 * fragment through this object.
 */
package com.tordelia.spotted.fragments;

import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

import com.tordelia.spotted.R;
import com.tordelia.spotted.extra.MyApplication;

class SpottedTouchListener implements View.OnTouchListener {

    final SpottedFragment fragment;

    SpottedTouchListener(SpottedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // SpottedSpringListener scales the button by 1 minus half the spring value, so an end
            // value of 1 shrinks it to half size and releasing to 0 restores it.
            case MotionEvent.ACTION_DOWN: {
                // When the user presses the button, set spring to energized state by setting a high
                // endValue.
                fragment.spring.setEndValue(1f);
                break;
            }
            case MotionEvent.ACTION_UP: {
                // When the user releases the button we reset the endValue to 0.
                fragment.spring.setEndValue(0f);
                // Spot location is checked first; the position matters only for a new location.
                if (fragment.isNewSpotLocation()) {
                    // Either coordinate being exactly 0.0 counts as unknown. For example, (0.0,
                    // 12.5) opens the alert instead of adding a spot.
                    if (fragment.currentLatLng.latitude != 0.0 && fragment.currentLatLng.longitude != 0.0) {
                        // The analytics event is sent only when a spot task is actually started.
                        MyApplication.getInstance().sendEvent("Button", "Click", "Spot_created");
                        AddSpotTask spotTask = new AddSpotTask(fragment, fragment.context, fragment.currentLatLng);
                        spotTask.execute(fragment.currentLatLng);
                    } else {
                        AlertDialog.Builder alertBox = new AlertDialog.Builder(fragment.context);
                        alertBox.setTitle("UnKnown Location!");
                        alertBox.setMessage("We can not find your location,you need to turn on location service to run this app.");
                        // Ok retries location set-up through the fragment, and Close App finishes
                        // the activity.
                        alertBox.setPositiveButton("Ok", new RetryDialogListener(this));
                        alertBox.setNegativeButton("Close App", new CloseAppDialogListener(this));
                        alertBox.create().show();
                    }
                } else {
                    // Cancelable alert whose Ok button only dismisses it.
                    final AlertDialog.Builder alert = new AlertDialog.Builder(fragment.context, R.style.MyAlertDialog);
                    alert.setTitle("Invalid Spot!");
                    alert.setMessage("There is a spot in your area! Please confirm it.");
                    alert.setCancelable(true);
                    alert.setPositiveButton("Ok", new DismissDialogListener(this));
                    alert.create().show();
                }
                break;
            }
        }
        // True for every action, so the view consumes all touches; actions other than down and up
        // change nothing.
        return true;
    }

}
