/*
 * Static helpers over the VAS_BOOKINGS table that pass through to its DAO, the same way the VAS
 * helpers do. getAllBookingsWithServiceName uses the raw database instead. It joins each booking
 * to its service row by server id and turns every result row into a Gson JsonObject of trimmed
 * strings. Booking and creation times are formatted as day-month-year.
 */
package com.drareno.welvolio.dbFunctions;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drareno.welvolio.ApplicationLoader;
import com.google.gson.JsonObject;

import welvolio.VasBookings;
import welvolio.VasBookingsDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class VasBookingsFunctions {

    public static void insertOrUpdate(Context c, VasBookings vasBookings) {
        getVasBookingsDao(c).insertOrReplace(vasBookings);
    }

    public static void clearBoxes(Context c) {
        getVasBookingsDao(c).deleteAll();
    }

    public static void deleteBoxWithId(Context c,long id) {
        getVasBookingsDao(c).delete(getVasBookingsForId(c, id));
    }

    public static VasBookings getVasBookingsForId(Context c, long id) {
        return getVasBookingsDao(c).load(id);
    }

    public static VasBookings getVasBookingsForServerId(Context c, long server_id) {
        // Capped at one row, so this returns null when no booking has this server id.
        List<VasBookings> vasList = getVasBookingsDao(c).queryBuilder().where((VasBookingsDao.Properties.Server_id.eq(server_id))).limit(1).list();
        return vasList.size() > 0 ? vasList.get(0) : null;
    }

    public static void insertMultiple(Context c, List<VasBookings> vasBookings){
        getVasBookingsDao(c).insertInTx(vasBookings);
    }

    public static void updateMultiple(Context c, List<VasBookings> vasBookings){
        getVasBookingsDao(c).updateInTx(vasBookings);
    }

    private static VasBookingsDao getVasBookingsDao(Context c) {
        return ((ApplicationLoader) c.getApplicationContext()).getDaoSession().getVasBookingsDao();
    }

    private static SQLiteDatabase getVasBookingsDaoDB(Context c) {
        // This is the raw SQLiteDatabase behind the same DAO session, used by the raw query below.
        return ((ApplicationLoader) c.getApplicationContext()).getDaoSession().getDatabase();
    }


    /*Raw Queries*/

    public static List<JsonObject> getAllBookingsWithServiceName(Context context){
        // Returns one JsonObject per joined row, newest booking first. The list is empty when the
        // query fails or matches nothing.
        SQLiteDatabase db = VasBookingsFunctions.getVasBookingsDaoDB(context);

        // The formatter uses the device's default locale and time zone, so booking_dt shows the
        // local calendar day of the stored epoch milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        // The stored creation time is the server's UTC time read as local time; the zone's
        // offset at that time is added back below.
        TimeZone timezone = TimeZone.getDefault();

        // A single Date is reused for every row through setTime.
        Date d = new Date();
        Long booking_dt,created_dt;
        String vas_service,convertedDate,vas_start_time,vas_end_time;
        Integer approval_state;


        List<JsonObject> jsonObjectArrayList = new ArrayList<JsonObject>();

        // This is an inner join, so a booking whose VALUE_ADDED_SERVICE_ID matches no
        // VAS.SERVER_ID is left out. CREATED_DT is qualified by table name in the SQL, but the
        // cursor column is still read as plain CREATED_DT.
        String q = "SELECT SERVICE,START_TIME,END_TIME,BOOKING_DT,VAS_BOOKINGS.CREATED_DT,APPROVAL_STATE FROM VAS,VAS_BOOKINGS " +
                " WHERE VAS.SERVER_ID=VAS_BOOKINGS.VALUE_ADDED_SERVICE_ID ORDER BY BOOKING_DT DESC ;";

        Cursor mCursor = null;

        db.beginTransaction();
        try{
            // Only the rawQuery call sits inside the transaction. If it throws, the exception is
            // printed and mCursor stays null, so the method returns an empty list.
            mCursor = db.rawQuery(q, null);
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            db.endTransaction();
        }

        if (mCursor != null) {
            // On an empty result, moveToFirst leaves the cursor after the last row, so the loop
            // body never runs.
            mCursor.moveToFirst();
            while (mCursor.isAfterLast() == false) {
                booking_dt = mCursor.getLong(mCursor.getColumnIndex("BOOKING_DT"));
                created_dt = mCursor.getLong(mCursor.getColumnIndex("CREATED_DT"));
                vas_service = mCursor.getString(mCursor.getColumnIndex("SERVICE"));
                vas_start_time = mCursor.getString(mCursor.getColumnIndex("START_TIME"));
                vas_end_time = mCursor.getString(mCursor.getColumnIndex("END_TIME"));
                approval_state = mCursor.getInt(mCursor.getColumnIndex("APPROVAL_STATE"));


                d.setTime(booking_dt);
                convertedDate = sdf.format(d);

                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("booking_dt",convertedDate.trim());
                d.setTime(created_dt);
                // SimpleDateFormat.format accepts the Long sum directly as milliseconds. Example:
                // in a zone at UTC+5:30 the offset is 19,800,000 ms, so a stored 23:00 becomes
                // 04:30 and is shown as the next day.
                jsonObject.addProperty("created_dt",sdf.format(d.getTime() + timezone.getOffset(created_dt)).trim());
                jsonObject.addProperty("vas_service",vas_service.trim());
                jsonObject.addProperty("vas_start_time",vas_start_time.trim());
                jsonObject.addProperty("vas_end_time",vas_end_time.trim());
                // The state is stored as a string, so readers of this JSON get approval_state as
                // text.
                jsonObject.addProperty("approval_state",approval_state.toString().trim());

                jsonObjectArrayList.add(jsonObject);
                mCursor.moveToNext();
            }
            mCursor.close();
        }

        return jsonObjectArrayList;
    }

}
