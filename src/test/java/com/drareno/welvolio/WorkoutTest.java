/*
 * Opens BMIActivity in the two modes chosen by its screen_type extra. "Workout" shows one
 * action-bar tab per day in INameConstant.WORKOUTMAP_ARRAY, each listing that day's exercises at
 * 15 x 3 reps. "BMI" lists the synced body stats, or shows a dialog when there are none.
 */
package com.drareno.welvolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.widget.ListView;

import com.drareno.welvolio.constants.INameConstant;
import com.drareno.welvolio.utils.UpdateDB;

import org.junit.Test;

public class WorkoutTest extends AppTestCase {

    /**
     * Overloads the inherited open helper to add the screen_type extra that the activity switches
     * on.
     */
    private BMIActivity open(String screenType) {
        return open(BMIActivity.class, new Intent(app, BMIActivity.class).putExtra("screen_type", screenType));
    }

    @Test
    public void workoutShowsOneTabPerDayWithThatDaysList() {
        BMIActivity a = open("Workout");
        ActionBar bar = a.getSupportActionBar();
        assertEquals(INameConstant.WORKOUTMAP_ARRAY.size(), bar.getTabCount());
        // Tab index 2 is labelled "Day 3", so tabs count from Day 1, while the exercise list for
        // that day is looked up in WORKOUTMAP_ARRAY by the day number 3.
        assertEquals("Day 3", bar.getTabAt(2).getText());
        bar.getTabAt(2).select();
        ListView[] day3 = new ListView[1];
        // The fragment for the selected tab and its rows appear asynchronously, so the test polls
        // until the fragment for day 3 shows one row per exercise.
        waitUntil(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments())
                if (f != null && f.getArguments().getInt("day") == 3) day3[0] = (ListView) f.getView().findViewById(R.id.lv_workout);
            return day3[0] != null && day3[0].getChildCount() == INameConstant.WORKOUTMAP_ARRAY.get(3).length;
        });
        for (int i = 0; i < day3[0].getChildCount(); i++)
            assertEquals(INameConstant.WORKOUTMAP_ARRAY.get(3)[i] + " Reps: 15 x 3",
                    text(day3[0].getChildAt(i), R.id.item_workout_name) + " " + text(day3[0].getChildAt(i), R.id.item_workout_reps));
    }

    @Test
    public void bodyStatsShowTheSyncedHistoryNewestFirst() {
        loggedIn();
        open("BMI");
        assertEquals("No Body Stats Available", dialogTitle());
        // The first BMI screen had nothing to show; after a sync brings two stats, a freshly
        // opened screen must list them.
        UpdateDB.getAllDataFromServer(app);
        ListView stats = (ListView) open("BMI").findViewById(R.id.lv_body_stats);
        waitUntil(() -> stats.getChildCount() == 2);
        // Newest first: the April stat comes before the January one. Each row puts the name and
        // date, then the weight and height, the BMI and BMR, the WHR and body fat, and the fitness
        // score on separate lines.
        assertEquals("April check-in (10 Apr 2024)\nWeight: 72.3  Height: 175\nBMI: 23.6  BMR: 1672\nWHR: 0.84  Body fat: 19.8\nFitness score: 74",
                text(stats.getChildAt(0), android.R.id.text1));
        assertTrue(text(stats.getChildAt(1), android.R.id.text1).startsWith("January check-in (10 Jan 2024)"));
    }
}
