package com.drareno.welvolio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.drareno.welvolio.adapters.MyVASCartAdapter;
import com.drareno.welvolio.dbFunctions.VasBookingsFunctions;
import com.drareno.welvolio.utils.Connectivity;
import com.drareno.welvolio.utils.DotProgressBar;
import com.drareno.welvolio.utils.UpdateDB;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Shows the customer's booked services, loaded once at creation by VasBookingsDetailsAsyncTask.
 */
public class MyVASCartActivity extends ActionBarActivity {

	Context mContext;
	private ListView servicesLV;
	private MyVASCartAdapter myVASCartAdapter;

	private List<JsonObject> vasList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_vas_cart);
		
		mContext = this;

		servicesLV = (ListView) findViewById(R.id.lv_services_cart_list);
		// The list starts empty until the task's onPostExecute sets or updates the adapter.
		new VasBookingsDetailsAsyncTask().execute();

	    ((ApplicationLoader) getApplicationContext()).setGoogleAnalytics(" MyVASCartActivity On Create");

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.

		switch (item.getItemId()) {
		case android.R.id.home:
			// This ID represents the Home or Up button. In the case of this
			// activity, the Up button is shown. Use NavUtils to allow users
			// to navigate up one level in the activity stack hierarchy.

			Intent upIntent = NavUtils.getParentActivityIntent(this);
			if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
				TaskStackBuilder.create(this)
						.addNextIntentWithParentStack(upIntent)
						.startActivities();
			} else {
				NavUtils.navigateUpTo(this, upIntent);
			}
			return true;
		}

		return super.onOptionsItemSelected(item);
	}


    private class VasBookingsDetailsAsyncTask extends AsyncTask<String, Void, Integer> {

		MyVASCartActivity activity = MyVASCartActivity.this;
		private DotProgressBar progressBar;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The progress bar comes from this activity's layout, so the task must run after
			// setContentView.
			progressBar = (DotProgressBar) findViewById(R.id.progressBar);
			progressBar.setDotsCount(5);

			progressBar.setVisibility(View.VISIBLE);
			progressBar.start();

		}
		

		@Override
		protected Integer doInBackground(String... params) {
	    	
	    	// Online path: sync from the server first, then read the local list.
	    	if(Connectivity.isNetworkAvailable(MyVASCartActivity.this)){                    // If device has network connection

		    		// The stored bookings are read even when the sync fails, and the task still
		    		// returns 1.
		    		UpdateDB.getCustomerVasBookingsDetails(activity);
		    		vasList = VasBookingsFunctions.getAllBookingsWithServiceName(activity);
		    		return 1;
			}
			else{
   			    // Offline path: show whatever bookings are already stored locally, signalled by
   			    // result 0.
   			    vasList = VasBookingsFunctions.getAllBookingsWithServiceName(activity);
				return 0;
			}
		}

		protected void onPostExecute(Integer result) {
			// Stop and hide the progress bar before branching, so it disappears on every outcome.
			progressBar.stop();
			progressBar.setVisibility(View.INVISIBLE);
			// Result 1 means the network path was taken, not that the sync succeeded. An empty
			// list gets a toast here and a dialog when offline.
			if (result == 1) {
				
				if(vasList!=null && vasList.size()>0){

					// Create the adapter only once. Later runs reuse it through updateData so the
					// ListView keeps the same adapter instance.
					if(myVASCartAdapter==null){
		            	myVASCartAdapter = new MyVASCartAdapter(activity, vasList);
		            	servicesLV.setAdapter(myVASCartAdapter);
					}
					else{
		            	myVASCartAdapter.updateData(vasList);
		            	myVASCartAdapter.notifyDataSetChanged();
					}
					
					Log.i("GymMobile", "Cart Loaded successfully");
									
				}
				else{
					Toast.makeText(activity, "No Service Available in your Cart", Toast.LENGTH_SHORT).show();
					
					Log.i("GymMobile", "No Cart Stored in database.but Fetched from server");
				}
			} else {
				
				if(vasList!=null && vasList.size()>0){
					if(myVASCartAdapter==null){
						myVASCartAdapter = new MyVASCartAdapter(activity, vasList);
		            	servicesLV.setAdapter(myVASCartAdapter);
					}
					else{
						myVASCartAdapter.updateData(vasList);
		            	myVASCartAdapter.notifyDataSetChanged();
					}
				}
				else{
				    AlertDialog alertDialog = new AlertDialog.Builder(activity)
				    .setPositiveButton("OK", null).create();
				    alertDialog.setTitle("No Cart Available");
				    alertDialog.setMessage("No service available in your cart");
				    alertDialog.setIcon(R.drawable.error);
				    alertDialog.show();
				}    

				Log.i("GymMobile", "getCustomerVasBookingsDetails method returning false");
			}

		}
	}
	
}
