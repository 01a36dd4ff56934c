/*
 * Runs LoginActivity.fetchProfile again with the login result the activity saved on its last
 * successful login.
 */
package com.tordelia.spotted.activity;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

	final LoginActivity loginActivity;

	RetryClickListener(LoginActivity loginActivity){
		this.loginActivity = loginActivity;
	}

	@Override
	public void onClick(View v) {
		loginActivity.fetchProfile(loginActivity.loginResult);
	}
}
