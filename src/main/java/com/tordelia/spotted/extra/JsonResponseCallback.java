/*
 * Result callback for RequestHelper: onSuccess receives the parsed JSON reply, and onError a
 * network or parse failure.
 */
package com.tordelia.spotted.extra;

import org.json.JSONObject;

public interface JsonResponseCallback {
    void onSuccess(JSONObject jsonObject);

    void onError(Exception ex);
}
