package com.tordelia.spotted.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.tordelia.spotted.R;
import com.tordelia.spotted.extra.MyDialog;

/**
 * Shows the location carried by a notification with a marker and a 1000 m circle.
 */
public class NotificationActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback {

	double latitude;
	double longitude;

	GoogleApiClient googleApiClient;
	GoogleMap map;

	GoogleApiAvailability apiAvailability;

	private boolean isPlayServicesAvailable(){
		/**
		 * check if the Google Play is available or not
		 * return true if it is available otherwise false
		 */
		int error = apiAvailability.isGooglePlayServicesAvailable(this);
		if(error != ConnectionResult.SUCCESS){
			switch (error){
				// Only these two errors show a dialog; any other failure just returns false and no
				// client is built.
				case ConnectionResult.SERVICE_MISSING:
					//show the dialog
					apiAvailability.getErrorDialog(this, ConnectionResult.SERVICE_MISSING, 201, new NotificationCancelListener(this)).show();
					break;
				case ConnectionResult.API_UNAVAILABLE:
					//show the dialog
					apiAvailability.getErrorDialog(this, ConnectionResult.API_UNAVAILABLE, 200, new NotificationBackCancelListener(this)).show();
					break;
			}
			return false;
		}
		return true;
	}

	@Override
	public void onConnectionSuspended(int error) { }

	@Override
	public void onConnected(Bundle connectionHint) { }

	@Override
	public void onConnectionFailed(ConnectionResult result) { }

	protected synchronized void buildGoogleApiClient() {
		/**
		 * Creates an instance of GoogleAPIClient
		 */
		googleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(com.google.android.gms.location.LocationServices.API)
				.build();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_activity);

		//              Receive latitude and longitude location from notification context
		Intent intent = getIntent();
		// Missing extras default to 0, which places the marker at latitude 0, longitude 0.
		latitude = intent.getDoubleExtra("lat",0);
		longitude = intent.getDoubleExtra("lng",0);

		//              Get the map fragment and set map ready callback
		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		// onMapReady runs later, so latitude and longitude must already be read from the intent.
		mapFragment.getMapAsync(this);

		//              Sound the spot alert over the map; closing it ends this screen
		if(savedInstanceState == null)
			new MyDialog().show(getSupportFragmentManager(), "MyDialog");
	}

	@Override
	public void onMapReady(GoogleMap map) {
		/**
		 * This is callback when the map is ready to use.
		 * We use it to set map settings and a marker.
		 */
		this.map = map;
		this.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		this.map.setIndoorEnabled(true);
		this.map.setBuildingsEnabled(true);

		//              Clear map, remove all previous marker, circle etc.
		this.map.clear();

		//              Set marker
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW));
		markerOptions.position(new LatLng(latitude,longitude));
		markerOptions.draggable(false);
		this.map.addMarker(markerOptions);

		//              Set map center
		CameraPosition cameraPosition = new CameraPosition(new LatLng(latitude,longitude), 15, 75, 0);
		this.map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

		//              Set circle
		this.map.addCircle(new CircleOptions()
						.center(new LatLng(latitude, longitude))
						.radius(1000)
						.fillColor(Color.TRANSPARENT)
						.strokeColor(Color.RED)
						.strokeWidth(10.0f)
		);
	}

	@Override
	protected void onStart() {
		/**
		 * Check if correct version of google play installed.
		 * If install build googleApiClient.
		 */
		super.onStart();
		// Must be set before isPlayServicesAvailable, which reads this field.
		apiAvailability = GoogleApiAvailability.getInstance();
		// A new client is built on every start.
		if(isPlayServicesAvailable()){
			//                      Build the googleApiClient
			buildGoogleApiClient();

			//                      Connect the googleApiClient
			googleApiClient.connect();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// onStart builds and connects a new client each time.
		if(googleApiClient != null)
			googleApiClient.disconnect();
	}
}
