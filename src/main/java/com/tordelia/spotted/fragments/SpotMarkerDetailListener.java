/*
 * Marker click handler installed by SpotMarkersCallback for red spots. It shows the bottom sheet
 * for the tapped marker, enriched with the uid, user name and id (as pid) of the spot at the same
 * position in the callback fragment's spot list.
 */
package com.tordelia.spotted.fragments;

import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class SpotMarkerDetailListener implements GoogleMap.OnMarkerClickListener {

    final SpotMarkersCallback handler;

    SpotMarkerDetailListener(SpotMarkersCallback handler) {
        this.handler = handler;
    }

    @Override

    public boolean onMarkerClick(Marker marker) {
        BottomSheetMapDialog bottomSheetMapDialog=new BottomSheetMapDialog();
        Bundle bundle=new Bundle();
        bundle.putString("UserName", marker.getTitle());
        bundle.putString("Content", marker.getSnippet());
        // Scans every spot. The last one whose latitude and longitude both exactly equal the
        // marker's supplies the values.
        for (int i=0;i<handler.fragment.spots.size();i++){
            if(marker.getPosition().latitude==handler.fragment.spots.get(i).getLatitude() && marker.getPosition().longitude==handler.fragment.spots.get(i).getLongitude()){
                bundle.putString("Uid", handler.fragment.spots.get(i).getUid());
                bundle.putString("UserName", handler.fragment.spots.get(i).getUserName());
                bundle.putString("pid", String.valueOf(handler.fragment.spots.get(i).getId()));
            }
        }

        bottomSheetMapDialog.setArguments(bundle);

        bottomSheetMapDialog.show(handler.fragment.getFragmentManager(),"BottomSheet");

        // Consuming the click suppresses the map's default marker behaviour.
        return true;
    }
}
