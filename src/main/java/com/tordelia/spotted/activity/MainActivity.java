/*
 * Main screen: a navigation drawer whose items swap one fragment into R.id.framelayout and set the
 * toolbar title. onCreate selects the map item, so SpottedFragment is shown first. A local
 * broadcast receiver for "registrationComplete" is registered in onResume and removed in onPause,
 * with the receiverRegistered flag keeping the two calls paired. Sign out clears the stored
 * session and the Facebook login, then replaces the task with LoginActivity. Results from started
 * activities are forwarded only to SpottedFragment.
 */
package com.tordelia.spotted.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.tordelia.spotted.R;
import com.tordelia.spotted.extra.UserPrefs;
import com.tordelia.spotted.fragments.AboutUsFragment;
import com.tordelia.spotted.fragments.ContactLawyerFragment;
import com.tordelia.spotted.fragments.ContactUsFragment;
import com.tordelia.spotted.fragments.FAQFragment;
import com.tordelia.spotted.fragments.PointBoardFragment;
import com.tordelia.spotted.fragments.SpottedFragment;
import com.tordelia.spotted.gcm.RegistrationIntentService;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

	private DrawerLayout drawerLayout;
	private BroadcastReceiver receiver;
	/**
	 * Tracks registration so the receiver is never registered twice or unregistered when not
	 * registered.
	 */
	private boolean receiverRegistered;
	private UserPrefs session;

	private void registerReceiver(){
		if(!receiverRegistered){
			// Registered with LocalBroadcastManager, so it receives only broadcasts sent inside
			// this app.
			LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("registrationComplete"));
			receiverRegistered = true;
		}
	}

	/**
	 * Returns false for any result other than SUCCESS. A resolvable error shows Google's dialog
	 * with request code 9000; otherwise the activity finishes.
	 */
	private boolean checkPlayServices(){
		GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
		int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if(apiAvailability.isUserResolvableError(resultCode))
				apiAvailability.getErrorDialog(this, resultCode, 9000).show();
			else {
				Log.e("MainActivity", "This device is not supported.");
				finish();
			}
			return false;
		}
		return true;
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		int id = item.getItemId();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// Each case uses replace, so only one drawer fragment is in the container at a time. Ids
		// not listed change nothing but still close the drawer.
		switch (id) {
			case R.id.map:
				fragmentTransaction.replace(R.id.framelayout, new SpottedFragment(), null);
				fragmentTransaction.commit();
				getSupportActionBar().setTitle("Tickets Alert V1.0");
				break;
			case R.id.faq:
				FAQFragment faqFragment = new FAQFragment();
				fragmentManager = getSupportFragmentManager();
				fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.framelayout, faqFragment, null);
				fragmentTransaction.commit();
				getSupportActionBar().setTitle("FAQ");
				break;
			case R.id.contact_us:
				ContactUsFragment contactUsFragment = new ContactUsFragment();
				fragmentManager = getSupportFragmentManager();
				fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.framelayout, contactUsFragment, null);
				fragmentTransaction.commit();
				getSupportActionBar().setTitle("Contact us");
				break;
			case R.id.point:
				PointBoardFragment pointBoardFragment = new PointBoardFragment();
				fragmentManager = getSupportFragmentManager();
				fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.framelayout, pointBoardFragment, null);
				fragmentTransaction.commit();
				getSupportActionBar().setTitle("Top Player");
				break;
			case R.id.about_us:
				AboutUsFragment aboutUsFragment = new AboutUsFragment();
				fragmentManager = getSupportFragmentManager();
				fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.framelayout, aboutUsFragment, null);
				fragmentTransaction.commit();
				getSupportActionBar().setTitle("About Us");
				break;
			case R.id.contact_lawyer:
				ContactLawyerFragment contactLawyerFragment = new ContactLawyerFragment();
				fragmentManager = getSupportFragmentManager();
				fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.framelayout, contactLawyerFragment, null);
				fragmentTransaction.commit();
				getSupportActionBar().setTitle("Contact Lawyer");
				break;
			// CLEAR_TASK together with NEW_TASK clears the whole back stack, so Back from the
			// login screen cannot return to this activity.
			case R.id.sign_out:
				Intent loginActivity = new Intent(this, LoginActivity.class);
				loginActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				loginActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				loginActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				session.logout();
				// Logs out of Facebook as well as the local session, so the login screen asks for
				// Facebook login again.
				LoginManager.getInstance().logOut();//reinitialise facebook's accessToken
				startActivity(loginActivity);
				finish();
				break;
		}
		// Reached by every item, sign out included. Returning true marks the tapped item as
		// selected.
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		assert drawer != null;
		drawer.closeDrawer(Gravity.START);
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result only to SpottedFragment instances. The null check is needed because
		// the fragment list can contain null entries.
		for(Fragment fragment : getSupportFragmentManager().getFragments()){
			if(fragment != null && fragment instanceof SpottedFragment)
				fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes an open drawer first and leaves the activity only when the drawer is already
		// closed.
		if (drawerLayout.isDrawerOpen(Gravity.START))
			drawerLayout.closeDrawer(Gravity.START);
		else
			super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		session = new UserPrefs(this);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		// The header is inflated by hand and added, so its email TextView can be looked up from
		// headerView.
		View headerView = LayoutInflater.from(this).inflate(R.layout.nav_header_main, navigationView, false);
		assert navigationView != null;
		navigationView.addHeaderView(headerView);
		TextView nav_header_email = (TextView) headerView.findViewById(R.id.user_mail);
		// Shows the email stored in UserPrefs in the drawer header.
		nav_header_email.setText(session.getEmail());
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawerLayout.addDrawerListener(toggle);
		// Syncs the toolbar hamburger icon with the drawer's current open or closed state.
		toggle.syncState();
		navigationView.setNavigationItemSelectedListener(this);
		navigationView.getMenu().getItem(0).setChecked(true);
		// Goes through onNavigationItemSelected as a map tap, so SpottedFragment is loaded on
		// every onCreate, including recreation.
		navigationView.getMenu().performIdentifierAction(R.id.map, 0);
		navigationView.setSelected(true);
		// Created here but registered in onResume, so it listens only while the activity is in the
		// foreground.
		receiver = new TokenSentReceiver(this);

		if(checkPlayServices()){
			Intent intent = new Intent(this, RegistrationIntentService.class);
			startService(intent);
		}
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
	}

	@Override
	protected void onPause(){
		if(receiverRegistered){
			LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
			receiverRegistered = false;
		}
		// Stops the registration service whenever the activity leaves the foreground. onCreate
		// starts it only when Play services are available.
		Intent intent = new Intent(this, RegistrationIntentService.class);
		stopService(intent);
		super.onPause();
	}

	@Override
	protected void onResume(){
		super.onResume();
		registerReceiver();
	}
}
