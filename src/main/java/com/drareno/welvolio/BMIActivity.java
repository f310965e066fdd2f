package com.drareno.welvolio;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.drareno.welvolio.constants.INameConstant;
import com.drareno.welvolio.dbFunctions.BodyStatsFunctions;

import welvolio.BodyStats;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * "Workout" shows one WorkoutPlanFragment tab per day of WORKOUTMAP_ARRAY; any other screen_type
 * shows the stored body-stats history.
 */
public class BMIActivity extends ActionBarActivity implements ActionBar.TabListener {
	private ViewPager viewPager;
	private ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bmi);
		actionBar = getSupportActionBar();
		String screen_type = getIntent().getStringExtra("screen_type");
		actionBar.setTitle(screen_type);
		viewPager = (ViewPager) findViewById(R.id.pager_workout);
		if ("Workout".equals(screen_type)) {
			showWorkoutDays();
		} else {
			viewPager.setVisibility(View.GONE);
			showBodyStats();
		}
		actionBar.setDisplayHomeAsUpEnabled(true);
		((ApplicationLoader) getApplicationContext()).setGoogleAnalytics("BMIActivity On Create");
	}

	private void showWorkoutDays() {
		final List<Integer> days = new ArrayList<Integer>(INameConstant.WORKOUTMAP_ARRAY.keySet());
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				Bundle data = new Bundle();
				data.putInt("day", days.get(position));
				WorkoutPlanFragment fragment = new WorkoutPlanFragment();
				fragment.setArguments(data);
				return fragment;
			}

			@Override
			public int getCount() {
				return days.size();
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				actionBar.setSelectedNavigationItem(position);
			}
		});
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		for (Integer day : days) {
			actionBar.addTab(actionBar.newTab().setText("Day " + day).setTabListener(this));
		}
	}

	private void showBodyStats() {
		List<BodyStats> bodyStatsList = BodyStatsFunctions.getAllBodyStats(this);
		if (bodyStatsList.isEmpty()) {
			AlertDialog alertDialog = new AlertDialog.Builder(this).setPositiveButton("OK", null).create();
			alertDialog.setTitle("No Body Stats Available");
			alertDialog.setMessage("No body stats are recorded yet. Please try later.");
			alertDialog.setIcon(R.drawable.error);
			alertDialog.show();
			return;
		}
		SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");
		List<String> rows = new ArrayList<String>();
		for (BodyStats stats : bodyStatsList) {
			rows.add(stats.getTitle() + " (" + df.format(stats.getCreated_dt()) + ")"
					+ "\nWeight: " + stats.getWeight() + "  Height: " + stats.getHeight()
					+ "\nBMI: " + stats.getBmi() + "  BMR: " + stats.getBmr()
					+ "\nWHR: " + stats.getWhr() + "  Body fat: " + stats.getPbf()
					+ "\nFitness score: " + stats.getFitness_score());
		}
		ListView listView = (ListView) findViewById(R.id.lv_body_stats);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		listView.setVisibility(View.VISIBLE);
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
