package com.drareno.welvolio.dbFunctions;

import android.content.Context;

import com.drareno.welvolio.ApplicationLoader;

import welvolio.Topic;
import welvolio.TopicDao;

import java.util.List;

/**
 * This class contains the interface to all the Database Topic operation functions
 */

public class TopicFunctions {


    /**
     * Insert or update the Topic to database
     *
     * @param c     context
     * @param topic Topic
     */
    public static void insertOrUpdate(Context c, Topic topic) {
        // insertOrReplace overwrites an existing row with the same key.
        getTopicDao(c).insertOrReplace(topic);
    }

    /**
     * Delete all the Topic in database
     *
     * @param c context
     */
    public static void clearBoxes(Context c) {
        getTopicDao(c).deleteAll();
    }


    /**
     * delete the  topic which is identified by the genreted id long value
     *
     * @param c  context
     * @param id long
     */
    public static void deleteBoxWithId(Context c, long id) {
        // A missing id gives null from load, and that null is passed to delete.
        getTopicDao(c).delete(getTopicForId(c, id));
    }


    /**
     * get Topic for generated_id
     *
     * @param c  context
     * @param id long
     * @return Topic
     */
    public static Topic getTopicForId(Context c, long id) {
        return getTopicDao(c).load(id);
    }

    /**
     * get topic by server_id if exist, else return null
     *
     * @param c         context
     * @param server_id Long
     * @return Topic
     */
    public static Topic getTopicForServerId(Context c, long server_id) {
        // At most one row is read, so if several topics share a server_id only one is returned.
        List<Topic> topicList = getTopicDao(c).queryBuilder()
                .where(TopicDao.Properties.Server_id.eq(server_id))
                .limit(1).list();
        return topicList.size() > 0 ? topicList.get(0) : null;
    }

    /**
     * get Max Topic Server id present
     *
     * @param c context
     * @return Long
     */
    public static Long getMaxTopicServerId(Context c) {
        // Sorting by Server_id descending with limit 1 gives the largest server id; an empty table
        // gives null.
        List<Topic> topicList = getTopicDao(c).queryBuilder()
                .orderDesc(TopicDao.Properties.Server_id)
                .limit(1)
                .list();
        return topicList.size() > 0 ? topicList.get(0).getServer_id() : null;
    }

    /**
     * Loads all the topics, latest updated first
     *
     * @param c context
     * @return List[Topic]
     */
    public static List<Topic> getAllTopic(Context c) {
        return getTopicDao(c).queryBuilder()
                .orderDesc(TopicDao.Properties.Last_update_dt).list();
    }

    /**
     * get the 5 latest updated topics
     *
     * @param c context
     * @return List of Topics
     */
    public static List<Topic> getLatestTopic(Context c) {
        // Same ordering as getAllTopic, capped at 5 rows.
        return getTopicDao(c).queryBuilder()
                .orderDesc(TopicDao.Properties.Last_update_dt).limit(5).list();
    }

    /**
     * Inserts the  Topic to database
     *
     * @param c   context
     * @param topics List[Topic]
     */
    public static void insertMultiple(Context c, List<Topic> topics) {
        // One transaction, so a failing topic stores none of the list.
        getTopicDao(c).insertInTx(topics);
    }

    /**
     * Update multiple topic that are already present
     *
     * @param c   context
     * @param topics List[Topic]
     */
    public static void updateMultiple(Context c, List<Topic> topics) {
        // Topics are matched by primary key and need an id that is already stored.
        getTopicDao(c).updateInTx(topics);
    }


    /**
     * helper function to get the instance of TopicDao
     *
     * @param c context
     * @return TopicDao
     */
    private static TopicDao getTopicDao(Context c) {
        return ((ApplicationLoader) c.getApplicationContext()).getDaoSession().getTopicDao();
    }


}
