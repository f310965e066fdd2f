/*
 * Shows one discussion topic's header and its posts in two tabs, newest first and oldest first.
 * The topic arrives as a JSON string in the "topic" extra. It is parsed with Gson for the header,
 * while the same unparsed string is handed unchanged to both tab fragments and to the new-post
 * screen. Each tab hosts a PostListFragment whose fragment tag equals the tab tag, which is how
 * the fragment picks its sort order and how onResume finds the visible one to refresh. The menu
 * adds an action for writing a new post alongside Up navigation.
 */
package com.drareno.welvolio;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TabWidget;
import android.widget.TextView;

import com.drareno.welvolio.utils.Utils;
import com.google.gson.Gson;

import welvolio.Topic;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class PostListActivity extends ActionBarActivity {

	/**
	 * PostListFragment compares its tag with the literal "newest", so changing this value would
	 * make both tabs sort oldest first.
	 */
	private static String TAG_TAB_NEWEST = "newest";
	private static String TAG_TAB_OLDEST = "oldest";
	private FragmentTabHost mTabHost;
	private String topic_str;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_list);
		
		Intent intent = getIntent();
		topic_str = intent.getStringExtra("topic");
		// One Bundle is shared by both tabs, so each fragment reads the same "topic" JSON from it.
		Bundle bundle = new Bundle();
		bundle.putString("topic", topic_str);
		
		Gson gson = new Gson();
		// All header fields below are read from this parsed object.
		Topic topic = gson.fromJson(topic_str, Topic.class);
		
		TextView txtTitle = (TextView) findViewById(R.id.post_topic_title_detail);
        TextView txtdate = (TextView) findViewById(R.id.post_topic_date_detail);
        TextView txtPosts = (TextView) findViewById(R.id.post_topic_num_posts);
        TextView txtPostedBy = (TextView) findViewById(R.id.topic_posted_by);
        
        // Produces a month abbreviation, a two-digit day and a 12-hour clock with an AM/PM marker.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd hh:mm a");
        TimeZone timezone = TimeZone.getDefault();
        // The stored time is the server's UTC time read as local time, so the zone's offset at
        // that date is added to it below before sdf formats the sum.
        int offset_milliseconds = timezone.getOffset(topic.getLast_update_dt().getTime());
        
        String title = topic.getTitle();
        txtTitle.setText(title);
        String received_date = sdf.format(new Date((topic.getLast_update_dt().getTime()+offset_milliseconds)));
        txtdate.setText(received_date);
        // The count gets a plain " Posts" suffix, so 3 becomes "3 Posts".
        txtPosts.setText(topic.getPost_count().toString()+" Posts");
        txtPostedBy.setText(topic.getPosted_by_name());

		
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must come before addTab; it binds the host to this activity's fragment manager and
        // the tabcontent container.
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        
        mTabHost.addTab(mTabHost.newTabSpec(TAG_TAB_NEWEST).setIndicator("Newest First"), PostListFragment.class, bundle);
        mTabHost.addTab(mTabHost.newTabSpec(TAG_TAB_OLDEST).setIndicator("Oldest First"), PostListFragment.class, bundle);

        TabWidget tabWidget = (TabWidget) findViewById(android.R.id.tabs);
        // Styling runs after both addTab calls so that both indicators already exist in the
        // widget.
        Utils.changetabs(tabWidget);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((ApplicationLoader) getApplicationContext()).setGoogleAnalytics("PostsActivity for Topic:" + topic.getServer_id() + "On Create");

	}

	@Override
	protected void onResume() {
		super.onResume();
		// On returning to this screen, for example after adding a post, only the visible tab's
		// list is re-read; its fragment is found by the tab tag it was added under.
		String current_tag = mTabHost.getCurrentTabTag();
        PostListFragment postListFragment =
                (PostListFragment) getSupportFragmentManager().findFragmentByTag(current_tag);
        // The fragment can be absent if the tab host has not attached it yet, in which case the
        // refresh is skipped.
        if(postListFragment != null)
            postListFragment.updateListAdapter(current_tag);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.post_list, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Starts true so the two handled cases need no return of their own; only the default
		// branch takes the superclass answer.
		boolean handled = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// This ID represents the Home or Up button. In the case of this
			// activity, the Up button is shown. Use NavUtils to allow users
			// to navigate up one level in the application structure. For
			// more details, see the Navigation pattern on Android Design:
			//
			// http://developer.android.com/design/patterns/navigation.html#up-vs-back
			//
			Intent upIntent = NavUtils.getParentActivityIntent(this);
			if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
				// This activity is NOT part of this app's task, so create a
				// new task
				// when navigating up, with a synthesized back stack.
				TaskStackBuilder
						// Add all of this activity's parents to the back
						// stack
						.create(this).addNextIntentWithParentStack(upIntent)
						// Navigate up to the closest parent
						.startActivities();
			} else {
				// This activity is part of this app's task, so simply
				// navigate up to the logical parent activity.
				NavUtils.navigateUpTo(this, upIntent);
			}
			break;
        case R.id.action_new_post:
            // open the new post screen for this topic
            Intent intent = new Intent(this, NewPostActivity.class);
            // The raw JSON string is forwarded as received rather than re-serialized from the
            // parsed topic.
            intent.putExtra("topic", topic_str);
            startActivity(intent);
            break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}
}
