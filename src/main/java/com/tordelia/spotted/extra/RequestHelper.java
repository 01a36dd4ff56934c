/*
 * Sends uncached GET requests through its own Volley queue. Each reply or error is reported
 * through StringResponseListener and ErrorResponseListener to the single JsonResponseCallback set
 * on it. Every request is tagged, so cancelRequests can drop all requests with a given tag.
 */
package com.tordelia.spotted.extra;

import android.content.Context;
import android.os.Build;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class RequestHelper {

    Context context;
    JsonResponseCallback listener;

    public RequestHelper(Context context)
    {
        this.context=context;
        queue= Volley.newRequestQueue(context);
    }
    RequestQueue queue;

    public static boolean supportsRuntimePermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public void setListener(JsonResponseCallback listener)
    {
        this.listener=listener;

    }

    public void cancelRequests(String cancelRequestTag)
    {
        if(queue!=null)
            queue.cancelAll(cancelRequestTag);
    }

    public void sendRequest(String url,String requestTag)
    {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new StringResponseListener(this),
                new ErrorResponseListener(this)
            );
        stringRequest.setShouldCache(false);
        // The policy sets a 50 s timeout with one retry; with a backoff multiplier of 1.0, the
        // retry's timeout grows to 100 s.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(50000, 1, 1.0f);
        stringRequest.setRetryPolicy(retryPolicy);
        stringRequest.setTag(requestTag);
        queue.add(stringRequest);
    }

}
