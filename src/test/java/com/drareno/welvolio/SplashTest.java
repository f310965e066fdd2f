/*
 * Launches MainActivity as the launcher would and checks what the splash decides. With no goal it
 * cancels alarms and opens phone login; with a goal it arms both alarms, runs the full sync,
 * registers for push and opens home after its delay. The sync and the registration finish
 * asynchronously against the in-memory backend, so tests poll syncDone or gcmIds. The splash delay
 * is passed by idling the main looper for three seconds.
 */
package com.drareno.welvolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.drareno.welvolio.utils.Alarms;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.Outage;

/** Jobs 1 (splash) and 2 (GCM registration). */
public class SplashTest extends AppTestCase {

    private MainActivity launch() {
        return open(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, MainActivity.class));
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("shredpref", Context.MODE_PRIVATE);
    }

    /**
     * Request codes of every scheduled alarm, sorted so the assertion does not depend on the order
     * of scheduling.
     */
    private List<Integer> armedAlarms() {
        List<Integer> ids = new ArrayList<>();
        for (ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
            ids.add(shadowOf(a.operation).getRequestCode());
        ids.sort(null);
        return ids;
    }

    private static JsonArray gcmIds() {
        return BackendServer.state().getAsJsonArray("customers").get(0).getAsJsonObject().getAsJsonArray("gcm_ids");
    }

    /** The sync's last step is the app_opened ping. */
    private static boolean syncDone() {
        return BackendServer.state().getAsJsonArray("analytics").size() > 0;
    }

    @Test
    public void noGoalCancelsAlarmsAndOpensPhoneLogin() {
        Alarms.setApplicationAlarm(app, 0, false, null);
        MainActivity splash = launch();
        // Advances the main looper past the splash delay so that the next activity gets started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(LoginActivityWithPhone.class.getName(), nextStarted(splash));
        assertEquals(List.of(), armedAlarms());
    }

    @Test
    public void goalSetArmsAlarmsSyncsAndOpensHome() {
        loggedIn();
        MainActivity splash = launch();
        // Both alarms are armed during launch itself, before any waiting.
        assertEquals(List.of(0, 1), armedAlarms());
        waitUntil(SplashTest::syncDone);
        assertEquals(2, app.getDaoSession().getMessagesDao().count());
        assertEquals(2, app.getDaoSession().getOffersDao().count());
        assertEquals("Sam", app.getDaoSession().getCustomerDao().loadAll().get(0).getFirst_name());
        // A finished sync does not start home on its own; the splash delay still has to pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("main", home.getStringExtra("from"));
    }

    @Test
    public void pendingMemberIsSyncedBeforeHome() {
        loggedIn();
        prefs().edit().putString("customer_status", "Pending").commit();
        MainActivity splash = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // For a pending member the delay alone is not enough, because home waits until the sync
        // has refreshed the status.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(2, app.getDaoSession().getMessagesDao().count());
        // The status from the backend replaces the stored "Pending".
        assertEquals("Confirmed", prefs().getString("customer_status", ""));
        assertEquals(HomeActivity.class.getName(), nextStarted(splash));
    }

    @Test
    public void firstLaunchWithGoalRegistersForPush() throws Exception {
        loggedIn();
        launch();
        waitUntil(() -> prefs().contains("gcm_registration_id") && syncDone());
        String regid = prefs().getString("gcm_registration_id", "");
        // The backend must hold exactly the one id that the app stored.
        assertEquals("[\"" + regid + "\"]", gcmIds().toString());
        // The version code is stored beside the id so that a later app update can be detected.
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode,
                prefs().getInt("appVersion", 0));
    }

    @Test
    public void storedRegistrationIsReusedUntilTheAppIsUpdated() throws Exception {
        int version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        loggedIn();
        // A stored id tagged with the current version code means no new registration is sent, so
        // the backend list stays empty.
        prefs().edit().putString("gcm_registration_id", "old-id").putInt("appVersion", version).commit();
        launch();
        waitUntil(SplashTest::syncDone);
        assertEquals(0, gcmIds().size());

        // Reset empties the backend's gcm_ids. Storing version - 1 makes the saved id look as if
        // an older build had registered it, which forces a fresh registration.
        BackendServer.reset();
        prefs().edit().putInt("appVersion", version - 1).commit();
        launch();
        // Waits for both conditions, since the registration and the sync finish independently.
        waitUntil(() -> syncDone() && gcmIds().size() == 1);
        assertNotEquals("old-id", prefs().getString("gcm_registration_id", ""));
        assertEquals(gcmIds().get(0).getAsString(), prefs().getString("gcm_registration_id", ""));
        assertEquals(version, prefs().getInt("appVersion", 0));
    }

    @Test
    public void aLostRegistrationAnswerIsNotTakenAsSent() {
        // With the registration endpoint unavailable, no confirmed answer arrives, so the id must
        // not be stored as if it had been sent.
        Outage.of("customer/register_for_gcm");
        loggedIn();
        launch();
        waitUntil(SplashTest::syncDone);
        assertFalse(prefs().contains("gcm_registration_id"));
    }
}
