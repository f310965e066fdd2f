/*
 * Tests the messages screens against the fake backend's "messages" array: the inbox and sent
 * lists, opening a message, sending feedback, refused or offline sends, leaving before loading
 * finishes, and the time zone used for displayed dates. Messages are compared as sets of texts
 * because row order is not asserted. loaded() waits for both list adapters, since the lists are
 * filled by background work after the activity opens. Most tests seed or inspect
 * BackendServer.state() directly to see what the app sent.
 */
package com.drareno.welvolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Set;

import backend.BackendServer;
import welvolio.Messages;

public class MessagesTest extends AppTestCase {
    private static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    /**
     * A set makes the comparison independent of row order; two rows with the same text would count
     * once.
     */
    private static Set<String> texts(ListView list) {
        Set<String> texts = new HashSet<>();
        for (int i = 0; i < list.getCount(); i++) texts.add(((Messages) list.getItemAtPosition(i)).getMessage());
        return texts;
    }

    /**
     * Both adapters must be present, because one list can finish loading before the other.
     */
    private static MessagesActivity loaded(MessagesActivity m) {
        waitUntil(() -> list(m, R.id.lv_messagesSent) != null && list(m, R.id.lv_messagesInbox).getAdapter() != null
                && list(m, R.id.lv_messagesSent).getAdapter() != null);
        return m;
    }

    @Test
    public void inboxAndSentComeFromTheBackendAndATapOpensTheMessage() {
        // Direction 2 makes this a customer-sent message for customer 501, so it must appear in
        // the Sent list and not in the Inbox.
        BackendServer.state().getAsJsonArray("messages").add(JsonParser.parseString("{\"message__id\": 100003, \"customer_id\": 501,"
                + " \"message__direction\": 2, \"message__subject\": \"Locker\", \"message__message\": \"Can I rent a locker?\","
                + " \"sent_dt\": \"2024-05-11 12:30:00+00:00\", \"last_update_dt\": \"2024-05-11 10:00:00+00:00\"}"));
        loggedIn();
        MessagesActivity m = loaded(open(MessagesActivity.class));
        assertEquals(Set.of("Hi Sam, your membership is active. Ask at the desk for your free induction session.",
                "The gym closes at 2 PM on public holidays."), texts(list(m, R.id.lv_messagesInbox)));
        assertEquals(Set.of("Can I rent a locker?"), texts(list(m, R.id.lv_messagesSent)));
        // The row's date comes from sent_dt, whose 12:30 is read here, not from last_update_dt at
        // 10:00.
        assertEquals("12:30", new SimpleDateFormat("HH:mm").format(((Messages) list(m, R.id.lv_messagesSent).getItemAtPosition(0)).getCreated_dt()));
        // Opening the screen is expected to mark inbox messages on the backend; the wait lasts
        // until the first one gains a viewed_by field.
        waitUntil(() -> BackendServer.state().getAsJsonArray("messages").get(0).getAsJsonObject().has("viewed_by"));

        Messages first = (Messages) list(m, R.id.lv_messagesInbox).getItemAtPosition(0);
        list(m, R.id.lv_messagesInbox).performItemClick(null, 0, 0);
        Intent view = shadowOf(m).getNextStartedActivity();
        ViewMessageActivity v = open(ViewMessageActivity.class, view);
        assertEquals(first.getSubject(), text(v, R.id.view_message_subject));
        assertEquals(first.getMessage(), text(v, R.id.view_message_text));
    }

