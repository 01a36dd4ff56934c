/*
 * Finishes a Facebook login once the Graph "me" request completes: it makes the login's access
 * token current and refreshes the owning fragment's login views.
 */
package com.tordelia.spotted.fragments;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;

import org.json.JSONObject;

class MeRequestCallback implements GraphRequest.GraphJSONObjectCallback
{
    final FacebookLoginCallback parent;
    final LoginResult result;

    MeRequestCallback(FacebookLoginCallback parent, LoginResult result)
    {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response)
    {
        // The returned JSON and response are not read; only the stored LoginResult's token is
        // used.
        AccessToken.setCurrentAccessToken(result.getAccessToken());
        parent.fragment.updateLoginViews();
    }
}
