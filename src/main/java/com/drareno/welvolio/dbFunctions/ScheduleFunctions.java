package com.drareno.welvolio.dbFunctions;

import android.content.Context;

import com.drareno.welvolio.ApplicationLoader;

import welvolio.DaoSession;
import welvolio.Schedule;
import welvolio.ScheduleDao;

import java.util.List;

/**
 * This class contains the interface to all the Database Schedule operation functions
 */

public class ScheduleFunctions {


    /**
     * Insert or update the schedule to database
     *
     * @param c         context
     * @param schedules schedule
     */
    public static void insertOrUpdate(Context c, Schedule schedules) {
        // insertOrReplace overwrites an existing row with the same key.
        getScheduleDao(c).insertOrReplace(schedules);
    }

    /**
     * Delete all the schedule in database
     *
     * @param c context
     */
    public static void clearAllSchedule(Context c) {
        getScheduleDao(c).deleteAll();
    }

    /**
     * delete the  schedule which is identified by the genreted id long value
     *
     * @param c  context
     * @param id long
     */
    public static void deleteBoxWithId(Context c, long id) {
        // A missing id gives null from load, and that null is passed to delete.
        getScheduleDao(c).delete(getScheduleForId(c, id));
    }


    /**
     * get the schedule for generated_id
     *
     * @param c  context
     * @param id long
     * @return Schedule
     */
    public static Schedule getScheduleForId(Context c, long id) {
        return getScheduleDao(c).load(id);
    }

    /**
     * Loads all the schedule entries
     *
     * @param c context
     * @return List[Schedule]
     */
    public static List<Schedule> getAllSchedule(Context c) {
        return getScheduleDao(c).loadAll();
    }


    /**
     * Load the schedule order by day
     *
     * @param c context
     * @return List[Schedule]
     */
    public static List<Schedule> getAllSchedulebyDay(Context c) {
        // Within a day, rows are sorted by the AM/PM marker of starting_time ("hh:mm a"), then by
        // its hour with 12 counted as 0, then by its minutes.
        return getScheduleDao(c).queryBuilder()
                .orderAsc(ScheduleDao.Properties.Day)
                .orderRaw("substr(starting_time,7,2), substr(starting_time,1,2) % 12, substr(starting_time,4,2)")
                .list();
    }

    /**
     * Inserts the List of Schedule to database
     *
     * @param c        context
     * @param schedule List[Schedule]
     */
    public static void insertMultiple(Context c, List<Schedule> schedule) {
        // One transaction, so a failing row stores none of the list.
        getScheduleDao(c).insertInTx(schedule);
    }


    /**
     * helper function to get the instance of Schedule Dao
     *
     * @param c context
     * @return ScheduleDao
     */
    private static ScheduleDao getScheduleDao(Context c) {
        // The session cache is cleared on every access, so each query returns freshly read rows.
        DaoSession daoSession = ((ApplicationLoader) c.getApplicationContext()).getDaoSession();
        // Entities returned earlier are detached by the clear and no longer share identity with
        // new results.
        daoSession.clear();
        return daoSession.getScheduleDao();
    }
}
