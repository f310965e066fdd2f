/*
 * Tests booking value-added services: the services list, the slot grid of the booking screen, the
 * cart that lists stored bookings, and the slot colours. booked() writes bookings straight into
 * the fake backend to set up full or conflicting slots. openSlots waits until the grid shows its
 * three slots, and tapSlot clicks one by position, so position 1 is 12:30 PM and 2 is 07:00 PM.
 * Two tests run in the New York zone or with one endpoint down to check date display and the
 * fallback to stored bookings.
 */
package com.drareno.welvolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.drareno.welvolio.dbFunctions.VasBookingsFunctions;
import com.drareno.welvolio.utils.UpdateDB;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import backend.BackendServer;
import welvolio.VasBookings;
import android.graphics.drawable.GradientDrawable;
import backend.Outage;

public class ServicesTest extends AppTestCase {

    private static JsonArray bookings() {
        return BackendServer.state().getAsJsonArray("bookings");
    }

    /**
     * Ids follow the array size, so the first booking added gets id 1 and the next gets 2.
     */
    private static void booked(long customer, long service, String day, String start, String end) {
        bookings().add(JsonParser.parseString(String.format("{\"id\": %d, \"customer_id\": %d, \"value_added_service_id\": %d,"
                + " \"approval_state\": 1, \"booking_dt\": \"%s\", \"start_time\": \"%s\", \"end_time\": \"%s\","
                + " \"created_dt\": \"2024-05-20 09:00:00+00:00\", \"last_update_dt\": \"2024-05-20 09:00:00+00:00\"}",
                bookings().size() + 1, customer, service, day, start, end)));
    }

    private BookingActivity openSlots(Intent intent) {
        BookingActivity b = open(BookingActivity.class, intent);
        GridView slots = (GridView) b.findViewById(R.id.booking_dt);
        // The grid is filled in the background, so the wait lasts until all three slot views are
        // laid out.
        waitUntil(() -> slots.getChildCount() == 3);
        return b;
    }

    private void tapSlot(BookingActivity b, int position) {
        GridView slots = (GridView) b.findViewById(R.id.booking_dt);
        // The child view is passed because the slot click handler may read it.
        slots.performItemClick(slots.getChildAt(position), position, position);
    }

    private Intent personalTraining() {
        return new Intent(app, BookingActivity.class).putExtra("service_id", 1L).putExtra("serviceTitle", "Personal Training");
    }

