/*
 * Runs the map screen: it follows the device through the fused location provider, keeps the user's
 * marker on the map and reloads the nearby spots from the server on each fix. The lifecycle drives
 * the chain. onStart connects a Google API client when Play services are present, and onConnected
 * gets the location permission. Then createLocationRequest and checkLocationSettings start the
 * updates, and onLocationChanged draws the markers and fetches the spots. Package-private fields
 * are shared with the listener and handler classes that receive this fragment, and onStop cancels
 * the tagged requests and disconnects.
 */
package com.tordelia.spotted.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.tordelia.spotted.R;
import com.tordelia.spotted.extra.JsonResponseCallback;
import com.tordelia.spotted.extra.MarkerAnimator;
import com.tordelia.spotted.extra.RequestHelper;
import com.tordelia.spotted.extra.SphericalLatLngInterpolator;
import com.tordelia.spotted.extra.SpotData;
import com.tordelia.spotted.extra.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The map screen: the user's location and marker, the spots around and the spot button.
 */
public class SpottedFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback, LocationListener {

    /**
     * onRequestPermissionsResult and onActivityResult use these request codes to tell the location
     * answers apart. Any other activity result is passed on to the Facebook login.
     */
    private static final int LOCATION_PERMISSION_REQUEST = 1;
    private static final int LOCATION_SETTINGS_REQUEST = 2;
    // The radius of the spots' circles; a new spot needs none within it.
    static final int SPOT_RADIUS = 1000;

    /**
     * isNewSpotLocation measures the current location against every spot in this list.
     */
    ArrayList<SpotData> spots = new ArrayList<>();
    /**
     * Null until onMapReady. Fixes that arrive earlier update currentLatLng but draw nothing.
     */
    GoogleMap map;
    ProgressDialog progressDialog;
    TextView pointsText;
    LinearLayout pointsLayout;
    Spring spring;
    View spottedButton;
    // 0,0 stands for no location fix yet.
    LatLng currentLatLng = new LatLng(0.0, 0.0);
    Context context;
    UserPrefs userSession;

