/*
 * Handles a Facebook login by sending an asynchronous Graph "me" request with the login's token.
 * Its MeRequestCallback later makes that token current and refreshes the fragment's login views.
 * Cancel and error are ignored.
 */
package com.tordelia.spotted.fragments;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;

class FacebookLoginCallback implements FacebookCallback
{
    final SpottedFragment fragment;

    FacebookLoginCallback(SpottedFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object loginResult)
    {
        // The raw FacebookCallback type hands over Object, so this cast assumes a LoginResult.
        handleLoginResult((LoginResult) loginResult);
    }

    public void handleLoginResult(LoginResult result)
    {
        GraphRequest request = GraphRequest.newMeRequest(result.getAccessToken(), new MeRequestCallback(this, result));
        request.executeAsync();
    }

    @Override
    public void onCancel()
    {
    }

    @Override
    public void onError(FacebookException error)
    {
    }
}
