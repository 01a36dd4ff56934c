/*
 * Marker click handler that SpotMarkersResponseHandler installs for yellow spots. It opens the
 * bottom sheet with the marker's title and snippet, plus the uid, user name and id of the spot in
 * the fragment's list at the marker's position.
 */
package com.tordelia.spotted.fragments;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class SpotMarkerClickListener implements GoogleMap.OnMarkerClickListener {

    final SpotMarkersResponseHandler handler;
    final String uid;

    SpotMarkerClickListener(SpotMarkersResponseHandler handler, String uid) {
        this.handler = handler;
        this.uid = uid;
    }

    @Override

    public boolean onMarkerClick(Marker marker) {
        BottomSheetMapDialog bottomSheetMapDialog = new BottomSheetMapDialog();
        Bundle bundle = new Bundle();
        bundle.putString("UserName", marker.getTitle());
        bundle.putString("Content", marker.getSnippet());
        // Matching needs exact equality of both coordinates. A later match overwrites an earlier
        // one, and with no match only the marker's own title and snippet are passed.
        for (int i = 0; i < handler.fragment.spots.size(); i++) {
            if (marker.getPosition().latitude == handler.fragment.spots.get(i).getLatitude() && marker.getPosition().longitude == handler.fragment.spots.get(i).getLongitude()) {
                bundle.putString("Uid", handler.fragment.spots.get(i).getUid());
                bundle.putString("UserName", handler.fragment.spots.get(i).getUserName());
                bundle.putString("pid", String.valueOf(handler.fragment.spots.get(i).getId()));
                Log.e("Uid", uid);
            }
        }

        bottomSheetMapDialog.setArguments(bundle);

        // True consumes the tap, so no default info window or camera move follows.
        bottomSheetMapDialog.show(handler.fragment.getFragmentManager(), "BottomSheet");

        return true;
    }
}
