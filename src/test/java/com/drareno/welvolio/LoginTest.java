/*
 * Tests the two-step phone login: entering a phone and name, getting a six-digit code from the
 * fake backend, and entering that code. They check the started intents, the values stored in the
 * "shredpref" preferences and the dialogs shown for bad or offline input. The helpers signIn and
 * codeScreen chain the first step into the second by reusing the intent the phone screen started,
 * and dialog() turns the latest alert into "title: message" for comparison. The date-of-birth
 * picker test drives a DatePickerDialog on the main looper.
 */
package com.drareno.welvolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.Outage;
import com.drareno.welvolio.utils.UpdateDB;

/** Jobs 4 (login step 1 and DOB picker) and 5 (login step 2), with their dialogs. */
public class LoginTest extends AppTestCase {

    private SharedPreferences prefs() {
        return app.getSharedPreferences("shredpref", Context.MODE_PRIVATE);
    }

    /**
     * Opens a fresh phone screen each time, so later calls inspect the newest dialog rather than
     * reuse state.
     */
    private LoginActivityWithPhone signIn(String phone, String name) {
        LoginActivityWithPhone a = open(LoginActivityWithPhone.class);
        ((EditText) a.findViewById(R.id.login_phone_field)).setText(phone);
        ((EditText) a.findViewById(R.id.login_name_field)).setText(name);
        a.findViewById(R.id.buttonSignin).performClick();
        return a;
    }

    /**
     * Uses the intent the phone screen actually started, so extras such as customer_id reach the
     * code screen as they would on a device.
     */
    private LoginActivityCode codeScreen() {
        LoginActivityWithPhone a = signIn(PHONE, "Sam");
        // peek leaves the intent queued so that getNextStartedActivity on the next line can still
        // take it.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return open(LoginActivityCode.class, shadowOf(a).getNextStartedActivity());
    }

    private static void enterCode(LoginActivityCode a, String code) {
        ((EditText) a.findViewById(R.id.login_code_field)).setText(code);
        a.findViewById(R.id.buttonDone).performClick();
    }

    /** Title and message of the latest dialog other than a progress dialog, or "". */
    private static String dialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // ProgressDialog is a subclass of AlertDialog, so the spinner shown during a network call
        // would otherwise count as a result. Returning "" lets callers wait with
        // !dialog().isEmpty() until a real message dialog appears.
        return d == null || d instanceof android.app.ProgressDialog ? ""
                : shadowOf(d).getTitle() + ": " + shadowOf(d).getMessage();
    }

    @Test
    public void knownPhoneGetsACodeAndOpensTheCodeScreen() {
        LoginActivityWithPhone a = signIn(PHONE, "Sam");
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivityCode.class.getName(), next.getComponent().getClassName());
        // The fake backend's customer for PHONE has id 501, and the same id must reach both the
        // intent and the preferences.
        assertEquals(501, next.getIntExtra("customer_id", 0));
        assertEquals(PHONE, prefs().getString("phone_number", ""));
        assertEquals(501, prefs().getInt("customer_id", 0));
        assertEquals("Confirmed", prefs().getString("customer_status", ""));
        // The backend records the code it issued, which later tests type back into the code
        // screen.
        assertTrue(BackendServer.lastAuthCode().matches("\\d{6}"));
    }

    @Test
    public void unknownPhoneShowsNotRegistered() {
        LoginActivityWithPhone a = signIn("9000000001", "Alex");
        waitUntil(() -> !dialog().isEmpty());
        assertTrue(dialog().startsWith("Number not registered:"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void missingNameOrShortPhoneIsRefusedWithoutACall() {
        signIn(PHONE, "");
        assertEquals("Invalid Name!!: Please enter your name. It is a mandatory field.", dialog());
        // Nine digits, one short of the ten the validation requires.
        signIn("987654321", "Sam");
        assertEquals("Invalid Phone Number!!: Phone Number should have 10 digits.", dialog());
        // A null code shows that neither refused attempt reached the backend.
        assertNull(BackendServer.lastAuthCode());
    }

    @Test
    public void offlineShowsNoInternetDialog() {
        offline();
        LoginActivityWithPhone a = signIn(PHONE, "Sam");
        waitUntil(() -> !dialog().isEmpty());
        assertEquals("No internet connection!!: Please turn on your internet connection to sign in.", dialog());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(BackendServer.lastAuthCode());
    }

    @Test
    public void dobPickerFillsAndClearsTheField() {
        LoginActivityWithPhone a = open(LoginActivityWithPhone.class);
        TextView dob = (TextView) a.findViewById(R.id.edit_dob);
        dob.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 3 is April and the field reads "18-Apr-1993".
        picker.updateDate(1993, 3, 18);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("18-Apr-1993", dob.getText().toString());

        dob.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", dob.getText().toString());
    }

    @Test
    public void smsCodeStoresTheKeyAndOpensGoalTypes() {
        LoginActivityCode a = codeScreen();
        enterCode(a, BackendServer.lastAuthCode());
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(GymGoalTypesActivity.class.getName(), next.getComponent().getClassName());
        // -1 as the default tells an absent extra apart from the expected value 0.
        assertEquals(0, next.getIntExtra("intentSign", -1));
        assertEquals(CUSTOMER_API_KEY, prefs().getString("customer_api_key", ""));
        assertTrue(prefs().getBoolean("is_login", false));
    }

    @Test
    public void wrongOrMalformedCodeShowsInvalidCode() {
        LoginActivityCode a = codeScreen();
        // Five digits fail the local length check, so the dialog is shown at once without a
        // backend call.
        enterCode(a, "12345");
        assertEquals("Invalid Code!!: Enter the valid 6 digit code.", dialog());
        String code = BackendServer.lastAuthCode();
        // Adding one modulo 1,000,000 always gives a different six-digit code, e.g. "999999"
        // becomes "000000" and "012345" becomes "012346"; %06d keeps the leading zeros.
        enterCode(a, String.format("%06d", (Integer.parseInt(code) + 1) % 1_000_000));
        // The local "Invalid Code" dialog from the five-digit attempt is still the latest, so the
        // wait keys on "verify", which appears only in the backend-refusal message.
        waitUntil(() -> dialog().contains("verify"));
        assertEquals("Invalid Code!!: Please verify the code or go back and signin again to receive a new code.", dialog());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(prefs().contains("customer_api_key"));
    }

    @Test
    public void loginAndSyncCallsGoOverHttps() {
        // With Outage.plainHttpApi() in effect, sign-in must still reach the code screen and the
        // full sync must still return 1.
        Outage.plainHttpApi();
        LoginActivityWithPhone a = signIn(PHONE, "Sam");
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(LoginActivityCode.class.getName(), nextStarted(a));
        loggedIn();
        // The cast unboxes the Integer so the primitive assertEquals overload is chosen instead of
        // an ambiguous call.
        assertEquals(1, (int) UpdateDB.getAllDataFromServer(app));
    }
}
