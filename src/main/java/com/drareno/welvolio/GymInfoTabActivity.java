package com.drareno.welvolio;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;

/**
 * "About Us": GymInfoFragment and GymTimingFragment stay attached in two containers, because both
 * look their views up through the activity; the tabs only switch which container is visible.
 */
public class GymInfoTabActivity extends ActionBarActivity implements ActionBar.TabListener {
	private View[] containers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gym_info_tab);
		containers = new View[] { findViewById(R.id.gym_info_container), findViewById(R.id.gym_timing_container) };
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.gym_info_container, new GymInfoFragment())
					.add(R.id.gym_timing_container, new GymTimingFragment()).commit();
		}
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.addTab(actionBar.newTab().setText("Gym Info").setTabListener(this));
		actionBar.addTab(actionBar.newTab().setText("Timings").setTabListener(this));
		actionBar.setDisplayHomeAsUpEnabled(true);
		((ApplicationLoader) getApplicationContext()).setGoogleAnalytics("GymInfoTabActivity On Create");
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		for (int i = 0; i < containers.length; i++) {
			containers[i].setVisibility(i == tab.getPosition() ? View.VISIBLE : View.GONE);
		}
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
