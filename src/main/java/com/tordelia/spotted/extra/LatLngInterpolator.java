/*
 * Gives the position at a fraction of the way from a to b, for marker animation.
 */
package com.tordelia.spotted.extra;

import com.google.android.gms.maps.model.LatLng;

public interface LatLngInterpolator {
    LatLng interpolate(float fraction, LatLng a, LatLng b);
}
