package com.drareno.welvolio;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * SimpleDateFormat without a Locale uses the device default, so the "MMM" month name in the popup
 * follows the device language.
 */
@SuppressLint("SimpleDateFormat")
public class CaldroidActivity extends ActionBarActivity {

	private CaldroidCustomFragment caldroidFragment;
	PopupWindow popUp;
	View popupLayout;
	private boolean undo = false;

	private void setCustomResourceForDates() {
		Calendar cal = Calendar.getInstance();

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_calendar);

		// The popup text produced here is what the Yes and No buttons pass to updateAttendance, so
		// that method receives dates in "dd MMM yyyy" form.
		final SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
		caldroidFragment = new CaldroidCustomFragment();
		/*
		 * Restore caldroid state from previous saved state, this must be called
		 * when the caldroidFragment will retry to create views by itself, the
		 * bundle will contain the caldroid state from previous state. If this
		 * method is not called, when the caldroid fragment recreate views, it
		 * will create non-customize views.
		 */
		if (savedInstanceState != null) {
			// The key must match the one used in onSaveInstanceState, or the recreated fragment
			// loses its state.
			caldroidFragment.restoreStatesFromKey(savedInstanceState,
					"CALDROID_SAVED_STATE");
		} else {
			Bundle args = new Bundle();
			Calendar cal = Calendar.getInstance();
			// Caldroid takes a one-based month, while Calendar.MONTH is zero-based.
			args.putInt(CaldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
			args.putInt(CaldroidFragment.YEAR, cal.get(Calendar.YEAR));
			args.putBoolean(CaldroidFragment.ENABLE_SWIPE, true);
			args.putBoolean(CaldroidFragment.SIX_WEEKS_IN_CALENDAR, false);
			caldroidFragment.setArguments(args);
		}
		
		setCustomResourceForDates();

		// Attach to the activity
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		t.replace(R.id.calendar1, caldroidFragment);
		t.commit();

		// Setup listener
		final CaldroidListener listener = new CaldroidListener() {
			@Override
			public void onSelectDate(Date date, View view) {
				// Dismissing first lets a new date replace an already open popup instead of
				// stacking.
				popUp.dismiss();
				TextView tv_popup = (TextView) popupLayout
						.findViewById(R.id.txtView_popup);
				tv_popup.setText(formatter.format(date));
				popUp.showAtLocation(popupLayout, Gravity.CENTER, 0, 0);
			}

			@Override
			public void onChangeMonth(int month, int year) {
				 caldroidFragment.callAsynTask();
			}

			@Override
			public void onLongClickDate(Date date, View view) {



			}

			@Override
			public void onCaldroidViewCreated() {
				/**
				 * It is not always null. Initially it is null but after that it returns
				 * a view
				 */
				if (caldroidFragment.getLeftArrowButton() != null) {
					initPopup();
					caldroidFragment.callAsynTask();
				}
			}

		};

		caldroidFragment.setCaldroidListener(listener);

		// enable for google analytic
		((ApplicationLoader) getApplicationContext())
				.setGoogleAnalytics("CalendarActivity On Create");
	}

	private void initPopup() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		popupLayout = inflater.inflate(R.layout.cal_popup,
				(ViewGroup) findViewById(R.id.popup_element));
		popUp = new PopupWindow(popupLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		final TextView dateTxt =(TextView)popupLayout.findViewById(R.id.txtView_popup);
		TextView btnYesPopup = (TextView) popupLayout
				.findViewById(R.id.btn_yes_popup);
		btnYesPopup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String dt_str = dateTxt.getText().toString();
				popUp.dismiss();
				caldroidFragment.updateAttendance(dt_str,true);
			}
		});
		TextView btnNoPopup = (TextView) popupLayout
				.findViewById(R.id.btn_no_popup);
		btnNoPopup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String dt_str = dateTxt.getText().toString();
				popUp.dismiss();
				caldroidFragment.updateAttendance(dt_str,false);
			}
		});
		TextView btnCancelPopup = (TextView) popupLayout
				.findViewById(R.id.btn_cancel_popup);
		btnCancelPopup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popUp.dismiss();
			}
		});

	}

	@Override
	public void onDestroy() {
		// popUp is null if the fragment view was never created.
		if (popUp != null)
			popUp.dismiss();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The fragment can be null if saving happens before onCreate assigns it.
		if (caldroidFragment != null) {
			caldroidFragment.saveStatesToKey(outState, "CALDROID_SAVED_STATE");
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) { 
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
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
		}
		return super.onOptionsItemSelected(item);
	}
}
