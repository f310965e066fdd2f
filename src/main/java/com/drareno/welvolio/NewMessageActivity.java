/*
 * Lets the user write a message or feedback and sends it to the server on a background task.
 * onCreate reads the optional msg_type and subject extras. The send button checks the connection
 * and that the text is not empty, then starts NewMsgAsyncTask with the subject and the message.
 * The task builds a Messages record and passes it to UpdateDB.sendMessagesToServer. On success it
 * turns the record into JSON with Gson and hands it on, either by opening MessagesActivity or by
 * setting a result, and then finishes the activity; on failure it shows an error dialog and keeps
 * the text so the user can retry.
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
import com.google.gson.Gson;

import welvolio.Messages;

import java.util.Date;

public class NewMessageActivity extends ActionBarActivity {


	/**
	 * Holds the msg_type extra, or the activity's title string when that extra is absent;
	 * onPostExecute reads it again to choose how the sent message is handed on.
	 */
	private String msg_type = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		// Example: an intent with msg_type "Feedback" sets the action bar title below, while any
		// other value, or none, leaves the default title.
		msg_type = (intent.getStringExtra("msg_type")==null?getResources().getString(R.string.title_activity_new_message):intent.getStringExtra("msg_type"));
		if(msg_type!=null && msg_type.equals("Feedback")){
		    getSupportActionBar().setTitle("Feedback");
		}
		
		// Final so the click listener can capture it; it may be null, which is replaced with "No
		// Subject" when the task starts.
		final String subject = intent.getStringExtra("subject");
		
		setContentView(R.layout.activity_new_message);

		TextView btn_send_message = (TextView) findViewById(R.id.new_message_send);
		
		btn_send_message.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
			    ((ApplicationLoader) getApplicationContext()).setGoogleAnalytics("NewMsg Btn Clk");

				if(Connectivity.isNetworkAvailable(NewMessageActivity.this)){
					EditText new_message_text = (EditText) findViewById(R.id.new_message_text) ;
					String message = new_message_text.getText().toString();
					// Only an empty string is rejected, so text made only of spaces passes this
					// check and is sent.
					if(message.length()!=0) {
			
						// The order matters: doInBackground reads the subject from params[0] and
						// the message from params[1]. Without a subject extra, "No Subject" is sent.
						new NewMsgAsyncTask().execute(subject == null ? "No Subject" : subject, message);
					}
					
					else{
					    AlertDialog alertDialog = new AlertDialog.Builder(
					    		NewMessageActivity.this).setPositiveButton("OK", null).create();
					    alertDialog.setTitle("Invalid Message!!");
					    alertDialog.setMessage("Enter a valid message.");
					    alertDialog.setIcon(R.drawable.error);
					    alertDialog.show();
						
					}
				}
				else{
					// Offline, nothing is read or sent and the typed text stays in the field.
					Toast.makeText(NewMessageActivity.this, "No Internet Connection." , Toast.LENGTH_SHORT).show();
				}
			}
			
		});

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

	    ((ApplicationLoader) getApplicationContext()).setGoogleAnalytics("NewMessage On Create");
	    
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so no menu items are added.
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
			// When the parent would open in a different task, a fresh task with its back stack is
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
     * Called from the task's onPostExecute so that the activity closes only after a successful
     * send.
     */
    public void finishAfterAsyncTask() {
		finish();
	}

	
	class NewMsgAsyncTask extends AsyncTask<String, Void, Integer> {

		NewMessageActivity activity = NewMessageActivity.this;
		/**
		 * Set in doInBackground and read in onPostExecute to serialise the record that was sent;
		 * it stays null until the task has run.
		 */
		private Messages sentMessage=null;
		
		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(activity);
			pDialog.setMessage("We are sending your message. Please wait..");
			pDialog.setIndeterminate(true);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Back can dismiss the dialog, but the send keeps running, which is why onPostExecute
			// checks isShowing before dismissing.
			pDialog.setCancelable(true);
			pDialog.setCanceledOnTouchOutside(false);		
			pDialog.show();
			
		}
		

		@Override
		protected Integer doInBackground(String... params) {
		    String subject = params[0];
		    String message = params[1];
		    
		    Log.i("GymMobile", "Subject: "+ subject + ", Message: "+message);

		    Date current_datetime = new Date();

		    // Both date fields receive the same current time; the other fixed values are passed as
		    // they stand.
		    sentMessage = new Messages(null, Long.valueOf(1), Short.valueOf("2"), subject, message,true,current_datetime,current_datetime);
			
			// Returns 1 for a successful send and 2 otherwise, and onPostExecute only tests for 1.
			if(UpdateDB.sendMessagesToServer(activity, sentMessage)){
				return 1;
			}
				return 2;
		}

		protected void onPostExecute(Integer result) {
			if(pDialog.isShowing()){
				pDialog.dismiss();
			}
			if (result == 1) {
				EditText new_message_text = (EditText) findViewById(R.id.new_message_text) ;
				new_message_text.setText("");
				
				Gson gson = new Gson();
				
				// The record built in doInBackground is passed on as JSON under the "message"
				// extra in both branches below.
				String message_string = gson.toJson(sentMessage);
				
				
				if(msg_type!=null) {
					Intent intent = new Intent(NewMessageActivity.this, MessagesActivity.class);
					// Brings a MessagesActivity that already exists in the task to the front
					// instead of stacking a new one.
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intent.putExtra("message", message_string);
					
					NewMessageActivity.this.startActivity(intent);
				}
				else{
					Intent intent = new Intent();
					intent.putExtra("message", message_string);
					
					// Result code 2, together with the JSON, lets a caller that started this
					// activity for a result receive the sent message.
					NewMessageActivity.this.setResult(2, intent);
				}
				
				NewMessageActivity.this.finishAfterAsyncTask();
			
			} 
			else {
			    // The text field is not cleared on failure, so the user can press send again.
			    AlertDialog alertDialog = new AlertDialog.Builder(
			    		activity).setPositiveButton("OK", null).create();
			    alertDialog.setTitle("Message Sending failed!!");
			    alertDialog.setMessage("Your message was not sent successfully due to some error." +
			    		" Please try again.");
			    alertDialog.setIcon(R.drawable.error);
			    alertDialog.show();
			}

		}
	}

	
}
