package com.drareno.welvolio;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.Toast;

import com.drareno.welvolio.adapters.ExercisesTabsAdapter;
import com.drareno.welvolio.dbFunctions.ExerciseCategoriesFunctions;
import com.drareno.welvolio.utils.UpdateDB;

import welvolio.ExerciseCategories;

import java.util.List;

/**
 * Shows one action bar tab per exercise category, each backed by a ViewPager page with that
 * category's exercises.
 */
public class ExercisesActivity extends ActionBarActivity implements ActionBar.TabListener {
	private ViewPager viewPager;
	private ActionBar actionBar;
	List<ExerciseCategories> exercisesCategoriesList;
	private Context mContext;
	private GetAllExercisesInfoAsyncTask getAllExercisesInfoAsyncTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exercises);
		actionBar = getSupportActionBar();
		mContext = this;
		
		/**  ViewPager for controlling tabs */
		viewPager = (ViewPager) findViewById(R.id.pager_exercises);
		/**  Get all Exercises, Exercise categories from server and save all into local db 
		 *  after getting exercise categories we are creating tabs*/
		getAllExercisesInfoAsyncTask = new GetAllExercisesInfoAsyncTask();
		getAllExercisesInfoAsyncTask.execute();

		/** on changing the page
		 * make respected tab selected */
		viewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						// Keeps the selected tab in step with swipes; onTabSelected does the
						// reverse, so tab order must match the adapter's page order.
						actionBar.setSelectedNavigationItem(position);
					}

					@Override
					public void onPageScrolled(int arg0, float arg1,
							int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});

		// set the tab navigation mode
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		/** Enable Up button **/
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		((ApplicationLoader) getApplicationContext())
        .setGoogleAnalytics("ExercisesActivity On Create");
	}

	@Override
	public void onTabReselected(android.support.v7.app.ActionBar.Tab tab,
			FragmentTransaction ft) {
	}

	@Override
	public void onTabSelected(android.support.v7.app.ActionBar.Tab tab,
			FragmentTransaction ft) {
		// on tab selected show respected fragment view
		viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(android.support.v7.app.ActionBar.Tab tab,
			FragmentTransaction ft) {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The sync goes on, but no tabs are added to a screen that is gone.
		getAllExercisesInfoAsyncTask.pDialog.dismiss();
		getAllExercisesInfoAsyncTask.cancel(false);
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
			flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}

	/** Sync exercise and exercise category information */
	private class GetAllExercisesInfoAsyncTask extends
			AsyncTask<String, Void, Integer> {
		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ExercisesActivity.this);
			pDialog.setMessage("Loading Exercise...");
			pDialog.setIndeterminate(true);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// The dialog can be cancelled with back, but that only hides it and the sync keeps
			// running.
			pDialog.setCancelable(true);
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.show();
		}

		@Override
		protected Integer doInBackground(String... args) {
			// A result of 2 counts as success; any other value is reduced to 0 so onPostExecute
			// only needs to compare against 2.
			Integer count = UpdateDB.getAllExercisesInfo(mContext);
			if (count != 2) {
				count = 0;
			}
			return count;
		}

		/***
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(Integer count) {
			// dismiss the dialog after loading the exercises
			if (pDialog.isShowing())
				pDialog.dismiss();
			
			/** Get All exercise categories information from local db */
			exercisesCategoriesList = ExerciseCategoriesFunctions
					.getAllExerciseCategories(mContext);

			// Categories are read from the local database even after a failed sync, so data cached
			// earlier still produces tabs.
			if (exercisesCategoriesList != null) {
				// if there exists some exercise categories.
				for (ExerciseCategories tab_name : exercisesCategoriesList) {
					/** Adding exercise category as tab  */											
					actionBar.addTab(actionBar.newTab()
							.setText(tab_name.getCategory_name())
							.setTabListener(ExercisesActivity.this));
				}
				/** We get exercises by exercise category so this 
				 * adapter is just to create fragment which creates
				 *  exercise list view. */
				ExercisesTabsAdapter mAdapter = new ExercisesTabsAdapter(getSupportFragmentManager(), exercisesCategoriesList);
				/** ViewPager for swiping to select tabs */
				viewPager.setAdapter(mAdapter);								
			} else {
				// The no-exercise toast is only shown when the sync succeeded and there are still
				// no categories; a failed sync shows nothing.
				if (count == 2) {
					Toast.makeText(
							mContext,
							"No Exercise available.Make sure you are connected to internet.",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
