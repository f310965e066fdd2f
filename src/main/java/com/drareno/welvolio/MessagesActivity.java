package com.drareno.welvolio;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.drareno.welvolio.adapters.MessagesListAdapter;
import com.drareno.welvolio.adapters.MessagesTabsAdapter;
import com.drareno.welvolio.utils.UpdateDB;
import com.google.gson.Gson;

import welvolio.Messages;

import java.util.ArrayList;

/**
 * Inbox and Sent tabs; the lists load once the messages are refreshed from the server, and a
 * message sent from NewMessageActivity arrives through onNewIntent and is added to Sent.
 */
public class MessagesActivity extends ActionBarActivity implements ActionBar.TabListener {
	private ViewPager viewPager;
	private ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messages);
		actionBar = getSupportActionBar();
		viewPager = (ViewPager) findViewById(R.id.pager_messages);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				actionBar.setSelectedNavigationItem(position);
			}
		});
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.addTab(actionBar.newTab().setText("Inbox").setTabListener(this));
		actionBar.addTab(actionBar.newTab().setText("Sent").setTabListener(this));
		actionBar.setDisplayHomeAsUpEnabled(true);
		new RefreshMessagesAsyncTask().execute();
		((ApplicationLoader) getApplicationContext()).setGoogleAnalytics("MessagesActivity On Create");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String message_string = intent.getStringExtra("message");
		if (message_string != null) {
			actionBar.setSelectedNavigationItem(1);
			// FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<index>".
			MessagesFragment sent = (MessagesFragment) getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.pager_messages + ":1");
			// Until the Sent list has loaded it will read the new message from the database.
			if (sent != null && sent.messagesListAdapter != null) {
				if (sent.messagesListAdapter.getCount() == 0) {
					// greenDAO hands back an immutable list when there were no rows.
					sent.messagesListAdapter = new MessagesListAdapter(this, new ArrayList<Messages>());
					((ListView) findViewById(R.id.lv_messagesSent)).setAdapter(sent.messagesListAdapter);
				}
				sent.messagesListAdapter.addNewRow(new Gson().fromJson(message_string, Messages.class));
			}
		}
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.messages, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			Intent upIntent = NavUtils.getParentActivityIntent(this);
			if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
				TaskStackBuilder.create(this).addNextIntentWithParentStack(upIntent).startActivities();
			} else {
				NavUtils.navigateUpTo(this, upIntent);
			}
			return true;
		case R.id.action_new_message:
			startActivity(new Intent(this, NewMessageActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private class RefreshMessagesAsyncTask extends AsyncTask<Void, Void, Integer> {
		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(MessagesActivity.this);
			pDialog.setMessage("Loading...");
			pDialog.setIndeterminate(true);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setCancelable(true);
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.show();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			return UpdateDB.getEventDataFromServer(MessagesActivity.this, "messages");
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (pDialog.isShowing())
				pDialog.dismiss();
			// The fragments read the lists from the database as they are created.
			viewPager.setAdapter(new MessagesTabsAdapter(getSupportFragmentManager()));
			viewPager.setCurrentItem(actionBar.getSelectedNavigationIndex());
		}
	}
}
