package com.drareno.welvolio.dbFunctions;

import android.content.Context;

import com.drareno.welvolio.ApplicationLoader;

import welvolio.Post;
import welvolio.PostDao;
import welvolio.Topic;

import java.util.List;

/**
 * This class contains the interface to all the Database Post operation functions
 */

public class PostFunctions {


    /**
     * Insert or update the Posts to database
     *
     * @param c    context
     * @param post Posts
     */
    public static void insertOrUpdate(Context c, Post post) {
        // insertOrReplace overwrites an existing row with the same key.
        getPostDao(c).insertOrReplace(post);
    }

    /**
     * Delete all the Post in database
     *
     * @param c context
     */
    public static void clearBoxes(Context c) {
        getPostDao(c).deleteAll();
    }


    /**
     * delete the  post which is identified by the genreted id long value
     *
     * @param c  context
     * @param id long
     */
    public static void deleteBoxWithId(Context c, long id) {
        // A missing id gives null from load, and that null is passed to delete.
        getPostDao(c).delete(getPostForId(c, id));
    }


    /**
     * get the Post for generated_id
     *
     * @param c  context
     * @param id long
     * @return Post
     */
    public static Post getPostForId(Context c, long id) {
        return getPostDao(c).load(id);
    }

    /**
     * get post by server_id if exist, else return null
     *
     * @param c         context
     * @param server_id Long
     * @return Post
     */
    public static Post getPostForServerId(Context c, long server_id) {
        // At most one row is read, so if several posts share a server_id only one is returned.
        List<Post> postsList = getPostDao(c).queryBuilder()
                .where(PostDao.Properties.Server_id.eq(server_id))
                .limit(1).list();
        return postsList.size() > 0 ? postsList.get(0) : null;
    }

    /**
     * get MAx Post Server id present for particular  Topic id
     *
     * @param c         context
     * @param topic_server_id Long
     * @return Long
     */
    public static Long getMaxPostServerId(Context c, Long topic_server_id) {
        List<Post> postsList;
        // With a topic the maximum is taken within that topic only; a null topic gives the maximum
        // over all posts.
        if (topic_server_id != null) {
            postsList = getPostDao(c).queryBuilder()
                    .where(PostDao.Properties.Topic_server_id.eq(topic_server_id))
                    .orderDesc(PostDao.Properties.Server_id)
                    .limit(1)
                    .list();
        } else {
            postsList = getPostDao(c).queryBuilder()
                    .orderDesc(PostDao.Properties.Server_id)
                    .limit(1)
                    .list();

        }
        // Null when no post matches, which differs from any real id.
        return postsList.size() > 0 ? postsList.get(0).getServer_id() : null;
    }


    /**
     * count the posts for the particular topic
     *
     * @param c     context
     * @param topic topic
     * @return Long
     */
    public static Long getPostCount(Context c, Topic topic) {
        // Throws if topic is null; posts of a topic with a null server id are not counted, since
        // equality with null matches nothing.
        return getPostDao(c).queryBuilder()
                .where(PostDao.Properties.Topic_server_id.eq(topic.getServer_id()))
                .count();
    }

    /**
     * get all the post for the particular topic
     *
     * @param c     context
     * @param order boolean
     * @param topic Topic
     * @return List of Post
     */
    public static List<Post> getAllPost(Context c, boolean order, Topic topic) {
        // true gives newest first, false oldest first, both by Last_update_dt within the topic.
        if (order) {
            return getPostDao(c).queryBuilder()
                    .where(PostDao.Properties.Topic_server_id.eq(topic.getServer_id()))
                    .orderDesc(PostDao.Properties.Last_update_dt)
                    .list();
        } else {
            return getPostDao(c).queryBuilder()
                    .where(PostDao.Properties.Topic_server_id.eq(topic.getServer_id()))
                    .orderAsc(PostDao.Properties.Last_update_dt)
                    .list();
        }
    }

    /**
     * Inserts the  Posts to database
     *
     * @param c     context
     * @param posts List[Post]
     */
    public static void insertMultiple(Context c, List<Post> posts) {
        // One transaction, so a failing post stores none of the list.
        getPostDao(c).insertInTx(posts);
    }

    /**
     * Update multiple posts that are already present
     *
     * @param c     context
     * @param posts List[Post]
     */
    public static void updateMultiple(Context c, List<Post> posts) {
        // Posts are matched by primary key and need an id that is already stored.
        getPostDao(c).updateInTx(posts);
    }

    /**
     * helper function to get the instance of post Dao
     *
     * @param c context
     * @return PostDao
     */
    private static PostDao getPostDao(Context c) {
        return ((ApplicationLoader) c.getApplicationContext()).getDaoSession().getPostDao();
    }
}
