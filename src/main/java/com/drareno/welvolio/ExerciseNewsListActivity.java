package com.drareno.welvolio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.drareno.welvolio.adapters.ExerciseNewsListAdapter;
import com.drareno.welvolio.dbFunctions.HealthNewsFunctions;
import com.drareno.welvolio.utils.Connectivity;
import com.drareno.welvolio.utils.DotProgressBar;
import com.drareno.welvolio.utils.UpdateDB;

import welvolio.HealthNews;

import java.util.List;

/**
 * Screen that downloads health news, stores it locally, then lists it from the local database; it
 * closes itself when started without a network connection.
 */
public class ExerciseNewsListActivity extends ActionBarActivity{

	private ExerciseNewsListAdapter exerciseNewsListAdapter;
	List<HealthNews> healthNewsList;
	Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exercise_news);
		mContext = this;
		
		((ApplicationLoader) getApplicationContext())
        .setGoogleAnalytics("ExerciseNewsActivity OnCreate");
		/** If network is available */
		if (Connectivity.isNetworkAvailable(mContext)) {
			// The task writes healthNewsList and exerciseNewsListAdapter on this activity, so its
			// results are only shown through this instance's views.
			new ExerciseNewsAsyncTask(this).execute();
		} else {
			/** If network is not available */
			AlertDialog alertDialog = new AlertDialog.Builder(this)
					.setPositiveButton("OK", null).create();
			alertDialog.setTitle("Network Message!");
			alertDialog.setMessage("You are not connected to internet.");
			alertDialog.setIcon(R.drawable.error);
			alertDialog.show();
			// The listener is attached after show(), and it only runs once the dialog is
			// dismissed, so pressing OK or backing out ends the activity.
			alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					finish();					
				}
			});
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = false;
		/** When Home is selected */
		if (item.getItemId() == android.R.id.home) {
			Intent upIntent = NavUtils.getParentActivityIntent(this);
			/** This activity is NOT part of this app's task,
			 * so create a new task*/
			if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
				TaskStackBuilder.create(this)
						.addNextIntentWithParentStack(upIntent)
						.startActivities();
				/** This activity is part of this app's task,
				 * so simply
				 * navigate UP to the hierarchical parent activity*/
			} else {
				NavUtils.navigateUpTo(this, upIntent);
			}
			flag = true;
		} else {
			/** Handle action bar item clicks here.
			 * The action bar will
			 * automatically handle clicks on the Home/Up button, so long
			 * as you specify a parent activity in AndroidManifest.xml.*/
			flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}

	/** Fetch health news from server and show them in the list*/
	class ExerciseNewsAsyncTask extends AsyncTask<String, Void, Void> {
		private DotProgressBar progressBar;
		ActionBarActivity mActivity;

		public ExerciseNewsAsyncTask(ActionBarActivity activity) {
			mActivity = activity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			/** show progress bar */
			progressBar = (DotProgressBar) findViewById(R.id.news_progressBar);
			progressBar.setDotsCount(5);
			progressBar.setVisibility(View.VISIBLE);
			progressBar.start();
		}

		@Override
		protected Void doInBackground(String... args) {
			/**  Get health news from server and save to local db*/
			UpdateDB.getHealthNewsFromServer(mContext);
			/**  get health news from local db*/
			healthNewsList = HealthNewsFunctions.getRecentHealthNews(mContext);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			/** stop progress bar */
			progressBar.stop();
			progressBar.setVisibility(View.INVISIBLE);
			// An empty result and a null result are both treated as having no news, and the user
			// sees a toast instead of an empty list.
			if(healthNewsList != null && healthNewsList.size() > 0) {
				Log.i("GymMobile", healthNewsList.toString());
				ListView new_list_view = (ListView) findViewById(R.id.lv_exercise_new_list);
				/** if adapter is not initialize */
				if (exerciseNewsListAdapter == null) {
					exerciseNewsListAdapter = new ExerciseNewsListAdapter(mActivity, healthNewsList);
					new_list_view.setAdapter(exerciseNewsListAdapter);
				} else {
					/** if already initialize, just bind data */
					exerciseNewsListAdapter.updateData(healthNewsList);
					exerciseNewsListAdapter.notifyDataSetChanged();
				}
				new_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The click reads the outer field at the time of the tap, so position
						// indexes whichever list the last task stored.
						if(healthNewsList != null) {
							// Null title and link become empty strings so NewsViewActivity always
							// receives non-null extras; newsId may still be null.
							String newsTitle = healthNewsList.get(position).getTitle() == null ? "" : healthNewsList.get(position).getTitle();
							String newsLink = healthNewsList.get(position).getNews_link() == null ? "" : healthNewsList.get(position).getNews_link();
							Long newsId = healthNewsList.get(position).getNews_id(); 
							Intent i = new Intent(mContext, NewsViewActivity.class);
							i.putExtra("newsTitle", newsTitle);
							i.putExtra("newsUrl", newsLink);
							i.putExtra("newsId", newsId);
							startActivity(i);
						}
					}
	
				});
			}else {
				Toast.makeText(mContext, "No Health News available.", Toast.LENGTH_SHORT).show();		
			}
		}
	}
}
