/*
 * Tests of the discussion forum screens: the topic list, a topic's posts, new topics, replies and
 * edits of one's own post. Topics and posts travel between screens as JSON intent extras made with
 * Gson, so tests build those extras from the local rows that UpdateDB.getTopicFromServer stores.
 * After saving, tests check both the BackendServer lists and the local rows via TopicFunctions and
 * PostFunctions. Some tests check refused input and a failed save, time display in another zone,
 * and a screen left before its load finishes.
 */
package com.drareno.welvolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.drareno.welvolio.dbFunctions.PostFunctions;
import com.drareno.welvolio.dbFunctions.TopicFunctions;
import com.drareno.welvolio.utils.UpdateDB;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

import backend.BackendServer;
import welvolio.Post;
import welvolio.Topic;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class DiscussionsTest extends AppTestCase {
    /**
     * Shared by the tests to encode and decode the Topic and Post extras.
     */
    private static final Gson GSON = new Gson();

    /**
     * Reads a synced topic from the local database by its server id.
     */
    private Topic topic(long serverId) {
        return TopicFunctions.getTopicForServerId(app, serverId);
    }

    private static JsonArray server(String list) {
        return BackendServer.state().getAsJsonArray(list);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void topicsPostedByOthersOnTheServerAreListedAndOpenTheirPosts() {
        loggedIn();
        TopicsListActivity a = open(TopicsListActivity.class);
        ListView list = (ListView) a.findViewById(R.id.lv_topics);
        waitUntil(() -> list.getChildCount() == 2);
        View row = list.getChildAt(1);
        // The second topic is listed with its post count.
        assertEquals("Best time of day to train? 2 Posts", text(row, R.id.topic_title_detail) + " " + text(row, R.id.topic_num_posts));
        list.performItemClick(row, 1, 1);
        Intent posts = shadowOf(a).getNextStartedActivity();
        assertEquals(PostListActivity.class.getName(), posts.getComponent().getClassName());
        // The topic is passed to PostListActivity as JSON; its poster is another user.
        assertEquals("Jordan Lee", GSON.fromJson(posts.getStringExtra("topic"), Topic.class).getPosted_by_name());
    }

    @Test
    public void postListShowsTheTopicsPostsWithEditOnOwnPostsOnly() {
        loggedIn();
        UpdateDB.getTopicFromServer(app);
        // The topic extra comes from the synced local row, as the topic list would send it.
        PostListActivity a = open(PostListActivity.class, new Intent(app, PostListActivity.class).putExtra("topic", GSON.toJson(topic(1))));
        View screen = a.getWindow().getDecorView();
        assertEquals("Best time of day to train? Jordan Lee", text(screen, R.id.post_topic_title_detail) + " " + text(screen, R.id.topic_posted_by));
        ListView list = (ListView) a.findViewById(R.id.lv_posts);
        waitUntil(() -> list.getChildCount() == 2);
        // The first post is the logged-in user's own, the second another user's.
        View own = list.getChildAt(0), other = list.getChildAt(1);
        assertEquals("Evenings for me, I have more energy after work. Sam Rivera", text(own, R.id.post_title_detail) + " " + text(own, R.id.post_posted_by));
        assertEquals("Mornings or evenings, what works better for you?", text(other, R.id.post_title_detail));
        // The edit button is hidden on posts by others.
        assertEquals(View.GONE, other.findViewById(R.id.post_edit_btn).getVisibility());
        own.findViewById(R.id.post_edit_btn).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        // Editing one's own post opens the editor with that post, server id 2, as a JSON extra.
        assertEquals(2L, (long) GSON.fromJson(edit.getStringExtra("post"), Post.class).getServer_id());
    }

    @Test
    public void newTopicIsSavedOnTheServerAndLocally() {
        loggedIn();
        NewTopicActivity a = open(NewTopicActivity.class);
        type(a, R.id.new_topic_title, "Rest days?");
        type(a, R.id.new_topic_post, "How many do you take each week?");
        a.findViewById(R.id.new_topic_save).performClick();
        waitUntil(a::isFinishing);
        // The new topic is the third on the server and its first post the fourth.
        JsonObject topic = server("topics").get(2).getAsJsonObject(), post = server("posts").get(3).getAsJsonObject();
        // A new topic goes into forum 18 under poster id 501.
        assertEquals("18 Rest days? 501", topic.get("forum_id").getAsString() + " " + topic.get("title").getAsString() + " " + topic.get("posted_by_id"));
        // The first post must point at the topic the server created.
        assertEquals(topic.get("id"), post.get("topic_id"));
        long id = topic.get("id").getAsLong();
        assertEquals("Rest days?", topic(id).getTitle());
        // The topic and its first post are also stored locally under the server's id.
        List<Post> local = PostFunctions.getAllPost(app, true, topic(id));
        assertEquals("How many do you take each week?", local.get(0).getMsg());
    }

    @Test
    public void replyAddsAPostAndCountsIt() {
        loggedIn();
        UpdateDB.getTopicFromServer(app);
        NewPostActivity a = open(NewPostActivity.class, new Intent(app, NewPostActivity.class).putExtra("topic", GSON.toJson(topic(2))));
        // With only a topic extra the editor is in reply mode.
        assertEquals("Reply", text(a.getWindow().getDecorView(), R.id.save_post_btn));
        type(a, R.id.new_post_msg, "Oats with berries.");
        a.findViewById(R.id.save_post_btn).performClick();
        waitUntil(a::isFinishing);
        assertEquals(4, server("posts").size());
        // The server raises the topic's post count, and the local topic must show the same count.
        assertEquals(2, server("topics").get(1).getAsJsonObject().get("post_count").getAsInt());
        assertEquals("Oats with berries.", PostFunctions.getPostForServerId(app, 4).getMsg());
        assertEquals(2, (int) topic(2).getPost_count());
    }

    @Test
    public void editingOwnPostReplacesItOnTheServerAndLocally() {
        loggedIn();
        UpdateDB.getTopicFromServer(app);
        Topic topic = topic(1);
        UpdateDB.getPostFromServer(app, topic);
        Post own = PostFunctions.getPostForServerId(app, 2);
        NewPostActivity a = open(NewPostActivity.class, new Intent(app, NewPostActivity.class)
                .putExtra("topic", GSON.toJson(topic)).putExtra("post", GSON.toJson(own)));
        assertEquals(own.getMsg(), text(a.getWindow().getDecorView(), R.id.new_post_msg));
        type(a, R.id.new_post_msg, "Mornings now, before work.");
        a.findViewById(R.id.save_post_btn).performClick();
        waitUntil(a::isFinishing);
        // Editing keeps the server's post count at three and replaces the text of post 2.
        assertEquals(3, server("posts").size());
        assertEquals("Mornings now, before work.", server("posts").get(1).getAsJsonObject().get("msg").getAsString());
        List<Post> local = PostFunctions.getAllPost(app, true, topic);
        // The edit must not add a second local copy of the post.
        assertEquals(2, local.size());
        assertEquals("Mornings now, before work.", PostFunctions.getPostForServerId(app, 2).getMsg());
    }

    @Test
    public void emptyFieldsAndARefusedSaveKeepTheScreen() {
        loggedIn();
        NewTopicActivity t = open(NewTopicActivity.class);
        t.findViewById(R.id.new_topic_save).performClick();
        // Save checks the title first, then the post text.
        assertEquals("Invalid Title", dialogTitle());
        type(t, R.id.new_topic_title, "Rest days?");
        t.findViewById(R.id.new_topic_save).performClick();
        assertEquals("Invalid Post", dialogTitle());

        // A topic id the server does not have, so the reply is refused.
        Topic removed = new Topic();
        removed.setServer_id(99L);
        removed.setPost_count(1);
        NewPostActivity p = open(NewPostActivity.class, new Intent(app, NewPostActivity.class).putExtra("topic", GSON.toJson(removed)));
        type(p, R.id.new_post_msg, "Anyone?");
        p.findViewById(R.id.save_post_btn).performClick();
        waitUntil(() -> "Post Saving failed!!".equals(dialogTitle()));
        // A refused or invalid save must leave both editors open and the server lists unchanged.
        assertFalse(p.isFinishing() || t.isFinishing());
        assertEquals(2, server("topics").size());
        assertEquals(3, server("posts").size());
    }

    @Test
    public void updateTimesShowInTheZoneOffsetOfTheirDate() {
        inNewYork(() -> {
            loggedIn();
            TopicsListActivity a = open(TopicsListActivity.class);
            ListView topics = (ListView) a.findViewById(R.id.lv_topics);
            waitUntil(() -> topics.getChildCount() == 2);
            // The expected text is the server timestamp shown in the local offset of that date.
            String topicTime = local(server("topics").get(0).getAsJsonObject().get("last_update_dt").getAsString(), "MMM dd hh:mm a");
            // Row order is not asserted, so the row is picked by matching the title of topic 1.
            View row = text(topics.getChildAt(0), R.id.topic_title_detail).equals(topic(1).getTitle()) ? topics.getChildAt(0) : topics.getChildAt(1);
            assertEquals(topicTime, text(row, R.id.topic_date_detail));
            // A Gson made in this zone, as the topic list's is.
            PostListActivity p = open(PostListActivity.class, new Intent(app, PostListActivity.class).putExtra("topic", new Gson().toJson(topic(1))));
            assertEquals(topicTime, text(p, R.id.post_topic_date_detail));
            ListView posts = (ListView) p.findViewById(R.id.lv_posts);
            waitUntil(() -> posts.getChildCount() == 2);
            // The shown post is matched to its server entry by id before comparing times.
            Post own = (Post) posts.getItemAtPosition(0);
            for (JsonElement e : server("posts"))
                if (e.getAsJsonObject().get("id").getAsLong() == own.getServer_id())
                    assertEquals(local(e.getAsJsonObject().get("last_update_dt").getAsString(), "MMM dd hh:mm a"),
                            text(posts.getChildAt(0), R.id.post_date_detail));
        });
    }

    @Test
    public void leavingAPostListWithoutPostsBeforeItLoadsShowsNoAlert() {
        loggedIn();
        UpdateDB.getTopicFromServer(app);
        // Moving every post to topic 99 leaves topic 1 with none.
        server("posts").forEach(e -> e.getAsJsonObject().addProperty("topic_id", 99));
        holdTasks();
        // The screen is built and destroyed while its load is held back, so the load finishes with
        // no screen.
        Robolectric.buildActivity(PostListActivity.class, new Intent(app, PostListActivity.class).putExtra("topic", GSON.toJson(topic(1))))
                .setup().pause().stop().destroy();
        runHeld();
        // The progress dialog stays the latest alert, meaning no alert was raised after the screen
        // closed.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
    }
}
