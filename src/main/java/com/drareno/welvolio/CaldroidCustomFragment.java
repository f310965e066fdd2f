/*
 * Drives a Caldroid month calendar that shows gym attendance per day. callAsynTask starts a
 * CaldroidAsyncTask, which reads that month's DailyActivity rows, builds a day-of-month map of
 * "Yes", "No" or "" and passes it to refreshView, which pushes it into every
 * CaldroidCustomAdapter. updateAttendance marks one day through MarkAttendanceAsyncTask and, on
 * success, redraws just that cell. Both tasks show a spinner dialog from onPreExecute until their
 * result comes back on the UI thread.
 */
package com.drareno.welvolio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import com.drareno.welvolio.dbFunctions.DailyActivityFunctions;
import com.drareno.welvolio.utils.UpdateDB;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

import welvolio.DailyActivity;
import hirondelle.date4j.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class CaldroidCustomFragment extends CaldroidFragment {

	/**
	 * Latest month-load task, kept so that a newer load or onDestroyView can cancel it while it is
	 * still running.
	 */
	private CaldroidAsyncTask asyncTask = null;
	/**
	 * Parses the date strings given to updateAttendance as a two-digit day, a short month name in
	 * the default locale and a four-digit year; any other layout ends in result 2.
	 */
	SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
	/**
	 * Marks one day as attended or not. Result 1 means the day was saved and its cell is redrawn,
	 * 2 shows the internet toast, and any other value shows the error toast.
	 */
	class MarkAttendanceAsyncTask extends AsyncTask<Void, Void, Integer> {

		private ProgressDialog pDialog;
		private Activity mActivity = null;
		private String dt_str = null;
		private Boolean went_to_gym = null;
		/**
		 * Set in the background from dt_str and read in onPostExecute only on result 1, which
		 * needs a successful parse, so it is non-null there.
		 */
		private Date dt = null;

		public MarkAttendanceAsyncTask(Activity activity, String dt_str,
				Boolean went_to_gym) {
			mActivity = activity;
			this.went_to_gym = went_to_gym;
			this.dt_str = dt_str;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(mActivity);
			pDialog.setMessage("Loading...");
			pDialog.setIndeterminate(true);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // show
																	// progress
																	// bar in
																	// circular
																	// shape
			pDialog.setCancelable(true);
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.show();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// A ParseException skips the database update and returns 2, the code the UI
				// reports as no internet.
				dt = formatter.parse(dt_str);
				return UpdateDB.updateDailyResp(mActivity, went_to_gym, dt);
			} catch (ParseException e) {
				return 2;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			if(pDialog.isShowing())
				pDialog.dismiss();
			if (result == 1) {
				DateTime dt_for_calview = DateTime.forInstant(dt.getTime(),
						TimeZone.getDefault());
				refreshView(dt_for_calview, went_to_gym);
	        } else if(result == 2){
				Toast.makeText(mActivity, "Please turn on internet.",
						Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(mActivity, "Error in updating data.", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Loads one month. The params are the month (1-based, hence the -1 for Calendar) and then the
	 * year. The result is 1 when displayData was filled, or 2 when the month is -1.
	 */
	class CaldroidAsyncTask extends AsyncTask<Integer, Void, Integer> {

		private ProgressDialog pDialog;
		private Activity mActivity = null;
		/**
		 * Keyed by day of month, 1 to daysInMonth, written on the background thread and read in
		 * onPostExecute after the background work ends.
		 */
		SparseArray<String> displayData = null;

		public CaldroidAsyncTask(Activity activity) {
			mActivity = activity;
			displayData = new SparseArray<String>();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(mActivity);
			pDialog.setMessage("Loading...");
			pDialog.setIndeterminate(true);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // show
																	// progress
																	// bar in
																	// circular
																	// shape
			pDialog.setCancelable(true);
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.show();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			Integer month = params[0];
			Integer year = params[1];
			if (month == -1) {
				return 2;
			} else {
				UpdateDB.getAttendanceDataForMonth(mActivity, month-1, year);
				Log.i("GymMobile", "month: " + month + ", year: " + year);
				List<DailyActivity> dailyActivityList = DailyActivityFunctions.getDailyActivityByDateRange(
						mActivity, month, year);

				// walk the month day by day; d1..d2 is the current day
				Calendar c = Calendar.getInstance();
				c.set(Calendar.YEAR, year);
				c.set(Calendar.MONTH, month - 1);
				c.set(Calendar.DAY_OF_MONTH, 1);
				c.set(Calendar.HOUR_OF_DAY, 0);
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.SECOND, 0);
				c.set(Calendar.MILLISECOND, 0);
				// For example, month 2 becomes Calendar.MONTH 1 with a maximum of 28 or 29, so the
				// loop writes exactly that many keys.
				int daysInMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
				Date d1 = c.getTime();
				c.add(Calendar.DAY_OF_YEAR, 1);
				Date d2 = c.getTime();
				int listIndex = 0;
				DailyActivity dailyActivity;
				int listsize = dailyActivityList.size();
				Log.i("GymMobile","listsize: " + listsize);
				// Walks the days and the list together, so the list must be in ascending date
				// order with at most one row per day. An entry is consumed only when it falls on
				// or after d1 and before d2.
				for (int day = 1; day <= daysInMonth; day++) {
					if(listsize<=listIndex){
						displayData.put(day, "");
						continue;
					}
					dailyActivity = dailyActivityList.get(listIndex);
					Date dailyActivityDate = dailyActivity.getActivity_date();
					if ((dailyActivityDate.after(d1) && dailyActivityDate
							.before(d2)) || dailyActivityDate.equals(d1)) {
						if (dailyActivity.getWent_to_gym() == null) {
							displayData.put(day, "");
						}else if(dailyActivity.getWent_to_gym()){
							displayData.put(day, "Yes");
						}else{
							displayData.put(day, "No");
						}
						listIndex++;
					} else {
						displayData.put(day, "");

					}
					d1 = d2;
					// add carries across the end of a month and of a year, so d2 moves on to the
					// next day's midnight.
					c.add(Calendar.DAY_OF_YEAR, 1);
					d2 = c.getTime();
				}
				return 1;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			if(pDialog.isShowing())
				pDialog.dismiss();
			if (result == 1) {
				refreshView(displayData);
			}
		}
		
		/**
		 * After cancel, AsyncTask calls this instead of onPostExecute, so a cancelled load does
		 * not refresh the view.
		 */
		@Override
		protected void onCancelled(Integer result){
			if(pDialog.isShowing())
				pDialog.dismiss();
		}
	}

	@Override
	public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
		// Every pager adapter is a CaldroidCustomAdapter, which the casts in both refreshView
		// methods rely on.
		return new CaldroidCustomAdapter(getActivity(), month, year,
				getCaldroidData(), extraData);
	}

	@Override
	public void onDestroyView(){
		// Only the month load is tracked here; attendance tasks started by updateAttendance are
		// not cancelled.
		if(asyncTask!=null && asyncTask.getStatus() == AsyncTask.Status.RUNNING)
			asyncTask.cancel(true);
		super.onDestroyView();
	}

	public void updateAttendance(String dt_str, Boolean went_to_gym) {
		Activity mActivity = getActivity();
		new MarkAttendanceAsyncTask(mActivity, dt_str, went_to_gym).execute();
	}

	public void callAsynTask() {
		Activity mActivity = getActivity();
		// Cancels a still-running load so that an older month's data cannot arrive after the new
		// request. month and year are passed in the order doInBackground reads them.
		if(asyncTask!=null && asyncTask.getStatus() == AsyncTask.Status.RUNNING)
			asyncTask.cancel(true);
		asyncTask = new CaldroidAsyncTask(mActivity);
		asyncTask.execute(month, year);
	}

	public void refreshView(SparseArray<String> dailyActivitySparseArray) {
		// A value of -1 means the fragment has no month set yet, so there is nothing to redraw.
		if (month == -1 || year == -1) {
			return;
		}
		// Reload current view
		refreshMonthTitleTextView();
		for (CaldroidGridAdapter adapter : datePagerAdapters) {
			adapter.setCaldroidData(getCaldroidData());
			adapter.setExtraData(extraData);
			CaldroidCustomAdapter customAdapter = (CaldroidCustomAdapter) adapter;
			customAdapter.updateDailyActivity(dailyActivitySparseArray);
			adapter.notifyDataSetChanged();
		}
	}

	public void refreshView(DateTime dt, Boolean went_to_gym) {
		if (month == -1 || year == -1) {
			return;
		}
		// Reload current view
		String went_to_gym_str = "Yes";
		// These are the same strings the month load uses, so a marked cell looks the same as a
		// loaded one.
		if(!went_to_gym){
			went_to_gym_str = "No";
		}
		for (CaldroidGridAdapter adapter : datePagerAdapters) {
			adapter.setCaldroidData(getCaldroidData());
			adapter.setExtraData(extraData);
			CaldroidCustomAdapter customAdapter = (CaldroidCustomAdapter) adapter;
			customAdapter.markAttendance(dt, went_to_gym_str);
			adapter.notifyDataSetChanged();
		}
	}
}
