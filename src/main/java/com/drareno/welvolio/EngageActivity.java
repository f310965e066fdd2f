/*
 * Shows the latest topics and the latest received messages in two lists, read on the UI thread in
 * onCreate through TopicFunctions and MessagesFunctions. Every tap, on a row or on a view-all
 * label, opens TopicsListActivity or MessagesActivity and finishes this screen, so Back does not
 * return here.
 */
package com.drareno.welvolio;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drareno.welvolio.adapters.MessagesListAdapter;
import com.drareno.welvolio.adapters.TopicsListAdapter;
import com.drareno.welvolio.dbFunctions.MessagesFunctions;
import com.drareno.welvolio.dbFunctions.TopicFunctions;

import welvolio.Messages;
import welvolio.Topic;

import java.util.List;

public class EngageActivity extends ActionBarActivity {

	
	private TopicsListAdapter topicsListAdapter;
	private MessagesListAdapter messagesListAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_engage);
		
		ListView lv_ongoing_topics=(ListView) findViewById(R.id.lv_ongoing_topics);
		ListView lv_unread_messages=(ListView) findViewById(R.id.lv_unread_messages);
		
		List<Topic> topics=TopicFunctions.getLatestTopic(this);
		List<Messages> unreadMsg=MessagesFunctions.getLatestReceivedMessages(this);
		// On a new instance both adapter fields are null, so this branch creates and attaches each
		// adapter.
		if(topicsListAdapter==null){
			topicsListAdapter=new TopicsListAdapter(this, topics);
			lv_ongoing_topics.setAdapter(topicsListAdapter);
		}else{
			// Reuses the existing adapter with the freshly read topic list.
			topicsListAdapter.updateData(topics);
			topicsListAdapter.notifyDataSetChanged();
		}
		
		if(messagesListAdapter==null){
			messagesListAdapter=new MessagesListAdapter(this, unreadMsg);
			lv_unread_messages.setAdapter(messagesListAdapter);
		}else
			messagesListAdapter.notifyDataSetChanged();
		
		TextView view_all_topics=(TextView) findViewById(R.id.view_all_topics);
		view_all_topics.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(EngageActivity.this,TopicsListActivity.class);
				startActivity(i);
				finish();
			}
		});
		
		TextView view_all_messages=(TextView) findViewById(R.id.view_all_messages);
		view_all_messages.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(EngageActivity.this,MessagesActivity.class);
				startActivity(i);
				finish();
			}
		});
		
		lv_ongoing_topics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(EngageActivity.this,TopicsListActivity.class);
				startActivity(i);
				finish();
			}
		});
		
		lv_unread_messages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// As with topics, the row position is ignored and the full message list opens.
				Intent i = new Intent(EngageActivity.this,MessagesActivity.class);
				startActivity(i);
				finish();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No items are inflated, so this menu adds nothing to the action bar.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
}
