/*
 * Volley error callback for RequestHelper. It logs the error to analytics, then passes it to
 * whatever JsonResponseCallback the helper holds when the error arrives.
 */
package com.tordelia.spotted.extra;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorResponseListener implements Response.ErrorListener {
    final RequestHelper helper;

    ErrorResponseListener(RequestHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        MyApplication.getInstance().logException(error);
        helper.listener.onError(error);
    }
}
