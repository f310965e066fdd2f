/*
 * Static helpers for GymGalleryImages rows, through the DAO from the application's DAO session.
 * Images can be found by local key or by server id. The listing returns only active images, most
 * recently updated first. Batch writes run in a single transaction each.
 */
package com.drareno.welvolio.dbFunctions;

import android.content.Context;

import com.drareno.welvolio.ApplicationLoader;

import welvolio.GymGalleryImages;
import welvolio.GymGalleryImagesDao;

import java.util.List;

public class GymGalleryImagesFunctions {

	public static void insertOrUpdate(Context ctx, GymGalleryImages box) {
		getGymGalleryImagesDao(ctx).insertOrReplace(box);
	}

	public static void clearBoxes(Context ctx) {
		getGymGalleryImagesDao(ctx).deleteAll();
	}

	public static void deleteBoxWithId(Context ctx, long boxId) {
		// Loads by primary key and then deletes that row, so boxId must refer to a stored image.
		getGymGalleryImagesDao(ctx).delete(getGymGalleryImageForId(ctx, boxId));
	}

	public static GymGalleryImages getGymGalleryImageForId(Context ctx, long id) {
		return getGymGalleryImagesDao(ctx).load(id);
	}

	/**
	 * Matches the Server_id column and returns the first hit, or null.
	 */
	public static GymGalleryImages getGymGalleryImageByServerID(Context ctx, long server_id) {
		List<GymGalleryImages> galleryImagesList = getGymGalleryImagesDao(ctx).queryBuilder()
				.where(GymGalleryImagesDao.Properties.Server_id.eq(server_id))
				.limit(1).list();
		return galleryImagesList.size() > 0 ? galleryImagesList.get(0) : null;
	}


	/**
	 * Rows whose Is_active is not true are left out.
	 */
	public static List<GymGalleryImages> getAllGymGalleryImages(Context context) {
		return getGymGalleryImagesDao(context).queryBuilder().where(GymGalleryImagesDao.Properties.Is_active.eq(true))
				.orderDesc(GymGalleryImagesDao.Properties.Last_update_dt).list();
	}


	public static void insertMultiple(Context ctx, List<GymGalleryImages> boxes) {
		getGymGalleryImagesDao(ctx).insertInTx(boxes);
	}

	/**
	 * Entities are matched by primary key, so each must already carry a stored key.
	 */
	public static void updateMultiple(Context ctx, List<GymGalleryImages> boxes) {
		getGymGalleryImagesDao(ctx).updateInTx(boxes);
	}


	private static GymGalleryImagesDao getGymGalleryImagesDao(Context c) {
		return ((ApplicationLoader) c.getApplicationContext()).getDaoSession().getGymGalleryImagesDao();
	}
}
