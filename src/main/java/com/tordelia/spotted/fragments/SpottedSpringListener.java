package com.tordelia.spotted.fragments;

import android.os.Build;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

class SpottedSpringListener extends SimpleSpringListener {

    final SpottedFragment fragment;

    SpottedSpringListener(SpottedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        super.onSpringUpdate(spring);
        // On each update of the spring value, we adjust the scale of the image view to match
        // it.
        float mappedValue = (float) spring.getCurrentValue();
        // Pressing shrinks the button: value 0 gives scale 1, value 1 gives scale 0.5.
        float scale = 1f - mappedValue * 0.5f;
        // setScaleX and setScaleY exist only from API 11, so older devices get no scale effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            fragment.spottedButton.setScaleX(scale);
            fragment.spottedButton.setScaleY(scale);
        }
    }
}
