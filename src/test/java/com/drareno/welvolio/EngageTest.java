/*
 * Robolectric tests for Engage, the daily gym question, the motivational quote and the birthday
 * greeting. Engage is checked after syncing data and topics and shows capped lists that link to
 * other screens. The daily question posts attendance to BackendServer and records it locally, and
 * its failure and offline paths are checked. The quote and greeting tests check which screen is
 * started next and that the current one finishes.
 */
package com.drareno.welvolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.drareno.welvolio.dbFunctions.DailyActivityFunctions;
import com.drareno.welvolio.utils.UpdateDB;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;

import backend.BackendServer;
import android.app.ProgressDialog;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The screens nothing in the app opens yet: Engage, the daily gym question, the quote and the birthday greeting. */
public class EngageTest extends AppTestCase {
    @Test
    public void engageShowsTheLatestTopicsAndFiveMessagesAndLinksOn() {
        JsonArray messages = BackendServer.state().getAsJsonArray("messages");
        // Four copies of the second message with new ids give at least six messages, one more than
        // the list shows.
        for (int i = 0; i < 4; i++) {
            JsonObject m = messages.get(1).getAsJsonObject().deepCopy();
            m.addProperty("message__id", 100010 + i);
            messages.add(m);
        }
        loggedIn();
        UpdateDB.getAllDataFromServer(app);
        UpdateDB.getTopicFromServer(app);
        EngageActivity e = open(EngageActivity.class);
        assertEquals(2, ((ListView) e.findViewById(R.id.lv_ongoing_topics)).getCount());
        // The unread list stops at five messages.
        assertEquals(5, ((ListView) e.findViewById(R.id.lv_unread_messages)).getCount());
        e.findViewById(R.id.view_all_topics).performClick();
        // View all opens the topic list and closes Engage, so a fresh Engage is opened for the
        // next link.
        assertEquals(TopicsListActivity.class.getName(), nextStarted(e));
        assertTrue(e.isFinishing());
        EngageActivity again = open(EngageActivity.class);
        ((ListView) again.findViewById(R.id.lv_unread_messages)).performItemClick(null, 0, 0);
        assertEquals(MessagesActivity.class.getName(), nextStarted(again));
    }

    @Test
    public void yesToTheDailyQuestionMarksTodayAndConfirms() {
        loggedIn();
        DailyStatActivity d = open(DailyStatActivity.class);
        d.findViewById(R.id.q_yes).performClick();
        waitUntil(() -> "Your visit marked successfully!".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        JsonObject marked = BackendServer.state().getAsJsonArray("attendance").get(0).getAsJsonObject();
        // The server gets today's date as punch_in_date with attended set.
        assertEquals(LocalDate.now().toString(), marked.get("punch_in_date").getAsString());
        assertTrue(marked.get("attended").getAsBoolean());
        // The visit is also recorded locally as a gym day.
        assertTrue(DailyActivityFunctions.getDailyActivityForCurrentDate(app).getWent_to_gym());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(d::isFinishing);
    }

    @Test
    public void offlineTheDailyQuestionAsksForInternet() {
        loggedIn();
        offline();
        open(DailyStatActivity.class).findViewById(R.id.q_no).performClick();
        // Offline, answering either way shows this dialog and nothing reaches the server.
        assertEquals("No Internet Connection!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals(0, BackendServer.state().getAsJsonArray("attendance").size());
    }

    @Test
    public void theQuoteComesFromTheListAndOkRestartsTheApp() {
        MotivationalQuotesActivity q = open(MotivationalQuotesActivity.class);
        String shown = text(q, R.id.motivational_quotes);
        assertTrue(shown, Arrays.asList(app.getResources().getStringArray(R.array.motivational_quotes))
                .contains(shown.substring(1, shown.length() - 1)));
        q.findViewById(R.id.quotes_got_ok).performClick();
        Intent next = shadowOf(q).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // OK restarts MainActivity as a new task with the old task cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(q.isFinishing());
    }

    @Test
    public void theBirthdayGreetingOpensHomeAfterFiveSeconds() {
        BirthdayActivity b = open(BirthdayActivity.class);
        // At 4.9 seconds nothing has started yet; the next 100 ms reaches five seconds and starts
        // HomeActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(nextStarted(b));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(HomeActivity.class.getName(), nextStarted(b));
        assertTrue(b.isFinishing());
    }

    @Test
    public void aRefusedMarkSaysSoAndALeftScreenShowsNoAnswer() {
        loggedIn();
        // A wrong API key makes the server refuse the mark.
        app.getSharedPreferences("shredpref", 0).edit().putString("customer_api_key", "wrong").commit();
        open(DailyStatActivity.class).findViewById(R.id.q_yes).performClick();
        // The progress dialog is replaced by the result once the request finishes.
        waitUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("Error in updating data.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // Logging in again gives a working key for the second part.
        loggedIn();
        holdTasks();
        ActivityController<DailyStatActivity> d = Robolectric.buildActivity(DailyStatActivity.class).setup();
        d.get().findViewById(R.id.q_yes).performClick();
        d.pause().stop().destroy();
        // Leaving the screen dismisses the progress dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        runHeld();
        // After the held request runs, no result dialog follows the progress dialog, yet the one
        // attendance record still reaches the server.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
        assertEquals(1, BackendServer.state().getAsJsonArray("attendance").size());
    }
}
