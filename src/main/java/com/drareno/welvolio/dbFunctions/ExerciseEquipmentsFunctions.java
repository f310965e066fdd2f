/*
 * Static helpers for ExerciseEquipments rows, through the DAO from the application's DAO session.
 * Two lookups take an equipment id: one treats it as the local primary key, the other matches it
 * against the Exercise_equipment_id column. The two can return different rows for the same number.
 */
package com.drareno.welvolio.dbFunctions;

import android.content.Context;

import com.drareno.welvolio.ApplicationLoader;

import welvolio.ExerciseEquipments;
import welvolio.ExerciseEquipmentsDao;

import java.util.List;

public class ExerciseEquipmentsFunctions {

	public static void insertOrUpdate(Context ctx, ExerciseEquipments box) {
		getExerciseEquipmentsDao(ctx).insertOrReplace(box);
	}

	public static void clearBoxes(Context ctx) {
		getExerciseEquipmentsDao(ctx).deleteAll();
	}

	public static void deleteBoxWithId(Context ctx, long boxId) {
		// Loads by primary key and deletes what it finds, so boxId must name a stored row.
		getExerciseEquipmentsDao(ctx).delete(getExerciseEquipmentForId(ctx, boxId));
	}

	public static ExerciseEquipments getExerciseEquipmentForId(Context ctx, long id) {
		return getExerciseEquipmentsDao(ctx).load(id);
	}
	/**
	 * Despite its parameter name, this loads by the local primary key, exactly like
	 * getExerciseEquipmentForId.
	 */
	public static ExerciseEquipments getEquipmentForEquipmentId(Context ctx, long equipment_id) {
		return getExerciseEquipmentsDao(ctx).load(equipment_id);
	}
	/**
	 * Matches the Exercise_equipment_id column and returns the first hit, or null when there is
	 * none.
	 */
	public static ExerciseEquipments getExerciseEquipmentForEquipmentId(Context ctx, long equipment_id) {
		List<ExerciseEquipments> equipmentList = getExerciseEquipmentsDao(ctx).queryBuilder()
				.where(ExerciseEquipmentsDao.Properties.Exercise_equipment_id.eq(equipment_id))
				.limit(1).list();
		return equipmentList.size() > 0 ? equipmentList.get(0) : null;
	}


	/**
	 * Inserts every entity within one transaction.
	 */
	public static void insertMultiple(Context ctx, List<ExerciseEquipments> exerciseEquipments) {
		getExerciseEquipmentsDao(ctx).insertInTx(exerciseEquipments);
	}

	public static void updateMultiple(Context ctx, List<ExerciseEquipments> exerciseEquipments) {
		// Rows are matched by primary key, so the entities must already carry stored keys.
		getExerciseEquipmentsDao(ctx).updateInTx(exerciseEquipments);
	}

	private static ExerciseEquipmentsDao getExerciseEquipmentsDao(Context c){
		return ((ApplicationLoader) c.getApplicationContext()).getDaoSession().getExerciseEquipmentsDao();
	}
}
