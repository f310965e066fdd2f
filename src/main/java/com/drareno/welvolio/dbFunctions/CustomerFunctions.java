/*
 * Static helpers for Customer rows, reached through the DAO from the application's DAO session.
 * updateProfilePic builds on getLatestCustomer and insertOrUpdate. It changes one stored customer
 * and writes it back by primary key.
 */
package com.drareno.welvolio.dbFunctions;

import android.content.Context;

import com.drareno.welvolio.ApplicationLoader;

import welvolio.Customer;
import welvolio.CustomerDao;

import java.util.List;

public class CustomerFunctions {

	public static void insertOrUpdate(Context ctx, Customer box) {
		getCustomerDao(ctx).insertOrReplace(box);
	}

	public static void deleteAll(Context ctx) {
		getCustomerDao(ctx).deleteAll();
	}

	public static void deleteBoxWithId(Context ctx, long boxId) {
		getCustomerDao(ctx).delete(getCustomerForId(ctx, boxId));
	}

	/**
	 * Does nothing when the table holds no customer. Otherwise it overwrites the picture on the
	 * row that getLatestCustomer picks.
	 */
	public static void updateProfilePic(Context ctx, String image_url) {
		Customer box = getLatestCustomer(ctx);
		if(box!=null) {
			box.setProfile_pic(image_url);
			// insertOrReplace matches on the primary key, so the existing row is replaced rather
			// than duplicated.
			insertOrUpdate(ctx, box);
		}
	}

	public static Customer getCustomerForId(Context ctx, long id) {
		return getCustomerDao(ctx).load(id);
	}

	/**
	 * The query has no ordering, so this returns whichever row the database yields first, not
	 * necessarily the newest. Returns null on an empty table.
	 */
	public static Customer getLatestCustomer(Context ctx) {
		List<Customer> customersList = getCustomerDao(ctx)
                .queryBuilder()
                .limit(1).list();
		return customersList.size() > 0 ? customersList.get(0) : null;
	}
	/**
	 * Matches the server id column, not the local key, and returns only the first match or null.
	 */
	public static Customer getCustomerForServerId(Context ctx,long id) {
		List<Customer> customersList = getCustomerDao(ctx).queryBuilder()
				.where(CustomerDao.Properties.Server_id.eq(id))
				.limit(1).list();
		return customersList.size() > 0 ? customersList.get(0) : null;
	}

	public static List<Customer> getAllCustomers(Context context) {
		return getCustomerDao(context).loadAll();
	}

	private static CustomerDao getCustomerDao(Context c){
		return ((ApplicationLoader) c.getApplicationContext()).getDaoSession().getCustomerDao();
	}
}
