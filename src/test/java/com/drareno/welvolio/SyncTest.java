/*
 * Calls UpdateDB.getAllDataFromServer directly against the in-memory backend, then checks the
 * local database: row counts across nine tables, a few sample values, the goal copied into
 * preferences, and which entity groups received a last-update date. Those dates decide what the
 * next sync asks for. The tests therefore also show that a second run adds only rows whose backend
 * last_update_dt is newer, and that a row the app cannot parse leaves its group undated.
 */
package com.drareno.welvolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.SharedPreferences;

import com.drareno.welvolio.utils.UpdateDB;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import welvolio.DaoSession;
import welvolio.LastUpdates;

/** Job 25: the full sync as the splash runs it. */
public class SyncTest extends AppTestCase {

    /** Rows in messages, offers, tips, customer, gym info, schedule, timing, body stats, VAS. */
    private String counts() {
        // Joins the counts with spaces so that a single string assertion reports every table at
        // once, in the order the javadoc lists them.
        DaoSession s = app.getDaoSession();
        return s.getMessagesDao().count() + " " + s.getOffersDao().count() + " " + s.getTipsDao().count() + " "
                + s.getCustomerDao().count() + " " + s.getGymInfoDao().count() + " " + s.getScheduleDao().count() + " "
                + s.getGymTimingDao().count() + " " + s.getBodyStatsDao().count() + " " + s.getVASDao().count();
    }

    private List<String> syncedTypes() {
        List<String> names = new ArrayList<>();
        // A LastUpdates row without a date fails here, so the returned names are groups that were
        // actually synced, not merely recorded.
        for (LastUpdates u : app.getDaoSession().getLastUpdatesDao().loadAll()) {
            assertNotNull(u.getLast_updated_dt());
            names.add(u.getEntity_name());
        }
        return names;
    }

    @Test
    public void fullSyncFillsEveryTable() {
        loggedIn();
        // Gives the first customer a gain-weight goal (type 2), so the sync has a goal to bring
        // back.
        BackendServer.state().getAsJsonArray("customers").get(0).getAsJsonObject().add("goals", JsonParser.parseString(
                "{\"goal\":2,\"current_weight\":\"60.0\",\"target_weight\":\"65.5\",\"last_update_dt\":\"2024-05-01 09:15:00+00:00\"}"));
        assertEquals(1, (int) UpdateDB.getAllDataFromServer(app));
        // Read in order: 2 messages, 2 offers, 2 tips, 1 customer, 1 gym info, 5 schedule rows, 7
        // timing rows, 2 body stats and 3 VAS entries.
        assertEquals("2 2 2 1 1 5 7 2 3", counts());
        DaoSession s = app.getDaoSession();
        assertEquals("Holiday timings", s.getMessagesDao().queryBuilder().where(welvolio.MessagesDao.Properties.Server_id.eq(100002))
                .unique().getSubject());
        assertEquals("Sam", s.getCustomerDao().loadAll().get(0).getFirst_name());
        assertEquals("Demo Fitness Central", s.getGymInfoDao().loadAll().get(0).getGym_name());
        SharedPreferences prefs = app.getSharedPreferences("shredpref", Context.MODE_PRIVATE);
        // "60.0" is stored as "60" while "65.5" keeps its fraction, so only a zero fraction is
        // dropped.
        assertEquals("Gain Weight 60 65.5", prefs.getString("goal_type", "") + " "
                + prefs.getString("current_weight", "") + " " + prefs.getString("goal_weight", ""));
        assertEquals(List.of("messages", "offers", "tips", "others"), syncedTypes());
    }

    @Test
    public void secondSyncFetchesOnlyWhatChanged() {
        loggedIn();
        UpdateDB.getAllDataFromServer(app);
        // Copies an existing message and gives it a new id and a current UTC timestamp, so that
        // only this message passes the second sync's cut-off.
        JsonObject state = BackendServer.state(), message = state.getAsJsonArray("messages").get(0).getAsJsonObject().deepCopy();
        message.addProperty("message__id", 100003);
        message.addProperty("message__subject", "Pool closed");
        message.addProperty("last_update_dt", LocalDateTime.now(ZoneOffset.UTC)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")) + "+00:00");
        state.getAsJsonArray("messages").add(message);
        // The offer changes without a new last_update_dt, so the second sync must not fetch it and
        // the old title stays.
        state.getAsJsonArray("offers").get(0).getAsJsonObject().addProperty("title", "Edited without a new date");

        UpdateDB.getAllDataFromServer(app);
        // Only the message count grows, from 2 to 3.
        assertEquals("3 2 2 1 1 5 7 2 3", counts());
        assertEquals("Pool closed", app.getDaoSession().getMessagesDao().queryBuilder()
                .where(welvolio.MessagesDao.Properties.Server_id.eq(100003)).unique().getSubject());
        assertEquals("Bring a friend", app.getDaoSession().getOffersDao().queryBuilder()
                .where(welvolio.OffersDao.Properties.Server_id.eq(1)).unique().getTitle());
        assertEquals(List.of("messages", "offers", "tips", "others"), syncedTypes());
    }

    @Test
    public void anUnreadableBodyStatLeavesTheOthersToBeFetchedAgain() {
        loggedIn();
        // One body stat gets an unreadable created_dt. The sync still dates messages, offers and
        // tips, but leaves the others group undated so that it is fetched in full next time.
        BackendServer.state().getAsJsonArray("customer_stats").get(0).getAsJsonObject().addProperty("created_dt", "not a date");
        UpdateDB.getAllDataFromServer(app);
        List<String> dated = new ArrayList<>();
        for (LastUpdates u : app.getDaoSession().getLastUpdatesDao().loadAll())
            if (u.getLast_updated_dt() != null) dated.add(u.getEntity_name());
        assertEquals(List.of("messages", "offers", "tips"), dated);
    }
}
