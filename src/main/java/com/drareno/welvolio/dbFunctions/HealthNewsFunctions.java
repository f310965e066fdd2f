package com.drareno.welvolio.dbFunctions;

import android.content.Context;

import com.drareno.welvolio.ApplicationLoader;

import welvolio.HealthNews;
import welvolio.HealthNewsDao;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * This class contains the interface to all the Database HealthNews operation functions
 */

public class HealthNewsFunctions {

    /**
     * get HealthNews by news_id
     *
     * @param c       context
     * @param news_id Long
     * @return HealthNews
     */
    public static HealthNews getHealthNewsForNewsId(Context c, long news_id) {
        // At most one row is read, so if several rows share a news_id the one returned depends on
        // the database's row order.
        List<HealthNews> healthNewsList = getHealthNewsDao(c).queryBuilder()
                .where(HealthNewsDao.Properties.News_id.eq(news_id))
                .limit(1).list();
        return healthNewsList.size() > 0 ? healthNewsList.get(0) : null;
    }

    /**
     * get the active HealthNews created in the last 30 days, newest first
     *
     * @param c context
     * @return HealthNews list, or null if there is none
     */
    public static List<HealthNews> getRecentHealthNews(Context c) {

        // The window is measured from the current moment: called at 14:00, it starts at 14:00
        // thirty calendar days earlier.
        Calendar now = Calendar.getInstance();
        now.add(Calendar.DAY_OF_MONTH, -30);

        Date dt30DaysBack = now.getTime();

        // A second Calendar is read so the upper bound is the moment of the query; rows created
        // after this instant are outside the window.
        Calendar currentDt = Calendar.getInstance();
        Date currentDate = currentDt.getTime();

        List<HealthNews> healthNewsList = getHealthNewsDao(c).queryBuilder()
                .where(HealthNewsDao.Properties.Is_active.eq(true),
                        HealthNewsDao.Properties.Created_dt.between(dt30DaysBack, currentDate))
                .orderDesc(HealthNewsDao.Properties.Created_dt).list();
        // An empty result becomes null, so callers must null-check rather than test for an empty
        // list.
        return healthNewsList.size() > 0 ? healthNewsList : null;
    }

    /**
     * Insert the HealthNews list in database
     *
     * @param c            context
     * @param healthNewss HealthNews
     */
    public static void insertMultiple(Context c, List<HealthNews> healthNewss) {
        // The whole list is inserted in one transaction, so a failing row leaves none of the list
        // stored.
        getHealthNewsDao(c).insertInTx(healthNewss);
    }

    /**
     * Update the health News that is already there
     *
     * @param c            context
     * @param healthNewss HealthNewss
     */
    public static void updateMultiple(Context c, List<HealthNews> healthNewss) {
        getHealthNewsDao(c).updateInTx(healthNewss);
    }


    /**
     * helper function to get the instance of HealthNews Dao
     *
     * @param c context
     * @return HealthNewsDao
     */
    private static HealthNewsDao getHealthNewsDao(Context c) {
        // Only works when the application context is an ApplicationLoader; any other Application
        // subclass fails the cast.
        return ((ApplicationLoader) c.getApplicationContext()).getDaoSession().getHealthNewsDao();
    }
}
