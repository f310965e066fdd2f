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

/**
 * Screen that lets the user refer a friend by name, phone and email, and sends the referral on a
 * background task.
 */
public class ReferralActivity extends ActionBarActivity {

	/**
	 * The task started by the last valid click, kept so onDestroy can cancel it; null until the
	 * first send.
	 */
	private AsyncTask<String, Void, Integer> asyncTask = null;

	/**
	 * Meant to block a second click while one is being handled; the listener resets it to false
	 * before returning, so it does not span the background send.
	 */
	private boolean clicked = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_referral);

		TextView btn_refer = (TextView) findViewById(R.id.btn_refer);

		btn_refer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A send still running blocks another one, even when its dialog was dismissed.
				if (clicked == false && (asyncTask == null || asyncTask.getStatus() == AsyncTask.Status.FINISHED)) {
					((ApplicationLoader) getApplicationContext())
							.setGoogleAnalytics("ReferButton Click");
					clicked = true;
					if (Connectivity.isNetworkAvailable(ReferralActivity.this)) {

						EditText edit_refer_name = (EditText) findViewById(R.id.edit_refer_name);
						EditText edit_refer_phone = (EditText) findViewById(R.id.edit_refer_phone);
						EditText edit_refer_email = (EditText) findViewById(R.id.edit_refer_email);

						String name = edit_refer_name.getText().toString();
						String phone = edit_refer_phone.getText().toString();
						String email = edit_refer_email.getText().toString();

						// A send needs a non-empty name and exactly 10 phone characters; email is
						// never checked and may be empty.
						if (name.length() != 0 && phone.length() == 10) {

							asyncTask = new ReferAsyncTask();
							asyncTask.execute(name, phone, email);

						} else {

							AlertDialog alertDialog = new AlertDialog.Builder(
									ReferralActivity.this)
									.setPositiveButton("OK", null).create();
							alertDialog.setTitle("Invalid Data!!");
							alertDialog.setMessage("Enter a valid name, phone, email.");
							alertDialog.setIcon(R.drawable.error);
							alertDialog.show();

						}
					} else {
						Toast.makeText(ReferralActivity.this,
								"No Internet Connection.", Toast.LENGTH_SHORT)
								.show();
					}
					// Reset on every path, including the invalid-data and offline ones, so the
					// button works again at once.
					clicked = false;
				}
			}
		});

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		((ApplicationLoader) getApplicationContext())
				.setGoogleAnalytics("ReferralActivity On Create");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling with interrupt; onPostExecute is then not called, so the fields and dialogs
		// are not touched after the activity is gone. Its progress dialog is closed here.
		if (asyncTask != null) {
			((ReferAsyncTask) asyncTask).pDialog.dismiss();
			asyncTask.cancel(true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:
			// This ID represents the Home or Up button. In the case of this
			// activity, the Up button is shown. Use NavUtils to allow users
			// to navigate up one level in the application structure.

			Intent upIntent = NavUtils.getParentActivityIntent(this);
			if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
				// This activity is NOT part of this app's task, so create a new
				// task
				// when navigating up, with a synthesized back stack.
				TaskStackBuilder.create(this)
				// Add all of this activity's parents to the back stack
						.addNextIntentWithParentStack(upIntent)
						// Navigate up to the closest parent
						.startActivities();
			} else {
				// This activity is part of this app's task, so simply
				// navigate up to the logical parent activity.
				NavUtils.navigateUpTo(this, upIntent);
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);

		}
	}

	public void setToastForSuccess() {
		Toast.makeText(this, "Thank for referring your friend.",
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Sends one referral; params must be name, phone and email in that order.
	 */
	class ReferAsyncTask extends AsyncTask<String, Void, Integer> {

		ReferralActivity activity = ReferralActivity.this;
		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(activity);
			pDialog.setMessage("We are sending your referral. Please wait..");
			pDialog.setIndeterminate(true);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// The dialog may be dismissed with Back, but the send goes on and onPostExecute still
			// runs.
			pDialog.setCancelable(true);
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.show();
		}

		@Override
		protected Integer doInBackground(String... params) {
			String name = params[0];
			String phone = params[1];
			String email = params[2];

			Log.i("GymMobile", "Phone number: " + phone + ", email: " + email
					+ ", name: " + name);

			// Result 1 means sent and 2 means no connection; any other value is shown as a general
			// failure.
			return UpdateDB.sendReferralToServer(activity, name, phone, email);
		}

		@Override
		protected void onPostExecute(Integer result) {

			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}

			Log.i("GymMobile", "result: " + result);

			// Auto-unboxing, so a null result from the sender would throw here.
			if (result == 1) {

				EditText edit_refer_name = (EditText) findViewById(R.id.edit_refer_name);
				EditText edit_refer_phone = (EditText) findViewById(R.id.edit_refer_phone);
				EditText edit_refer_email = (EditText) findViewById(R.id.edit_refer_email);

				// Fields are cleared only on success, so a failed send can be retried without
				// typing again.
				edit_refer_name.setText("");
				edit_refer_phone.setText("");
				edit_refer_email.setText("");

				setToastForSuccess();
				clicked = false;

			} else {
				// failed

				AlertDialog alertDialog = new AlertDialog.Builder(activity)
						.setPositiveButton("OK", null).create();

				if (result == 2) {

					alertDialog.setTitle("No Internet Connection!!");
					alertDialog
							.setMessage("Please turn on your internet connection to send referrals.");
				} else {

					alertDialog.setTitle("Referral Sending failed!!");
					alertDialog
							.setMessage("Your referral was not sent successfully due to some error. Please try again.");

				}
				alertDialog.setIcon(R.drawable.error);
				alertDialog.show();
			}
		}

	}
}
