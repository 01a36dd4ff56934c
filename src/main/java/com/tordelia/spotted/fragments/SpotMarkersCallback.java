/*
 * Turns the server's spot listing into map state. Each reply replaces the fragment's spot list,
 * the user's points are animated, and each spot with at least one hit gets a marker plus a
 * red-outlined circle. Red markers stand for five or more hits and yellow ones for one to four.
 * SpotMarkerDetailListener later reads the same spot list to match tapped markers.
 */
package com.tordelia.spotted.fragments;

import android.graphics.Color;
import android.util.Log;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.tordelia.spotted.R;
import com.tordelia.spotted.extra.JsonResponseCallback;
import com.tordelia.spotted.extra.MyApplication;
import com.tordelia.spotted.extra.SpotData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class SpotMarkersCallback implements JsonResponseCallback {

    final SpottedFragment fragment;

    SpotMarkersCallback(SpottedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Exception e) {
        // Failures are only reported to the app's exception log and Logcat. Spots and map stay as
        // they were.
        MyApplication.getInstance().logException(e);

        Log.e("Exception", "at marker from Database "+e.toString());
    }

    @Override
    public void onSuccess(JSONObject json) {
        String status = json.optString("status") == null? "null": json.optString("status");
        String message = json.optString("message") == null? "null": json.optString("message");
        // Replaced before the status is checked, so an error reply also leaves the list empty.
        fragment.spots=new ArrayList<>();
        if (status.equals("Success") && message.equals("Spots listed successfully")) {

            String uid = json.optString("uid") == null? "null": json.optString("uid");
            int total_spot = json.optInt("total_spot") == 0? 0:json.optInt("total_spot");
            String user_points = json.optString("user_points") == null? "null": json.optString("user_points");
            String user_rank = json.optString("user_rank") == null? "null": json.optString("user_rank");

            // Animates only when the field holds real text, neither empty nor the literal null.
            if (!user_points.equals("null") && !user_points.equals("")) {
                fragment.animatePoints(user_points);
            }

            JSONArray spot_data_array=json.optJSONArray("spots");
            // Drawing needs a non-empty array whose size equals total_spot. For example,
            // total_spot 3 with three entries draws all three, while two entries draw nothing and
            // leave spots empty.
            if(spot_data_array.length()>0 && spot_data_array.length()==total_spot){
                for (int i=0;i<spot_data_array.length();i++){
                    JSONObject spot = spot_data_array.optJSONObject(i);
                    int id = spot.optInt("id") == 0? 0:spot.optInt("id");
                    String user_name = spot.optString("user_name") == null? "null": spot.optString("user_name");
                    String name = spot.optString("name") == null? "null": spot.optString("name");
                    double lat =spot.optDouble("lat") == 0.0? 0.0:spot.optDouble("lat");
                    double lng =spot.optDouble("long") == 0.0? 0.0:spot.optDouble("long");
                    String uid1 = spot.optString("uid") == null? "null": spot.optString("uid");
                    int hit =spot.optInt("hit") == 0? 0:spot.optInt("hit");

                        // Every spot is stored whatever its hit count, so marker taps can find it
                        // by position.
                        SpotData spotData=new SpotData();
                        spotData.setId(id);
                        spotData.setLatitude(lat);
                        spotData.setLongitude(lng);
                        spotData.setName(name);
                        spotData.setUid(uid1);
                        spotData.setUserName(user_name);
                        fragment.spots.add(spotData);

                        // Hit count picks the style: 5 or more gives red, 1 to 4 gives yellow, and
                        // 0 or less adds neither marker nor circle.
                        if (hit>0 && hit>=5) {
                            MarkerOptions markerOptions = null;
                            BitmapDescriptor bitmap;
                            markerOptions = new MarkerOptions();
                            bitmap = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED);

                            // The second snippet call replaces the first, so red markers show the
                            // user name as title and the fake-spotted string as snippet.
                            markerOptions.position(new LatLng(lat, lng)).draggable(false)
                                    .snippet(user_name).icon(bitmap).title(user_name).snippet(fragment.getString(R.string.fake_spotted));
                            fragment.map.addMarker(markerOptions);

                            // Transparent fill and red 10-px outline of radius SPOT_RADIUS,
                            // identical for both colours.
                            fragment.map.addCircle(new CircleOptions()
                                    .center(new LatLng(lat, lng))
                                    .radius(SpottedFragment.SPOT_RADIUS)
                                    .fillColor(Color.TRANSPARENT)
                                    .strokeColor(Color.RED)
                                    .strokeWidth(10));

                            // The map keeps a single marker click listener, so each call replaces
                            // the last. Whichever listener was set for the last drawn spot handles
                            // taps on all markers.
                            fragment.map.setOnMarkerClickListener(new SpotMarkerDetailListener(this));

                        } else if (hit>0 && hit<5) {
                        MarkerOptions markerOptions = null;
                        BitmapDescriptor bitmap;
                        markerOptions = new MarkerOptions();
                        bitmap = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW);

                        // Yellow markers carry the user name only as snippet and get no title.
                        markerOptions.position(new LatLng(lat, lng)).draggable(false)
                                .snippet(user_name).icon(bitmap).getInfoWindowAnchorU();
                            fragment.map.addMarker(markerOptions);

                            fragment.map.addCircle(new CircleOptions()
                                    .center(new LatLng(lat, lng))
                                    .radius(SpottedFragment.SPOT_RADIUS)
                                    .fillColor(Color.TRANSPARENT)
                                    .strokeColor(Color.RED)
                                    .strokeWidth(10));

                            // MapMarkerClickListener receives this callback, as
                            // SpotMarkerDetailListener does for red spots.
                            fragment.map.setOnMarkerClickListener(new MapMarkerClickListener(this));
                    }
                }
            }
        } else if (status.equals("Error") && message.equals("No spot found")) {
            // A no-spot reply still carries the user's points, animated under the same text check.
            String user_points = json.optString("user_points") == null? "null": json.optString("user_points");
            String user_rank = json.optString("user_rank") == null? "null": json.optString("user_rank");
            if (!user_points.equals("null") && !user_points.equals("")) {
                fragment.animatePoints(user_points);
            }
        }
        else if (status.equals("null") && message.equals("null")){
            // Reached only when both fields read as the text null. Any other unmatched reply is
            // ignored.
            Log.e("Status" , "null");
        }
    }

}
