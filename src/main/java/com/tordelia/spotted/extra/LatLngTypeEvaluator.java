/*
 * Adapts a LatLngInterpolator to the animation framework's TypeEvaluator. This lets an
 * ObjectAnimator animate a LatLng property, passing each frame's fraction and end points straight
 * through.
 */
package com.tordelia.spotted.extra;

import android.animation.TypeEvaluator;

import com.google.android.gms.maps.model.LatLng;

final class LatLngTypeEvaluator implements TypeEvaluator<LatLng> {

    final LatLngInterpolator interpolator;

    LatLngTypeEvaluator(LatLngInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public LatLng evaluate(float fraction, LatLng startValue, LatLng endValue) {
        return interpolator.interpolate(fraction, startValue, endValue);
    }
}
