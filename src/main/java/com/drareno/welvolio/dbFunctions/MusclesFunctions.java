package com.drareno.welvolio.dbFunctions;

import android.content.Context;

import com.drareno.welvolio.ApplicationLoader;

import welvolio.Muscles;
import welvolio.MusclesDao;

import java.util.List;

/**
 * This class contains the interface to all the Database Muscles operation functions
 */


public class MusclesFunctions {


    /**
     * Insert or update the Muscles to database
     *
     * @param c           context
     * @param muscle Muscles
     */
    public static void insertOrUpdate(Context c, Muscles muscle) {
        // insertOrReplace overwrites an existing row with the same key.
        getMusclesDao(c).insertOrReplace(muscle);
    }

    /**
     * Delete all the Muscles in database
     *
     * @param c context
     */
    public static void clearBoxes(Context c) {
        getMusclesDao(c).deleteAll();
    }

    /**
     * delete the  muscle which is identified by the genreted id long value
     *
     * @param c  context
     * @param id long
     */
    public static void deleteBoxWithId(Context c, long id) {
        // A missing id deletes nothing.
        getMusclesDao(c).deleteByKey(id);
    }

    /**
     * get the muscle for id
     *
     * @param c  context
     * @param id long
     * @return Muscle
     */
    public static Muscles getMuscleForId(Context c, long id) {
        // Looks up by the generated primary key, not by muscle_id.
        return getMusclesDao(c).load(id);
    }


    /**
     * get Muscle by muscle_id if exist, else return null
     *
     * @param c         context
     * @param muscle_id Long
     * @return Muscle
     */
    public static Muscles getMuscleForMuscleId(Context c, long muscle_id) {
        // At most one row is read; if muscle_ids repeat, which row is returned is not defined.
        List<Muscles> muscleList = getMusclesDao(c).queryBuilder()
                .where(MusclesDao.Properties.Muscle_id.eq(muscle_id))
                .limit(1).list();
        return muscleList.size() > 0 ? muscleList.get(0) : null;
    }

    /**
     * Loads front view muscle from db
     *
     * @param c context
     * @return List[Muscles]
     */
    public static List<Muscles> getAllMuscles(Context c) {
        // Only front-view muscles are returned, despite the method name; rows with Is_front false
        // are never included.
        return getMusclesDao(c).queryBuilder()
                .where(MusclesDao.Properties.Is_front.eq(true))
                .orderDesc(MusclesDao.Properties.Last_update_dt)
                .list();
    }



    /**
     * Inserts the List of Muscle to database
     *
     * @param c             context
     * @param muscles List[Muscles]
     */
    public static void insertMultiple(Context c, List<Muscles> muscles) {
        // One transaction, so a failing row stores none of the list.
        getMusclesDao(c).insertInTx(muscles);
    }

    /**
     * Update the muscle that is already there
     *
     * @param c             context
     * @param muscles List[Muscles]
     */
    public static void updateMultiple(Context c, List<Muscles> muscles) {
        // Rows are matched by primary key; items need a stored id to be updated.
        getMusclesDao(c).updateInTx(muscles);
    }


    /**
     * helper function to get the instance of Muscles Dao
     *
     * @param c context
     * @return MusclesDao
     */
    private static MusclesDao getMusclesDao(Context c) {
        return ((ApplicationLoader) c.getApplicationContext()).getDaoSession().getMusclesDao();
    }
}
