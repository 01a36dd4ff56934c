/*
 * Marker click handler that SpotMarkersResponseHandler installs for red spots. It opens the spot
 * details bottom sheet, filling its arguments from the marker and from the matching entry in the
 * handler fragment's spot list.
 */
package com.tordelia.spotted.fragments;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class FakeSpotMarkerClickListener implements GoogleMap.OnMarkerClickListener {

    final SpotMarkersResponseHandler handler;
    final String uid;

    FakeSpotMarkerClickListener(SpotMarkersResponseHandler handler, String uid) {
        this.handler = handler;
        this.uid = uid;
    }

    @Override

    public boolean onMarkerClick(Marker marker) {
        BottomSheetMapDialog bottomSheetMapDialog = new BottomSheetMapDialog();
        Bundle bundle = new Bundle();
        // Title and snippet are the defaults. A spot matched by position overwrites the user name.
        bundle.putString("UserName", marker.getTitle());
        bundle.putString("Content", marker.getSnippet());
        for (int i = 0; i < handler.fragment.spots.size(); i++) {
            // A spot matches only when both coordinates equal the marker's exactly. If several
            // match, the last one's values stay in the bundle.
            if (marker.getPosition().latitude == handler.fragment.spots.get(i).getLatitude() && marker.getPosition().longitude == handler.fragment.spots.get(i).getLongitude()) {
                bundle.putString("Uid", handler.fragment.spots.get(i).getUid());
                bundle.putString("UserName", handler.fragment.spots.get(i).getUserName());
                bundle.putString("pid", String.valueOf(handler.fragment.spots.get(i).getId()));
                Log.e("Uid", uid);
            }
        }

        bottomSheetMapDialog.setArguments(bundle);

        // Returning true consumes the click, so the map skips its default camera move and info
        // window.
        bottomSheetMapDialog.show(handler.fragment.getFragmentManager(), "BottomSheet");

        return true;
    }
}
