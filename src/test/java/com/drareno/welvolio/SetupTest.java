/*
 * Walks the setup screens (city and centre choice, goal type and weights, and the gym-time screen)
 * and checks the values each one leaves in the "shredpref" or default preferences, what the
 * in-memory backend stored, and which activity comes next. Goal submissions go over the network,
 * so tests that expect a reply poll with waitUntil before asserting. Refused input is checked by
 * the toast text and by the backend's goals still being JSON null.
 */
package com.drareno.welvolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.drareno.welvolio.utils.Alarms;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Jobs 3 (choose gym centre), 6 (goal type and details) and 7 (gym-time setup). */
public class SetupTest extends AppTestCase {

    /**
     * Setup values go to the "shredpref" file, not to the default preferences that hold the gym
     * time.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences("shredpref", Context.MODE_PRIVATE);
    }

    /**
     * Goals of the first customer in the backend state; this stays JSON null until a goal is
     * accepted.
     */
    private static JsonElement goals() {
        return BackendServer.state().getAsJsonArray("customers").get(0).getAsJsonObject().get("goals");
    }

    /**
     * Opens goal details for the given goal type, fills both weights and presses next; callers
     * then inspect the toast or the next started activity.
     */
    private GymGoalDetailsActivity details(int goalType, String current, String goal) {
        GymGoalDetailsActivity a = open(GymGoalDetailsActivity.class,
                new Intent(app, GymGoalDetailsActivity.class).putExtra("goalType", goalType));
        ((EditText) a.findViewById(R.id.current_weight)).setText(current);
        ((EditText) a.findViewById(R.id.goal_weight)).setText(goal);
        a.findViewById(R.id.action_next).performClick();
        return a;
    }

    @Test
    public void pickingCityAndCentreStoresThemAndOpensLogin() {
        ChooseGymCenterActivity a = open(ChooseGymCenterActivity.class);
        ((Spinner) a.findViewById(R.id.city_name)).setSelection(0);
        // Selecting a city fills the centre spinner through a posted callback, so the looper is
        // idled before the centre list is read.
        shadowOf(Looper.getMainLooper()).idle();
        Spinner centre = (Spinner) a.findViewById(R.id.center_name);
        assertEquals("Central", centre.getSelectedItem());
        centre.setSelection(0);
        a.findViewById(R.id.next).performClick();
        assertEquals(0, prefs().getInt("city_array_index", -1));
        assertEquals(0, prefs().getInt("center_array_index", -1));
        assertEquals(LoginActivityWithPhone.class.getName(), nextStarted(a));
    }

    @Test
    public void reduceGoalIsSentStoredAndLeadsToTimingSetup() {
        // The goal call is authenticated with this customer key; the wrong-key test depends on the
        // backend rejecting any other key.
        prefs().edit().putString("customer_api_key", CUSTOMER_API_KEY).commit();
        GymGoalTypesActivity types = open(GymGoalTypesActivity.class,
                new Intent(app, GymGoalTypesActivity.class).putExtra("intentSign", 0));
        types.findViewById(R.id.reduce_weight).performClick();
        GymGoalDetailsActivity a = open(GymGoalDetailsActivity.class, shadowOf(types).getNextStartedActivity());
        ((EditText) a.findViewById(R.id.current_weight)).setText("90");
        ((EditText) a.findViewById(R.id.goal_weight)).setText("75.0");
        a.findViewById(R.id.action_next).performClick();
        // The goal is sent in the background, so the test waits until the next screen has been
        // started.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TimingConfigActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        // The backend stamps last_update_dt on save, so that field is cut out to keep the
        // comparison independent of the clock. "75.0" arrives as "75", which means the app drops a
        // zero fraction before sending.
        assertEquals("{\"goal\":1,\"current_weight\":\"90\",\"target_weight\":\"75\"}",
                goals().getAsJsonObject().toString().replaceAll(",\"last_update_dt\":\"[^\"]*\"", ""));
        // The goal and weights are copied into preferences only after the backend accepts them.
        assertEquals("Reduce Weight", prefs().getString("goal_type", ""));
        assertEquals("90", prefs().getString("current_weight", ""));
        assertEquals("75", prefs().getString("goal_weight", ""));
    }

    @Test
    public void reduceGoalNotBelowCurrentIsRefused() {
        // Equal weights break the reduce rule: a current weight of 80 is not greater than a goal
        // of 80.
        GymGoalDetailsActivity a = details(1, "80", "80");
        assertEquals("Current weight should be greater than willing goal weight.", ShadowToast.getTextOfLatestToast());
        // Nothing reaches the backend when the input check fails.
        assertTrue(goals().isJsonNull());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void goalRejectedByBackendStaysWithAToast() {
        prefs().edit().putString("customer_api_key", "wrong-key").commit();
        // Goal type 3 needs only the current weight, so the input passes the app's checks and the
        // failure comes from the backend rejecting the key.
        GymGoalDetailsActivity a = details(3, "70", "");
        waitUntil(() -> "Goals can not be set now,Please try later.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());
        // A refused goal leaves the stored goal type empty.
        assertTrue(prefs().getString("goal_type", "").isEmpty());
    }

    @Test
    public void gymTimeIsStoredAndNextOpensSplash() {
        // An alarm armed beforehand must be gone once the timing screen opens.
        Alarms.setApplicationAlarm(app, 0, false, null);
        SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(app);
        TimingConfigActivity a = open(TimingConfigActivity.class);
        assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
        // Opening the screen already stores a default time; only its HH:mm form is checked, not
        // its value.
        assertTrue(defaults.getString("gym_time", "").matches("\\d\\d:\\d\\d"));
        // Calls the listener directly with a null picker: 18:30 is stored in 24-hour form as
        // "18:30" but shown as "06:30 PM".
        a.onTimeSet(null, 18, 30);
        assertEquals("18:30", defaults.getString("gym_time", ""));
        assertEquals("06:30 PM", ((TextView) a.findViewById(R.id.buttonSetTime)).getText().toString());
        a.findViewById(R.id.btn_next_time_config).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Next clears the task and finishes the timing screen, so Back cannot return to it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(a.isFinishing());
    }

    @Test
    public void aLoneDecimalPointIsNoWeight() {
        // A lone "." holds no digits, so it counts as an empty weight. Goal type 1 requires both
        // weights, and type 3 requires only the current one, which is why the two toasts differ.
        details(1, ".", "70");
        assertEquals("Your Current & Goal Weight is Mandatory to set Gym Goal.", ShadowToast.getTextOfLatestToast());
        details(3, ".", "");
        assertEquals("Your Current Weight is Mandatory to set Gym Goal.", ShadowToast.getTextOfLatestToast());
        assertTrue(goals().isJsonNull());
    }

    @Test
    public void aPickedGymTimeOutlivesTheScreenBeingRecreated() {
        ActivityController<TimingConfigActivity> c = Robolectric.buildActivity(TimingConfigActivity.class).setup();
        c.get().onTimeSet(null, 18, 30);
        // Recreating builds a new activity instance, so the label must be restored from the stored
        // preference and not carried over from the old instance.
        c.recreate();
        assertEquals("18:30", PreferenceManager.getDefaultSharedPreferences(app).getString("gym_time", ""));
        assertEquals("06:30 PM", ((TextView) c.get().findViewById(R.id.buttonSetTime)).getText().toString());
    }
}
