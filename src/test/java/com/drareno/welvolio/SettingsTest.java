/*
 * Drives the settings screen under Robolectric and checks, through the default shared preferences
 * and the shadow AlarmManager, that each switch or time change stores its value and arms or
 * cancels only the matching alarm. Each test starts from armedSettings, which arms both
 * application alarms before opening the screen, so an alarm that is gone afterwards can only have
 * been removed by the settings action. The pickTime helper drives the real TimePickerDialog and
 * does not call a listener directly.
 */
package com.drareno.welvolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.drareno.welvolio.utils.Alarms;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

public class SettingsTest extends AppTestCase {
    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * Finds a scheduled alarm by the request code of its PendingIntent, and gives null when no
     * alarm has that code, which is how the tests assert a cancel.
     */
    private ScheduledAlarm alarm(int id) {
        for (ScheduledAlarm a : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms())
            if (shadowOf(a.operation).getRequestCode() == id) return a;
        return null;
    }

    private SettingsActivity armedSettings() {
        Alarms.setApplicationAlarm(app, 0, false, null);
        Alarms.setApplicationAlarm(app, 1, false, null);
        return open(SettingsActivity.class);
    }

    private static void pickTime(SettingsActivity s, int id, int hour, int minute) {
        s.findViewById(id).performClick();
        // The click posts the dialog to the main looper, so the looper must be idled before
        // getLatestDialog can return the picker.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        // Pressing the positive button, not updateTime on its own, is what hands the new time to
        // the activity.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void switchingTheGymReminderOffCancelsOnlyItsAlarmAndOnRearmsIt() {
        SettingsActivity s = armedSettings();
        s.findViewById(R.id.settings_gym_reminder).performClick();
        assertFalse(prefs().getBoolean("checkbox_gym_reminder", true));
        assertNull(alarm(0));
        assertNotNull(alarm(1));
        // A second click turns the reminder back on and must schedule alarm 0 again.
        s.findViewById(R.id.settings_gym_reminder).performClick();
        assertNotNull(alarm(0));
    }

    @Test
    public void aNewGymTimeRearmsTheReminderHalfAnHourBefore() {
        SettingsActivity s = armedSettings();
        pickTime(s, R.id.settings_gym_time, 18, 45);
        assertEquals("18:45", prefs().getString("gym_time", null));
        assertEquals("18:45", text(s, R.id.settings_gym_time));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm(0).getTriggerAtMs());
        // 18:45 less half an hour is 18:15; only hour and minute are compared, because the day of
        // the trigger depends on the current clock.
        assertEquals("18:15", String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));
    }

    @Test
    public void aNewTimeForASwitchedOffQuestionIsStoredButNotArmed() {
        SettingsActivity s = armedSettings();
        // Switches the attendance question off first, so the later time pick must store the time
        // without re-arming alarm 1.
        s.findViewById(R.id.settings_gym_attendance).performClick();
        pickTime(s, R.id.settings_gym_attendance_time, 20, 15);
        assertEquals("20:15", prefs().getString("gym_attendance_time", null));
        assertNull(alarm(1));
    }
}
