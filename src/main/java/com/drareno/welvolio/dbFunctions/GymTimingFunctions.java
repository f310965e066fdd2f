/*
 * Static helpers for GymTiming rows, through the DAO from the application's DAO session. They
 * cover single inserts, batch inserts, lookup by key, a full listing and deletes.
 */
package com.drareno.welvolio.dbFunctions;

import android.content.Context;

import com.drareno.welvolio.ApplicationLoader;

import welvolio.GymTiming;
import welvolio.GymTimingDao;

import java.util.List;

public class GymTimingFunctions {
	public static void insertOrUpdate(Context ctx, GymTiming gymTiming) {
		getGymTimingDao(ctx).insertOrReplace(gymTiming);
	}

	public static void clearAllTiming(Context ctx) {
		getGymTimingDao(ctx).deleteAll();
	}

	public static void deleteGymTimingWithId(Context ctx, long boxId) {
		// Loads by primary key first and then deletes the loaded row, so boxId should name a
		// stored row.
		getGymTimingDao(ctx).delete(getGymTimingForId(ctx, boxId));
	}

	public static GymTiming getGymTimingForId(Context ctx, long id) {
		return getGymTimingDao(ctx).load(id);
	}

	public static List<GymTiming> getAllGymTiming(Context ctx) {
		// loadAll applies no ordering, so the rows come back in whatever order the database
		// returns them.
		return getGymTimingDao(ctx).loadAll();
	}

	public static void insertMultiple(Context ctx, List<GymTiming> gymTimings) {
		// Inserts all rows in one transaction and leaves existing timings in place, so call
		// clearAllTiming first to replace the whole set.
		getGymTimingDao(ctx).insertInTx(gymTimings);
	}


	private static GymTimingDao getGymTimingDao(Context c){
		return ((ApplicationLoader) c.getApplicationContext()).getDaoSession().getGymTimingDao();
	}
}
