/*
 * Drives the points badge animation: the new points text appears as the animation starts, and the
 * points layout's animation is cleared when it ends.
 */
package com.tordelia.spotted.fragments;

import android.view.animation.Animation;

class SpottedAnimationListener implements Animation.AnimationListener {

    final String text;
    final SpottedFragment fragment;

    SpottedAnimationListener(SpottedFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        fragment.pointsText.setText(text);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.pointsLayout.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Each repeat resets the repeat count to 1.
        animation.setRepeatCount(1);
    }
}
