/*
 * Checks the home screen's navigation by clicking every entry in the tile grid and the side
 * drawer, then checking which activity each click starts and with which extras. A second test
 * stores a "Pending" customer_status and checks that only the "Services" and "BMI" drawer rows
 * start nothing and that a "Customer Status" dialog is shown instead. A third test drives the back
 * button through closing the drawer, a "press again" toast and finishing. Each test reads started
 * intents and the latest toast or dialog from Robolectric shadows after clicking.
 */
package com.drareno.welvolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.AdapterView;

import com.drareno.welvolio.utils.HomeItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

public class HomeTest extends AppTestCase {
    @Test
    public void tilesAndDrawerRowsOpenTheirScreens() {
        // Map.of takes at most ten key/value pairs, so the eighteen expected titles are split over
        // two maps. The first map is copied into a HashMap so that putAll can extend it; each
        // value is the short class name followed by at most one " key=value" extra.
        Map<String, String> expected = new HashMap<>(Map.of("Profile", "ProfileActivity", "Messages", "MessagesActivity",
                "My Gym Visits", "CaldroidActivity", "Exercises", "ExercisesActivity",
                "Health News", "ExerciseNewsListActivity", "Schedule", "ScheduleActivity",
                "Offers", "ScreenSlideActivity screen_type=offers", "Feedback", "NewMessageActivity msg_type=Feedback",
                "Refer Friend", "ReferralActivity"));
        expected.putAll(Map.of("Settings", "SettingsActivity", "Gym Gallery", "GymGalleryActivity",
                "Tips", "ScreenSlideActivity screen_type=tips", "Testimonials", "TestimonialsActivity",
                "About Us", "GymInfoTabActivity", "Discussions", "TopicsListActivity",
                "Services", "ServicesListActivity", "Workout", "BMIActivity screen_type=Workout",
                "BMI", "BMIActivity screen_type=BMI"));
        loggedIn();
        HomeActivity home = open(HomeActivity.class);
        Map<String, String> opened = new HashMap<>();
        // The grid is scanned before the drawer, so a title shown in both keeps the drawer's
        // result in the opened map.
        for (int id : new int[]{R.id.gridView1, R.id.left_drawer}) {
            AdapterView<?> list = (AdapterView<?>) home.findViewById(id);
            for (int i = 0; i < list.getCount(); i++) {
                // Clicks with a null view, using the position as the row id; the click handlers
                // are expected to work from the position alone.
                list.performItemClick(null, i, i);
                Intent next = shadowOf(home).getNextStartedActivity();
                // getShortClassName returns ".ProfileActivity" for a class in the app package, so
                // substring(1) drops the leading dot.
                String got = next.getComponent().getShortClassName().substring(1);
                if (next.getExtras() != null)
                    for (String k : next.getExtras().keySet()) got += " " + k + "=" + next.getExtras().get(k);
                opened.put(((HomeItem) list.getItemAtPosition(i)).getTitle(), got);
            }
        }
        assertEquals(expected, opened);
    }

    @Test
    public void membersOnlyRowsAskPendingCustomersToJoin() {
        loggedIn();
        // Written with a synchronous commit before the activity is opened.
        app.getSharedPreferences("shredpref", 0).edit().putString("customer_status", "Pending").commit();
        HomeActivity home = open(HomeActivity.class);
        AdapterView<?> drawer = (AdapterView<?>) home.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getCount(); i++) {
            String title = ((HomeItem) drawer.getItemAtPosition(i)).getTitle();
            drawer.performItemClick(null, i, i);
            Intent next = shadowOf(home).getNextStartedActivity();
            // The row title is the failure message, and only "Services" and "BMI" may start no
            // activity.
            assertEquals(title, title.equals("Services") || title.equals("BMI"), next == null);
        }
        assertEquals("Customer Status", dialogTitle());
    }

    @Test
    public void backClosesTheDrawerThenExitsOnTheSecondPress() {
        HomeActivity home = open(HomeActivity.class);
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        // Opens without animation so the drawer is fully open at once, while the close triggered
        // by back is animated.
        drawer.openDrawer(GravityCompat.START, false);
        home.onBackPressed();
        // Fifty 20 ms steps advance the main looper by one second, and computeScroll lets the
        // drawer's close animation move on each step.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back press only closes the drawer, so no toast may have been shown yet.
        assertNull(ShadowToast.getTextOfLatestToast());
        home.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
