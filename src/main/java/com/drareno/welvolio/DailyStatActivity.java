/*
 * Asks the daily gym question with Yes and No buttons and records the answer. onCreate starts a
 * background fetch of all server data. A tap checks connectivity and either runs
 * UpdateRespAsyncTask or shows a no-internet dialog. The task calls updateDailyResp with the
 * answer and then shows whether the visit was marked, in a dialog whose OK button closes the
 * activity.
 */
package com.drareno.welvolio;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.drareno.welvolio.utils.Connectivity;
import com.drareno.welvolio.utils.UpdateDB;

public class DailyStatActivity extends ActionBarActivity {
	
	private UpdateRespAsyncTask updateRespAsyncTask;
	private boolean destroyed = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daily_stat);
		
		TextView tv_q_gym=(TextView) findViewById(R.id.daily_gym_q);
		
		loadDB();
		
		TextView tv_q_yes=(TextView) findViewById(R.id.q_yes);
		TextView tv_q_no=(TextView) findViewById(R.id.q_no);
		
		tv_q_yes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callAsynTask(true);
			}
		});
		
		tv_q_no.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callAsynTask(false);
			}
		});
		
		
		ApplicationLoader applicationContext = ((ApplicationLoader) getApplicationContext());
		applicationContext.setGoogleAnalytics("DailyStatActivity On Create");
	}
	
	/**
	 * The anonymous task has no onPostExecute, so nothing on screen shows when the fetch ends.
	 * doInBackground ignores the three null params.
	 */
	private void loadDB(){
		AsyncTask<Void, Void, Void> task=new AsyncTask<Void, Void, Void>() {
			
			@Override
			protected Void doInBackground(Void... params) {
				UpdateDB.getAllDataFromServer(DailyStatActivity.this);
				return null;
			}
		};
		task.execute(null, null, null);
	}
	
	private void callAsynTask(boolean response){
		// Connectivity is checked on the UI thread before the task starts, so without a network no
		// update is attempted.
		if(Connectivity.isNetworkAvailable(this)){
	        updateRespAsyncTask=new UpdateRespAsyncTask();
	        // The single Boolean reaches doInBackground as params[0].
	        updateRespAsyncTask.execute(response);
        }else{
        	final AlertDialog alertDialog = new AlertDialog.Builder(this).setPositiveButton("OK", null).create();
			alertDialog.setTitle("No Internet Connection!");
			alertDialog.setMessage("Please turn on internet connection to mark visit.");
	        alertDialog.setIcon(R.drawable.error);
	        alertDialog.show();
        }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The visit is still marked, but no dialog is shown or dismissed on a screen that is gone.
		destroyed = true;
		if (updateRespAsyncTask != null)
			updateRespAsyncTask.pDialog.dismiss();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.daily_stat, menu);
		// Returning true shows the inflated daily_stat menu.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	class UpdateRespAsyncTask extends AsyncTask<Boolean, Void, Integer>{
		
        private ProgressDialog pDialog;

		@Override
        protected void onPreExecute() {
              super.onPreExecute();
              pDialog = new ProgressDialog(DailyStatActivity.this);
              pDialog.setMessage("Loading...");
              pDialog.setIndeterminate(true);
              pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
              pDialog.setCancelable(true);
              pDialog.setCanceledOnTouchOutside(false);
              pDialog.show();
        }

		@Override
		protected Integer doInBackground(Boolean... params) {
			Boolean response=params[0];
			// Passes null as the date, whereas the calendar screen passes a date parsed for the
			// chosen day. The result is 1 only when the server took the mark.
			return UpdateDB.updateDailyResp(DailyStatActivity.this, response,null);
		}
		
		 @Override
         protected void onPostExecute(Integer result) {
               if (destroyed)
                     return;
               // The progress dialog is cancellable, so it may already be gone when the task ends.
               if(pDialog.isShowing())
                     pDialog.dismiss();
               
               // This answer appears after every finished run, and its OK button finishes the
               // activity.
               AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DailyStatActivity.this);
     		alertDialogBuilder.setPositiveButton("OK",
     				new DialogInterface.OnClickListener() {
     					@Override
     					public void onClick(DialogInterface dialog,int id) {
     						finish();
     					}
     				});
     		final AlertDialog alertDialog = alertDialogBuilder.create();
     		
    		alertDialog.setMessage(result == 1 ? "Your visit marked successfully!" : "Error in updating data.");
     		alertDialog.setIcon(R.drawable.error);
             alertDialog.show();

         }
	}
}
