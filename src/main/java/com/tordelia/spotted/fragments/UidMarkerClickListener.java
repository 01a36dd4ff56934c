/*
 * Opens the bottom sheet for a tapped marker using its title and snippet, and takes the uid from
 * the fragment's user session rather than from any spot. No pid is passed, and returning true
 * consumes the click.
 */
package com.tordelia.spotted.fragments;

import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class UidMarkerClickListener implements GoogleMap.OnMarkerClickListener {

    final SpottedFragment fragment;

    UidMarkerClickListener(SpottedFragment fragment) {
        this.fragment = fragment;
    }

    @Override

    public boolean onMarkerClick(Marker marker) {
        BottomSheetMapDialog bottomSheetMapDialog=new BottomSheetMapDialog();
        Bundle bundle=new Bundle();
        bundle.putString("UserName", marker.getTitle());
        bundle.putString("Content", marker.getSnippet());
        bundle.putString("Uid", fragment.userSession.getUid());

        bottomSheetMapDialog.setArguments(bundle);

        bottomSheetMapDialog.show(fragment.getFragmentManager(),"BottomSheet");

        return true;
    }
}
