/*
 * Static helpers that read and write BodyStats rows through the DAO held by the application's DAO
 * session. Every call looks the DAO up afresh from the application context, so the class keeps no
 * state of its own. Lookups go either by local primary key or by the server id column.
 */
package com.drareno.welvolio.dbFunctions;

import android.content.Context;

import com.drareno.welvolio.ApplicationLoader;

import welvolio.BodyStats;
import welvolio.BodyStatsDao;

import java.util.List;

public class BodyStatsFunctions {

	public static void insertOrUpdate(Context ctx, BodyStats bodyStats) {
		getBodyStatsDao(ctx).insertOrReplace(bodyStats);
	}

	public static void clearAllBodyStats(Context ctx) {
		getBodyStatsDao(ctx).deleteAll();
	}

	/**
	 * Loads the row by primary key first and passes the result to delete, so the id must refer to
	 * an existing row.
	 */
	public static void deleteBoxWithId(Context ctx, long boxId) {
		getBodyStatsDao(ctx).delete(getBodyStatsForId(ctx, boxId));
	}

	public static BodyStats getBodyStatsForId(Context ctx, long id) {
		return getBodyStatsDao(ctx).load(id);
	}

	public static List<BodyStats> getAllBodyStats(Context ctx) {
		// Lists the newest records first, by creation time.
		return getBodyStatsDao(ctx).queryBuilder().orderDesc(BodyStatsDao.Properties.Created_dt).list();
	}

	public static void insertMultiple(Context ctx, List<BodyStats> boxes) {
		getBodyStatsDao(ctx).insertInTx(boxes);
	}

	public static void updateMultiple(Context ctx, List<BodyStats> boxes) {
		getBodyStatsDao(ctx).updateInTx(boxes);
	}

	/**
	 * Sorts by server id descending and keeps one row, so the result is the largest server id.
	 * Returns null when the table is empty.
	 */
	public static Long getMaxBodyStatsServerId(Context context){
		List<BodyStats> bodyStatsList = getBodyStatsDao(context)
				.queryBuilder()
				.orderDesc(BodyStatsDao.Properties.Server_id)
				.limit(1).list();
		return bodyStatsList.size() > 0 ? bodyStatsList.get(0).getServer_id() : null;
	}

	public static BodyStats getBodyStatsForServerId(Context ctx, long id) {
		List<BodyStats> bodyStatsList = getBodyStatsDao(ctx).queryBuilder()
				.where(BodyStatsDao.Properties.Server_id.eq(id))
				.limit(1).list();
		return bodyStatsList.size() > 0 ? bodyStatsList.get(0) : null;
	}

	/**
	 * Casts the application context to ApplicationLoader, so any other Application class throws
	 * ClassCastException here.
	 */
	private static BodyStatsDao getBodyStatsDao(Context c){
		return ((ApplicationLoader) c.getApplicationContext()).getDaoSession().getBodyStatsDao();
	}
}
