package com.drareno.welvolio.dbFunctions;

import android.content.Context;

import com.drareno.welvolio.ApplicationLoader;
import com.drareno.welvolio.constants.INameConstant;

import welvolio.LastUpdates;
import welvolio.LastUpdatesDao;

import java.util.ArrayList;
import java.util.List;

/**
 * This class contains the interface to all the Database LastUpdates operation functions
 */

public class LastUpdatesFunctions {


    /**
     * Insert or update the LastUpdates to database
     *
     * @param c           context
     * @param lastupdates LastUpdates
     */
    public static void insertOrUpdate(Context c, LastUpdates lastupdates) {
        getLastUpdatesDao(c).insertOrReplace(lastupdates);
    }

    /**
     * Delete all the last updates in database
     *
     * @param c context
     */
    public static void clearBoxes(Context c) {
        getLastUpdatesDao(c).deleteAll();
    }

    /**
     * delete the last update which is identified by the genreted id long value
     *
     * @param c  context
     * @param id long
     */
    public static void deleteLastUpdatesWithId(Context c, long id) {
        // If no row has this id, load returns null and that null is passed on to delete.
        getLastUpdatesDao(c).delete(getLastUpdatesForId(c, id));
    }

    /**
     * get the LastUpdate for generated_id
     *
     * @param c  context
     * @param id long
     * @return LastUpdates
     */
    public static LastUpdates getLastUpdatesForId(Context c, long id) {
        // Looks up by the generated primary key, not by entity name.
        return getLastUpdatesDao(c).load(id);
    }

    /**
     * get the LastUpdate for an entity name, creating and storing an empty one if none exists
     *
     * @param c           context
     * @param entity_name String
     * @return LastUpdates
     */
    public static LastUpdates getLastUpdatesForEntity(Context c, String entity_name) {

        // Every row matching the name is read, but only the first is used if there are duplicates.
        List<LastUpdates> lastUpdates = getLastUpdatesDao(c).queryBuilder()
                .where(LastUpdatesDao.Properties.Entity_name.eq(entity_name)).list();

        LastUpdates lastUpdate = null;

        if (lastUpdates.size() == 0) {
            // New rows start with a null id and a null third field, so the database assigns the
            // key.
            lastUpdate = new LastUpdates(null, entity_name, null);
            long id = getLastUpdatesDao(c).insertOrReplace(lastUpdate);
            // The key returned by the insert is copied back so the caller's object refers to the
            // stored row.
            lastUpdate.setId(id);
        } else {
            lastUpdate = lastUpdates.get(0);
        }
        return lastUpdate;
    }

    /**
     * Loads the last updates for every known data type, creating the missing ones
     *
     * @param c context
     * @return List[LastUpdates]
     */
    public static List<LastUpdates> getAllLastUpdates(Context c) {
        // All rows are read once and then matched in memory against the known data types.
        List<LastUpdates> allLastUpdates = getLastUpdatesDao(c).loadAll();
        List<LastUpdates> newAllLastUpdates = new ArrayList<>();
        for (String data_type : INameConstant.DATA_TYPES) {
            boolean is_data_type_exist = false;
            for (LastUpdates lastUpdate : allLastUpdates) {
                // Rows whose name is not in DATA_TYPES are left out of the result; duplicate names
                // are each added, so the list can hold more than one entry per type.
                if (lastUpdate.getEntity_name().equals(data_type)) {
                    newAllLastUpdates.add(lastUpdate);
                    is_data_type_exist = true;
                }
            }
            if (!is_data_type_exist) {
                // A missing type gets a new row stored now, so after this call every data type has
                // a row.
                newAllLastUpdates.add(getLastUpdatesForEntity(c, data_type));
            }
        }
        return newAllLastUpdates;
    }

    /**
     * Updates the List of LastUpdates in database
     *
     * @param c              context
     * @param allLastUpdates List[LastUpdates]
     */
    public static void updateMultiple(Context c, List<LastUpdates> allLastUpdates) {
        // Rows are matched by primary key, so each item needs an id that is already stored.
        getLastUpdatesDao(c).updateInTx(allLastUpdates);
    }

    /**
     * helper function to get the instance of LastUpdates Dao
     *
     * @param c context
     * @return LastUpdatesDao
     */
    private static LastUpdatesDao getLastUpdatesDao(Context c) {
        return ((ApplicationLoader) c.getApplicationContext()).getDaoSession().getLastUpdatesDao();
    }
}
