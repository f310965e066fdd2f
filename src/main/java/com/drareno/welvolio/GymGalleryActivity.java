package com.drareno.welvolio;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;

import com.drareno.welvolio.adapters.GymGalleryViewAdapter;
import com.drareno.welvolio.dbFunctions.GymGalleryImagesFunctions;
import com.drareno.welvolio.utils.Connectivity;
import com.drareno.welvolio.utils.DotProgressBar;
import com.drareno.welvolio.utils.UpdateDB;

import welvolio.GymGalleryImages;

import java.util.List;

/**
 * Gym gallery thumbnails in a grid, refreshed from the server first when a network is available.
 */
public class GymGalleryActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gym_gallery);
		new GymGalleryAsyncTask().execute();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		((ApplicationLoader) getApplicationContext()).setGoogleAnalytics("GymGalleryActivity On Create");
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

	private class GymGalleryAsyncTask extends AsyncTask<Void, Void, List<GymGalleryImages>> {
		private DotProgressBar progressBar;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar = (DotProgressBar) findViewById(R.id.gallery_progressBar);
			progressBar.setDotsCount(5);
			progressBar.setVisibility(View.VISIBLE);
			progressBar.start();
		}

		@Override
		protected List<GymGalleryImages> doInBackground(Void... params) {
			if (Connectivity.isNetworkAvailable(GymGalleryActivity.this)) {
				UpdateDB.getGymGalleryImagesList(GymGalleryActivity.this);
			}
			return GymGalleryImagesFunctions.getAllGymGalleryImages(GymGalleryActivity.this);
		}

		@Override
		protected void onPostExecute(List<GymGalleryImages> images) {
			progressBar.stop();
			progressBar.setVisibility(View.INVISIBLE);
			if (!images.isEmpty()) {
				((GridView) findViewById(R.id.gv_gym_gallery)).setAdapter(new GymGalleryViewAdapter(GymGalleryActivity.this, images));
			} else {
				AlertDialog alertDialog = new AlertDialog.Builder(GymGalleryActivity.this).setPositiveButton("OK", null).create();
				alertDialog.setTitle("No Images Available");
				alertDialog.setMessage("No gallery images are available now. Please try later.");
				alertDialog.setIcon(R.drawable.error);
				alertDialog.show();
			}
		}
	}
}
