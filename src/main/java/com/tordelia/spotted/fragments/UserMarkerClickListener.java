/*
 * Shows the bottom sheet for a tapped marker from its title and snippet, with the uid always read
 * from the fragment's user session. No spot lookup or pid is involved, and the click is consumed
 * by returning true.
 */
package com.tordelia.spotted.fragments;

import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class UserMarkerClickListener implements GoogleMap.OnMarkerClickListener {

    final SpottedFragment fragment;

    UserMarkerClickListener(SpottedFragment fragment) {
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
