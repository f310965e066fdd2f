/*
 * Tests of the local database layer through the dbFunctions helpers, with rows put there either by
 * an UpdateDB sync from BackendServer state or by direct inserts. The offer test syncs twice,
 * changing the server offers in between, to show which stored offers the listing keeps. The
 * booking test joins inserted bookings to synced services, and the last test checks date ordering
 * and deletes of absent ids.
 */
package com.drareno.welvolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.drareno.welvolio.dbFunctions.OffersFunctions;
import com.drareno.welvolio.dbFunctions.VasBookingsFunctions;
import com.drareno.welvolio.utils.UpdateDB;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import backend.BackendServer;
import welvolio.Offers;
import welvolio.VasBookings;
import com.drareno.welvolio.dbFunctions.DailyActivityFunctions;
import com.drareno.welvolio.dbFunctions.MessagesFunctions;
import com.drareno.welvolio.dbFunctions.MusclesFunctions;
import welvolio.DailyActivity;

/** The local-database rules the screens rest on, through dbFunctions as the app calls them. */
public class DatabaseTest extends AppTestCase {

    @Test
    public void storedOffersAreListedOnlyWhileActiveAndUnexpired() {
        loggedIn();
        UpdateDB.getAllDataFromServer(app);
        // After the first sync both server offers are active and unexpired, so both are listed.
        assertEquals(2, OffersFunctions.getAllOffers(app).size());

        JsonArray offers = BackendServer.state().getAsJsonArray("offers");
        String now = LocalDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")) + "+00:00";
        // A third offer is a copy of the first with a new id and title, so only those fields
        // differ.
        JsonObject third = offers.get(0).getAsJsonObject().deepCopy();
        third.addProperty("id", 3);
        third.addProperty("title", "Summer pass");
        offers.add(third);
        // The first offer becomes inactive and the second expired in 2020, leaving the new copy as
        // the only listable one.
        offers.get(0).getAsJsonObject().addProperty("is_active", false);
        offers.get(1).getAsJsonObject().addProperty("valid_till", "2020-01-01");
        // Each of the three gets the current UTC time, with a +00:00 offset, as last_update_dt
        // before the second sync.
        for (int i = 0; i < 3; i++) offers.get(i).getAsJsonObject().addProperty("last_update_dt", now);
        UpdateDB.getAllDataFromServer(app);

        List<Offers> listed = OffersFunctions.getAllOffers(app);
        assertEquals(1, listed.size());
        assertEquals("Summer pass", listed.get(0).getTitle());
        // The unread list ignores activity and expiry, so all three stored offers count.
        assertEquals(3, OffersFunctions.getUnreadOffers(app).size());
    }

    @Test
    public void cartJoinListsBookingsOfKnownServicesNewestFirst() throws Exception {
        loggedIn();
        UpdateDB.getAllDataFromServer(app);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        List<VasBookings> bookings = new ArrayList<>();
        // Each row gives a service id, booking date and start time; ids 1 and 2 name synced
        // services, 9 names none.
        String[][] rows = {{"1", "2030-03-05", "07:00:00"}, {"2", "2030-04-10", "10:30:00"}, {"9", "2030-05-01", "09:00:00"}};
        for (String[] r : rows)
            bookings.add(new VasBookings(null, 2, day.parse(r[1]), new Date(), 501L, "", (long) bookings.size() + 1, new Date(),
                    r[2], Long.parseLong(r[0])));
        VasBookingsFunctions.insertMultiple(app, bookings);

        List<JsonObject> cart = VasBookingsFunctions.getAllBookingsWithServiceName(app);
        // The booking for service 9 has no matching service, so the join drops it.
        assertEquals(2, cart.size());
        // Newest booking date first: 2030-04-10 before 2030-03-05, with dates rendered as
        // dd-MM-yyyy.
        assertEquals("Sports Massage 10-04-2030 10:30:00 2", cart.get(0).get("vas_service").getAsString() + " "
                + cart.get(0).get("booking_dt").getAsString() + " " + cart.get(0).get("vas_start_time").getAsString()
                + " " + cart.get(0).get("approval_state").getAsString());
        assertEquals("Personal Training 05-03-2030", cart.get(1).get("vas_service").getAsString() + " " + cart.get(1).get("booking_dt").getAsString());
    }

    @Test
    public void latestDailyActivityIsTheNewestDayAndMissingRowsDeleteNothing() throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // Days are inserted out of order, so the latest must be chosen by date, not by insert
        // order.
        for (String d : new String[]{"2030-03-04", "2030-03-06", "2030-03-05"})
            DailyActivityFunctions.insertOrUpdate(app, new DailyActivity(null, null, day.parse(d), true, true, day.parse(d)));
        assertEquals("2030-03-06", day.format(DailyActivityFunctions.getLatestDailyActivity(app).getActivity_date()));
        // Deleting an id that was never stored must be harmless, and a lookup of it gives null.
        MessagesFunctions.deleteBoxWithId(app, 404);
        MusclesFunctions.deleteBoxWithId(app, 404);
        assertNull(MessagesFunctions.getMessageForId(app, 404));
    }
}
