/*
 * Opens a BottomSheetMapDialog for a tapped map marker. Its arguments start with the marker's
 * title and snippet. If a spot in the holder fragment's list sits at the marker's coordinates, the
 * spot's uid, user name and id are added.
 */
package com.tordelia.spotted.fragments;

import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class MapMarkerClickListener implements GoogleMap.OnMarkerClickListener
{
    final SpotMarkersCallback holder;

    MapMarkerClickListener(SpotMarkersCallback holder) { this.holder = holder; }

    @Override
    public boolean onMarkerClick(Marker marker)
    {
        BottomSheetMapDialog bottomSheetDialog = new BottomSheetMapDialog();
        Bundle args = new Bundle();
        args.putString("UserName", marker.getTitle());
        args.putString("Content", marker.getSnippet());

        // Find the spot placed at the marker's position and pass its details along
        for(int i = 0; i < holder.fragment.spots.size(); i++)
        {
            // Doubles are compared with exact equality, so only a spot whose stored coordinates
            // equal the marker position matches. If several spots match, the last one's values are
            // kept because later puts overwrite earlier ones.
            if (marker.getPosition().latitude == holder.fragment.spots.get(i).getLatitude()
                && marker.getPosition().longitude == holder.fragment.spots.get(i).getLongitude() )
            {
                args.putString("Uid",holder.fragment.spots.get(i).getUid());
                args.putString("UserName",holder.fragment.spots.get(i).getUserName());
                args.putString("pid",String.valueOf(holder.fragment.spots.get(i).getId()));
            }

        }
        bottomSheetDialog.setArguments(args);
        bottomSheetDialog.show(holder.fragment.getFragmentManager(), "BottomSheet");
        // Returning true consumes the click, so the map's default marker handling does not run.
        return true;
    }
}
