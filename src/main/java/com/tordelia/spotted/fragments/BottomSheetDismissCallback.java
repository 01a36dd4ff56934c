/*
 * Dismisses the map bottom-sheet dialog once its sheet settles in the collapsed state, so pulling
 * the sheet down to its collapsed height closes the whole dialog.
 */
package com.tordelia.spotted.fragments;

import android.support.design.widget.BottomSheetBehavior;
import android.view.View;

class BottomSheetDismissCallback extends BottomSheetBehavior.BottomSheetCallback {

    final BottomSheetMapDialog dialog;

    BottomSheetDismissCallback(BottomSheetMapDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            dialog.dismiss();
        }
    }

    /**
     * Slide progress is ignored; only settled states matter.
     */
    @Override
    public void onSlide(View bottomSheet, float slideOffset) {

    }

}
