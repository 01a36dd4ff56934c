/*
 * Button handler that just dismisses the dialog whose button was pressed, leaving the fragment
 * untouched.
 */
package com.tordelia.spotted.fragments;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final SpottedTouchListener touchListener;

    DismissDialogListener(SpottedTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
