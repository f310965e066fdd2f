/*
 * Static helpers for EquipmentsForExercise rows, which link equipment to an exercise through
 * Exercise_id. The helpers read, insert or remove all the links for one exercise at once, through
 * the DAO from the application's DAO session.
 */
package com.drareno.welvolio.dbFunctions;

import android.content.Context;

import com.drareno.welvolio.ApplicationLoader;

import welvolio.EquipmentsForExercise;
import welvolio.EquipmentsForExerciseDao;

import java.util.List;

public class EquipmentsForExerciseFunctions {

	/**
	 * Queries every link with this exercise id and deletes the whole result in one transaction. An
	 * empty result deletes nothing.
	 */
	public static void deleteEquipmentsForExerciseList(Context ctx, Long exercise_id) {
		getEquipmentsForExerciseDao(ctx).deleteInTx(getEquipmentsForExerciseDao(ctx).queryBuilder().where(EquipmentsForExerciseDao.Properties.Exercise_id.eq(exercise_id)).list());
	}

	/**
	 * No ordering is set, so the order of the links is whatever the database returns.
	 */
	public static List<EquipmentsForExercise> getAllEquipmentsForExerciseId(Context context, Long exercise_id) {
		return getEquipmentsForExerciseDao(context).queryBuilder().where(EquipmentsForExerciseDao.Properties.Exercise_id.eq(exercise_id)).list();
	}

	/**
	 * Inserts all links in one transaction. It does not remove older links for the same exercise,
	 * so call deleteEquipmentsForExerciseList first to replace a set.
	 */
	public static void insertMultiple(Context ctx, List<EquipmentsForExercise> boxes) {
		getEquipmentsForExerciseDao(ctx).insertInTx(boxes);
	}



	private static EquipmentsForExerciseDao getEquipmentsForExerciseDao(Context c){
		return ((ApplicationLoader) c.getApplicationContext()).getDaoSession().getEquipmentsForExerciseDao();
	}
}
