/*
 * Loads and lists the posts of one topic for one tab of PostListActivity. On view creation it
 * parses the topic JSON from its arguments and starts a background task while a spinner dialog is
 * shown. The task first fetches posts from the server into the local store, then reads them back
 * sorted by the tab tag. The result fills a ListView through a PostsListAdapter, or an alert
 * reports that none are available. updateListAdapter later re-reads the store for the same topic
 * without contacting the server.
 */
package com.drareno.welvolio;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.drareno.welvolio.adapters.PostsListAdapter;
import com.drareno.welvolio.dbFunctions.PostFunctions;
import com.drareno.welvolio.utils.UpdateDB;
import com.google.gson.Gson;

import welvolio.Post;
import welvolio.Topic;

import java.util.List;

public class PostListFragment extends Fragment {

    private PostsListAdapter postsListAdapter;
    private Topic topic;
    private String tag;
    private ProgressDialog pDialog;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_posts, container,
				false);
        // This is the tab tag from FragmentTabHost, "newest" or "oldest"; both the task and
        // updateListAdapter sort by it.
        tag = getTag();
		//get the activity
        PostListActivity mActivity = (PostListActivity) getActivity();

        // The dialog can be cancelled with back but not by touches outside it; dismissing it does
        // not stop the task.
        pDialog = new ProgressDialog( mActivity );
        pDialog.setMessage("Loading..");
        pDialog.setIndeterminate(true);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setCancelable(true);
        pDialog.setCanceledOnTouchOutside(false);

		String topic_str = getArguments().getString("topic");
        Gson gson = new Gson();
        topic = gson.fromJson(topic_str, Topic.class);

        // A new task, and so a new server fetch, starts every time this view is created.
        PostsAsyncTask postsAsyncTask = new PostsAsyncTask(mActivity, rootView);
        postsAsyncTask.execute();

		return rootView;
	}

    public void updateListAdapter(String tag){
        // no adapter yet when the list has not been loaded or was empty
        if(postsListAdapter == null)
            return;
        List<Post> postList;
        // Only the exact tag "newest" asks for newest first; any other tag gets the oldest-first
        // order.
        if(tag.equals("newest")){
            postList = PostFunctions.getAllPost(getActivity(),true,topic);
        }
        else{
            postList = PostFunctions.getAllPost(getActivity(),false,topic);

        }
        // Both calls are needed: the first replaces the adapter's data and the second tells the
        // ListView to redraw.
        postsListAdapter.updateList(postList);
        postsListAdapter.notifyDataSetChanged();
    }

	class PostsAsyncTask extends AsyncTask<String, Void, List<Post>> {
        PostListActivity mActivity;
        View rootView;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.show();
        }

        public PostsAsyncTask(PostListActivity activity, View rootView) {
            mActivity = activity;
            this.rootView = rootView;
        }

        @Override
        protected List<Post> doInBackground(String... params) {
            // fetch posts from the server into the local database
            UpdateDB.getPostFromServer(mActivity,topic);


            // The list always comes from the local store after the fetch, not from the fetch call
            // itself.
            List<Post> postList;
            if(tag.equals("newest")){
               postList = PostFunctions.getAllPost(mActivity,true,topic);
            }
            else {
                postList = PostFunctions.getAllPost(mActivity,false,topic);
            }
            return postList;
        }

        @Override
        protected void onPostExecute(List<Post> result) {
            // Nothing is left to fill once the screen was closed or recreated meanwhile.
            if (getActivity() == null)
                return;
            // The dialog may already be gone if the user dismissed it with back.
            if(pDialog.isShowing())
                pDialog.dismiss();

            // On a null or empty result postsListAdapter stays null, which is why
            // updateListAdapter returns early in that case.
            if (result != null && result.size() > 0) {
                ListView lv = (ListView) rootView.findViewById(R.id.lv_posts);
                postsListAdapter = new PostsListAdapter(mActivity, result, lv, topic);
                lv.setAdapter(postsListAdapter);
            } else {
                // The OK button has no listener; it only closes the dialog.
                AlertDialog alertDialog = new AlertDialog.Builder(
                        mActivity).setPositiveButton("OK", null).create();
                alertDialog.setTitle("No posts available.");
                alertDialog.setMessage("Please try again. Make sure you are connected to internet.");
                alertDialog.setIcon(R.drawable.error);
                alertDialog.show();
            }
        }
    }
}
