/*
 * Robolectric tests for the content screens: news, the class schedule, offer and tip slides,
 * testimonials and the gym gallery. Each test edits the JSON state of the in-process
 * BackendServer, opens an activity through the base class helpers and waits for its background
 * load to fill the views. Most tests then check what the screen shows and what it wrote back, such
 * as viewed_by counters on the server or unread lists in the local database. Tests that call
 * UpdateDB.getAllDataFromServer first have the screen read synced local rows rather than fetch
 * them. The holdTasks and runHeld pair lets a test destroy an activity before its queued work
 * runs.
 */
package com.drareno.welvolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.drareno.welvolio.dbFunctions.OffersFunctions;
import com.drareno.welvolio.dbFunctions.TipsFunctions;
import com.drareno.welvolio.utils.UpdateDB;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import welvolio.GymGalleryImages;
import org.robolectric.Robolectric;
import com.drareno.welvolio.dbFunctions.ScheduleFunctions;
import welvolio.Schedule;

public class ContentTest extends AppTestCase {

    @Test
    public void newsListsRecentActiveItemsAndATapOpensOne() {
        loggedIn();
        JsonArray news = BackendServer.state().getAsJsonArray("news");
        // The third news item is switched off, so it must not be listed.
        news.get(2).getAsJsonObject().addProperty("is_active", false);
        // A copy of the first item with a fresh id, created 40 days ago in the server's
        // "yyyy-MM-dd HH:mm:ss" UTC format, must be left out as too old.
        JsonObject old = news.get(0).getAsJsonObject().deepCopy();
        old.addProperty("id", 4);
        old.addProperty("created_dt", LocalDateTime.now(ZoneOffset.UTC).minusDays(40).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        news.add(old);
        ExerciseNewsListActivity a = open(ExerciseNewsListActivity.class);
        ListView list = (ListView) a.findViewById(R.id.lv_exercise_new_list);
        // Of four items, only the first two pass: the third is inactive and the copy is 40 days
        // old.
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals("Why sleep matters for recovery", text(list.getChildAt(0), R.id.news_title));
        // Tapping the second row opens it; the next started intent carries that item to
        // NewsViewActivity.
        list.performItemClick(list.getChildAt(1), 1, 1);
        NewsViewActivity view = open(NewsViewActivity.class, shadowOf(a).getNextStartedActivity());
        assertEquals("Five easy stretches for desk workers", view.getSupportActionBar().getTitle());
        assertEquals("https://www.example.com/news/desk-stretches",
                shadowOf((WebView) view.findViewById(R.id.new_view)).getLastLoadedUrl());
        // The view is reported to the server in the background, so the test waits for the counter
        // to reach 1.
        waitUntil(() -> news.get(1).getAsJsonObject().get("viewed_by").getAsInt() == 1);
    }

    @Test
    public void newsOfflineShowsADialogAndCloses() {
        offline();
        ExerciseNewsListActivity a = open(ExerciseNewsListActivity.class);
        // With no network the list shows this dialog instead of rows, and its positive button
        // closes the screen.
        assertEquals("Network Message!", dialogTitle());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(a::isFinishing);
    }

    @Test
    public void syncedScheduleShowsOneCardPerDay() {
        loggedIn();
        // Syncing first fills the local tables that ScheduleActivity reads.
        UpdateDB.getAllDataFromServer(app);
        ScheduleActivity a = open(ScheduleActivity.class);
        LinearLayout cards = (LinearLayout) a.findViewById(R.id.schedule_main_layout);
        // One card per day that has classes, in weekday order; the synced data has classes on four
        // days.
        waitUntil(() -> cards.getChildCount() == 4);
        StringBuilder days = new StringBuilder();
        for (int i = 0; i < 4; i++) days.append(text(cards.getChildAt(i), R.id.day_title)).append(' ');
        assertEquals("Monday Wednesday Friday Saturday ", days.toString());
        LinearLayout monday = (LinearLayout) cards.getChildAt(0).findViewById(R.id.schedule_view_layout);
        assertEquals(5, monday.getChildCount());
        // Start times are shown on a 12-hour clock with AM or PM.
        assertEquals("07:00 AM Yoga", text(monday.getChildAt(0), R.id.tv_starting_time) + " " + text(monday.getChildAt(0), R.id.tv_activity_name));
        assertEquals("06:30 PM HIIT", text(monday.getChildAt(3), R.id.tv_starting_time) + " " + text(monday.getChildAt(3), R.id.tv_activity_name));
    }

    @Test
    public void emptyScheduleSaysSo() {
        // With no login and no sync the local schedule is empty, so the screen reports it in a
        // dialog.
        open(ScheduleActivity.class);
        waitUntil(() -> "Schedule not uploaded!!".equals(dialogTitle()));
    }

    @Test
    public void offersAndTipsPagesShowTheSyncedItemsAndAreReportedViewed() {
        loggedIn();
        UpdateDB.getAllDataFromServer(app);
        // Each call gets a check that the local unread list has emptied, which slides waits on
        // after paging.
        slides("offers", () -> OffersFunctions.getUnreadOffers(app).isEmpty());
        slides("tips", () -> TipsFunctions.getUnreadTips(app).isEmpty());
    }

    /**
     * Opens ScreenSlideActivity for the given screen_type, expects exactly the two synced items as
     * pages, moves the indicator to the second page and then waits until both the local and server
     * records count every item as viewed.
     */
    private void slides(String type, BooleanSupplier allViewedLocally) {
        ScreenSlideActivity a = open(ScreenSlideActivity.class, new Intent(app, ScreenSlideActivity.class).putExtra("screen_type", type));
        ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        waitUntil(() -> pager.getChildCount() == 2);
        Set<String> shown = new HashSet<>(), sent = new HashSet<>();
        for (int i = 0; i < 2; i++) shown.add(text(pager.getChildAt(i), R.id.detail_text));
        // Compared as sets because the page order is not asserted; a server list of a size other
        // than two would not match the two pages.
        for (JsonElement e : BackendServer.state().getAsJsonArray(type)) sent.add(e.getAsJsonObject().get("description").getAsString());
        assertEquals(sent, shown);
        ((CirclePageIndicator) a.findViewById(R.id.tip_offer_indicator)).setCurrentItem(1);
        assertEquals(1, pager.getCurrentItem());

        waitUntil(allViewedLocally);
        // Every item on the server must be counted once, not only the page moved to.
        for (JsonElement e : BackendServer.state().getAsJsonArray(type)) assertEquals(1, e.getAsJsonObject().get("viewed_by").getAsInt());
    }

    @Test
    public void noOffersToastsAndCloses() {
        loggedIn();
        // Without a sync, the screen finds no offers, so it toasts and finishes instead of showing
        // pages.
        ScreenSlideActivity a = open(ScreenSlideActivity.class, new Intent(app, ScreenSlideActivity.class).putExtra("screen_type", "offers"));
        waitUntil(a::isFinishing);
        assertEquals("No Offers Available.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void testimonialsPagerShowsTheActiveOnes() {
        loggedIn();
        // With the second testimonial switched off, the pager and its adapter must both hold one
        // page.
        BackendServer.state().getAsJsonArray("testimonials").get(1).getAsJsonObject().addProperty("is_active", false);
        TestimonialsActivity a = open(TestimonialsActivity.class);
        ViewPager pager = (ViewPager) a.findViewById(R.id.testimonialPager);
        waitUntil(() -> pager.getChildCount() == 1);
        assertEquals(1, pager.getAdapter().getCount());
        // The text is wrapped in quotation marks with a space inside each.
        assertEquals("\" I lost 8 kg in four months with the coaches' plan. \"", text(pager.getChildAt(0), R.id.testimonial_text));
    }

    @Test
    public void galleryGridShowsTheBackendImagesAndATapOpensThatOne() {
        loggedIn();
        GymGalleryActivity a = open(GymGalleryActivity.class);
        GridView grid = (GridView) a.findViewById(R.id.gv_gym_gallery);
        waitUntil(() -> grid.getChildCount() == 3);
        Set<Long> ids = new HashSet<>();
        // Ids are read from the adapter items and compared as a set, since grid order is not
        // asserted.
        for (int i = 0; i < 3; i++) ids.add(((GymGalleryImages) grid.getAdapter().getItem(i)).getServer_id());
        assertEquals(new HashSet<>(Arrays.asList(1L, 2L, 3L)), ids);
        // Tapping the second image must open the full view on that image: three pages, current
        // index 1.
        grid.getChildAt(1).findViewById(R.id.gallery_grid_image).performClick();
        Intent full = shadowOf(a).getNextStartedActivity();
        ViewPager pager = (ViewPager) open(FullGalleryViewActivity.class, full).findViewById(R.id.full_gallery_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void noonClassesComeBeforeTheAfternoonOnes() {
        // Moves the first class to 12:15:00, which shows as "12:15 PM" and must sort before the
        // 18:30 class shown as "06:30 PM", although "12" sorts after "06" as text.
        BackendServer.state().getAsJsonArray("gym_schedule").get(0).getAsJsonObject().addProperty("starting_time", "12:15:00");
        loggedIn();
        UpdateDB.getAllDataFromServer(app);
        StringBuilder monday = new StringBuilder();
        for (Schedule s : ScheduleFunctions.getAllSchedulebyDay(app))
            if (s.getDay() == 1) monday.append(s.getStarting_time()).append(' ');
        assertEquals("12:15 PM 06:30 PM ", monday.toString());
    }

    @Test
    public void leavingBeforeNoTestimonialsAreFoundShowsNoAlert() {
        loggedIn();
        // With every testimonial inactive the load would find none and could raise an alert.
        BackendServer.state().getAsJsonArray("testimonials").forEach(e -> e.getAsJsonObject().addProperty("is_active", false));
        holdTasks();
        // The activity goes through its whole lifecycle while its work is held, so that work
        // finishes after the screen is gone.
        Robolectric.buildActivity(TestimonialsActivity.class).setup().pause().stop().destroy();
        runHeld();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