    private View loginView;
    /**
     * Null until the first fix that arrives after the map is ready. That null picks the first-fix
     * branch in onLocationChanged. clearMap reads its position, so clearMap must not run before
     * the marker exists.
     */
    private Marker userMarker;
    /**
     * Stays null when Play services are unavailable, which onStop checks before using it.
     */
    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;
    private RequestHelper requestHelper;
    /**
     * Null until login runs, and onActivityResult forwards results to it only once it is set.
     */
    private CallbackManager callbackManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        userSession = new UserPrefs(context);
        requestHelper = new RequestHelper(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_spotted, container, false);
        pointsLayout = (LinearLayout) view.findViewById(R.id.points_layout);
        pointsText = (TextView) view.findViewById(R.id.points_text);
        spottedButton = view.findViewById(R.id.spotted_button);
        loginView = view.findViewById(R.id.login_view);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please Wait...");
        // Not cancelable, so only code can close it, as onStop does.
        progressDialog.setCancelable(false);
        spring = SpringSystem.create().createSpring();
        spring.addListener(new SpottedSpringListener(this));
        spottedButton.setOnTouchListener(new SpottedTouchListener(this));
        loginView.setOnClickListener(new SpottedClickListener(this));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
    }

    /**
     * Any result other than SUCCESS returns false, and onStart then builds no client. An error
     * dialog appears only for SERVICE_MISSING (request code 201) and API_UNAVAILABLE (200), each
     * with its own cancel listener. Other errors return false without a dialog.
     */
    private boolean isPlayServicesAvailable() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int error = apiAvailability.isGooglePlayServicesAvailable(context);
        if (error != ConnectionResult.SUCCESS) {
            switch (error) {
                case ConnectionResult.SERVICE_MISSING:
                    apiAvailability.getErrorDialog(getActivity(), error, 201, new FinishOnCancelListener(this)).show();
                    break;
                case ConnectionResult.API_UNAVAILABLE:
                    apiAvailability.getErrorDialog(getActivity(), error, 200, new ExitOnCancelListener(this)).show();
                    break;
            }
            return false;
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on each start, so a login or logout made while the screen was stopped shows up.
        updateLoginViews();
        if (isPlayServicesAvailable()) {
            googleApiClient = new GoogleApiClient.Builder(context)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
            googleApiClient.connect();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        requestHelper.cancelRequests(getClass().getName());
        progressDialog.dismiss();
        if (googleApiClient != null) {
            // Removing the updates needs a connected client, so this call comes before disconnect.
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            googleApiClient.disconnect();
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // When runtime permissions apply and fine location is not granted, the user is asked and
        // the chain continues in onRequestPermissionsResult. Otherwise updates start right away.
        if (RequestHelper.supportsRuntimePermissions()
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST);
        } else {
            createLocationRequest();
            checkLocationSettings();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denial, or an empty result as when the dialog is dismissed, starts nothing, so no
        // marker appears until the next connect.
        if (requestCode == LOCATION_PERMISSION_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            createLocationRequest();
            checkLocationSettings();
        }
    }

    /**
     * Asks for updates every 10 s, at most every 5 s, at high accuracy. Must run before
     * checkLocationSettings, which hands locationRequest to the provider.
     */
    void createLocationRequest() {
        locationRequest = LocationRequest.create()
                .setInterval(10000)
                .setFastestInterval(5000)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Asks for location updates when the device's location is on; otherwise opens the location
     * settings and checks again on return.
     */
    void checkLocationSettings() {
        // Only the GPS provider is checked. When it is off the settings screen opens and
        // onActivityResult calls this method again, so the screen reopens until GPS is on.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
        } else {
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), LOCATION_SETTINGS_REQUEST);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOCATION_SETTINGS_REQUEST) {
            checkLocationSettings();
        } else if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Stored before the map check, so isNewSpotLocation and loadSpots use the latest fix even
        // while the map is not ready.
        currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        if (map == null) {
            return;
        }
        // On the first drawn fix, this branch adds the marker and zooms to level 14 on it. It also
        // shows the progress dialog and loads the spots with SpotMarkersResponseHandler.
        if (userMarker == null) {
            userMarker = map.addMarker(userMarkerOptions(currentLatLng));
            map.setOnMarkerClickListener(new UidMarkerClickListener(this));
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 14));
            progressDialog.show();
            loadSpots(new SpotMarkersResponseHandler(this));
        } else {
            // On later fixes, clearMap leaves a fresh user marker at the old position, which is
            // then animated to the new fix. The marker click listener is swapped and the spots
            // reload with SpotMarkersCallback, so every update sends a spots request.
            clearMap();
            MarkerAnimator.animateMarker(userMarker, currentLatLng, new SphericalLatLngInterpolator());
            map.setOnMarkerClickListener(new UserMarkerClickListener(this));
            loadSpots(new SpotMarkersCallback(this));
        }
    }

    private MarkerOptions userMarkerOptions(LatLng position) {
        return new MarkerOptions().position(position).title("You").snippet(userSession.getEmail())
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
    }

    /**
     * Removes the drawn spots before they are drawn anew; the user's marker stays.
     */
    void clearMap() {
        // map.clear also removes the user's marker, so it is added again at its old position and
        // userMarker now refers to the new Marker.
        map.clear();
        userMarker = map.addMarker(userMarkerOptions(userMarker.getPosition()));
    }

    private void loadSpots(JsonResponseCallback handler) {
        requestHelper.setListener(handler);
        // The uid and the current coordinates go in the query, and the class-name tag lets onStop
        // cancel the request.
        requestHelper.sendRequest("http://api.example/spotted/spots.php?uid=" + userSession.getUid()
                + "&lat=" + currentLatLng.latitude + "&long=" + currentLatLng.longitude, getClass().getName());
    }

    /**
     * True when no known spot lies within the circles' radius of the current location.
     */
    boolean isNewSpotLocation() {
        // distanceBetween writes the distance in meters into element 0. A spot 800 m away gives
        // 800 < 1000, so the method returns false. An empty list returns true. Before any fix,
        // distances are measured from 0,0.
        float[] distance = new float[1];
        for (SpotData spot : spots) {
            Location.distanceBetween(currentLatLng.latitude, currentLatLng.longitude, spot.getLatitude(), spot.getLongitude(), distance);
            if (distance[0] < SPOT_RADIUS) {
                return false;
            }
        }
        return true;
    }

    void animatePoints(String points) {
        // Scales from half to full size around the view's center over 500 ms, and the listener
        // receives the points text.
        Animation animation = new ScaleAnimation(0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        animation.setAnimationListener(new SpottedAnimationListener(this, points));
        pointsLayout.startAnimation(animation);
    }

    void login() {
        // A new CallbackManager is created for each login. The sign-in result reaches it through
        // onActivityResult.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(this));
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
    }

    /**
     * The spot button needs a Facebook login; without one the login view shows instead.
     */
    void updateLoginViews() {
        // Reads the Facebook access token, not the login flag in UserPrefs.
        boolean loggedIn = AccessToken.getCurrentAccessToken() != null;
        spottedButton.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        loginView.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
    }
}
