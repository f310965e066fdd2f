/*
 * Schedules and cancels daily repeating broadcasts to GetAlarmReceiver. Each alarm id has its own
 * PendingIntent and is also sent as the alarm_id extra. Ids 0 and 1 each read their own enable
 * checkbox and HH:mm time from the default SharedPreferences, and write a default time the first
 * time none is stored; id 0 fires 30 minutes before its time. cancelApplicationAlarm finds the
 * same PendingIntent by request code to stop it.
 */
package com.drareno.welvolio.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.drareno.welvolio.GetAlarmReceiver;

import java.util.Calendar;

public class Alarms {

    public static void setApplicationAlarm(Context context,int alarm_id,boolean reset,String time) {

        // FLAG_NO_CREATE returns null unless a matching PendingIntent with this request code
        // already exists. Extras are ignored in that match, so this tests whether this alarm id is
        // registered.
        boolean alarmRunning = (PendingIntent.getBroadcast(context, alarm_id, new Intent(context, GetAlarmReceiver.class), PendingIntent.FLAG_NO_CREATE) != null);
        String reminder_time;
        Calendar calendar;
        PendingIntent pi;
        AlarmManager am;

        // Without reset, an alarm that is already registered is left as it is.
        if (alarmRunning && !reset) {
            Log.d("GymMobile", "Alarm is already active");
        } else {

            Intent intent = new Intent(context, GetAlarmReceiver.class);
            intent.putExtra("alarm_id", alarm_id);

            calendar = Calendar.getInstance();

            reminder_time = calendar.getTime().toString();

            // Captured before the calendar is moved, for the past-time check further down.
            long current_time_in_ms = calendar.getTimeInMillis();

            if (alarm_id == 0) {

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

                // Defaults to true, so the reminder stays on until the user clears the checkbox.
                // reset schedules it even when the checkbox is off.
                Boolean is_required = prefs.getBoolean("checkbox_gym_reminder", true);

                if (is_required || reset) {
                    // An explicit time argument wins. Otherwise the stored time is used, where "0"
                    // means nothing has been stored yet.
                    if (time == null) {
                        reminder_time = prefs.getString("gym_time", "0");
                        if(reminder_time.equals("0")){
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("gym_time", "07:00");
                            editor.commit();
                            reminder_time = "07:00";
                        }
                    } else {
                        reminder_time = time;
                    }
                } else {
                    // Returns without changing any alarm that is already registered.
                    return;
                }

            } else if (alarm_id == 1) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

                Boolean is_required = prefs.getBoolean("checkbox_gym_attendance", true);

                if (is_required || reset) {
                    if (time == null) {
                        // Same fallback as id 0, but with its own key and a default of 21:30.
                        reminder_time = prefs.getString("gym_attendance_time", "0");

                        if(reminder_time.equals("0")){
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("gym_attendance_time", "21:30");
                            editor.commit();
                            reminder_time = "21:30";
                        }
                    } else {
                        reminder_time = time;
                    }
                } else {
                    return;
                }
            }

            // Example: "07:00" moves the calendar to today at 07:00:00. Milliseconds are left as
            // they were.
            calendar.set(Calendar.HOUR_OF_DAY, getHour(reminder_time));
            calendar.set(Calendar.MINUTE, getMinute(reminder_time));
            calendar.set(Calendar.SECOND, 0);

            if(alarm_id == 0){
                // Example: a stored time of 07:00 gives a trigger at 06:30.
                calendar.add(Calendar.MINUTE, -30);
            }

            // If the target is already past, it moves to tomorrow. For example, at 08:00 a 06:30
            // target becomes 06:30 the next day.
            if (current_time_in_ms > calendar.getTimeInMillis()) {
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            }

            Log.i("GymMobile", calendar.getTime().toString());

            // FLAG_UPDATE_CURRENT reuses any existing PendingIntent for this id and replaces its
            // extras with this intent's.
            pi = PendingIntent.getBroadcast(context, alarm_id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            // RTC_WAKEUP wakes the device at wall-clock time, and the alarm repeats once per day
            // from the first trigger.
            am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);


            Log.d("GymMobile", "Alarm is set.");
        }

    }

    public static void cancelApplicationAlarm(Context context,int alarm_id) {
        Intent intent = new Intent(context, GetAlarmReceiver.class);
        // FLAG_UPDATE_CURRENT creates the PendingIntent if none exists, so cancelling an id that
        // was never set still works. After both cancels, the FLAG_NO_CREATE check in
        // setApplicationAlarm finds nothing.
        PendingIntent pi = PendingIntent.getBroadcast(context, alarm_id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        pi.cancel();
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
        Log.d("GymMobile","Alarm is cancelled.");
    }

    public static int getHour(String time_in_string){
        // Takes the text before the first colon; for example, "21:30" gives 21.
        return Integer.parseInt(time_in_string.split(":")[0]);
    }

    public static int getMinute(String time_in_string){
        // Takes the text after the first colon; for example, "21:30" gives 30. A string with no
        // colon throws ArrayIndexOutOfBoundsException.
        return Integer.parseInt(time_in_string.split(":")[1]);
    }


}
