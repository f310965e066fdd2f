package com.drareno.welvolio;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.gson.Gson;

import welvolio.Messages;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Shows one message, passed as Gson JSON in the "message" extra, with the date formatted as in
 * MessagesListAdapter.
 */
public class ViewMessageActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_message);
		Messages message = new Gson().fromJson(getIntent().getStringExtra("message"), Messages.class);
		((TextView) findViewById(R.id.view_message_subject)).setText(message.getSubject());
		((TextView) findViewById(R.id.view_message_text)).setText(message.getMessage());
		long created = message.getCreated_dt().getTime();
		((TextView) findViewById(R.id.view_message_date)).setText(new SimpleDateFormat("MMM dd hh:mm aaa")
				.format(new Date(created + TimeZone.getDefault().getOffset(created))));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		((ApplicationLoader) getApplicationContext()).setGoogleAnalytics("ViewMessageActivity On Create");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			Intent upIntent = NavUtils.getParentActivityIntent(this);
			if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
				TaskStackBuilder.create(this).addNextIntentWithParentStack(upIntent).startActivities();
			} else {
				NavUtils.navigateUpTo(this, upIntent);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
