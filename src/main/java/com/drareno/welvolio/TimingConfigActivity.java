/*
 * Lets the user choose a daily gym time and stores it as a 24-hour HH:MM string under gym_time in
 * the default SharedPreferences. onCreate cancels an application alarm, builds a radial
 * TimePickerDialog preset to now, shows and saves the current time through setTimeOnView, and
 * wires the clickable views. A picked time arrives in onTimeSet, which updates the two time fields
 * and calls setTimeOnView again to redisplay and re-save it. The Next button then moves to
 * MainActivity in a fresh task.
 */
package com.drareno.welvolio;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drareno.welvolio.utils.Alarms;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.util.Calendar;

public class TimingConfigActivity extends ActionBarActivity implements
        TimePickerDialog.OnTimeSetListener {

    /////Time Picker/////
    TimePickerDialog timePickerDialog;
    TextView btnChangeTime;
    /////Time Picker/////

    ////strings to store time from time picker
    private String time_from_timepicker = null;
    private String timepicker_timein24 = null;


    public static final String TIMEPICKER_TAG = "timepicker";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timing_config);
        // Calls Alarms.cancelApplicationAlarm with id 0 every time this screen is created.
        Alarms.cancelApplicationAlarm(getApplicationContext(), 0);
        // A time picked before the screen was recreated stays shown and saved.
        if (savedInstanceState != null) {
            time_from_timepicker = savedInstanceState.getString("time_from_timepicker");
            timepicker_timein24 = savedInstanceState.getString("timepicker_timein24");
        }
        Calendar calendar = Calendar.getInstance();
        timePickerDialog = TimePickerDialog.newInstance(this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false, false);
        setTimeOnView();
        addListenerOnButton(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("time_from_timepicker", time_from_timepicker);
        outState.putString("timepicker_timein24", timepicker_timein24);
    }

    public void setTimeOnView() {
        btnChangeTime = (TextView) findViewById(R.id.buttonSetTime);
        String meridian_str = "AM";

        // With no picked time, the current clock time is shown and also becomes the saved value.
        // The preference is therefore written even if the user never opens the picker.
        if (time_from_timepicker == null) {
            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR);
            int minute = c.get(Calendar.MINUTE);
            int meridian = c.get(Calendar.AM_PM);

            timepicker_timein24 = pad(c.get(Calendar.HOUR_OF_DAY)) + ":" + pad(minute);


            if (meridian == Calendar.PM) {
                meridian_str = "PM";
            }
            if (hour == 0) {
                hour = 12;
            }
            btnChangeTime.setText(new StringBuilder().append(pad(hour)).append(":").append(pad(minute))
                    .append(" ").append(meridian_str));
        } else {
            btnChangeTime.setText(time_from_timepicker);
        }
        Log.i("GymMobile", "time_from_timepicker: " + time_from_timepicker);
        // commit writes synchronously and runs on every call, so both the first display and each
        // pick overwrite gym_time.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("gym_time", timepicker_timein24);
        editor.commit();
    }


    public void addListenerOnButton(Bundle savedInstanceState) {
        //intialise views
        btnChangeTime.setPaintFlags(btnChangeTime.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        TextView btnNext = (TextView) findViewById(R.id.btn_next_time_config);
        ImageView gymTimingClock = (ImageView) findViewById(R.id.gym_timing_clock);

        //click listner for text view to show time picker
        btnChangeTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                timePickerDialog.show(getSupportFragmentManager(), TIMEPICKER_TAG);
            }
        });

        //click listner for clock image view to show time picker
        gymTimingClock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timePickerDialog.show(getSupportFragmentManager(), TIMEPICKER_TAG);
            }
        });

        // If we're being restored from a previous state, reattach the
        // listener to a time picker that is already shown.
        if (savedInstanceState != null) {
            // After a rotation, the picker fragment restored by the fragment manager would not
            // report to this new instance. Looking it up by tag and setting the listener again
            // reconnects it.
            TimePickerDialog tpd = (TimePickerDialog) getSupportFragmentManager().findFragmentByTag(TIMEPICKER_TAG);
            if (tpd != null) {
                tpd.setOnTimeSetListener(this);
            }
        }

        //click listener for next view
        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(TimingConfigActivity.this, MainActivity.class);
                // The flags clear the existing task, so Back from MainActivity does not return to
                // this setup screen.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                TimingConfigActivity.this.finish();
            }
        });
    }

    /**
     * Adds a leading zero below 10 so hours and minutes stay two digits: 5 becomes "05" and 12
     * stays "12".
     */
    public static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }


    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
        c.set(Calendar.MINUTE, minute);

        String am_pm = "AM";
        // Same 12-hour conversion as setTimeOnView. hourOfDay 12 gives HOUR 0 and is shown as
        // "12:00 PM", and hourOfDay 0 as "12:00 AM". hourOfDay 18 with minute 30 gives "06:30 PM"
        // and timein24 "18:30".
        int hour = c.get(Calendar.HOUR);
        if (c.get(Calendar.AM_PM) == Calendar.PM) {
            am_pm = "PM";
        }
        if (hour == 0) {
            hour = 12;
        }
        String timein24 = pad(hourOfDay) + ":" + pad(minute);
        String time_set = pad(hour) + ":" + pad(c.get(Calendar.MINUTE)) + " " + am_pm;

        time_from_timepicker = time_set;
        timepicker_timein24 = timein24;
        setTimeOnView();
    }
}
