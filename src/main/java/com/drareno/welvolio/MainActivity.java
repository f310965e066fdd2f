package com.drareno.welvolio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;

import com.drareno.welvolio.constants.IDiffNameConstant;
import com.drareno.welvolio.utils.Alarms;
import com.drareno.welvolio.utils.Connectivity;
import com.drareno.welvolio.utils.DotProgressBar;
import com.drareno.welvolio.utils.MakeHTTPReq;
import com.drareno.welvolio.utils.UpdateDB;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.JsonObject;

import java.io.IOException;

public class MainActivity extends ActionBarActivity {

	Context context;

	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	String customer_status;
	GoogleCloudMessaging gcm;
	String regid;
	private DotProgressBar progressBar;
	private SharedPreferences sharedPref;
	private Boolean is_task_cancelled=false;
	private Handler splashHandler = new Handler();

	String goalType = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().hide();

		setContentView(R.layout.activity_main);		
		progressBar = (DotProgressBar) findViewById(R.id.dotProgressBar);
		progressBar.setDotsCount(5);
		progressBar.setVisibility(View.VISIBLE);
		progressBar.start();

		sharedPref = getSharedPreferences("shredpref", Context.MODE_PRIVATE);
		goalType = sharedPref.getString("goal_type", "");
		customer_status = sharedPref.getString("customer_status", "Confirmed");
		context = this;

		
		if (!goalType.equals("")) 
		{
			
			/* GCM Code */

			// Check device for Play Services APK. If check succeeds, proceed
			// with GCM registration.			
			if (checkPlayServices(this)) 
			{
				gcm = GoogleCloudMessaging.getInstance(this);
				regid = getRegistrationId(context);
				
				if (regid.isEmpty()) 
				{
					registerInBackground();
				}
			} 
			else 
			{
				Log.i("GymMobile", "No valid Google Play Services APK found.");
			}			

			// Set the application alarms
			Alarms.setApplicationAlarm(this, 0, false, null);
			Alarms.setApplicationAlarm(this, 1, false, null);

			if(customer_status.equalsIgnoreCase("Pending"))
			{
				is_task_cancelled = false;
				loadDBinSync();
			}
			else
			{
				// Load the data in the background
				loadDB();

				// Finish the splash activity,so that it can't be opened using back key
				splashAnimation(true);	
			}
		} 
		else //Goal Type is empty
		{
			//Cancel the application alarms, if goal type is empty.
			Alarms.cancelApplicationAlarm(getApplicationContext(), 0);
			Alarms.cancelApplicationAlarm(getApplicationContext(), 1);
			
			splashAnimation(false);			
		}
	}	
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		is_task_cancelled=true;		
		// The splash's next screen does not open after the user has left.
		splashHandler.removeCallbacksAndMessages(null);
		progressBar.stop();
		progressBar.setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
				
		if(is_task_cancelled && customer_status.equalsIgnoreCase("Pending") )
		{
			Intent homeintent = new Intent(this, HomeActivity.class);
			homeintent.putExtra("from", "main");
			startActivity(homeintent);
			finish();
		}		
	}
	
	/******************************************
	 * C2DM Code start here
	 ********************************************/
	/**
	 * Check the device to make sure it has the Google Play Services APK. If it
	 * doesn't, display a dialog that allows users to download the APK from the
	 * Google Play Store or enable it in the device's system settings.
	 */
	private boolean checkPlayServices(MainActivity context) {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, context,
						PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Log.i("GymMobile", "This device is not supported.");
				finish();
			}
			return false;
		}
		return true;
	}

	/**
	 * Stores the registration ID and the app versionCode in the application's
	 * {@code SharedPreferences}.
	 * 
	 * @param context
	 *            application's context.
	 * @param regId
	 *            registration ID
	 */
	private void storeRegistrationId(Context context, String regId) {
		SharedPreferences.Editor editor = sharedPref.edit();
		int appVersion = getAppVersion(context);
		Log.i("GymMobile", "Saving regId on app version " + appVersion);
		editor.putString("gcm_registration_id", regId);
		editor.putInt("appVersion", appVersion);
		editor.commit();
	}

	/**
	 * Gets the current registration ID for application on GCM service, if there
	 * is one.
	 * <p>
	 * If result is empty, the registration has failed.
	 * 
	 * @return registration ID, or empty string if there is no existing
	 *         registration ID.
	 */
	private String getRegistrationId(Context context) {
		String registrationId = sharedPref.getString("gcm_registration_id", "");

		if (registrationId.isEmpty()) {
			Log.i("GymMobile", "Registration not found.");
			registrationId = "";
		} else {
			// Check if app was updated; if so, it must clear the registration ID
			// since the existing regID is not guaranteed to work with the new
			// app version.
			int registeredVersion = sharedPref.getInt("appVersion",
					Integer.MIN_VALUE);
			int currentVersion = getAppVersion(context);
			if (registeredVersion != currentVersion) {
				Log.i("GymMobile", "App version changed.");
				registrationId = "";
			}
		}
		return registrationId;
	}

	/**
	 * @return Application's version code from the {@code PackageManager}.
	 */
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// should never happen
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * Registers the application with GCM servers asynchronously.
	 * <p>
	 * Stores the registration ID and the app versionCode in the application's
	 * shared preferences.
	 */
	private void registerInBackground() {
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				String msg = "";
				try {
					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(context);
					}
					regid = gcm.register("YOUR_GCM_SENDER_ID");
					msg = "Device registered, registration ID=" + regid;

					// Send the registration ID to the server.
					boolean response = sendRegistrationIdToBackend();

					// Persist the regID - no need to register again.
					if (!response)
						return false;
					storeRegistrationId(context, regid);
				} catch (IOException ex) {
					msg = "Error :" + ex.getMessage();
					return false;
				}
				return true;
			}

			@Override
			protected void onPostExecute(Boolean response) {
			}

		}.execute(null, null, null);
	}

	/** *************************************
	 * C2DM code ends here..
	 ***************************************/

	/**
	 * Get all the data from the server.
	 * 
	 */
	private void loadDB() {

		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {

				UpdateDB.getAllDataFromServer(MainActivity.this);
				return null;
			}

		}.execute(null, null, null);

	}
	
	
	/**
	 * Get all the data from the server, then open the home screen.
	 * 
	 */
	private void loadDBinSync() {

		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {

				UpdateDB.getAllDataFromServer(MainActivity.this);
				
				// Add some delay before opening the home screen.
				try {
					Thread.sleep(2500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				return null;
			}
			
			@Override
			protected void onPostExecute(Void args) {		
				
				if(!is_task_cancelled)
				{
					Intent homeintent = new Intent(MainActivity.this, HomeActivity.class);
					homeintent.putExtra("from", "main");
					startActivity(homeintent);
					finish();
				}
			}
			
		}.execute(null, null, null);
	}

	/**
	 * @return whether the registration ID was accepted by the server
	 */
	private boolean sendRegistrationIdToBackend() {

		Log.i("GymMobile", regid);

		boolean sent = false;			
		if(Connectivity.isNetworkAvailable(this))
		{

			String customer_api_key = sharedPref.getString("customer_api_key", "");

			if (customer_api_key.isEmpty()) 
			{
				Log.i("GymMobile", "Customer API key not found");
			}
			else
			{

				int centerArrayIndex = sharedPref.getInt("center_array_index", 0);
				int cityArrayIndex = sharedPref.getInt("city_array_index", 0);

				String uri = String.format("https://www.gym-api.example/api/v1/customer/register_for_gcm/?" +	
						"format=json&username=%s&api_key=%s&cust_api_key=%s&gcm_key=%s", 
						IDiffNameConstant.USERNAMES[cityArrayIndex][centerArrayIndex],
						IDiffNameConstant.APP_APIKEYS[cityArrayIndex][centerArrayIndex],
						customer_api_key, regid);

				MakeHTTPReq callApi=new MakeHTTPReq();
				JsonObject responseObj = callApi.getResponseString(uri);
				Log.i("GymMobile", "Register for gcm request sent");

				if (responseObj != null) 
				{
					try 
					{
						String status = responseObj.get("status").getAsString();

						sent = status.equals("success");				
					}
					catch (Exception e) 
					{

					}
				}
				else
				{
					sent=false;
				}
			}
		}		

		return sent;
	}

	/**
	 * Show the splash screen and go to homeActivity or LoginActivityWithPhone
	 * 
	 */
	private void splashAnimation(final Boolean goalSet) {

		splashHandler.postDelayed(new Runnable() 
		{
			@Override
			public void run() 
			{
				if (goalSet) 
				{
					Intent homeintent = new Intent(MainActivity.this,
							HomeActivity.class);
					homeintent.putExtra("from", "main");
					startActivity(homeintent);
				} 
				else 
				{
					Intent introintent = new Intent(MainActivity.this,
							LoginActivityWithPhone.class);
					startActivity(introintent);
				}
				MainActivity.this.finish();
			}
		}, 2500);
	}
}
