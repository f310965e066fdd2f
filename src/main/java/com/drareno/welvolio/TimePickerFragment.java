/*
 * Shows a platform time picker preset to the current time and reports the chosen time to the
 * hosting activity as both a 12-hour and a 24-hour string. The host must implement
 * GetTimeStringListener, because onTimeSet casts getActivity to it and any other host throws
 * ClassCastException.
 */
package com.drareno.welvolio;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.TimePicker;

import java.util.Calendar;

public class  TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
    private int count=0;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current time as the default values for the picker
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(getActivity(), this, hour, minute,
                DateFormat.is24HourFormat(getActivity()));

    }
    public interface GetTimeStringListener {
        void onFinishDialog(String timeSet, String timein24);
    }
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        if (count==0) {
            Log.i("GymMobile", "Time picker working");
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, hourOfDay);
            c.set(Calendar.MINUTE, minute);
            String am_pm = "AM";
            // Calendar.HOUR runs 0 to 11, so noon yields 0 and is shown as 12 PM, and midnight
            // as 12 AM. hourOfDay 13 with minute 5 gives "01:05 PM" and "13:05".
            int hour = c.get(Calendar.HOUR);
            if (c.get(Calendar.AM_PM) == Calendar.PM) {
                am_pm = "PM";
            }
            if (hour == 0) {
                hour = 12;
            }
            String time_set = TimingConfigActivity.pad(hour) + ":" + TimingConfigActivity.pad(c.get(Calendar.MINUTE)) + " " + am_pm;
            GetTimeStringListener activity = (GetTimeStringListener) getActivity();
            String timein24 = TimingConfigActivity.pad(hourOfDay) + ":" + TimingConfigActivity.pad(minute);
            activity.onFinishDialog(time_set, timein24);
            // A second callback for the same pick is ignored.
            count=1;
        }else{
            count=1;
        }
    }
}
