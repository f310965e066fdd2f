/*
 * Static helpers over the VAS table. Each one gets the DAO from the application's DAO session and
 * passes single-row saves, deletes, key lookups, queries and batch writes through to it.
 */
package com.drareno.welvolio.dbFunctions;

import android.content.Context;

import com.drareno.welvolio.ApplicationLoader;

import welvolio.VAS;
import welvolio.VASDao;

import java.util.List;

public class VASFunctions {

    public static void insertOrUpdate(Context c, VAS vas) {
        getVASDao(c).insertOrReplace(vas);
    }

    public static void clearBoxes(Context c) {
        getVASDao(c).deleteAll();
    }

    public static void deleteBoxWithId(Context c,long id) {
        // Loads the row by its local key and then deletes that entity, so this takes two database
        // calls.
        getVASDao(c).delete(getVASForId(c, id));
    }

    public static VAS getVASForId(Context c, long id) {
        return getVASDao(c).load(id);
    }

    public static VAS getVASForServerId(Context c, long server_id) {
        // The query is capped at one row, so it returns the first match, or null when no row has
        // this server id.
        List<VAS> vasList = getVASDao(c).queryBuilder().where((VASDao.Properties.Server_id.eq(server_id))).limit(1).list();
        return vasList.size() > 0 ? vasList.get(0) : null;
    }

    public static List<VAS> getAllVAS(Context c) {

        // Only rows flagged active are returned, with the most recently updated first.
        return getVASDao(c).queryBuilder().where((VASDao.Properties.Is_active.eq(true))).orderDesc(VASDao.Properties.Last_update_dt).list();

    }

    public static void insertMultiple(Context c, List<VAS> vas){
        getVASDao(c).insertInTx(vas);
    }

    public static void updateMultiple(Context c, List<VAS> vas){
        getVASDao(c).updateInTx(vas);
    }

    private static VASDao getVASDao(Context c) {
        // The Context's application object must be an ApplicationLoader, or the cast throws
        // ClassCastException.
        return ((ApplicationLoader) c.getApplicationContext()).getDaoSession().getVASDao();
    }

}
