package com.drareno.welvolio;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drareno.welvolio.constants.INameConstant;
import com.drareno.welvolio.dbFunctions.ScheduleFunctions;

import welvolio.Schedule;

import java.util.List;

/**
 * Shows the weekly schedule, grouped into one card per day.
 */
public class ScheduleActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schedule);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		new ScheduleAsyncTask().execute();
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

	/**
	 * Loads all schedules off the main thread and builds the day cards from them.
	 */
	class ScheduleAsyncTask extends AsyncTask<String, Void, List<Schedule>> {

		ScheduleActivity mActivity = ScheduleActivity.this;

		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			pDialog = new ProgressDialog(mActivity);
			pDialog.setMessage("Loading..");
			pDialog.setIndeterminate(true);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setCancelable(true);
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.show();
		}

		@Override
		protected List<Schedule> doInBackground(String... params) {
			// The grouping in onPostExecute assumes this list comes back ordered by day, so that
			// one day's entries are next to each other.
			return ScheduleFunctions.getAllSchedulebyDay(mActivity
					.getApplicationContext());
		}

		@Override
		protected void onPostExecute(List<Schedule> schedules) {

			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}

			// A null list would throw here; an empty list shows the "not uploaded" dialog.
			if (schedules.size() > 0) {
				// 0 means no day seen yet, so day values must be non-zero or the first card is
				// never started.
				int previous_day = 0;
				LinearLayout schedule_main_layout = (LinearLayout) findViewById(R.id.schedule_main_layout);

				View schedule_view = null;
				LinearLayout schedule_view_layout = null;
				android.widget.LinearLayout.LayoutParams v_lp = new android.widget.LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

				// Divider height and margin are given in dp, converted with
				// the screen density
				float screen_density = mActivity.getResources()
						.getDisplayMetrics().density;

				// Dividers are 1dp high with a 2dp top margin; at density 2.0 that is 2px and 4px.
				v_lp.height = (int) (1 * screen_density);
				v_lp.setMargins(0, (int) (2 * screen_density), 0, 0);

				for (Schedule schedule : schedules) {

					// Holds the value of previous day until we get next
					// schedule

					if (previous_day != schedule.getDay()
							|| previous_day == 0) {

						// A card is added to the screen only when the next day starts, because
						// rows are still being appended to it until then.
						if (previous_day != 0) {
							// Finish adding previous day schedule layout
							schedule_main_layout.addView(schedule_view);
						}
						previous_day = schedule.getDay();

						schedule_view = getLayoutInflater().inflate(
								R.layout.schedule_view, schedule_main_layout,
								false);

						schedule_view_layout = (LinearLayout) schedule_view
								.findViewById(R.id.schedule_view_layout);
						TextView tv_day_title = (TextView) schedule_view
								.findViewById(R.id.day_title);

						// A day with no entry in DAYMAP gets a null title.
						tv_day_title.setText(INameConstant.DAYMAP
								.get(schedule.getDay()));

					} else {
						// Within the same day a divider goes between entries, never before the
						// first one.
						if (previous_day != 0) {
							View divider_view = new View(mActivity);

							divider_view.setBackgroundColor(getResources()
									.getColor(R.color.divider));
							divider_view.setLayoutParams(v_lp);
							schedule_view_layout.addView(divider_view);
						}
					}

					View schedule_row_view = getLayoutInflater().inflate(
							R.layout.schedule_row, schedule_view_layout, false);

					TextView tv_row_starting_time = (TextView) schedule_row_view
							.findViewById(R.id.tv_starting_time);
					tv_row_starting_time.setText(schedule.getStarting_time());

					TextView tv_row_activity_name = (TextView) schedule_row_view
							.findViewById(R.id.tv_activity_name);
					tv_row_activity_name.setText(schedule.getActivity_name());

					View schedule_instructor_row_view = getLayoutInflater()
							.inflate(R.layout.schedule_instructor_row,
									schedule_view_layout, false);

					TextView tv_row_instructor_name = (TextView) schedule_instructor_row_view
							.findViewById(R.id.tv_instructor_name);
					tv_row_instructor_name.setText(schedule
							.getInstructor_name());

					schedule_view_layout.addView(schedule_row_view);
					schedule_view_layout.addView(schedule_instructor_row_view);

				}

				// The last day's card is never added inside the loop, so it is added here.
				if (schedule_view != null) {
					// Add last view layout
					schedule_main_layout.addView(schedule_view);
				}
			} else {
				AlertDialog alertDialog = new AlertDialog.Builder(
						ScheduleActivity.this).setPositiveButton("OK", null)
						.create();
				alertDialog.setTitle("Schedule not uploaded!!");
				alertDialog.setMessage("Please try again later.");

				alertDialog.setIcon(R.drawable.error);
				alertDialog.show();
			}
		}
	}
}
