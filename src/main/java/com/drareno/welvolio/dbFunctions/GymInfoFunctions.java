/*
 * Static helpers for GymInfo rows, through the DAO from the application's DAO session. Rows can be
 * found by local key, by server id, or as the first row the table returns.
 */
package com.drareno.welvolio.dbFunctions;

import android.content.Context;

import com.drareno.welvolio.ApplicationLoader;

import welvolio.GymInfo;
import welvolio.GymInfoDao;

import java.util.List;

public class GymInfoFunctions {
	public static void insertOrUpdate(Context ctx, GymInfo gymInfo) {
		getGymInfoDao(ctx).insertOrReplace(gymInfo);
	}

	public static void clearBoxes(Context ctx) {
		getGymInfoDao(ctx).deleteAll();
	}

	public static void deleteGymInfoWithId(Context ctx, long boxId) {
		// Loads the row by primary key and deletes it, so boxId must name a stored row.
		getGymInfoDao(ctx).delete(getGymInfoForId(ctx, boxId));
	}

	public static GymInfo getGymInfoForId(Context ctx, long id) {
		return getGymInfoDao(ctx).load(id);
	}

	public static List<GymInfo> getAllGymInfo(Context ctx) {
		return getGymInfoDao(ctx).loadAll();
	}
	/**
	 * No ordering is applied, so the row returned is simply the first the query yields, not
	 * necessarily the most recent. Returns null when the table is empty.
	 */
	public static GymInfo getLatestGymInfo(Context ctx) {
		List<GymInfo> gymInfosList = getGymInfoDao(ctx)
				.queryBuilder()
				.limit(1).list();
		return gymInfosList.size() > 0 ? gymInfosList.get(0) : null;
	}
	/**
	 * Matches the Server_id column instead of the local key and returns one row, or null.
	 */
	public static GymInfo getGymInfoForServerId(Context ctx,long id) {
		List<GymInfo> gymInfosList = getGymInfoDao(ctx).queryBuilder()
				.where(GymInfoDao.Properties.Server_id.eq(id))
				.limit(1).list();
		return gymInfosList.size() > 0 ? gymInfosList.get(0) : null;
	}


	private static GymInfoDao getGymInfoDao(Context c){
		return ((ApplicationLoader) c.getApplicationContext()).getDaoSession().getGymInfoDao();
	}
}
