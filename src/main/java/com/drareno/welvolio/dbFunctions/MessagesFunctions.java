package com.drareno.welvolio.dbFunctions;

import android.content.Context;

import com.drareno.welvolio.ApplicationLoader;

import welvolio.DaoSession;
import welvolio.Messages;
import welvolio.MessagesDao;

import java.util.List;

/**
 * This class contains the interface to all the Database Messages operation functions
 */

public class MessagesFunctions {


    /**
     * Insert or update the Messages to database
     *
     * @param c       context
     * @param message Messages
     */
    public static void insertOrUpdate(Context c, Messages message) {
        // insertOrReplace overwrites an existing row with the same key.
        getMessageDao(c).insertOrReplace(message);
    }

    /**
     * Inserts the List of Messages to database
     *
     * @param c        context
     * @param messages List[Messages]
     */
    public static void insertMultiple(Context c, List<Messages> messages) {
        // One transaction, so a failing message stores none of the list.
        getMessageDao(c).insertInTx(messages);
    }

    /**
     * Delete all the messages in database
     *
     * @param c context
     */
    public static void clearBoxes(Context c) {
        getMessageDao(c).deleteAll();
    }

    /**
     * delete the  message which is identified by the genreted id long value
     *
     * @param c  context
     * @param id long
     */
    public static void deleteBoxWithId(Context c, long id) {
        // A missing id deletes nothing.
        getMessageDao(c).deleteByKey(id);
    }


    /**
     * get the msg for generated_id
     *
     * @param c  context
     * @param id long
     * @return Messages
     */
    public static Messages getMessageForId(Context c, long id) {
        return getMessageDao(c).load(id);
    }

    public static Messages getMessageForServerId(Context c, long server_id) {
        List<Messages> messagesList = getMessageDao(c).queryBuilder()
                .where(MessagesDao.Properties.Server_id.eq(server_id))
                .limit(1).list();
        return messagesList.size() > 0 ? messagesList.get(0) : null;
    }

    /**
     * Loads all the messages
     *
     * @param c context
     * @return List[Messages]
     */
    public static List<Messages> getAllMessages(Context c) {
        return getMessageDao(c).loadAll();
    }


    /**
     * Loads all the messages of the given direction, latest first
     *
     * @param c          context
     * @param isReceived short
     * @return List[Messages]
     */
    public static List<Messages> getMessagesForDirection(Context c, short isReceived) {
        // Newest first by Last_update_dt; the direction value must match what is stored in
        // Direction.
        return getMessageDao(c).queryBuilder()
                .where(MessagesDao.Properties.Direction.eq(isReceived))
                .orderDesc(MessagesDao.Properties.Last_update_dt)
                .list();
    }

    /**
     * Loads all the message received to the user. Pic only 5 latest msg
     *
     * @param c context
     * @return List[Messages]
     */
    public static List<Messages> getLatestReceivedMessages(Context c) {
        // Direction 1 is the value this class uses for received messages; at most 5 rows come
        // back.
        return getMessageDao(c).queryBuilder()
                .where(MessagesDao.Properties.Direction.eq(1))
                .orderDesc(MessagesDao.Properties.Last_update_dt)
                .limit(5)
                .list();
    }

    /**
     * get MAx msg Server id present
     *
     * @param c context
     * @return Long
     */
    public static Long getMaxMessageServerId(Context c) {
        // Sorting by Server_id descending with limit 1 gives the largest server id.
        List<Messages> messagesList = getMessageDao(c).queryBuilder()
                .orderDesc(MessagesDao.Properties.Server_id)
                .limit(1)
                .list();
        // Null when the table is empty, so callers can tell "no messages" from an id.
        return messagesList.size() > 0 ? messagesList.get(0).getServer_id() : null;
    }

    /**
     * Update multiple messages that are already present
     *
     * @param c        context
     * @param messages List[Messages]
     */
    public static void updateMultiple(Context c, List<Messages> messages) {
        getMessageDao(c).updateInTx(messages);
    }

    /**
     * Loads all unread messages for particula direction
     *
     * @param c                context
     * @param message_direcion short
     * @return List[Messages]
     */
    public static List<Messages> getUnreadMessages(Context c, short message_direcion) {
        // Only unviewed messages of the given direction are returned, in no stated order.
        return getMessageDao(c).queryBuilder()
                .where(MessagesDao.Properties.Viewed.eq(false), MessagesDao.Properties.Direction.eq(message_direcion))
                .list();
    }

    /**
     * helper function to get the instance of Message Dao
     *
     * @param c context
     * @return MessagesDao
     */
    private static MessagesDao getMessageDao(Context c) {

        // The session cache is cleared on every access, so each call reads fresh rows instead of
        // objects cached from earlier calls.
        DaoSession daoSession = ((ApplicationLoader) c.getApplicationContext()).getDaoSession();
        // Clearing also detaches entities already handed out, so later changes to them are not
        // tracked by the session.
        daoSession.clear();
        return daoSession.getMessagesDao();
    }
}
