/*
 * Button handler for the unknown-location alert that finishes the activity hosting the touch
 * listener's fragment.
 */
package com.tordelia.spotted.fragments;

import android.content.DialogInterface;

class CloseAppDialogListener implements DialogInterface.OnClickListener {

    final SpottedTouchListener touchListener;

    CloseAppDialogListener(SpottedTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        touchListener.fragment.getActivity().finish();
    }
}
