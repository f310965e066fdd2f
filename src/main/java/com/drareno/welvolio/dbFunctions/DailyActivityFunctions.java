/*
 * Static helpers for DailyActivity rows, through the DAO from the application's DAO session. The
 * date queries turn a day or a month into a half-open range [start, end) at local midnight. They
 * then filter Activity_date with ge(start) and lt(end), so a record stamped exactly at the end
 * boundary falls into the next period.
 */
package com.drareno.welvolio.dbFunctions;

import android.content.Context;
import android.util.Log;

import com.drareno.welvolio.ApplicationLoader;

import welvolio.DailyActivity;
import welvolio.DailyActivityDao;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DailyActivityFunctions {

	public static void insertOrUpdate(Context ctx, DailyActivity dailyActivity) {
		getDailyActivityDao(ctx).insertOrReplace(dailyActivity);
	}

	public static void clearBoxes(Context ctx) {
		getDailyActivityDao(ctx).deleteAll();
	}

	public static void deleteBoxWithId(Context ctx, long boxId) {
		getDailyActivityDao(ctx).delete(getDailyActivityForId(ctx, boxId));
	}

	public static DailyActivity getDailyActivityForId(Context ctx, long id) {
		return getDailyActivityDao(ctx).load(id);
	}

	/**
	 * The row with the latest activity date. Returns null when the table is empty.
	 */
	public static DailyActivity getLatestDailyActivity(Context ctx) {
		List<DailyActivity> dailyActivities = getDailyActivityDao(ctx)
				.queryBuilder()
				.orderDesc(DailyActivityDao.Properties.Activity_date)
				.limit(1).list();
		return dailyActivities.size() > 0 ? dailyActivities.get(0) : null;
	}
	/**
	 * Adds or replaces each entity by primary key, all in one transaction.
	 */
	public static void insertOrUpdateMultiple(Context ctx, List<DailyActivity> dailyActivityList){
		getDailyActivityDao(ctx).insertOrReplaceInTx(dailyActivityList);
	}

	/**
	 * Uses the device's default time zone, so the day bounds move if that zone changes. Returns at
	 * most one record, or null.
	 */
	public static DailyActivity getDailyActivityForCurrentDate(Context ctx) {
		Calendar cal = Calendar.getInstance();

		// reset hour, minutes, seconds and millis

		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);

// next day
		Date d1 = cal.getTime();
		// add carries into the month and year, so the last day of December gives midnight on
		// January 1 of the next year.
		cal.add(Calendar.DAY_OF_YEAR, 1);
		Date d2 = cal.getTime();

		List<DailyActivity> dailyActivities = getDailyActivityDao(ctx).queryBuilder()
				.where(DailyActivityDao.Properties.Activity_date.ge(d1), DailyActivityDao.Properties.Activity_date.lt(d2))
				.limit(1).list();

		return dailyActivities.size() > 0 ? dailyActivities.get(0) : null;
	}
	/**
	 * Same day window as getDailyActivityForCurrentDate, but taken from the day of gvnDate. Only
	 * its calendar day matters; the time of day is discarded.
	 */
	public static DailyActivity getDailyActivityForGivenDate(Context ctx,Date gvnDate) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(gvnDate);
		// reset hour, minutes, seconds and millis

		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);

// next day
		Date d1 = cal.getTime();
		cal.add(Calendar.DAY_OF_YEAR, 1);
		Date d2 = cal.getTime();

		List<DailyActivity> dailyActivities = getDailyActivityDao(ctx).queryBuilder()
				.where(DailyActivityDao.Properties.Activity_date.ge(d1), DailyActivityDao.Properties.Activity_date.lt(d2))
				.limit(1).list();

		return dailyActivities.size() > 0 ? dailyActivities.get(0) : null;
	}

	public static List<DailyActivity> getAllDailyActivity(Context context) {
		return getDailyActivityDao(context).loadAll();
	}

	/**
	 * month is 1-based, and the result lists every record in that month in ascending date order.
	 * The list is empty, not null, when nothing matches.
	 */
	public static List<DailyActivity> getDailyActivityByDateRange(Context ctx, int month, int year) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		// Calendar months are 0-based, so month 3 becomes index 2. Setting the day to 1 before the
		// time fields anchors d1 at midnight on the first of the month.
		calendar.set(Calendar.MONTH, month - 1);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

// next month
		Date d1 = calendar.getTime();
		// For month 12 this gives midnight on January 1 of year + 1. The carry comes from add.
		calendar.add(Calendar.MONTH, 1);
		Date d2 = calendar.getTime();
		Log.i("GymMobile","d1: "+d1.toString()+"d2: "+d2.toString());
		return getDailyActivityDao(ctx).queryBuilder()
				.where(DailyActivityDao.Properties.Activity_date.ge(d1), DailyActivityDao.Properties.Activity_date.lt(d2))
				.orderAsc(DailyActivityDao.Properties.Activity_date)
				.list();
	}

	private static DailyActivityDao getDailyActivityDao(Context c){
		return ((ApplicationLoader) c.getApplicationContext()).getDaoSession().getDailyActivityDao();
	}
}
