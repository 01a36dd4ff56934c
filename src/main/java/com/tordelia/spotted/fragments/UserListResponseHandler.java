/*
 * Builds the points board from the server's user listing. A successful, non-empty reply becomes a
 * fresh list of SpotData rows on the fragment, the requesting user is appended if absent, and a
 * new PointBoardAdapter is installed on the recycler view. Any other reply leaves the points list
 * empty while the recycler view keeps its previous adapter.
 */
package com.tordelia.spotted.fragments;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.tordelia.spotted.adapter.PointBoardAdapter;
import com.tordelia.spotted.extra.JsonResponseCallback;
import com.tordelia.spotted.extra.SpotData;

class UserListResponseHandler implements JsonResponseCallback {
    final PointBoardFragment fragment;

    UserListResponseHandler(PointBoardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject json) {
        // Dismissed first, on the success path as on the error path.
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing())
            fragment.progressDialog.dismiss();

        // Replaced before the status check, so failed replies leave it empty.
        fragment.points=new ArrayList<>();
        String status = json.optString("status") == null? "null": json.optString("status");
        String message = json.optString("message") == null? "null": json.optString("message");
        String uid = json.optString("uid") == null? "null": json.optString("uid");
        String total_user = json.optString("total_user") == null? "null": json.optString("total_user");
        // The top-level points and rank describe the requesting user and feed only the appended
        // row.
        int user_points = json.optInt("user_points") == 0? 0:json.optInt("user_points");
        int user_rank = json.optInt("user_rank") == 0? 0:json.optInt("user_rank");
        JSONArray user_data_array=json.optJSONArray("users")==null? null:json.optJSONArray("users");
        Boolean exist = false;
        // Needs the success status, the exact message and an array; an empty array is skipped by
        // the next check.
        if (status.equals("Success") && message.equals("Users listed successfully") && user_data_array!=null) {
            if(user_data_array.length()>0){
                for (int i=0;i<user_data_array.length();i++) {
                    String uid1 = user_data_array.optJSONObject(i).optString("uid") == null ? "null" : user_data_array.optJSONObject(i).optString("uid");
                    String name = user_data_array.optJSONObject(i).optString("name") == null ? "null" : user_data_array.optJSONObject(i).optString("name");
                    int point = user_data_array.optJSONObject(i).optInt("points") == 0 ? 0 : user_data_array.optJSONObject(i).optInt("points");
                    int rank = user_data_array.optJSONObject(i).optInt("rank") == 0 ? 0 : user_data_array.optJSONObject(i).optInt("rank");
                    // Exact string match. For example, uid u7 against users u1 and u2 leaves exist
                    // false and yields three rows.
                    if (uid.equals(uid1))
                        exist = true;
                    SpotData spotData = new SpotData();
                    spotData.setUid(uid1);
                    spotData.setUserName(name);
                    spotData.setPoints(point);
                    spotData.setRank(rank);
                    fragment.points.add(spotData);
                }
                // the current user is appended when not already part of the listed users
                if (!exist) {
                    // The appended row has uid, points and rank but no user name.
                    SpotData spotData = new SpotData();
                    spotData.setUid(uid);
                    spotData.setPoints(user_points);
                    spotData.setRank(user_rank);
                    fragment.points.add(spotData);
                }
                // A new adapter over the fresh list each time, followed by a change notification.
                fragment.adapter=new PointBoardAdapter(fragment.context,fragment.points);
                fragment.recyclerView.setAdapter(fragment.adapter);
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onError(Exception e) {
        // A failure only closes the loading dialog; list and adapter stay untouched.
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing())
            fragment.progressDialog.dismiss();
    }
}
