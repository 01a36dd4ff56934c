/*
 * Shows the splash layout, starts GCM registration only when Play services are available and
 * UserPrefs holds no GCM id, and one second later runs SplashNetworkCheck on the main thread. A
 * result for request code 100 schedules that runnable again after one second, and onDestroy
 * removes any pending run.
 */
package com.tordelia.spotted.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.tordelia.spotted.R;
import com.tordelia.spotted.extra.AppState;
import com.tordelia.spotted.extra.UserPrefs;
import com.tordelia.spotted.gcm.RegistrationIntentService;

public class SplashScreen extends AppCompatActivity {

	UserPrefs session;
	Runnable navigateRunnable;
	Handler handler;
	AppState appState;

	/**
	 * A result other than SUCCESS returns false. An unresolvable error finishes the splash, and a
	 * resolvable one shows Google's dialog with request code 9000.
	 */
	private boolean checkPlayServices(){
		GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
		int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
		if(resultCode != ConnectionResult.SUCCESS){
			if(apiAvailability.isUserResolvableError(resultCode))
				apiAvailability.getErrorDialog(this, resultCode, 9000).show();
			else finish();
			return false;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 100 schedules the navigation again, and it reuses the same runnable
		// instance.
		if(requestCode == 100){
			handler.postDelayed(navigateRunnable, 1000);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);
		appState = new AppState();
		session = new UserPrefs(this);
		// Both conditions must hold: Play services available and no GCM id stored yet.
		if(checkPlayServices())
			if(session.getGcmId() == null){
				Intent intent = new Intent(this, RegistrationIntentService.class);
				startService(intent);
			}
		// Created on the main thread, so the posted runnable runs on the UI thread.
		handler = new Handler();
		navigateRunnable = new SplashNetworkCheck(this);
		handler.postDelayed(navigateRunnable, 1000);
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// A splash that is left or finished early no longer navigates.
		handler.removeCallbacks(navigateRunnable);
	}
}
