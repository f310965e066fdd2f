package com.drareno.welvolio;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

import backend.BackendServer;

/**
 * The start command's host (mvn -q test -Dtest=AppHost): starts the backend replacement, then the
 * launcher activity under Robolectric as Android starts it, follows the screens it opens past the
 * splash and prints the one it reached.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    @Test
    public void start() throws Exception {
        BackendServer.start();
        Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        Activity activity = null;
        while (next != null) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            next = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("Reached screen: " + activity.getClass().getSimpleName());
    }
}
