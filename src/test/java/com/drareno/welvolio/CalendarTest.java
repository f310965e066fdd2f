package com.drareno.welvolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.drareno.welvolio.dbFunctions.DailyActivityFunctions;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import backend.BackendServer;
import hirondelle.date4j.DateTime;
import org.robolectric.Robolectric;

public class CalendarTest extends AppTestCase {
    private static final int GREEN = Color.rgb(129, 199, 132), RED = Color.rgb(229, 115, 115), NONE = 0;
    private static final LocalDate THIS_MONTH = LocalDate.now().withDayOfMonth(1);

    private CaldroidCustomFragment calendar;

    private void visit(LocalDate day, boolean attended) {
        JsonObject a = new JsonObject();
        a.addProperty("id", day.toEpochDay());
        a.addProperty("customer_id", 501);
        a.addProperty("punch_in_date", day.toString());
        a.addProperty("attended", attended);
        a.addProperty("last_update_dt", "2024-05-01 09:15:00+00:00");
        BackendServer.state().getAsJsonArray("attendance").add(a);
    }

    private void openCalendar() {
        loggedIn();
        CaldroidActivity activity = open(CaldroidActivity.class);
        calendar = (CaldroidCustomFragment) activity.getSupportFragmentManager().findFragmentById(R.id.calendar1);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The shown month's adapter and the cell position of day. */
    private CaldroidCustomAdapter shown() {
        for (Object a : calendar.getDatePagerAdapters()) {
            CaldroidCustomAdapter adapter = (CaldroidCustomAdapter) a;
            DateTime mid = adapter.getDatetimeList().get(10);
            if (mid.getMonth() == calendar.getMonth() && mid.getYear() == calendar.getYear()) return adapter;
        }
        throw new AssertionError("no adapter for the shown month");
    }

    private int position(LocalDate day) {
        return shown().getDatetimeList().indexOf(new DateTime(day.getYear(), day.getMonthValue(), day.getDayOfMonth(), 0, 0, 0, 0));
    }

    private int colour(LocalDate day) {
        Drawable bg = shown().getView(position(day), null, null).getBackground();
        return bg instanceof ColorDrawable ? ((ColorDrawable) bg).getColor() : NONE;
    }

    private void tapAndAnswerYes(LocalDate day) {
        calendar.getDateItemClickListener().onItemClick(null, null, position(day), 0);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_yes_popup).performClick();
    }

    @Test
    public void theMonthsVisitsColourTheirCells() {
        visit(THIS_MONTH, true);
        visit(THIS_MONTH.plusDays(1), false);
        openCalendar();
        waitUntil(() -> colour(THIS_MONTH) == GREEN);
        assertEquals(RED, colour(THIS_MONTH.plusDays(1)));
        assertEquals(NONE, colour(THIS_MONTH.plusDays(2)));
    }

    @Test
    public void markingADayReachesTheBackendAndTheCell() {
        openCalendar();
        LocalDate day = THIS_MONTH.plusDays(2);
        tapAndAnswerYes(day);
        waitUntil(() -> colour(day) == GREEN);
        JsonObject marked = BackendServer.state().getAsJsonArray("attendance").get(0).getAsJsonObject();
        assertEquals(day.toString(), marked.get("punch_in_date").getAsString());
        assertTrue(marked.get("attended").getAsBoolean());
        assertTrue(DailyActivityFunctions.getDailyActivityForGivenDate(app, date(day)).getWent_to_gym());
    }

    @Test
    public void aMonthOfLastYearAsksForThatYear() {
        LocalDate lastDecember = THIS_MONTH.withMonth(12).minusYears(1).withDayOfMonth(10);
        visit(lastDecember, true);
        visit(lastDecember.plusYears(1), false);
        openCalendar();
        for (int i = 0; i < THIS_MONTH.getMonthValue(); i++) calendar.getLeftArrowButton().performClick();
        assertEquals(lastDecember.getYear(), (int) calendar.getYear());
        waitUntil(() -> colour(lastDecember) == GREEN);
    }

    @Test
    public void offlineOrRefusedMarksShowAnErrorAndLeaveTheCell() {
        openCalendar();
        LocalDate day = THIS_MONTH.plusDays(3);
        app.getSharedPreferences("shredpref", 0).edit().putString("customer_api_key", "wrong").commit();
        tapAndAnswerYes(day);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Error in updating data.", ShadowToast.getTextOfLatestToast());
        offline();
        tapAndAnswerYes(day);
        waitUntil(() -> "Please turn on internet.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(NONE, colour(day));
        assertEquals(0, BackendServer.state().getAsJsonArray("attendance").size());
    }

    private static Date date(LocalDate day) {
        return Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    @Test
    public void closedBeforeTheCalendarIsBuiltClosesCleanly() {
        loggedIn();
        Robolectric.buildActivity(CaldroidActivity.class).create().destroy();
    }
}
