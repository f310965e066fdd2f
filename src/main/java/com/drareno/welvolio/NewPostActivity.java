/*
 * Lets the user write a reply to a topic, or edit an existing post, and saves it to the server on
 * a background task. onCreate parses the topic from the "topic" extra. When a "post" extra is
 * present, it also parses the post being edited and fills in its text. The button checks the
 * connection and that the text is not empty. NewPostAsynTask then calls UpdateDB.savePostToServer
 * with the text, the topic and the post. It finishes the activity on success or shows an error
 * dialog on failure.
 */
package com.drareno.welvolio;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drareno.welvolio.utils.Connectivity;
import com.drareno.welvolio.utils.UpdateDB;
import com.google.gson.Gson;

import welvolio.Post;
import welvolio.Topic;

public class NewPostActivity extends ActionBarActivity {

	private Topic topic;
	/**
	 * Non-null only in edit mode; it is passed unchanged to savePostToServer, which therefore
	 * receives null when replying.
	 */
	private Post post;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
    	String topic_str = intent.getStringExtra("topic");
    	
		String post_str = intent.getStringExtra("post");
    			
		setContentView(R.layout.activity_new_post);
	    Gson gson = new Gson();

		topic = gson.fromJson(topic_str, Topic.class);
		TextView btn_save_post = (TextView) findViewById(R.id.save_post_btn);

    	// Example: a "post" extra switches to edit mode, which fills the field with the post's msg
    	// and labels the button "Save Post"; without it the button reads "Reply" and the field
    	// starts empty.
    	if(post_str!=null) {
    		post = gson.fromJson(post_str, Post.class);

    		EditText new_post_msg = (EditText) findViewById(R.id.new_post_msg);
    		new_post_msg.setText(post.getMsg());
    		btn_save_post.setText("Save Post");
    	}
    	else{
    		btn_save_post.setText("Reply");
    	}
		
		
		btn_save_post.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				
			    ((ApplicationLoader) getApplicationContext()).setGoogleAnalytics("SavePost");

				if(Connectivity.isNetworkAvailable(NewPostActivity.this)){
					EditText new_post_msg = (EditText) findViewById(R.id.new_post_msg) ;
					
					String msg = new_post_msg.getText().toString();
					// Only an empty string is rejected, so text made only of whitespace is saved.
					if(msg.length()!=0) {
						
			
						new NewPostAsynTask().execute(msg);
					}
					
					else{
					    AlertDialog alertDialog = new AlertDialog.Builder(NewPostActivity.this).setPositiveButton("OK", null).create();

					    alertDialog.setTitle("Invalid Title");
					    alertDialog.setMessage("Enter a valid title.");
					    alertDialog.setIcon(R.drawable.error);
					    alertDialog.show();
					}
					
				}
				else{
					Toast.makeText(NewPostActivity.this, "No Internet Connection." , Toast.LENGTH_SHORT).show();
				}
			}
			
		});
				
		
	    ((ApplicationLoader) getApplicationContext()).setGoogleAnalytics("NewPost On Create");

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.new_post, menu);
		// Returns true so that the menu inflated from R.menu.new_post is shown.
		return true;
	}


    public void finishAfterAsyncTask() {
		finish();
	}

	class NewPostAsynTask extends AsyncTask<String, Void, Integer> {

		NewPostActivity activity = NewPostActivity.this;

		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(activity);
			pDialog.setMessage("We are saving topic. Please wait..");
			pDialog.setIndeterminate(true);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Back can close the dialog while the save continues, and onPostExecute then skips the
			// dismiss.
			pDialog.setCancelable(true);
			pDialog.setCanceledOnTouchOutside(false);		
			pDialog.show();
			
		}
		

		@Override
		protected Integer doInBackground(String... params) {

			String msg = params[0] ;
	        
		    Log.i("GymMobile", "post msg: "+ msg);
			
			// The topic and post come from the activity fields set in onCreate; the task returns 1
			// when saved and 2 when saving failed.
			if(UpdateDB.savePostToServer(activity, msg, topic, post)){
				return 1;
			}
			else
				return 2;	// Post saving failed
	    	
		}

		protected void onPostExecute(Integer result) {
			if(pDialog.isShowing()){
				pDialog.dismiss();
			}
			if (result == 1) {
				EditText new_post_msg = (EditText) findViewById(R.id.new_post_msg) ;
				new_post_msg.setText("");

				// Finishing only on success keeps the typed text on screen when saving fails, so
				// the user can try again.
				NewPostActivity.this.finishAfterAsyncTask();

			} else {
				
			    AlertDialog alertDialog = new AlertDialog.Builder(
			    		activity).setPositiveButton("OK", null).create();
			    alertDialog.setTitle("Post Saving failed!!");
			    alertDialog.setMessage("The post was not saved successfully due to some error." +
			    		" Please try again.");
			    alertDialog.setIcon(R.drawable.error);
			    alertDialog.show();
			}

		}
	}

}
