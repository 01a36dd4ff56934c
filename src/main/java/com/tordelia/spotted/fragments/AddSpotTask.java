/*
 * Sends one HTTP GET on a background thread to add a spot, then passes the JSON answer to
 * SpotMarkersResponseHandler on the main thread. A failure in the request or in parsing goes to
 * the handler's onError instead. onPreExecute shows the fragment's progress dialog, so the
 * fragment must have built it before execute runs.
 */
package com.tordelia.spotted.fragments;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.tordelia.spotted.extra.UserPrefs;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Sends a new spot at the given position for the session's user; the answer, the spot list after
 * the add, is drawn by SpotMarkersResponseHandler, which also dismisses the progress dialog.
 */
class AddSpotTask extends AsyncTask<LatLng, Void, String> {

    final SpottedFragment fragment;
    final String uid;
    /**
     * Written in doInBackground and read in onPostExecute. AsyncTask orders these two steps, so no
     * locking is needed.
     */
    Exception error;

    AddSpotTask(SpottedFragment fragment, Context context, LatLng latLng) {
        this.fragment = fragment;
        // Read here on the calling thread. The background step builds the URL from it and from the
        // first position passed to execute.
        this.uid = new UserPrefs(context).getUid();
    }

    @Override
    protected void onPreExecute() {
        fragment.progressDialog.show();
    }

    @Override
    protected String doInBackground(LatLng... positions) {
        try {
            URL url = new URL("http://api.example/spotted/add_spot.php?uid=" + uid
                    + "&lat=" + positions[0].latitude + "&long=" + positions[0].longitude);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(50000);
            connection.setReadTimeout(50000);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } catch (Exception e) {
            // Any failure, including an HTTP error status that makes getInputStream throw, is kept
            // for onPostExecute.
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(String response) {
        SpotMarkersResponseHandler handler = new SpotMarkersResponseHandler(fragment);
        try {
            if (error != null) {
                // Rethrown so that a request failure and a parse failure below take the same
                // onError path.
                throw error;
            }
            JSONObject json = new JSONObject(response);
            // The old markers are cleared only after the answer has parsed, so on any error the
            // map keeps what it showed.
            fragment.clearMap();
            handler.onSuccess(json);
        } catch (Exception e) {
            handler.onError(e);
        }
    }
}