    @Test
    public void feedbackIsSentAndJoinsTheSentTab() {
        loggedIn();
        // Built through a controller so the same MessagesActivity can later receive the intent
        // NewMessageActivity starts.
        ActivityController<MessagesActivity> controller = Robolectric.buildActivity(MessagesActivity.class).setup();
        MessagesActivity m = loaded(controller.get());
        shadowOf(m).clickMenuItem(R.id.action_new_message);
        assertEquals(NewMessageActivity.class.getName(), nextStarted(m));

        NewMessageActivity n = open(NewMessageActivity.class, new Intent(app, NewMessageActivity.class).putExtra("msg_type", "Feedback"));
        assertEquals("Feedback", n.getSupportActionBar().getTitle());
        send(n, "Please add more squat racks");
        // The screen finishes itself only after a successful send.
        waitUntil(n::isFinishing);
        JsonArray sent = BackendServer.state().getAsJsonArray("messages");
        // A new message is appended to the end of the backend array.
        JsonObject last = sent.get(sent.size() - 1).getAsJsonObject();
        assertEquals("Please add more squat racks", last.get("message__message").getAsString());
        // An empty subject is sent as "No Subject", and direction 2 marks it as sent by the
        // customer.
        assertEquals("No Subject", last.get("message__subject").getAsString());
        assertEquals(2, last.get("message__direction").getAsInt());

        // Delivers the intent NewMessageActivity started back to the existing MessagesActivity;
        // afterwards the newly sent feedback must be the first Sent row.
        controller.newIntent(shadowOf(n).getNextStartedActivity());
        assertEquals("Please add more squat racks", ((Messages) list(m, R.id.lv_messagesSent).getItemAtPosition(0)).getMessage());
    }

    @Test
    public void emptyRefusedOrOfflineSendsKeepTheScreen() {
        loggedIn();
        NewMessageActivity n = open(NewMessageActivity.class);
        send(n, "");
        assertEquals("Invalid Message!!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // A wrong API key makes the backend refuse the send, which leads to the "Message Sending
        // failed!!" dialog.
        app.getSharedPreferences("shredpref", Context.MODE_PRIVATE).edit().putString("customer_api_key", "wrong").commit();
        send(n, "Hello");
        waitUntil(() -> "Message Sending failed!!".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        offline();
        send(n, "Hello");
        // Offline, the send stops at a toast without any backend call.
        assertEquals("No Internet Connection.", ShadowToast.getTextOfLatestToast());
        assertFalse(n.isFinishing());
        // The backend still holds only its two seeded messages, so none of the three attempts
        // added one.
        assertEquals(2, BackendServer.state().getAsJsonArray("messages").size());
    }

    private static void send(Activity n, String message) {
        ((EditText) n.findViewById(R.id.new_message_text)).setText(message);
        n.findViewById(R.id.new_message_send).performClick();
    }

    @Test
    public void leavingBeforeTheListsLoadFillsNothing() {
        loggedIn();
        // The first runHeld lets the setup work run so the list view exists. The activity is then
        // destroyed before the second batch runs, so the inbox must be left without an adapter.
        holdTasks();
        ActivityController<MessagesActivity> c = Robolectric.buildActivity(MessagesActivity.class).setup();
        runHeld();
        waitUntil(() -> list(c.get(), R.id.lv_messagesInbox) != null);
        ListView inbox = list(c.get(), R.id.lv_messagesInbox);
        c.pause().stop().destroy();
        runHeld();
        assertNull(inbox.getAdapter());
    }

    @Test
    public void receivedTimesShowInTheZoneOffsetOfTheirDate() {
        inNewYork(() -> {
            loggedIn();
            MessagesActivity m = loaded(open(MessagesActivity.class));
            // Waits for two laid-out rows, because getChildAt only returns views that have been
            // drawn.
            waitUntil(() -> list(m, R.id.lv_messagesInbox).getChildCount() == 2);
            Set<String> shown = new HashSet<>(), sent = new HashSet<>();
            for (int i = 0; i < 2; i++) {
                shown.add(text(list(m, R.id.lv_messagesInbox).getChildAt(i), R.id.item_date_detail));
                // Each backend sent_dt is formatted with local() in the same pattern the row uses,
                // and sets are compared because the row order can differ from the backend order.
                sent.add(local(BackendServer.state().getAsJsonArray("messages").get(i).getAsJsonObject().get("sent_dt").getAsString(), "MMM dd hh:mm a"));
            }
            assertEquals(sent, shown);
        });
    }
}
