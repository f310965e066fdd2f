/*
 * Static helpers for CustomerTestimonials rows, through the DAO from the application's DAO
 * session. Records can be found by local primary key or by the separate Testimonials_id column.
 * The listing query hides inactive rows. Batch inserts and updates each run in one transaction.
 */
package com.drareno.welvolio.dbFunctions;

import android.content.Context;

import com.drareno.welvolio.ApplicationLoader;

import welvolio.CustomerTestimonials;
import welvolio.CustomerTestimonialsDao;

import java.util.List;

public class CustomerTestimonialsFunctions {

	public static void insertOrUpdate(Context ctx, CustomerTestimonials box) {
		getCustomerTestimonialsDao(ctx).insertOrReplace(box);
	}

	public static void clearBoxes(Context ctx) {
		getCustomerTestimonialsDao(ctx).deleteAll();
	}

	public static void deleteBoxWithId(Context ctx, long boxId) {
		// Loads by primary key before deleting, so the id must name a stored row.
		getCustomerTestimonialsDao(ctx).delete(getTestimonialsForId(ctx,boxId));
	}

	public static CustomerTestimonials getTestimonialsForId(Context ctx, long id) {
		return getCustomerTestimonialsDao(ctx).load(id);
	}

	/**
	 * Searches the Testimonials_id column, which is distinct from the local primary key. Only the
	 * first match is returned, or null when none exists.
	 */
	public static CustomerTestimonials getTestimonialsByTestimonialID(Context ctx, long testimonialID) {
		List<CustomerTestimonials> customerTestimonialsList = getCustomerTestimonialsDao(ctx).queryBuilder()
				.where(CustomerTestimonialsDao.Properties.Testimonials_id.eq(testimonialID))
				.limit(1).list();
		return customerTestimonialsList.size() > 0 ? customerTestimonialsList.get(0) : null;
	}


	/**
	 * Skips rows whose Is_active flag is not true and orders the rest by last update, newest
	 * first. Inactive testimonials stay stored but never show up here.
	 */
	public static List<CustomerTestimonials> getAllTestimonials(Context context) {
		return getCustomerTestimonialsDao(context).queryBuilder()
				.where(CustomerTestimonialsDao.Properties.Is_active.eq(true))
				.orderDesc(CustomerTestimonialsDao.Properties.Last_update_dt).list();
	}


	/**
	 * insertInTx adds every entity in one transaction.
	 */
	public static void insertMultiple(Context ctx, List<CustomerTestimonials> customerTestimonials) {
		getCustomerTestimonialsDao(ctx).insertInTx(customerTestimonials);
	}

	/**
	 * updateInTx writes rows by their primary keys, so each entity must already carry the key of a
	 * stored row.
	 */
	public static void updateMultiple(Context ctx, List<CustomerTestimonials> customerTestimonials) {
		getCustomerTestimonialsDao(ctx).updateInTx(customerTestimonials);
	}

	private static CustomerTestimonialsDao getCustomerTestimonialsDao(Context c){
		return ((ApplicationLoader) c.getApplicationContext()).getDaoSession().getCustomerTestimonialsDao();
	}
}
