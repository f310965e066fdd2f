/*
 * Collects a title and a first post for a new discussion topic and saves both to the server on a
 * background task. The save button checks the connection, then requires a non-empty title and a
 * non-empty post, in that order. Only then does it start NewTopicAsyncTask with the two strings.
 * The task calls UpdateDB.saveTopicToServer. On success it clears both fields and finishes the
 * activity; on failure it shows an error dialog and leaves the input in place.
 */
package com.drareno.welvolio;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drareno.welvolio.utils.Connectivity;
import com.drareno.welvolio.utils.UpdateDB;

public class NewTopicActivity extends ActionBarActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_topic);
		
		TextView btn_save_topic = (TextView) findViewById(R.id.new_topic_save);
		
		btn_save_topic.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				
			    ((ApplicationLoader) getApplicationContext()).setGoogleAnalytics("SaveTopic Btn Clk");

				// The connection is checked before the fields are read, so a tap while offline
				// only shows a toast.
				if(Connectivity.isNetworkAvailable(NewTopicActivity.this)){
					EditText new_topic_title = (EditText) findViewById(R.id.new_topic_title) ;
					EditText new_topic_post = (EditText) findViewById(R.id.new_topic_post) ;
					
					String title = new_topic_title.getText().toString();
					String post_detail = new_topic_post.getText().toString();
					// The title is checked first, so when both fields are empty only the title
					// dialog appears; whitespace-only text passes these length checks.
					if(title.length()==0) {
					    AlertDialog alertDialog = new AlertDialog.Builder(NewTopicActivity.this).setPositiveButton("OK", null).create();
					    alertDialog.setTitle("Invalid Title");
					    alertDialog.setMessage("Enter a valid title.");
					    alertDialog.setIcon(R.drawable.error);
					    alertDialog.show();
				    }
					else if(post_detail.length()==0){
					    AlertDialog alertDialog = new AlertDialog.Builder(NewTopicActivity.this).setPositiveButton("OK", null).create();
					    alertDialog.setTitle("Invalid Post");
					    alertDialog.setMessage("Enter a valid post.");
					    alertDialog.setIcon(R.drawable.error);
					    alertDialog.show();
					}
					else
						new NewTopicAsyncTask().execute(title, post_detail);
					
				}
				else{
					Toast.makeText(NewTopicActivity.this, "No Internet Connection." , Toast.LENGTH_SHORT).show();
				}
			}
			
		});
				
		// Shows the Up arrow that onOptionsItemSelected handles through android.R.id.home.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

	    ((ApplicationLoader) getApplicationContext()).setGoogleAnalytics("NewTopic On Create");

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.new_topic, menu);
		return true;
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
			// If the parent would open in a different task, a new task with its back stack is
			// started; otherwise the activity navigates back to the parent in the current task.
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
	
    /**
     * Called from onPostExecute so that the activity closes only after the topic has been saved.
     */
    public void finishAfterAsyncTask() {
		finish();
	}

	class NewTopicAsyncTask extends AsyncTask<String, Void, Integer> {

		NewTopicActivity activity = NewTopicActivity.this;

		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(activity);
			pDialog.setMessage("We are saving topic. Please wait..");
			pDialog.setIndeterminate(true);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Cancelable so Back can hide the dialog, but this does not stop the save, which is
			// why onPostExecute checks isShowing first.
			pDialog.setCancelable(true);
			pDialog.setCanceledOnTouchOutside(false);		
			pDialog.show();
			
		}
		

		@Override
		protected Integer doInBackground(String... params) {

			String title = params[0] ;
	        String post_detail = params[1] ;
	        
		    Log.i("GymMobile", "title: "+ title + ", post_detail: "+post_detail);
			
			// Returns 1 when saveTopicToServer reports success and 2 otherwise; onPostExecute
			// treats any value other than 1 as failure.
			if(UpdateDB.saveTopicToServer(activity, title, post_detail)){
				return 1;
			}
			else
				return 2;	// Topic saving failed
	    	
		}

		protected void onPostExecute(Integer result) {
			if(pDialog.isShowing()){
				pDialog.dismiss();
			}
			if (result == 1) {
				EditText new_topic_title = (EditText) findViewById(R.id.new_topic_title) ;
				EditText new_topic_post = (EditText) findViewById(R.id.new_topic_post) ;
			
				new_topic_title.setText("");
				new_topic_post.setText("");
				NewTopicActivity.this.finishAfterAsyncTask();

			} else {
				
			    AlertDialog alertDialog = new AlertDialog.Builder(
			    		activity).setPositiveButton("OK", null).create();
			    alertDialog.setTitle("Discussion Saving failed!!");
			    alertDialog.setMessage("The discussion was not saved successfully due to some error." +
			    		" Please try again.");
			    alertDialog.setIcon(R.drawable.error);
			    alertDialog.show();
			}

		}
	}

}
