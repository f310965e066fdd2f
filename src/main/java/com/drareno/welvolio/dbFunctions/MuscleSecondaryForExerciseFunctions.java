package com.drareno.welvolio.dbFunctions;

import android.content.Context;

import com.drareno.welvolio.ApplicationLoader;

import welvolio.MuscleSecondaryForExercise;
import welvolio.MuscleSecondaryForExerciseDao;

import java.util.List;

/**
 * This class contains the interface to all the Database Muscle Secondary For Exercise operation functions
 */



public class MuscleSecondaryForExerciseFunctions {


    /**
     * Insert or update the MuscleSecondaryForExercise to database
     *
     * @param c           context
     * @param muscleSecondaryForExercise MuscleSecondaryForExercise
     */
    public static void insertOrUpdate(Context c, MuscleSecondaryForExercise muscleSecondaryForExercise) {
        // insertOrReplace overwrites an existing row with the same key.
        getMuscleSecondaryForExerciseDao(c).insertOrReplace(muscleSecondaryForExercise);
    }

    /**
     * Delete all the MuscleSecondaryForExercise
     *
     * @param c context
     */
    public static void clearBoxes(Context c) {
        getMuscleSecondaryForExerciseDao(c).deleteAll();
    }

    /**
     * Delete all Muscle Secondary For Exercise List by exercise id
     *
     * @param c           context
     * @param exercise_id Long
     */
    public static void deleteMuscleSecondaryForExerciseList(Context c, Long exercise_id) {
        // The rows for the exercise are loaded and then deleted in one transaction; a null
        // exercise_id matches nothing, so nothing is deleted.
        getMuscleSecondaryForExerciseDao(c).deleteInTx(getMuscleSecondaryForExerciseDao(c).queryBuilder()
                .where(MuscleSecondaryForExerciseDao.Properties.Exercise_id.eq(exercise_id))
                .list());
    }

    /**
     * get All MuscleSecondaryForExercise database
     *
     * @param c context
     * @return List[MuscleSecondaryForExercise]
     */
    public static List<MuscleSecondaryForExercise> getAllMuscleSecondaryForExercise(Context c) {
        // Ordered by Muscle_secondary_id, highest first.
        return getMuscleSecondaryForExerciseDao(c).queryBuilder()
                .orderDesc(MuscleSecondaryForExerciseDao.Properties.Muscle_secondary_id)
                .list();
    }

    /**
     * Inserts the List of MuscleSecondaryForExercise to database
     *
     * @param c                   context
     * @param muscleSecondaryForExercise List[MuscleSecondaryForExercise]
     */
    public static void insertMultiple(Context c, List<MuscleSecondaryForExercise> muscleSecondaryForExercise) {
        // One transaction for the whole list; a failure rolls back every row of it.
        getMuscleSecondaryForExerciseDao(c).insertInTx(muscleSecondaryForExercise);
    }

    /**
     * helper function to get the instance of MuscleSecondaryForExercise Dao
     *
     * @param c context
     * @return MuscleSecondaryForExerciseDao
     */
    private static MuscleSecondaryForExerciseDao getMuscleSecondaryForExerciseDao(Context c) {
        // The application context must be an ApplicationLoader, or the cast throws.
        return ((ApplicationLoader) c.getApplicationContext()).getDaoSession().getMuscleSecondaryForExerciseDao();
    }
}
