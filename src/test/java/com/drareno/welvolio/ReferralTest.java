/*
 * Tests the refer-a-friend form against the fake backend's "leads" array: a valid lead is stored
 * with the customer's id and the fields are cleared, short or empty phones are refused, and going
 * offline blocks the send. refer() opens a fresh form, fills name, phone and a fixed email, and
 * submits. The offline test pauses the AsyncTask executor so the background send runs only after
 * the network has been turned off.
 */
package com.drareno.welvolio;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

public class ReferralTest extends AppTestCase {
    private static JsonArray leads() {
        return BackendServer.state().getAsJsonArray("leads");
    }

    private static String field(ReferralActivity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    private ReferralActivity refer(String name, String phone) {
        ReferralActivity a = open(ReferralActivity.class);
        ((EditText) a.findViewById(R.id.edit_refer_name)).setText(name);
        ((EditText) a.findViewById(R.id.edit_refer_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.edit_refer_email)).setText("alex@mail.example");
        a.findViewById(R.id.btn_refer).performClick();
        return a;
    }

    @Test
    public void leadIsSavedAndTheFieldsCleared() {
        loggedIn();
        ReferralActivity a = refer("Alex Kim", "9123456780");
        // A cleared phone field shows that the send succeeded.
        waitUntil(() -> field(a, R.id.edit_refer_phone).isEmpty());
        JsonObject lead = leads().get(0).getAsJsonObject();
        // customer_id is read as a JSON number, so its text is 501 without quotes.
        assertEquals("501 Alex Kim 9123456780 alex@mail.example", lead.get("customer_id") + " " + lead.get("name").getAsString()
                + " " + lead.get("mobile").getAsString() + " " + lead.get("email").getAsString());
        assertEquals("", field(a, R.id.edit_refer_name));
        assertEquals("Thank for referring your friend.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyOrShortPhoneIsRefused() {
        loggedIn();
        // Both an empty phone and a five-digit phone must be refused before any lead is stored.
        for (String phone : new String[]{"", "98765"}) {
            refer("Alex Kim", phone);
            assertEquals("Invalid Data!!", dialogTitle());
        }
        assertEquals(0, leads().size());
    }

    @Test
    public void offlineTheReferralIsNotSent() {
        loggedIn();
        // With the AsyncTask executor paused, the submit is queued while online and only runs
        // after offline(). That leads to the background "No Internet Connection!!" dialog instead
        // of the toast.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        refer("Alex Kim", "9123456780");
        offline();
        background.runAll();
        waitUntil(() -> "No Internet Connection!!".equals(dialogTitle()));

        // Already offline, the second submit stops at a toast without queuing a request.
        refer("Alex Kim", "9123456780");
        assertEquals("No Internet Connection.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, leads().size());
    }
}
