package com.drareno.welvolio.dbFunctions;

import android.content.Context;

import com.drareno.welvolio.ApplicationLoader;

import welvolio.Tips;
import welvolio.TipsDao;

import java.util.List;

/**
 * This class contains the interface to all the Database Tips operation functions
 */

public class TipsFunctions {


    /**
     * Insert or update the Tips to database
     *
     * @param c  context
     * @param tip Tips
     */
    public static void insertOrUpdate(Context c, Tips tip) {
        // insertOrReplace overwrites an existing row with the same key.
        getTipDao(c).insertOrReplace(tip);
    }

    /**
     * Delete all the Tips in database
     *
     * @param c context
     */
    public static void clearBoxes(Context c) {
        getTipDao(c).deleteAll();
    }


    /**
     * delete the  tip which is identified by the genreted id long value
     *
     * @param c  context
     * @param id long
     */
    public static void deleteBoxWithId(Context c, long id) {
        // A missing id gives null from load, and that null is passed to delete.
        getTipDao(c).delete(getTipForId(c, id));
    }


    /**
     * get the Tip for generated_id
     *
     * @param c  context
     * @param id long
     * @return Tips
     */
    public static Tips getTipForId(Context c, long id) {
        return getTipDao(c).load(id);
    }

    /**
     * get tip by server_id if exist, else return null
     *
     * @param c         context
     * @param server_id Long
     * @return Tip
     */
    public static Tips getTipForServerId(Context c, long server_id) {
        // At most one row is read, so if several tips share a server_id only one is returned.
        List<Tips> tipsList = getTipDao(c).queryBuilder()
                .where(TipsDao.Properties.Server_id.eq(server_id))
                .limit(1).list();
        return tipsList.size() > 0 ? tipsList.get(0) : null;
    }

    /**
     * get MAx Tip Server id present
     *
     * @param c context
     * @return Long
     */
    public static Long getMaxTipServerId(Context c) {
        // Sorting by Server_id descending with limit 1 gives the largest server id.
        List<Tips> tipsList = getTipDao(c).queryBuilder()
                .orderDesc(TipsDao.Properties.Server_id)
                .limit(1)
                .list();
        // Null on an empty table, so callers can tell "no tips" from an id.
        return tipsList.size() > 0 ? tipsList.get(0).getServer_id() : null;
    }

    /**
     * Loads all the active tips, latest first
     *
     * @param c context
     * @return List[Tips]
     */
    public static List<Tips> getAllTips(Context c) {
        // Inactive tips are left out; the result is newest first by Last_update_dt.
        return getTipDao(c).queryBuilder()
                .where(TipsDao.Properties.Is_active.eq(true))
                .orderDesc(TipsDao.Properties.Last_update_dt).list();
    }

    /**
     * Inserts the  Tips to database
     *
     * @param c   context
     * @param tips List[Tips]
     */
    public static void insertMultiple(Context c, List<Tips> tips) {
        // One transaction, so a failing tip stores none of the list.
        getTipDao(c).insertInTx(tips);
    }

    /**
     * Update multiple tips that are already present
     *
     * @param c   context
     * @param tips List[Tips]
     */
    public static void updateMultiple(Context c, List<Tips> tips) {
        getTipDao(c).updateInTx(tips);
    }

    /**
     * Loads all the unread tips
     *
     * @param c context
     * @return List[Tips]
     */
    public static List<Tips> getUnreadTips(Context c) {
        // The active flag is not checked, so inactive unread tips are included too.
        return getTipDao(c).queryBuilder()
                .where(TipsDao.Properties.Viewed.eq(false))
                .list();
    }


    /**
     * helper function to get the instance of TipsDao
     *
     * @param c context
     * @return TipsDao
     */
    private static TipsDao getTipDao(Context c) {
        return ((ApplicationLoader) c.getApplicationContext()).getDaoSession().getTipsDao();
    }
}
