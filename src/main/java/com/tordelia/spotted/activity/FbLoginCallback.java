/*
 * Handles the Facebook Graph user lookup during login. It reads the user's name and email, adds
 * the push registration id from the activity's session, and sends them as URL-encoded query
 * parameters to the app's login endpoint through a new RequestHelper. The server reply goes to a
 * LoginResponseHandler, which shares this object's activity and progress dialog.
 */
package com.tordelia.spotted.activity;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.tordelia.spotted.extra.MyApplication;
import com.tordelia.spotted.extra.RequestHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

class FbLoginCallback implements GraphRequest.GraphJSONObjectCallback {
    final LoginActivity activity;
    final ProgressDialog dialog;

    FbLoginCallback(LoginActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCompleted(JSONObject user, GraphResponse response) {
        // A failed graph request, for example with no network, gives no user.
        if (user == null) {
            dialog.dismiss();
            activity.showSnackbar("Facebook Login Failed,Try again!", true);
            return;
        }
        Log.e("JSONObject", user.toString() + " ");
        Log.e("Response", response.toString() + " ");
        // optString gives an empty string for a missing key, so an absent name or email ends up
        // empty. The checks below catch it along with the literal "null".
        String name = user.optString("name") == null ? "null" : user.optString("name");
        String email = user.optString("email") == null ? "null" : user.optString("email");
        String registrationId = activity.session.getGcmId();
        // An unset registration id is sent as the literal text "null", so the query parameter
        // never goes out empty.
        if (registrationId == null || registrationId.equals("")) {
            registrationId = "null";
        }
        String encodedName;
        String encodedEmail;
        try {
            encodedName = URLEncoder.encode(name, "UTF-8");
            encodedEmail = URLEncoder.encode(email, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            MyApplication.getInstance().logException(e);
            encodedName = name.trim();
            encodedEmail = email.trim();
        }
        String url = "http://api.example/spotted/login_fb.php?email=" + encodedEmail + "&name=" + encodedName + "&registrationid=" + registrationId + "&devicetype=" + 1;
        activity.requestHelper = new RequestHelper(activity.getApplicationContext());
        if (email.equals("null") || email.equals("")) {
            Toast.makeText(activity, "Email From Facebook is null", Toast.LENGTH_SHORT).show();
        }
        if (name.equals("null") || name.equals("")) {
            Toast.makeText(activity, "Name From Facebook is null", Toast.LENGTH_SHORT).show();
        }
        // The request goes out only when both fields hold real values. For example, an account
        // that shares no email gets the email toast and the failure toast, and no server call is
        // made.
        if (!email.equals("null") && !name.equals("null") && !email.equals("") && !name.equals("")) {
            activity.requestHelper.sendRequest(url, activity.getClass().getName());
            // The helper reads this listener only when a reply or error is delivered, so the
            // handler receives the result of the request sent just above.
            activity.requestHelper.setListener(new LoginResponseHandler(this, email));
        } else {
            Toast.makeText(activity, "Login Failed,Try Again!", Toast.LENGTH_SHORT).show();
        }
    }
}
