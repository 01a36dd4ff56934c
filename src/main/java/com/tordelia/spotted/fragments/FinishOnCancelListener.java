/*
 * Works the same as ExitOnCancelListener: cancelling the dialog finishes the activity that hosts
 * the given SpottedFragment.
 */
package com.tordelia.spotted.fragments;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnCancelListener
{
    final SpottedFragment fragment;

    FinishOnCancelListener(SpottedFragment fragment) { this.fragment = fragment; }

    @Override
    public void onCancel(DialogInterface dialogInterface) { fragment.getActivity().finish(); }
}
