/*
 * Finishes the activity hosting the given SpottedFragment when the dialog this listener is set on
 * gets cancelled.
 */
package com.tordelia.spotted.fragments;

import android.content.DialogInterface;

class ExitOnCancelListener implements DialogInterface.OnCancelListener
{
    final SpottedFragment fragment;

    ExitOnCancelListener(SpottedFragment fragment) { this.fragment = fragment; }

    @Override
    public void onCancel(DialogInterface dialogInterface) { fragment.getActivity().finish(); }
}
