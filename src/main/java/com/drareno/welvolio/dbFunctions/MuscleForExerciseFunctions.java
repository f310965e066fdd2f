package com.drareno.welvolio.dbFunctions;

import android.content.Context;

import com.drareno.welvolio.ApplicationLoader;

import welvolio.MuscleForExercise;
import welvolio.MuscleForExerciseDao;

import java.util.List;

/**
 * This class contains the interface to all the Database Muscle For Exercise operation functions
 */



public class MuscleForExerciseFunctions {


    /**
     * Insert or update the MuscleForExercise to database
     *
     * @param c           context
     * @param muscleForExercise MuscleForExercise
     */
    public static void insertOrUpdate(Context c, MuscleForExercise muscleForExercise) {
        // insertOrReplace overwrites an existing row with the same key.
        getMuscleForExerciseDao(c).insertOrReplace(muscleForExercise);
    }

    /**
     * Delete all the MuscleForExercises in database
     *
     * @param c context
     */
    public static void clearBoxes(Context c) {
        getMuscleForExerciseDao(c).deleteAll();
    }

    /**
     * Delete all Muscle For Exercise List by exercise id
     *
     * @param c           context
     * @param exercise_id Long
     */
    public static void deleteMuscleForExerciseList(Context c, Long exercise_id) {
        // The matching rows are read first and then deleted together in one transaction; a null
        // exercise_id matches no row.
        getMuscleForExerciseDao(c).deleteInTx(getMuscleForExerciseDao(c).queryBuilder()
                .where(MuscleForExerciseDao.Properties.Exercise_id.eq(exercise_id))
                .list());
    }

    /**
     * get All MuscleForExercise database
     *
     * @param c context
     * @return List[MuscleForExercise]
     */
    public static List<MuscleForExercise> getAllMuscleForExercise(Context c) {
        // Ordered by Muscle_id, highest first.
        return getMuscleForExerciseDao(c).queryBuilder()
                .orderDesc(MuscleForExerciseDao.Properties.Muscle_id)
                .list();
    }

    /**
     * Inserts the List of MuscleForExercise to database
     *
     * @param c                   context
     * @param musclesForExercise List[MuscleForExercise]
     */
    public static void insertMultiple(Context c, List<MuscleForExercise> musclesForExercise) {
        // The list is inserted in one transaction, so a failing row stores none of it.
        getMuscleForExerciseDao(c).insertInTx(musclesForExercise);
    }

    /**
     * helper function to get the instance of MuscleForExercise Dao
     *
     * @param c context
     * @return MuscleForExerciseDao
     */
    private static MuscleForExerciseDao getMuscleForExerciseDao(Context c) {
        // The application context must be an ApplicationLoader, or the cast throws.
        return ((ApplicationLoader) c.getApplicationContext()).getDaoSession().getMuscleForExerciseDao();
    }
}
