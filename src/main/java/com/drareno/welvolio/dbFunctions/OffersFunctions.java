package com.drareno.welvolio.dbFunctions;

import android.content.Context;

import com.drareno.welvolio.ApplicationLoader;

import welvolio.Offers;
import welvolio.OffersDao;

import java.util.Date;
import java.util.List;

/**
 * This class contains the interface to all the Database Offers operation functions
 */


public class OffersFunctions {


    /**
     * Insert or update the Offers to database
     *
     * @param c  context
     * @param offer Offers
     */
    public static void insertOrUpdate(Context c, Offers offer) {
        // insertOrReplace overwrites an existing row with the same key.
        getOfferDao(c).insertOrReplace(offer);
    }

    /**
     * Delete all the Offerss in database
     *
     * @param c context
     */
    public static void clearBoxes(Context c) {
        getOfferDao(c).deleteAll();
    }


    /**
     * delete the  offer which is identified by the genreted id long value
     *
     * @param c  context
     * @param id long
     */
    public static void deleteBoxWithId(Context c, long id) {
        // A missing id gives null from load, and that null is passed to delete.
        getOfferDao(c).delete(getOfferForId(c, id));
    }


    /**
     * get the offer for generated_id
     *
     * @param c  context
     * @param id long
     * @return Offers
     */
    public static Offers getOfferForId(Context c, long id) {
        return getOfferDao(c).load(id);
    }

    /**
     * get all active Offers that are still valid
     *
     * @param c context
     * @return List[Offers]
     */
    public static List<Offers> getAllOffers(Context c) {

        // Offers valid until exactly this moment or later count as current; an offer whose
        // Valid_till has passed is dropped.
        Date current_dt = new Date();

        // Offers with a null Valid_till fail the comparison and are never returned.
        return getOfferDao(c).queryBuilder()
                .where(OffersDao.Properties.Valid_till.ge(current_dt),
                        OffersDao.Properties.Is_active.eq(true))
                .orderDesc(OffersDao.Properties.Last_update_dt).list();
    }

    /**
     * get OfferS by server_id if exist, else return null
     *
     * @param c         context
     * @param server_id Long
     * @return Offers
     */
    public static Offers getOfferForServerId(Context c, long server_id) {
        // At most one row is read, so if several offers share a server_id only one is returned.
        List<Offers> offersList = getOfferDao(c).queryBuilder()
                .where(OffersDao.Properties.Server_id.eq(server_id))
                .limit(1).list();
        return offersList.size() > 0 ? offersList.get(0) : null;
    }

    /**
     * get MAx offer Server id present
     *
     * @param c context
     * @return Long
     */
    public static Long getMaxOfferServerId(Context c) {
        // Sorting by Server_id descending with limit 1 gives the largest server id.
        List<Offers> offersList = getOfferDao(c).queryBuilder()
                .orderDesc(OffersDao.Properties.Server_id)
                .limit(1)
                .list();
        // Null on an empty table, so callers can tell "no offers" from an id.
        return offersList.size() > 0 ? offersList.get(0).getServer_id() : null;
    }

    /**
     * Insert all the offers to database
     *
     * @param c      context
     * @param offers List[Offer]
     */
    public static void insertMultiple(Context c, List<Offers> offers) {
        // One transaction, so a failing offer stores none of the list.
        getOfferDao(c).insertInTx(offers);
    }

    /**
     * Update multiple offers that are already present
     *
     * @param c      context
     * @param offers List[Offer]
     */
    public static void updateMultiple(Context c, List<Offers> offers) {
        getOfferDao(c).updateInTx(offers);
    }

    /**
     * Loads all the unread offers
     *
     * @param c context
     * @return List[Offers]
     */
    public static List<Offers> getUnreadOffers(Context c) {
        // Validity and the active flag are not checked, so expired or inactive unread offers are
        // included.
        return getOfferDao(c).queryBuilder()
                .where(OffersDao.Properties.Viewed.eq(false))
                .list();
    }


    /**
     * helper function to get the instance of offer Dao
     *
     * @param c context
     * @return OffersDao
     */
    private static OffersDao getOfferDao(Context c) {
        return ((ApplicationLoader) c.getApplicationContext()).getDaoSession().getOffersDao();
    }
}
