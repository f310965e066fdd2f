/*
 * Static helpers for ExerciseCategories rows, through the DAO from the application's DAO session.
 * A category can be found by local primary key or by its Exercise_category_id column. The full
 * listing sorts on that column. Batch inserts and updates each run in one transaction.
 */
package com.drareno.welvolio.dbFunctions;

import android.content.Context;

import com.drareno.welvolio.ApplicationLoader;

import welvolio.ExerciseCategories;
import welvolio.ExerciseCategoriesDao;

import java.util.List;

public class ExerciseCategoriesFunctions {

	public static void insertOrUpdate(Context ctx, ExerciseCategories box) {
		getExerciseCategoriesDao(ctx).insertOrReplace(box);
	}

	public static void clearBoxes(Context ctx) {
		getExerciseCategoriesDao(ctx).deleteAll();
	}

	public static void deleteBoxWithId(Context ctx, long boxId) {
		// Loads by primary key first and deletes the result, so boxId must name a stored row.
		getExerciseCategoriesDao(ctx).delete(getExerciseCategoryForId(ctx, boxId));
	}

	public static ExerciseCategories getExerciseCategoryForId(Context ctx, long id) {
		return getExerciseCategoriesDao(ctx).load(id);
	}
	/**
	 * Looks up the Exercise_category_id column, not the local primary key. Returns only the first
	 * match, or null.
	 */
	public static ExerciseCategories getExerciseCategoryForCategoryId(Context ctx, long category_id) {
		List<ExerciseCategories> categoryList = getExerciseCategoriesDao(ctx).queryBuilder()
				.where(ExerciseCategoriesDao.Properties.Exercise_category_id.eq(category_id))
				.limit(1).list();
		return categoryList.size() > 0 ? categoryList.get(0) : null;
	}


	/**
	 * Ascending by category id, so the list order follows that column, not insertion order.
	 */
	public static List<ExerciseCategories> getAllExerciseCategories(Context context) {
		return getExerciseCategoriesDao(context).queryBuilder()
				.orderAsc(ExerciseCategoriesDao.Properties.Exercise_category_id).list();
	}

	public static void insertMultiple(Context ctx, List<ExerciseCategories> boxes) {
		getExerciseCategoriesDao(ctx).insertInTx(boxes);
	}

	/**
	 * updateInTx matches rows by primary key, so each entity must already hold the key of a stored
	 * row.
	 */
	public static void updateMultiple(Context ctx, List<ExerciseCategories> boxes) {
		getExerciseCategoriesDao(ctx).updateInTx(boxes);
	}

	private static ExerciseCategoriesDao getExerciseCategoriesDao(Context c){
		return ((ApplicationLoader) c.getApplicationContext()).getDaoSession().getExerciseCategoriesDao();
	}
}
