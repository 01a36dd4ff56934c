/*
 * Handles Facebook login for the app. LoginResultCallback reports the outcome: on success it
 * stores the result here and calls fetchProfile, which shows a progress dialog and runs an
 * asynchronous Graph "me" request handled by FbLoginCallback. Failures and cancels come back
 * through showSnackbar, whose Retry action calls fetchProfile again with the stored result. The
 * GCM registration service starts only when Play services are available.
 */
package com.tordelia.spotted.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.tordelia.spotted.R;
import com.tordelia.spotted.extra.RequestHelper;
import com.tordelia.spotted.extra.UserPrefs;
import com.tordelia.spotted.gcm.RegistrationIntentService;

import java.util.Arrays;

public class LoginActivity extends AppCompatActivity {

	private RelativeLayout parentLayout;
	RequestHelper requestHelper;
	UserPrefs session;

	private CallbackManager callbackManager;
	LoginResult loginResult;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// The Facebook login screen returns here, and the callback manager routes the result to
		// the LoginResultCallback registered in onCreate.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Placed before setContentView, which inflates the layout's LoginButton.
		FacebookSdk.sdkInitialize(this);
		setContentView(R.layout.activity_login);
		requestHelper = new RequestHelper(getApplicationContext());
		if(checkPlayServices()){
			Intent intent = new Intent(this, RegistrationIntentService.class);
			startService(intent);
		}
		session = new UserPrefs(this);
		parentLayout = (RelativeLayout)findViewById(R.id.parentlayout);
		LoginButton loginButton = (LoginButton) findViewById(R.id.facebook_login);
		callbackManager = CallbackManager.Factory.create();
		loginButton.setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
		loginButton.setReadPermissions(Arrays.asList("email", "public_profile"));
		// The callback keeps a reference to this activity so it can call fetchProfile and
		// showSnackbar.
		loginButton.registerCallback(callbackManager, new LoginResultCallback(this));
	}

	void fetchProfile(LoginResult data){
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("Please Wait...");
		dialog.setTitle("Login");
		dialog.show();
		// Creating the GraphRequest to fetch user details
		GraphRequest request = GraphRequest.newMeRequest(data.getAccessToken(), new FbLoginCallback(this, dialog));
		Bundle parameters = new Bundle();
		// Limits the Graph response to the user's name and email.
		parameters.putString("fields", "name,email");
		request.setParameters(parameters);
		request.executeAsync();
	}

	void showSnackbar(String message, boolean retry){
		/**
		 * Snackbar is used to display a message to the user
		 * Retry button onClick fetches the profile again.
		 */
		Snackbar snackbar = Snackbar.make(parentLayout, message, Snackbar.LENGTH_LONG);
		ViewGroup group = (ViewGroup) snackbar.getView();
		group.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
		TextView snackText = (TextView) group.findViewById(R.id.snackbar_text);
		snackText.setTextColor(Color.WHITE);
		// Without retry the snackbar only shows the message; RetryClickListener reuses loginResult
		// saved by LoginResultCallback.
		if(retry)
			snackbar.setAction("Retry", new RetryClickListener(this));
		snackbar.show();
	}

	@Override
	protected void onStop(){
		super.onStop();
		// Cancels pending RequestHelper requests tagged with this class name once the screen is no
		// longer visible.
		requestHelper.cancelRequests(this.getClass().getName());
	}

	/**
	 * Returns false for any result other than SUCCESS. A resolvable error shows Google's dialog
	 * with request code 9000; otherwise the activity finishes.
	 */
	private boolean checkPlayServices(){
		GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
		int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
		if(resultCode != ConnectionResult.SUCCESS){
			if(apiAvailability.isUserResolvableError(resultCode))
				apiAvailability.getErrorDialog(this, resultCode, 9000).show();
			else {
				Log.e("SplashScreen", "This device is not supported.");
				finish();
			}
			return false;
		}
		return true;
	}
}
