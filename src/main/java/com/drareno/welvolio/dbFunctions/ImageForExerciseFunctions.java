package com.drareno.welvolio.dbFunctions;

import android.content.Context;

import com.drareno.welvolio.ApplicationLoader;

import welvolio.ImageForExercise;
import welvolio.ImageForExerciseDao;

import java.util.List;

/**
 * This class contains the interface to all the Database Image For Exercise operation functions
 */


public class ImageForExerciseFunctions {


    /**
     * Insert or update the ImageForExercise to database
     *
     * @param c           context
     * @param imageForExercise ImageForExercise
     */
    public static void insertOrUpdate(Context c, ImageForExercise imageForExercise) {
        // insertOrReplace overwrites an existing row with the same key instead of failing on it.
        getImageForExerciseDao(c).insertOrReplace(imageForExercise);
    }

    /**
     * Delete all the ImageForExercises in database
     *
     * @param c context
     */
    public static void clearBoxes(Context c) {
        getImageForExerciseDao(c).deleteAll();
    }

    /**
     * Delete all Image For Exercise List by exercise id
     *
     * @param c           context
     * @param exercise_id Long
     */
    public static void deleteImageForExerciseList(Context c, Long exercise_id) {
        // The rows are loaded first and then deleted together in one transaction; a null
        // exercise_id gives an equality test that matches no row.
        getImageForExerciseDao(c).deleteInTx(getImageForExerciseDao(c).queryBuilder()
                .where(ImageForExerciseDao.Properties.Exercise_id.eq(exercise_id))
                .list());
    }

    /**
     * get All ImageForExercise database
     *
     * @param c context
     * @return List[ImageForExercise]
     */
    public static List<ImageForExercise> getAllImageForExercise(Context c) {
        // Ordered by Image_id, highest first, not by insertion order.
        return getImageForExerciseDao(c).queryBuilder()
                .orderDesc(ImageForExerciseDao.Properties.Image_id)
                .list();
    }

    /**
     * Inserts the List of ImageForExercise to database
     *
     * @param c                   context
     * @param imagesForExercise List[ImageForExercise]
     */
    public static void insertMultiple(Context c, List<ImageForExercise> imagesForExercise) {
        // One transaction for the whole list, so a failing row stores none of them.
        getImageForExerciseDao(c).insertInTx(imagesForExercise);
    }

    /**
     * helper function to get the instance of ImageForExercise Dao
     *
     * @param c context
     * @return ImageForExerciseDao
     */
    private static ImageForExerciseDao getImageForExerciseDao(Context c) {
        // The application context must be an ApplicationLoader, or the cast throws.
        return ((ApplicationLoader) c.getApplicationContext()).getDaoSession().getImageForExerciseDao();
    }
}
