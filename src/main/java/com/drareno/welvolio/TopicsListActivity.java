/*
 * Lists topics read through TopicFunctions and opens the posts of the one tapped, with an action
 * bar entry for creating a new topic. The list is reloaded on a worker thread in every onResume,
 * and onPostExecute binds it to the ListView, reusing the adapter after the first load. The tapped
 * Topic is handed to PostListActivity as a JSON string, which that screen has to parse back.
 */
package com.drareno.welvolio;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drareno.welvolio.adapters.TopicsListAdapter;
import com.drareno.welvolio.dbFunctions.TopicFunctions;
import com.drareno.welvolio.utils.UpdateDB;
import com.google.gson.Gson;

import welvolio.Topic;

import java.util.List;

public class TopicsListActivity extends ActionBarActivity {
    /**
     * Written by TopicsAsyncTask on its worker thread and read in onPostExecute on the main
     * thread.
     */
    private List<Topic> topics;
    private TopicsListAdapter topicsListAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topics_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ListView lv = (ListView) findViewById(R.id.lv_topics);
        // The listener asks the bound adapter for the row, so it works even though the adapter is
        // only attached after the first load finishes.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Topic topic = (Topic) parent.getAdapter().getItem(position);
                Intent intent = new Intent(TopicsListActivity.this, PostListActivity.class);
                // The Topic travels as a Gson JSON string under the topic extra, so its fields
                // must be serializable by Gson.
                Gson gson = new Gson();
                String topic_str = gson.toJson(topic);
                intent.putExtra("topic", topic_str);
                startActivity(intent);
            }
        });
        ((ApplicationLoader) getApplicationContext()).setGoogleAnalytics("TopicsActivity On Create");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list each time the screen returns to
        // the foreground, such as after the new-topic screen closes.
        new TopicsAsyncTask(this).execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.topics_list, menu);
        // Returning true shows the menu without calling the superclass.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        boolean isSuccess=true;
        switch (item.getItemId()){
            case R.id.action_new_topic:
                Intent intent = new Intent(this, NewTopicActivity.class);
                startActivity(intent);
                break;
            case android.R.id.home:
                Intent upIntent = NavUtils.getParentActivityIntent(this);
                if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                    // This activity is NOT part of this app's task, so create a new task
                    // when navigating up, with a synthesized back stack.
                    TaskStackBuilder.create(this)
                            // Add all of this activity's parents to the back stack
                            .addNextIntentWithParentStack(upIntent)
                                    // Navigate up to the closest parent
                            .startActivities();
                } else {
                    // This activity is part of this app's task, so simply
                    // navigate up to the logical parent activity.
                    NavUtils.navigateUpTo(this, upIntent);
                }
                break;
            default:
                isSuccess = super.onOptionsItemSelected(item);
        }
        return isSuccess;
    }
    class TopicsAsyncTask extends AsyncTask<String, Void, Void> {

        /**
         * The activity passed to the constructor, used to find the ListView and to build the
         * adapter and the dialog.
         */
        ActionBarActivity mActivity;

        public TopicsAsyncTask(ActionBarActivity activity){
            this.mActivity=activity;
        }
        @Override
        protected Void doInBackground(String... params) {
            UpdateDB.getTopicFromServer(mActivity);
            topics = TopicFunctions.getAllTopic(mActivity);
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            // Later resumes hand the new list to the existing adapter and notify it instead of
            // rebinding the ListView. A null or empty result shows the alert on every resume until
            // topics exist.
            if(topics!=null && topics.size()>0){
                ListView lv = (ListView) mActivity.findViewById(R.id.lv_topics);
                if (topicsListAdapter == null) {
                    topicsListAdapter = new TopicsListAdapter(mActivity, topics);
                    lv.setAdapter(topicsListAdapter);
                } else {
                    topicsListAdapter.updateData(topics);
                    topicsListAdapter.notifyDataSetChanged();
                }
            }else{
                AlertDialog alertDialog = new AlertDialog.Builder(mActivity).setPositiveButton("OK", null).create();
                alertDialog.setTitle("No topics available.");
                alertDialog.setMessage("Please close the application and try again. Make sure you are connected to internet.");
                alertDialog.setIcon(R.drawable.error);
                alertDialog.show();
            }
        }
    }
}
