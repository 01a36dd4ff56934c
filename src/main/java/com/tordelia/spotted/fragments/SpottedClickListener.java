/*
 * Click handler that calls the fragment's login() on every click of its view.
 */
package com.tordelia.spotted.fragments;

import android.view.View;

class SpottedClickListener implements View.OnClickListener {

    final SpottedFragment fragment;

    SpottedClickListener(SpottedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.login();
    }
}
