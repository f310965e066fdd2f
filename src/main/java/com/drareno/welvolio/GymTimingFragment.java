/*
 * Lists the gym's opening hours in a table. onCreateView inflates a themed layout and starts
 * GymTimingAsyncTask, which shows a spinner and loads all timing records off the main thread.
 * Afterwards it appends one row per record, holding a day cell and a start-to-end time cell. When
 * the list is null it shows an error alert instead.
 */
package com.drareno.welvolio;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.drareno.welvolio.dbFunctions.GymTimingFunctions;

import welvolio.GymTiming;

import java.util.List;

public class GymTimingFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Context contextThemeWrapper = new ContextThemeWrapper(
				getActivity(), R.style.Theme_TMessages);
		LayoutInflater ll = inflater.cloneInContext(contextThemeWrapper);
		View gymTimingView = ll.inflate(R.layout.fragment_gymtiming, container,
				false);

		
		GymTimingAsyncTask gtf = new GymTimingAsyncTask(getActivity(), gymTimingView);
		// doInBackground ignores this argument and loads every timing record.
		gtf.execute("About Us");

		return gymTimingView;
	}

	class GymTimingAsyncTask extends
			AsyncTask<String, Void, List<GymTiming>> {
		private ProgressDialog pDialog;
		View mView;
		FragmentActivity mActivity;

		public GymTimingAsyncTask(FragmentActivity activity, View gymTimingView) {
			mView = gymTimingView;
			mActivity = activity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(mActivity);
			pDialog.setMessage("Loading...");
			pDialog.setIndeterminate(true);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setCancelable(true);
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.show();
		}

		@Override
		protected List<GymTiming> doInBackground(String... params) {
			List<GymTiming> gymTimingList = GymTimingFunctions.getAllGymTiming(mActivity.getApplicationContext());
			return gymTimingList;
		}

		@Override
		protected void onPostExecute(List<GymTiming> gymTimingList) {
			// Nothing is left to fill once the screen was closed or recreated meanwhile.
			if (getActivity() == null)
				return;
			// The spinner may already be gone if the user closed it with the back key.
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			if (gymTimingList != null) {
				float d = mActivity.getResources().getDisplayMetrics().density;
				// Converts 4 dp to pixels using the screen density: 4 at density 1.0, 6 at 1.5, 8
				// at 2.0. The cast drops any fraction.
				int tv_padding = (int) (4 * d); // convert DP to pixels.

				TableLayout layout = (TableLayout) mView
						.findViewById(R.id.gymtiming_table);
				// One params object is shared by both cells of every row: each cell wraps its text
				// width and fills the row height.
				TableRow.LayoutParams tvday_lp = new TableRow.LayoutParams(
						TableRow.LayoutParams.WRAP_CONTENT,
						TableRow.LayoutParams.MATCH_PARENT);

				// Rows are appended in list order after whatever the table already holds; an empty
				// list adds no rows and shows no alert.
				for (GymTiming gymTiming : gymTimingList) {
					String day = gymTiming.getDay();
					String starting_time = gymTiming.getStarting_time();
					String ending_time = gymTiming.getEnding_time();

					TableRow tr = new TableRow(mActivity);

					TextView tv_day = new TextView(mActivity);
					tv_day.setGravity(Gravity.CENTER_HORIZONTAL
							| Gravity.CENTER_VERTICAL);
					tv_day.setLayoutParams(tvday_lp);
					// The colon is added here, so a day "Mon" shows as "Mon: ".
					tv_day.setText(day + ": ");
					tv_day.setBackgroundResource(R.drawable.border);
					tv_day.setPadding(0, tv_padding, 0, tv_padding);
					tr.addView(tv_day);

					TextView tv_starting_time = new TextView(mActivity);
					tv_starting_time.setGravity(Gravity.CENTER_HORIZONTAL
							| Gravity.CENTER_VERTICAL);
					tv_starting_time.setLayoutParams(tvday_lp);
					// Start and end times share one cell, joined as "start - end".
					tv_starting_time.setText(starting_time + " - "
							+ ending_time);
					tv_starting_time.setBackgroundResource(R.drawable.border);
					tv_starting_time.setPadding(0, tv_padding, 0, tv_padding);
					tr.addView(tv_starting_time);

					layout.addView(tr);
				}

			} else {

				// Create alert to show that the timings could not be loaded
				AlertDialog alertDialog = new AlertDialog.Builder(mActivity).setPositiveButton("OK", null).create();
				alertDialog.setTitle(mActivity.getString(R.string.error_gyminfo_title));
				alertDialog.setMessage("Please close the application and try again.");
				alertDialog.setIcon(R.drawable.error);
				alertDialog.show();

			}

		}

	}

}
