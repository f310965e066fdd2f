package com.drareno.welvolio;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.image.SmartImageView;

import welvolio.GymGalleryImages;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Pages through the full gallery images of the "images_string" extra, starting at "position".
 */
public class FullGalleryViewActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_full_gallery_view);
		Type listType = new TypeToken<List<GymGalleryImages>>() {
		}.getType();
		final List<GymGalleryImages> images = new Gson().fromJson(getIntent().getStringExtra("images_string"), listType);
		ViewPager pager = (ViewPager) findViewById(R.id.full_gallery_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = getLayoutInflater().inflate(R.layout.full_gallery_page, container, false);
				((SmartImageView) page.findViewById(R.id.full_gallery_image)).setImageUrl(images.get(position).getImage_path(), R.drawable.loading);
				((TextView) page.findViewById(R.id.full_gallery_caption)).setText(images.get(position).getCaption());
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setCurrentItem(getIntent().getIntExtra("position", 0));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		((ApplicationLoader) getApplicationContext()).setGoogleAnalytics("FullGalleryViewActivity On Create");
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
