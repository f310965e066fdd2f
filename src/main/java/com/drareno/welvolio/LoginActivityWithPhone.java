/*
 * Collects a phone number, name and optional date of birth, checks them locally, then sends them
 * on a background task to the server's send-auth-code endpoint. Tapping the date field opens
 * DatePickerFragment, whose callback writes the formatted date back into that field.
 * LoginAsyncTask shows a spinner, picks request credentials by the city and center indices stored
 * in shared preferences, caches the returned customer details and maps the outcome to a code from
 * 1 to 4. On code 1 it opens LoginActivityCode with the customer id; any other code shows a
 * matching alert.
 */
package com.drareno.welvolio;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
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
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class LoginActivityWithPhone extends ActionBarActivity implements DatePickerFragment.DatePickerDialogListener 
{
	private EditText dob_edittext;
	/**
	 * Set only when a sign-in request is started; onDestroy uses it to close that task's spinner
	 * and cancel it.
	 */
	private AsyncTask<String, Void, Integer> asyncTask = null; 

	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_phone);
		
		TextView btnSignin = (TextView)findViewById(R.id.buttonSignin);
		
		dob_edittext = (EditText)findViewById(R.id.edit_dob);
				
		dob_edittext.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				showDatePickerDialog(v);
			}
		});
		
		
		btnSignin.setOnClickListener(new View.OnClickListener() 
		{			 
            public void onClick(View view) 					        
			{
				
				EditText txtPhoneNumber = (EditText) findViewById(R.id.login_phone_field);    
				String phone_number = txtPhoneNumber.getText().toString();
				
				EditText nameEditText = (EditText)findViewById(R.id.login_name_field);
				String name = nameEditText.getText().toString();
				
				String dob=dob_edittext.getText().toString();
				
				
				// A request starts only when the phone is exactly ten digits and the name is
				// non-empty: "9876543210" passes, while "98765 4321" or a nine-digit number does
				// not. The date of birth is not checked and may be empty.
				if(phone_number.matches("[0-9]+") && (phone_number.length()==10) && !name.isEmpty())
				{
					asyncTask = new LoginAsyncTask().execute(phone_number, name, dob);
				}
				else
				{
					
					AlertDialog alertDialog = new AlertDialog.Builder(LoginActivityWithPhone.this).create();
					
					// The name is checked first, so when both inputs are wrong only the name alert
					// appears; reaching the else branch means the name is present and the phone
					// failed.
					if(name.isEmpty())
					{
						alertDialog.setTitle("Invalid Name!!");
						alertDialog.setMessage("Please enter your name. It is a mandatory field.");
					}
					else
					{
						alertDialog.setTitle("Invalid Phone Number!!");
						alertDialog.setMessage("Phone Number should have 10 digits.");
					}
					
					alertDialog.setIcon(R.drawable.error);
					alertDialog.show();
				}
			}
		});		
		
	}
	
	public void showDatePickerDialog(View v) 
	{
	    DialogFragment newFragment = new DatePickerFragment();
	    newFragment.show(getSupportFragmentManager(), "datePicker");
	}
	
	@Override
    public void onDatePicked(DialogFragment dialog, Calendar c) 
	{
	    // Uses the device's default locale, so 5 March 1990 becomes "05-Mar-1990" in English; a
	    // null calendar leaves strdate null, which clears the field.
	    SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
	    String strdate=null;
	    if(c!=null)
	    	strdate = sdf.format(c.getTime());
	    dob_edittext.setText(strdate);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.login_activity_with_phone, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// The cast reaches the spinner built in onPreExecute, which has already run because
		// execute() calls it on the main thread before returning.
		if(asyncTask!=null) {
			((LoginAsyncTask) asyncTask).pDialog.dismiss();
			asyncTask.cancel(true);
		}
	}
	
	
	
	/**
	 * Result codes: 1 means the server answered "success", 2 means a reply with any other status,
	 * 3 means no reply, an unreadable reply or an encoding failure, and 4 means no network.
	 */
	class LoginAsyncTask extends AsyncTask<String, Void, Integer>
	{
		private ProgressDialog pDialog;
		LoginActivityWithPhone activity=LoginActivityWithPhone.this;
		Integer customer_id=null;
		
		protected void onPreExecute() 
		{
			super.onPreExecute();
			pDialog = new ProgressDialog(activity);
			pDialog.setMessage("We are verifying your Phone Number. Please wait..");
			pDialog.setIndeterminate(true);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setCancelable(true);
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.show();
		}
		
		
		@Override
		protected Integer doInBackground(String... params) 
		{
			String phone_number = params[0];
			Log.i("GymMobile", "Phone number: " + phone_number);
			String name = params[1];
			Log.i("GymMobile", "Name: " + name);
			String dob_str = params[2];
			Log.i("GymMobile", "Dob: " + dob_str);
			// Starts at 3 so every path that falls through without returning, such as a null
			// response or a caught exception, reports a server error.
			int result = 3;
			
			if(Connectivity.isNetworkAvailable(activity))
			{
				try 
				{	
				
					SharedPreferences sharedPref = getSharedPreferences("shredpref",Context.MODE_PRIVATE);
				    
					// Both indices default to 0, so with nothing stored the first row and column
					// of the credential tables are used.
					int centerArrayIndex = sharedPref.getInt("center_array_index", 0);
				    int cityArrayIndex = sharedPref.getInt("city_array_index", 0);
										
					// Name and date are URL-encoded because they may hold spaces or other
					// characters; the phone goes in as is, since the click handler lets only
					// digits through.
					String uri=String.format("https://www.gym-api.example/api/v1/user/send_auth_code/?" +
									"format=json&username=%s&api_key=%s&phone_num=%s&name=%s&dob=%s&app_version=4", 
									IDiffNameConstant.USERNAMES[cityArrayIndex][centerArrayIndex],
									IDiffNameConstant.APP_APIKEYS[cityArrayIndex][centerArrayIndex], phone_number,
									URLEncoder.encode(name, "utf-8"), URLEncoder.encode(dob_str,"utf-8"));
					
					Log.i("GymMobile", "send auth code request");
					
					MakeHTTPReq callApi=new MakeHTTPReq();
					JsonObject responseObj = callApi.getResponseString(uri);
					
					if(responseObj != null)
					{
						try
						{
							// A missing status, data, customer_id or customer_status key, or a
							// value of the wrong type, throws here or below and ends as code 3.
							String status = responseObj.get("status").getAsString();
							
							if(status.equals("success"))
							{
								JsonObject data = responseObj.getAsJsonObject("data");
								customer_id = data.get("customer_id").getAsInt();
								String customer_status = data.get("customer_status").getAsString();
								
								// Cache the customer details
								SharedPreferences.Editor editor = sharedPref.edit();
								editor.putString("phone_number", phone_number);
								editor.putInt("customer_id", customer_id);
								editor.putString("customer_status", customer_status);
								// The stored customer_status is what MainActivity later reads to
								// choose its start path.
								editor.commit();								
								
								Log.i("GymMobile", "customer_id: "+customer_id.toString()+"cust_status: "+customer_status);
								
								return 1;
							}	
							else
							{
								return 2;
							}
						}
						catch(Exception e)
						{
							result = 3;
						}
						
					}
										
				} 
				catch (UnsupportedEncodingException e) 
				{
					result=3;
				}				
				
			}
			else
				result=4;
			
			return result;
		}

		
		@Override
		protected void onPostExecute(Integer result) 
		{
			// The back key may already have closed the spinner, so it is dismissed only while
			// still showing.
			if (pDialog.isShowing())
				pDialog.dismiss();
			
			if(result == 1)
			{
				Intent intent = new Intent(activity, LoginActivityCode.class);
				intent.putExtra("customer_id", customer_id);
				startActivity(intent);
			}
			else
			{
				AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
				
				if(result==2)
				{
					alertDialog.setTitle("Number not registered");
					alertDialog.setMessage("Your number is not registered with us. Please contact us for registration.");
				}
				else if(result==4)
				{
					alertDialog.setTitle("No internet connection!!");
					alertDialog.setMessage("Please turn on your internet connection to sign in.");
				}
				else
				{
					alertDialog.setTitle("Error from Server");
					alertDialog.setMessage("Please contact us about the error.");
				}
				
				alertDialog.setIcon(R.drawable.error);
				alertDialog.show();
			}
			
			

		}
		
	}
}
