/*
 * Moves a map marker from its current position to a target over three seconds, choosing the
 * technique by platform level. Below Honeycomb it uses a self-reposting Handler loop. From
 * Honeycomb up to Ice Cream Sandwich it uses a ValueAnimator with an update listener, and from Ice
 * Cream Sandwich on an ObjectAnimator on the marker's position property. Each path gets its
 * intermediate points from the supplied LatLngInterpolator, which alone decides the route.
 */
package com.tordelia.spotted.extra;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Property;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class MarkerAnimator {
    public static void animateMarker(final Marker marker, final LatLng toPosition,
                                     final LatLngInterpolator latLngInterpolator) {
        // The three ranges cover every SDK level, so exactly one technique runs per call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            MarkerAnimator.animateMarkerUsingHandler(marker, toPosition, latLngInterpolator);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            MarkerAnimator.animateMarkerUsingValueAnimator(marker, toPosition, latLngInterpolator);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            MarkerAnimator.animateMarkerUsingObjectAnimator(marker, toPosition, latLngInterpolator);
        }
    }

    static void animateMarkerUsingHandler(final Marker marker, final LatLng toPosition,
                                          final LatLngInterpolator latLngInterpolator) {
        final LatLng startPosition = marker.getPosition();
        // A Handler created this way binds to the calling thread's looper, so this path has to be
        // called from a thread that has one.
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final Interpolator interpolator = new AccelerateDecelerateInterpolator();
        // The start time is taken before the first post, so progress is measured from this call.
        handler.post(new MarkerMoveRunnable(start, interpolator, marker, latLngInterpolator, startPosition, toPosition, handler));
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    static void animateMarkerUsingValueAnimator(final Marker marker, final LatLng toPosition,
                                                final LatLngInterpolator latLngInterpolator) {
        final LatLng startPosition = marker.getPosition();
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.addUpdateListener(new MarkerAnimatorUpdateListener(latLngInterpolator, startPosition, toPosition, marker));
        // The listener reads getAnimatedFraction rather than these values; they only give the
        // animator a 0 to 1 range to run over.
        valueAnimator.setFloatValues(0, 1); // Ignored.
        valueAnimator.setDuration(3000);
        valueAnimator.start();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    static void animateMarkerUsingObjectAnimator(final Marker marker, final LatLng toPosition,
                                                 final LatLngInterpolator latLngInterpolator) {
        TypeEvaluator<LatLng> typeEvaluator = new LatLngTypeEvaluator(latLngInterpolator);
        // Property.of finds the marker's getPosition and setPosition by reflection. This lets the
        // animator read the start value itself and write every frame.
        Property<Marker, LatLng> property = Property.of(Marker.class, LatLng.class, "position");
        ObjectAnimator animator = ObjectAnimator.ofObject(marker, property, typeEvaluator, toPosition);
        animator.setDuration(3000);
        animator.start();
    }
}
