/*
 * Collects a current weight and, for reduce or gain goals, a goal weight. It checks them against
 * the chosen goal type and uploads them in the background. onCreate reads the goal type and an
 * origin flag from the launching intent, adapts the label and visible fields, and wires the action
 * button. The click handler checks connectivity and input, then starts
 * UploadCustomerGoalAsyncTask, which trims both weights and shortens them with splitWeight before
 * sending. The upload result decides the next screen: back to the profile when editing from there,
 * otherwise on to timing setup in a fresh task.
 */
package com.drareno.welvolio;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drareno.welvolio.utils.Connectivity;
import com.drareno.welvolio.utils.UpdateDB;

import java.util.StringTokenizer;

public class GymGoalDetailsActivity extends ActionBarActivity {
	Context mContext;
	/**
	 * Goal type from the intent, 1 to 3; read again at click time by the handler and by the upload
	 * task.
	 */
	private int goalType;
	/**
	 * Origin flag; 2 means goals are edited from the profile. It changes the button label and the
	 * screen shown after a successful upload, and it is passed back on Up navigation.
	 */
	private int intentSign;
	private EditText goal_weight;
	private EditText current_weight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		goalType = getIntent().getIntExtra("goalType", 3); // 1： Reduce Weight
															// 2：Gain In Weight
															// 3：Tone Muscle
		intentSign = getIntent().getIntExtra("intentSign", 0);// 2: goals are edited from the profile

		setContentView(R.layout.activity_goal_details);

		mContext = this;

		TextView customer_like_to = (TextView) findViewById(R.id.customer_like_to);
		TextView current_weight_tv = (TextView) findViewById(R.id.current_weight_tv);

