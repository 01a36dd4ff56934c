/*
 * Shows the Contact Lawyer screen: onCreateView only inflates its layout, unattached, because the
 * fragment manager adds the returned view to the container itself.
 */
package com.tordelia.spotted.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordelia.spotted.R;

public class ContactLawyerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact_lawyer, container, false);
    }
}
