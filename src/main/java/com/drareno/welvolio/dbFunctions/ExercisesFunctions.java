/*
 * Static read and batch-write helpers for Exercises rows, through the DAO from the application's
 * DAO session. Lookups run on the Exercise_id and Category_id columns rather than the local
 * primary key. Results sort by Exercise_id.
 */
package com.drareno.welvolio.dbFunctions;

import android.content.Context;

import com.drareno.welvolio.ApplicationLoader;

import welvolio.Exercises;
import welvolio.ExercisesDao;

import java.util.List;

public class ExercisesFunctions {


	/**
	 * Filters on the Exercise_id column and returns the first match, or null.
	 */
	public static Exercises getExerciseForExerciseId(Context ctx, long exercise_id) {
		List<Exercises> exerciseList = getExercisesDao(ctx).queryBuilder()
				.where(ExercisesDao.Properties.Exercise_id.eq(exercise_id))
				.limit(1).list();
		return exerciseList.size() > 0 ? exerciseList.get(0) : null;
	}
	/**
	 * Returns null, not an empty list, when the category has no exercises, so callers must check
	 * for null before iterating. Matches come in ascending Exercise_id order.
	 */
	public static List<Exercises> getExerciseForCategoryId(Context ctx, long category_id) {
		List<Exercises> exerciseList = getExercisesDao(ctx).queryBuilder()
				.where(ExercisesDao.Properties.Category_id.eq(category_id)).orderAsc(ExercisesDao.Properties.Exercise_id)
				.list();
		return exerciseList.size() > 0 ? exerciseList : null;
	}

	/**
	 * Sorts by Exercise_id descending and takes one row, giving the largest id. Returns null on an
	 * empty table.
	 */
	public static Long getMaxExercise_Id(Context ctx) {
		List<Exercises> exercisesList = getExercisesDao(ctx).queryBuilder()
				.orderDesc(ExercisesDao.Properties.Exercise_id)
				.limit(1).list();
		return exercisesList.size() > 0 ? exercisesList.get(0).getExercise_id() : null;
	}

	public static void insertMultiple(Context ctx, List<Exercises> exercises) {
		getExercisesDao(ctx).insertInTx(exercises);
	}

	public static void updateMultiple(Context ctx, List<Exercises> exercises) {
		// updateInTx matches by primary key, so the entities need stored keys.
		getExercisesDao(ctx).updateInTx(exercises);
	}

	private static ExercisesDao getExercisesDao(Context c){
		return ((ApplicationLoader) c.getApplicationContext()).getDaoSession().getExercisesDao();
	}
}
