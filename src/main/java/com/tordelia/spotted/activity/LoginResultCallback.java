package com.tordelia.spotted.activity;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.tordelia.spotted.extra.MyApplication;

class LoginResultCallback implements FacebookCallback<LoginResult> {

	final LoginActivity loginActivity;

	LoginResultCallback(LoginActivity loginActivity){
		this.loginActivity = loginActivity;
	}

	/**
	 *      if login onSuccess , execute a graph request,get profile data
	 *      from user profile & move to next activity
	 */
	@Override
	public void onSuccess(LoginResult loginResult) {
		handleLoginResult(loginResult);
	}

	public void handleLoginResult(LoginResult loginResult) {
		// Stored before fetching so the Retry action can reuse the same result.
		loginActivity.loginResult = loginResult;
		loginActivity.fetchProfile(loginResult);
	}

	/**
	 *      If login canceled
	 */
	@Override
	public void onCancel() {
		// No retry is offered on cancel or error, since there is no login result to retry with.
		loginActivity.showSnackbar("Login Canceled!", false);
	}

	/**
	 *      If login failed
	 */
	@Override
	public void onError(FacebookException e) {
		loginActivity.showSnackbar("Facebook Login Failed,Try again!", false);
		// Error reported to the application's exception log as well as shown.
		MyApplication.getInstance().logException(e);
    }
}