		TextView nextAction = (TextView) findViewById(R.id.action_next);
		if(intentSign == 2) {
			nextAction.setText("Save");
		}
		// The listener reads goal_weight and current_weight only when clicked, after onCreate has
		// assigned them below, so wiring it first still works.
		nextAction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Connectivity.isNetworkAvailable(mContext)) {
					String goal_weight_str = (goal_weight.getText().toString() == null) ? "": goal_weight.getText().toString();
					String current_weight_str = (current_weight.getText().toString() == null) ? "": current_weight.getText().toString();
						// Tone-muscle goals hide the goal field, so only the current weight is
						// required and the goal weight may be sent as an empty string.
						if(goalType == 3) {
							// A lone decimal point counts as no weight.
							if(!current_weight_str.replace(".", "").equals("")) {
								new UploadCustomerGoalAsyncTask().execute(goal_weight_str, current_weight_str);
							} else {
								Toast.makeText(mContext,"Your Current Weight is Mandatory to set Gym Goal.", Toast.LENGTH_SHORT).show();
							}
						} else {
							if (!goal_weight_str.replace(".", "").equals("") && !current_weight_str.replace(".", "").equals("")) {
								double goal_weight_dbl = Double.parseDouble(goal_weight.getText().toString().trim());
								double current_weight_dbl = Double.parseDouble(current_weight.getText().toString().trim());
								// A reduce goal needs a goal below the current weight: goal 70 with
								// current 80 passes, while 80 with 80 is rejected. A gain goal needs
								// a goal above it.
								if (goalType == 1) {
									if (goal_weight_dbl < current_weight_dbl) {
										new UploadCustomerGoalAsyncTask().execute(goal_weight_str,current_weight_str);
									} else {
										Toast.makeText(mContext,"Current weight should be greater than willing goal weight.",Toast.LENGTH_SHORT).show();
									}
								} else if (goal_weight_dbl <= current_weight_dbl) {
									Toast.makeText(mContext,"Goal weight should be greater than current weight.",Toast.LENGTH_SHORT).show();
								} else {
									new UploadCustomerGoalAsyncTask().execute(goal_weight_str,current_weight_str);
								}
							} else {
								Toast.makeText(mContext,"Your Current & Goal Weight is Mandatory to set Gym Goal.",Toast.LENGTH_SHORT).show();
							}
						}
				} else {
					// Turn On Internet
					Toast.makeText(mContext, "Please turn on your internet connection.", Toast.LENGTH_SHORT).show();
				}
			}
		});

		goal_weight = (EditText) findViewById(R.id.goal_weight);
		current_weight = (EditText) findViewById(R.id.current_weight);

		// Any goalType other than 1 to 3 leaves the label and field visibility as the layout
		// defines them.
		if (goalType == 1) {
			current_weight_tv.setVisibility(View.VISIBLE);
			goal_weight.setVisibility(View.VISIBLE);
			customer_like_to.setText(getResources().getString(R.string.customer_gym_goal) + " REDUCE");
		} else if (goalType == 2) {
			current_weight_tv.setVisibility(View.VISIBLE);
			goal_weight.setVisibility(View.VISIBLE);
			customer_like_to.setText(getResources().getString(R.string.customer_gym_goal) + " GAIN");
		} else if (goalType == 3) {
			current_weight_tv.setVisibility(View.GONE);
			goal_weight.setVisibility(View.GONE);
			customer_like_to.setText(getResources().getString(R.string.customer_gym_goal)+ " TONE MUSCLES AND MAINTAIN MY CURRENT WEIGHT");
		}

		// googleAnalytics setup
		((ApplicationLoader) getApplicationContext()).setGoogleAnalytics("GymGoalDetailsActivity OnCreate");

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isSelected = true;
		if (item.getItemId() == android.R.id.home) {
			Intent upIntent = NavUtils.getParentActivityIntent(this);
			// Sends the origin flag back up so the parent screen still knows whether setup started
			// from the profile.
			upIntent.putExtra("intentSign",intentSign);
			// When this activity is not in its parent's task, a back stack ending in the parent is
			// built instead of navigating up in place.
			if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
				TaskStackBuilder.create(this).addNextIntentWithParentStack(upIntent).startActivities();
			} else {
				NavUtils.navigateUpTo(this, upIntent);
			}
		} else {
			isSelected = super.onOptionsItemSelected(item);
		}
		return isSelected;
	}

	/**
	 * Drops the fractional part of a weight when it starts with 0 and keeps it otherwise. "72.05"
	 * splits into "72" and "05" and becomes "72", while "72.5" stays "72.5". "72" has no second
	 * token, so Next keeps its default "0" and the result is "72". An empty string is returned
	 * unchanged.
	 */
	public static String splitWeight(String editableWeight){
		if(!editableWeight.equals("")){
			String First,Next = "0";
			StringTokenizer tokens = new StringTokenizer(editableWeight, ".");
			First = tokens.nextToken();// this will contain the integer part of the weight
			// With more than one dot, only the last token ends up in Next.
			while(tokens.hasMoreTokens())	{
			 Next = tokens.nextToken();// this will contain Decimal Digit of Weight
			}
			// if the first decimal digit is not 0, the decimal point weight is kept.
			if(Next.substring(0, 1).equals("0")){
				editableWeight = First;
			}
		}
		return editableWeight;	
   }
		
	class UploadCustomerGoalAsyncTask extends AsyncTask<String, Void, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			// The server call's boolean becomes 1 for success and 2 for failure; empty inputs stay
			// "" because splitWeight returns them unchanged.
			int isSuccess = UpdateDB.uploadCustomerGoalsToServer(mContext, goalType, splitWeight((params[0].equals("")) ? "" : params[0].trim()),splitWeight((params[1].equals("")) ? "": params[1].trim())) ? 1 : 2;
			return isSuccess;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (result == 1) {
				if (intentSign == 2) {
					Toast.makeText(mContext, "New Goals are set in your Profile.", Toast.LENGTH_SHORT).show();
					Intent i = new Intent(mContext, ProfileActivity.class);
					startActivity(i);
					// Finishing after opening the profile keeps this screen out of the back stack.
					finish();
				} else {
					Intent intent = new Intent(mContext,TimingConfigActivity.class);
					// Clearing the existing task leaves no setup screens on the back stack behind
					// timing configuration.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
				}
			} else {
				Toast.makeText(mContext,"Goals can not be set now,Please try later.", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
}
