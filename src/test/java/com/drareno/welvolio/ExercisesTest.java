/*
 * Robolectric tests for the exercise screens, where synced exercise categories become action bar
 * tabs holding exercise lists. openWithTabs opens ExercisesActivity, waits for the three tabs and
 * checks their names. The tests cover equipment names resolved by server id, the detail view and
 * its view report, tabs offline from the last sync, a screen left mid-sync and an exercise with no
 * equipment.
 */
package com.drareno.welvolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;

import android.support.v7.app.ActionBar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.drareno.welvolio.dbFunctions.ExerciseEquipmentsFunctions;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Date;

import backend.BackendServer;
import welvolio.ExerciseEquipments;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import com.google.gson.JsonArray;

public class ExercisesTest extends AppTestCase {

    /**
     * Every test expects the categories Chest, Back and Legs in that order.
     */
    private ExercisesActivity openWithTabs() {
        ExercisesActivity a = open(ExercisesActivity.class);
        ActionBar bar = a.getSupportActionBar();
        waitUntil(() -> bar.getTabCount() == 3);
        assertEquals("Chest Back Legs", bar.getTabAt(0).getText() + " " + bar.getTabAt(1).getText() + " " + bar.getTabAt(2).getText());
        return a;
    }

    @Test
    public void syncedCategoriesBecomeTabsWhoseRowsNameEquipmentByServerIdAndOpenTheDetail() {
        loggedIn();
        // Stored first, so every synced equipment gets a local key other than its server id.
        ExerciseEquipmentsFunctions.insertOrUpdate(app, new ExerciseEquipments(null, 99L, new Date(), "Kettlebell"));
        ExercisesActivity a = openWithTabs();
        ListView chest = (ListView) a.findViewById(R.id.lv_exercise_list);
        View row = chest.getChildAt(1);
        assertEquals(2, chest.getCount());
        assertEquals("Push Up", text(row, R.id.exercise_title));
        // Equipment is listed under a label and a line break.
        assertEquals("Equipments:\nBody weight", text(row, R.id.exercise_equipments));
        assertEquals("Equipments:\nBarbell", text(chest.getChildAt(0), R.id.exercise_equipments));

        chest.performItemClick(row, 1, 1);
        ExerciseVideoActivity detail = open(ExerciseVideoActivity.class, shadowOf(a).getNextStartedActivity());
        assertEquals("Push Up", detail.getSupportActionBar().getTitle());
        String html = shadowOf((WebView) detail.findViewById(R.id.wv_video_description_instruction)).getLastLoadDataWithBaseURL().data;
        // The detail page shows the description and the instructions together as HTML.
        assertTrue(html.contains("Body-weight press.") && html.contains("lower the chest to the floor"));
        JsonObject pushUp = BackendServer.state().getAsJsonArray("exercises").get(1).getAsJsonObject();
        // Opening the detail reports a view to the server in the background, so the test waits for
        // viewed_by.
        waitUntil(() -> pushUp.has("viewed_by"));
    }

    @Test
    public void offlineTheTabsComeFromTheLastSync() {
        loggedIn();
        // The first open syncs online; the second, offline, must rebuild the same tabs from local
        // data.
        openWithTabs();
        offline();
        openWithTabs();
    }

    @Test
    public void leavingDuringTheSyncClosesTheSpinnerAndAddsNoTabs() {
        loggedIn();
        holdTasks();
        ActivityController<ExercisesActivity> c = Robolectric.buildActivity(ExercisesActivity.class).setup();
        c.pause().stop().destroy();
        // The spinner shown during the sync is closed when the screen is left.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        runHeld();
        // The sync finishing after destroy adds no tabs.
        assertEquals(0, c.get().getSupportActionBar().getTabCount());
    }

    @Test
    public void anExerciseWithoutEquipmentNamesNone() {
        // Push Up gets an empty equipment list, so its row shows only the label.
        BackendServer.state().getAsJsonArray("exercises").get(1).getAsJsonObject().add("equipment", new JsonArray());
        loggedIn();
        ListView chest = (ListView) openWithTabs().findViewById(R.id.lv_exercise_list);
        assertEquals("Equipments:\n", text(chest.getChildAt(1), R.id.exercise_equipments));
    }
}
