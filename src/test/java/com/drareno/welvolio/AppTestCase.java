package com.drareno.welvolio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Outage;

/** Robolectric tests against the backend replacement, reset to its data file before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static final String PHONE = "9876543210";
    protected static final String CUSTOMER_API_KEY = "demo-cust-key-501";

    protected ApplicationLoader app;
    private final List<Runnable> held = new ArrayList<>();

    @Before
    public void startBackend() {
        BackendServer.start();
        BackendServer.reset();
        Outage.end();
        ShadowPausedAsyncTask.overrideExecutor(null);
        app = (ApplicationLoader) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until cond holds, while the app's background tasks and requests go on. */
    protected static void waitUntil(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 20000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Holds the app's background tasks from now on, so that a screen can go away while one is pending. */
    protected void holdTasks() {
        ShadowPausedAsyncTask.overrideExecutor(held::add);
    }

    /** Runs the tasks held so far, and what they post back; tasks started meanwhile are held in turn. */
    protected void runHeld() {
        List<Runnable> now = new ArrayList<>(held);
        held.clear();
        now.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs body with the default zone in New York, whose summer offset differs from its 1970 one. */
    protected static void inNewYork(Runnable body) {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            body.run();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** A backend time, "yyyy-MM-dd HH:mm:ss+00:00" in UTC, in the default zone as pattern shows it. */
    protected static String local(String backendTime, String pattern) {
        return LocalDateTime.parse(backendTime.substring(0, 19), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                .atOffset(ZoneOffset.UTC).atZoneSameInstant(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern(pattern));
    }

    /** The prefs that login and the goal screens leave for the sample member of the data file. */
    protected void loggedIn() {
        app.getSharedPreferences("shredpref", Context.MODE_PRIVATE).edit()
                .putString("phone_number", PHONE).putInt("customer_id", 501)
                .putString("customer_status", "Confirmed").putBoolean("is_login", true)
                .putString("customer_api_key", CUSTOMER_API_KEY).putString("goal_type", "Reduce Weight")
                .putString("current_weight", "80").putString("goal_weight", "70").commit();
    }

    /** Disconnects Wi-Fi and mobile, the networks the app's Connectivity checks. */
    protected void offline() {
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE})
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(type,
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, false, NetworkInfo.State.DISCONNECTED));
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(app, type));
    }

    /** The activity that a started from, or null. */
    protected static String nextStarted(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The title of the latest dialog shown, or null. */
    protected static String dialogTitle() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? null : String.valueOf(shadowOf(d).getTitle());
    }
}