    @Test
    public void bookingAFreeSlotStoresItOnTheServerAndLocally() {
        loggedIn();
        UpdateDB.getAllDataFromServer(app);
        ServicesListActivity list = open(ServicesListActivity.class);
        ListView services = (ListView) list.findViewById(R.id.lv_services_list);
        waitUntil(() -> services.getChildCount() == 2);
        // The row order of the two services is not fixed, so the index of "Personal Training" is
        // looked up.
        int pt = text(services.getChildAt(0), R.id.title).equals("Personal Training") ? 0 : 1;
        assertEquals("Sports Massage", text(services.getChildAt(1 - pt), R.id.title));
        services.performItemClick(services.getChildAt(pt), pt, pt);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(1L, intent.getLongExtra("service_id", 0));

        BookingActivity b = openSlots(intent);
        assertEquals("Personal Training", text(b.getWindow().getDecorView(), R.id.serviceTitle_tv));
        GridView slots = (GridView) b.findViewById(R.id.booking_dt);
        // Slot labels put a CRLF between the time and the AM/PM marker.
        assertEquals("12:30\r\nPM 07:00\r\nPM", text(slots.getChildAt(1), R.id.grid_item_text) + " " + text(slots.getChildAt(2), R.id.grid_item_text));
        tapSlot(b, 1);
        waitUntil(() -> "Your Service Slot has been Registered".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject booking = bookings().get(0).getAsJsonObject();
        // The booking is made for today's date, as given by LocalDate.now().
        assertEquals("501 1 " + LocalDate.now() + " 12:30:00", booking.get("customer_id") + " " + booking.get("value_added_service_id")
                + " " + booking.get("booking_dt").getAsString() + " " + booking.get("start_time").getAsString());
        VasBookings local = VasBookingsFunctions.getVasBookingsForServerId(app, booking.get("id").getAsLong());
        // The local end time is one hour after the 12:30 start, so it reads 13:30:00.
        assertEquals("12:30:00 13:30:00 1", local.getStart_time() + " " + local.getEnd_time() + " " + local.getValue_added_service_id());

        // Booking the same 12:30 slot again is refused with a toast, and the backend keeps one
        // booking.
        tapSlot(openSlots(personalTraining()), 1);
        assertEquals("This Slot has already Booked", ShadowToast.getTextOfLatestToast());
        assertEquals(1, bookings().size());
    }

    @Test
    public void aSlotFilledSinceTheGridLoadedIsRefusedByTheServer() {
        loggedIn();
        BookingActivity b = openSlots(personalTraining());
        // Customer 502 takes the 19:00 slot after the grid has loaded, so the tap on slot 2 (07:00
        // PM) is only refused by the backend.
        booked(502, 1, LocalDate.now().toString(), "19:00:00", "20:00:00");
        tapSlot(b, 2);
        waitUntil(() -> "Slot Booking failed!!".equals(dialogTitle()));
        assertEquals(1, bookings().size());
        // The refused booking would have had id 2, and no local row may exist for it.
        assertNull(VasBookingsFunctions.getVasBookingsForServerId(app, 2));
    }

    @Test
    public void cartListsTheBookingWithServiceDateAndTime() {
        // West of UTC, where a booking date moved by the zone offset shows a day early.
        inNewYork(() -> {
            loggedIn();
            UpdateDB.getAllDataFromServer(app);
            booked(501, 2, "2030-03-05", "12:30:00", "13:00:00");
            // Just after midnight in New York on daylight saving time.
            bookings().get(bookings().size() - 1).getAsJsonObject().addProperty("created_dt", "2024-05-21 04:30:00+00:00");
            ServicesListActivity list = open(ServicesListActivity.class);
            list.onOptionsItemSelected(new RoboMenuItem(R.id.action_my_cart));
            // Opening the cart finishes the services list.
            assertTrue(list.isFinishing());
            MyVASCartActivity cart = open(MyVASCartActivity.class, shadowOf(list).getNextStartedActivity());
            ListView rows = (ListView) cart.findViewById(R.id.lv_services_cart_list);
            waitUntil(() -> rows.getChildCount() == 1);
            View row = rows.getChildAt(0);
            assertEquals("Sports Massage", text(row, R.id.vas_service));
            // The booking date 2030-03-05 is shown as 05-03-2030, unchanged by the zone offset.
            assertEquals("Booked For: 05-03-2030,12:30 PM", text(row, R.id.booking_dt_txt));
            assertEquals("Approval Status: Pending", text(row, R.id.approval_state));
            assertEquals("Booked On: 21-05-2024", text(row, R.id.created_dt_txt));
        });
    }

    @Test
    public void fullAndFreeSlotsKeepTheirOwnColours() {
        // Customer 502 takes the 19:00 slot before the grid loads, so slot 2 must get a different
        // colour from slot 0.
        booked(502, 1, LocalDate.now().toString(), "19:00:00", "20:00:00");
        loggedIn();
        GridView slots = (GridView) openSlots(personalTraining()).findViewById(R.id.booking_dt);
        assertEquals(0xffb2b2b2, ((GradientDrawable) slots.getChildAt(0).getBackground()).getColor().getDefaultColor());
        assertEquals(0xfff05d5d, ((GradientDrawable) slots.getChildAt(2).getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void aFailedSyncStillShowsTheStoredBookings() {
        loggedIn();
        UpdateDB.getAllDataFromServer(app);
        booked(501, 2, "2030-03-05", "12:30:00", "13:00:00");
        // The first open syncs and shows the one booking added above.
        ListView first = (ListView) open(MyVASCartActivity.class).findViewById(R.id.lv_services_cart_list);
        waitUntil(() -> first.getChildCount() == 1);
        // With only the bookings endpoint down, the second open must still list the booking stored
        // by the first.
        Outage.of("customer/get_customer_vas_bookings");
        ListView again = (ListView) open(MyVASCartActivity.class).findViewById(R.id.lv_services_cart_list);
        waitUntil(() -> again.getChildCount() == 1);
    }
}
