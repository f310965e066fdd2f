/*
 * Builds the workout screen for one day. onCreateView reads the "day" argument, inflates the
 * layout through an inflater themed with Theme_TMessages_Start, starts WorkoutAsyncTask and
 * returns the view right away, so the list fills in after the task ends. The task copies that
 * day's activity names from INameConstant.WORKOUTMAP_ARRAY into a list off the UI thread. In
 * onPostExecute it binds the list to lv_workout through WorkoutListAdapter, or shows an error
 * dialog when the result is null.
 */
package com.drareno.welvolio;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.drareno.welvolio.adapters.WorkoutListAdapter;
import com.drareno.welvolio.constants.INameConstant;

import java.util.ArrayList;
import java.util.List;

public class WorkoutPlanFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Creating context for activity
		Context contextThemeWrapper = new ContextThemeWrapper(getActivity(),
				R.style.Theme_TMessages_Start);

		// Arguments must be set before the fragment is shown; with no arguments getArguments() is
		// null and this throws, and a missing "day" key gives 0.
		int day = getArguments().getInt("day");

		// Cloning the layout inflater and associating it with the context of
		// current activity
		View workoutView = inflater.cloneInContext(contextThemeWrapper)
				.inflate(R.layout.fragment_workout, container, false);

		// The task keeps the activity and the inflated view, since onPostExecute needs both after
		// this method has returned.
		new WorkoutAsyncTask(getActivity(), workoutView,day).execute();

		return workoutView;

	}

	// Class for loading the workout activities of the given day
	class WorkoutAsyncTask extends AsyncTask<String, Void, List<String>> {

		View mView;
		int day;
		FragmentActivity mActivity;

		public WorkoutAsyncTask(FragmentActivity activity, View workoutView,int day) {
			this.mView = workoutView;
			this.mActivity = activity;
			this.day=day;
		}

		@Override
		protected List<String> doInBackground(String... params) {
			// If the map lookup gives null, the for-each loop throws NullPointerException inside
			// doInBackground.
			List<String> day_activity = new ArrayList<String>();
			String[] activity_list = INameConstant.WORKOUTMAP_ARRAY.get(day);
			
			for (String activity : activity_list) {
				day_activity.add(activity);
			}

			return day_activity;
		}

		@Override
		protected void onPostExecute(List<String> workouts) {

			// On a non-null result the day is passed on to WorkoutListAdapter along with the
			// names.
			if (workouts != null) {
				ListView lv = (ListView) this.mView.findViewById(R.id.lv_workout);
				WorkoutListAdapter workoutListAdapter = new WorkoutListAdapter(mActivity,
						workouts,day);
				lv.setAdapter(workoutListAdapter);
			} else {
				AlertDialog alertDialog = new AlertDialog.Builder(mActivity)
						.setPositiveButton("OK", null).create();
				alertDialog
						.setTitle(mActivity
								.getString(R.string.error_messages_title));
				alertDialog
						.setMessage("Please close the application and try again.");
				alertDialog.setIcon(R.drawable.error);

				alertDialog.show();
			}
		}
	}

}
