/*
 * Collects a sign-in code for the customer_id passed in the launching intent's extras, checks
 * locally that it is exactly six digits, and verifies it with the server on a LoginAsyncTask. The
 * task builds the request from the stored phone number and the city and center indexes in shared
 * preferences. On a success status it stores is_login and the returned customer_api_key, then
 * opens GymGoalTypesActivity. The task hands onPostExecute an integer outcome: 1 success, 2 code
 * rejected, 4 offline, 3 anything else, and each failure is shown as an alert. onDestroy cancels a
 * task still held.
 */
package com.drareno.welvolio;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drareno.welvolio.constants.IDiffNameConstant;
import com.drareno.welvolio.utils.Connectivity;
import com.drareno.welvolio.utils.MakeHTTPReq;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LoginActivityCode extends ActionBarActivity {

	/**
	 * Holds the latest task so onDestroy can stop it; each valid tap replaces the reference.
	 */
	private AsyncTask<String, Void, Integer> asyncTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getIntent().getExtras();
		// Requires the launching intent to carry extras; if the customer_id key is absent, getInt
		// yields 0.
		final Integer customer_id = bundle.getInt("customer_id");
		
		setContentView(R.layout.login_code);

		TextView btnDone = (TextView) findViewById(R.id.buttonDone);
		btnDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				EditText txtCode = (EditText) findViewById(R.id.login_code_field);
				String signin_code = txtCode.getText().toString();
				
				// Accepts exactly six digits. For example, "012345" passes, while "12345" or
				// "12a456" shows the alert without contacting the server.
				if (signin_code.matches("[0-9]+") && signin_code.length()==6) {
					asyncTask = new LoginAsyncTask();
					// Both values are passed as strings; doInBackground reads them back as
					// params[0] and params[1].
					asyncTask.execute(customer_id.toString(), signin_code);
				} else {
					AlertDialog alertDialog = new AlertDialog.Builder(
							LoginActivityCode.this)
							.setPositiveButton("OK", null).create();
					alertDialog.setTitle("Invalid Code!!");

					alertDialog
							.setMessage("Enter the valid 6 digit code.");

					alertDialog.setIcon(R.drawable.error);
					alertDialog.show();
				}

			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.login_activity_with_phone, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Stops a pending verification when the screen goes away, so onPostExecute does not run
		// against a destroyed activity. Its progress dialog is closed here.
		if(asyncTask != null) {
			((LoginAsyncTask) asyncTask).pDialog.dismiss();
			asyncTask.cancel(true);
		}
	}
	
	/**
	 * A non-static inner task, so it reaches the activity's preferences, resources and
	 * startActivity directly; onDestroy reads its pDialog.
	 */
	class LoginAsyncTask extends AsyncTask<String, Void, Integer> {

		LoginActivityCode activity = LoginActivityCode.this;
		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();			
			
			pDialog = new ProgressDialog(activity);
			pDialog.setMessage("We are verifying the code. Please wait..");
			pDialog.setIndeterminate(true);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);				
			// Back can dismiss the dialog but a touch outside cannot; dismissing it does not stop
			// the task, which still runs onPostExecute.
			pDialog.setCancelable(true);
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.show();
		}

		@Override
		protected Integer doInBackground(String... params) {
			String cust_id = params[0];
			String signin_code = params[1];
			// Starts at 3, the generic server-error outcome, so any path that sets no other value
			// ends in that alert.
			Integer returnCode = 3;
			Log.i("GymMobile", "Customer id: "+cust_id);
			if(Connectivity.isNetworkAvailable(activity)) {
				String PhoneModel = Build.MODEL;
				String AndroidVersion = Build.VERSION.RELEASE;
				Integer densityDpi = getResources().getDisplayMetrics().densityDpi;
				// Device details as a single-quoted, JSON-like string, which is URL-encoded below
				// before it goes into the query.
				String device_info = "{'phone_model':'"+PhoneModel+"','android_version':'"+AndroidVersion+"','densityDpi':'"+ densityDpi.toString() +"'}";
				
				SharedPreferences sharedPref = getSharedPreferences("shredpref",Context.MODE_PRIVATE);
				String phone_num = sharedPref .getString("phone_number", "");
				// The two indexes pick this gym's username and API key from the two-dimensional
				// tables in IDiffNameConstant; 0 is used for either when none is stored.
				int cityArrayIndex = sharedPref.getInt("city_array_index", 0);
				int centerArrayIndex = sharedPref.getInt("center_array_index",0);
				
				String uri;
				try {	 
					uri = String.format("https://www.gymappmaker.example/api/v1/user/validate_auth_code/?format=json&username=%s&api_key=%s&phone_num=%s&customer_id=%s&auth_code=%s&device_info=%s",
					IDiffNameConstant.USERNAMES[cityArrayIndex][centerArrayIndex],
					IDiffNameConstant.APP_APIKEYS[cityArrayIndex][centerArrayIndex],
					phone_num, cust_id,signin_code, URLEncoder.encode(device_info,"utf-8"));
				} catch (UnsupportedEncodingException e1) {
					return returnCode = 3;
				}
				Log.i("GymMobile", "validate auth code request sent");
				
				MakeHTTPReq callApi = new MakeHTTPReq();
				JsonObject jobResponse = callApi.getResponseString(uri);
								
				// A null response leaves returnCode at 3.
				if (jobResponse != null) {					
					// A missing field or a non-string value throws into the empty catch, which
					// leaves the generic code 3.
					try {
						String status = jobResponse.get("status").getAsString();
						// Only the status "success" stores the login; any other status counts as a
						// rejected code (2).
						if(status.equals("success")) {
							JsonObject jobData = jobResponse.getAsJsonObject("data");
							String customer_api_key = jobData.get("customer_api_key").getAsString(); 
														
							Log.i("GymMobile", "customer_api_key received");								
							SharedPreferences.Editor editor = sharedPref.edit();	
							editor.putBoolean("is_login", true);
							editor.putString("customer_api_key", customer_api_key);							
							// apply updates the in-memory preferences at once and writes them to
							// storage in the background.
							editor.apply();
							returnCode = 1;
						}
						else {
							returnCode = 2;
						}
					} catch (Exception e) {				
					}
				}			
			}
			else {
				returnCode = 4; // Return of internet shortage is 4
			}
			return returnCode ;
		}

		@Override
		protected void onPostExecute(Integer returnCode) {
			// The dialog may already be gone if the user dismissed it with back.
			if(pDialog.isShowing())
				pDialog.dismiss();		
					
			if (returnCode == 1) {				
				Intent i = new Intent(activity, GymGoalTypesActivity.class);
				i.putExtra("intentSign", 0);
		  		startActivity(i);	
			}
			else {
				AlertDialog alertDialog = new AlertDialog.Builder (LoginActivityCode.this).setPositiveButton("OK", null).create();
			
				if(returnCode == 2) {
					alertDialog.setTitle("Invalid Code!!");
					alertDialog.setMessage("Please verify the code or go back and signin again to receive a new code.");
				}
				else if(returnCode == 4) {
					alertDialog.setTitle("No internet connection!!");
					alertDialog.setMessage("Please turn on your internet connection.");
				}
				else {
					alertDialog.setTitle("Error on server!!");
					alertDialog.setMessage("Please contact us for resolving this error or try again.");
				}
				alertDialog.setIcon(R.drawable.error);
				alertDialog.show();
			}
		}		
	}
}
