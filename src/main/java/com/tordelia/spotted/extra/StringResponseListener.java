/*
 * Volley success callback for RequestHelper. It parses the body as JSON and hands it to the
 * helper's callback through onSuccess, or logs the parse error and passes it to onError.
 */
package com.tordelia.spotted.extra;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class StringResponseListener implements Response.Listener<String> {
    final RequestHelper helper;

    StringResponseListener(RequestHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onResponse(String response) {
        // An empty body reaches neither onSuccess nor onError.
        if (response.isEmpty() || response.length() <= 0) {
            return;
        }
        try {
            helper.listener.onSuccess(new JSONObject(response));
        } catch (JSONException e) {
            MyApplication.getInstance().logException(e);
            helper.listener.onError(e);
        }
    }
}
