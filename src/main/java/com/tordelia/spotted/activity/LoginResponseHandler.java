/*
 * Receives the login server's reply after a Facebook login. On success it stores the login flag,
 * email and uid in the activity's session and replaces the login screen with the main screen.
 * Otherwise it shows the server's message, or a no-response notice on a request error, in a
 * snackbar.
 */
package com.tordelia.spotted.activity;

import android.content.Intent;
import android.util.Log;

import com.tordelia.spotted.extra.JsonResponseCallback;
import com.tordelia.spotted.extra.MyApplication;

import org.json.JSONObject;

class LoginResponseHandler implements JsonResponseCallback {
    final FbLoginCallback owner;
    final String email;

    LoginResponseHandler(FbLoginCallback owner, String email) {
        this.owner = owner;
        this.email = email;
    }

    @Override
    public void onError(Exception e) {
        // The dialog may already be closed, so it is dismissed only while it is still showing.
        if (owner.dialog.isShowing()) {
            owner.dialog.dismiss();
        }
        MyApplication.getInstance().logException(e);
        owner.activity.showSnackbar("Sever is not responding, please try again!", true);
        Log.e("Exception", e.toString());
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (owner.dialog.isShowing()) {
            owner.dialog.dismiss();
        }
        String status = response.optString("status") == null ? "null" : response.optString("status");
        String message = response.optString("message") == null ? "null" : response.optString("message");
        String uid = response.optString("uid") == null ? "null" : response.optString("uid");
        // Both the status and the exact message text must match. Any other reply, including one
        // with no status, shows the message in the snackbar, even when that message is empty.
        if (status.equals("Success") && message.equals("Login successfully")) {
            owner.activity.session.setLoggedIn(true);
            owner.activity.session.setEmail(email);
            owner.activity.session.setUid(uid);
            owner.activity.startActivity(new Intent(owner.activity, MainActivity.class));
            owner.activity.finish();
        } else {
            owner.activity.showSnackbar(message, true);
        }
    }
}
