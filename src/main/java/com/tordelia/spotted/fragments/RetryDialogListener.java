/*
 * Retry button handler for the unknown-location alert. It asks the fragment to build a new
 * location request and then to check the device's location settings, in that order.
 */
package com.tordelia.spotted.fragments;

import android.content.DialogInterface;

class RetryDialogListener implements DialogInterface.OnClickListener {

    final SpottedTouchListener touchListener;

    RetryDialogListener(SpottedTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        touchListener.fragment.createLocationRequest();
        touchListener.fragment.checkLocationSettings();
    }
}
