/*
 * Frame listener for the ValueAnimator path of MarkerAnimator. On each update it takes the
 * animator's interpolated fraction and asks the interpolator for the point that far between the
 * fixed start and end positions. It then moves the marker there. The start is captured once before
 * the animation, so frames do not build on one another.
 */
package com.tordelia.spotted.extra;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

final class MarkerAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final LatLngInterpolator interpolator;
    final LatLng startPosition;
    final LatLng endPosition;
    final Marker marker;

    MarkerAnimatorUpdateListener(LatLngInterpolator interpolator, LatLng startPosition, LatLng endPosition, Marker marker) {
        this.interpolator = interpolator;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.marker = marker;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float v = animation.getAnimatedFraction();
        LatLng newPosition = interpolator.interpolate(v, startPosition, endPosition);
        marker.setPosition(newPosition);
    }
}
