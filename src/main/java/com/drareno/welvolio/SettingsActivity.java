package com.drareno.welvolio;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.drareno.welvolio.utils.Alarms;

/**
 * Switches and times of the two daily reminders read by Alarms; the array index is the alarm id
 * (0 gym reminder, 1 attendance question).
 */
public class SettingsActivity extends ActionBarActivity implements TimePickerFragment.GetTimeStringListener {
	private static final String[] CHECK_KEYS = { "checkbox_gym_reminder", "checkbox_gym_attendance" };
	private static final String[] TIME_KEYS = { "gym_time", "gym_attendance_time" };
	private static final String[] DEFAULT_TIMES = { "07:00", "21:30" };
	private static final int[] CHECK_IDS = { R.id.settings_gym_reminder, R.id.settings_gym_attendance };
	private static final int[] TIME_IDS = { R.id.settings_gym_time, R.id.settings_gym_attendance_time };
	private SharedPreferences prefs;
	private int pickedAlarm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		for (int i = 0; i < 2; i++) {
			final int alarmId = i;
			CheckBox checkBox = (CheckBox) findViewById(CHECK_IDS[i]);
			checkBox.setChecked(prefs.getBoolean(CHECK_KEYS[i], true));
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					prefs.edit().putBoolean(CHECK_KEYS[alarmId], isChecked).commit();
					if (isChecked) {
						Alarms.setApplicationAlarm(SettingsActivity.this, alarmId, true, getTime(alarmId));
					} else {
						Alarms.cancelApplicationAlarm(SettingsActivity.this, alarmId);
					}
				}
			});
			TextView timeView = (TextView) findViewById(TIME_IDS[i]);
			timeView.setText(getTime(i));
			timeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pickedAlarm = alarmId;
					new TimePickerFragment().show(getSupportFragmentManager(), "timePicker");
				}
			});
		}
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		((ApplicationLoader) getApplicationContext()).setGoogleAnalytics("SettingsActivity On Create");
	}

	private String getTime(int alarmId) {
		return prefs.getString(TIME_KEYS[alarmId], DEFAULT_TIMES[alarmId]);
	}

	@Override
	public void onFinishDialog(String timeSet, String timein24) {
		prefs.edit().putString(TIME_KEYS[pickedAlarm], timein24).commit();
		((TextView) findViewById(TIME_IDS[pickedAlarm])).setText(timein24);
		if (prefs.getBoolean(CHECK_KEYS[pickedAlarm], true)) {
			Alarms.setApplicationAlarm(this, pickedAlarm, true, timein24);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			Intent upIntent = NavUtils.getParentActivityIntent(this);
			if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
				TaskStackBuilder.create(this).addNextIntentWithParentStack(upIntent).startActivities();
			} else {
				NavUtils.navigateUpTo(this, upIntent);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
