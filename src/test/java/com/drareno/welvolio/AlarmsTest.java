package com.drareno.welvolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.drareno.welvolio.utils.Alarms;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.List;

/** Jobs 26 (reminder alarms and their notifications) and 27 (network regained). */
public class AlarmsTest extends AppTestCase {

    /** Arms alarm id, checks it repeats daily at hour:minute, fires it and returns what the notification opens. */
    private Intent fire(int id, int hour, int minute) {
        long before = Calendar.getInstance().getTimeInMillis();
        Alarms.setApplicationAlarm(app, id, false, null);
        ShadowAlarmManager am = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ScheduledAlarm alarm = am.getScheduledAlarms().get(0);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(hour + ":" + minute, at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE));
        assertTrue(alarm.triggerAtTime > before && alarm.triggerAtTime <= before + AlarmManager.INTERVAL_DAY);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        am.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        return shadowOf(shown.get(0).contentIntent).getSavedIntent();
    }

    @Test
    public void gymReminderHalfAnHourBeforeGymTimeOpensHome() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("gym_time", "07:00").commit();
        Intent opens = fire(0, 6, 30);
        assertEquals(HomeActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("time_to_hit_gym", opens.getStringExtra("from"));
    }

    @Test
    public void attendancePromptOpensDailyStat() {
        Intent opens = fire(1, 21, 30);
        assertEquals(DailyStatActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void reminderSwitchedOffIsNotArmed() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("checkbox_gym_reminder", false).commit();
        Alarms.setApplicationAlarm(app, 0, false, null);
        assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
    }

    @Test
    public void connectivityChangeStartsNetworkServiceOnlyWhenOnline() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NetworkIntentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        offline();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
