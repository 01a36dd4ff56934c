/*
 * Interpolates between two coordinates along the great circle, the shortest path on a sphere,
 * using spherical linear interpolation of their unit vectors.
 */
package com.tordelia.spotted.extra;

import com.google.android.gms.maps.model.LatLng;

import static java.lang.Math.asin;
import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.pow;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;
import static java.lang.Math.toDegrees;
import static java.lang.Math.toRadians;

public class SphericalLatLngInterpolator implements LatLngInterpolator {

    @Override
    public LatLng interpolate(float fraction, LatLng from, LatLng to) {
        double fromLat = toRadians(from.latitude);
        double fromLng = toRadians(from.longitude);
        double toLat = toRadians(to.latitude);
        double toLng = toRadians(to.longitude);
        double cosFromLat = cos(fromLat);
        double cosToLat = cos(toLat);
        // Central angle between the two points in radians, computed with the haversine formula.
        double angle = angularDistance(fromLat, fromLng, toLat, toLng);
        double sineOfAngle = sin(angle);
        // Nearly identical points give a sine near zero, which would blow up the divisions below,
        // so the start point is returned instead. Points almost opposite each other, with an angle
        // near pi, also land here.
        if (sineOfAngle < 1e-6)
            return from;
        // Slerp weights: at fraction 0, a is 1 and b is 0, giving from; at fraction 1 it is the
        // reverse, giving to.
        double a = sin((1 - fraction) * angle) / sineOfAngle;
        double b = sin(fraction * angle) / sineOfAngle;
        double x = a * cosFromLat * cos(fromLng) + b * cosToLat * cos(toLng);
        double y = a * cosFromLat * sin(fromLng) + b * cosToLat * sin(toLng);
        double z = (a * sin(fromLat)) + (b * sin(toLat));
        // The weighted sum of the unit vectors is turned back into latitude and longitude, then
        // converted to degrees.
        double lat = atan2(z, sqrt(x * x + y * y));
        double lng = atan2(y, x);
        return new LatLng(toDegrees(lat), toDegrees(lng));
    }

    private double angularDistance(double fromLat, double fromLng, double toLat, double toLng) {
        double dLat = (fromLat - toLat) / 2;
        double dLng = (fromLng - toLng) / 2;
        return 2 * asin(sqrt(pow(sin(dLat), 2) + cos(fromLat)
                * cos(toLat) * pow(sin(dLng), 2)));

    }
}
