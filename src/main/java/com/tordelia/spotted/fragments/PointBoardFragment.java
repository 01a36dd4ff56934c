/*
 * Shows the user list in a RecyclerView whose adapter is built over the points list. On each start
 * it shows a progress dialog and requests users.php with the session's uid, and
 * UserListResponseHandler receives the answer together with this fragment. onStop cancels the
 * requests still tagged with the class name.
 */
package com.tordelia.spotted.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordelia.spotted.R;
import com.tordelia.spotted.adapter.PointBoardAdapter;
import com.tordelia.spotted.extra.DividerItemDecoration;
import com.tordelia.spotted.extra.RequestHelper;
import com.tordelia.spotted.extra.SpotData;
import com.tordelia.spotted.extra.UserPrefs;

import java.util.ArrayList;

/**
 * The Top Player board: the users by rank with their points.
 */
public class PointBoardFragment extends Fragment {

    Context context;
    RecyclerView recyclerView;
    ArrayList<SpotData> points = new ArrayList<>();
    PointBoardAdapter adapter;
    ProgressDialog progressDialog;
    private RequestHelper requestHelper;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Built in onAttach so the helper exists before onStart, the first method to use it.
        requestHelper = new RequestHelper(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_point_board, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        // The adapter gets this fragment's points list, so both refer to the same list object.
        adapter = new PointBoardAdapter(context, points);
        recyclerView.setAdapter(adapter);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please Wait...");
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Shown on every start, before the request, so each return to the screen reloads the list.
        progressDialog.show();
        // The listener is set again on every start, so each new request is answered through a
        // fresh handler.
        requestHelper.setListener(new UserListResponseHandler(this));
        // The class name is the tag that onStop passes to cancelRequests.
        requestHelper.sendRequest("http://api.example/spotted/users.php?uid=" + new UserPrefs(context).getUid(), getClass().getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        requestHelper.cancelRequests(getClass().getName());
    }
}
