/*
 * Shows HealthNews items as rows with a title and a short description, both drawn in a font loaded
 * once from assets in the constructor. getView reuses a recycled row but looks up its two
 * TextViews again on every call. updateData swaps the backing list without calling
 * notifyDataSetChanged itself.
 */
package com.drareno.welvolio.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drareno.welvolio.R;

import welvolio.HealthNews;

import java.util.List;

public class ExerciseNewsListAdapter extends BaseAdapter {

	private final Context context;
	List<HealthNews> healthNewsList;

	private LayoutInflater mInflater;

	private Typeface font;

	public ExerciseNewsListAdapter(Context context,
			List<HealthNews> HealthNewsList) {

		this.context = context;
		this.healthNewsList = HealthNewsList;
		mInflater = LayoutInflater.from(context);
		
		// Loaded once per adapter rather than per row, because creating a Typeface from assets
		// reads the font file each time.
		font= Typeface.createFromAsset(context.getAssets(), "SourceSansPro-Regular.otf");
	}

	@Override
	public int getCount() {

		return healthNewsList.size();
	}

	@Override
	public Object getItem(int position) {

		return healthNewsList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = mInflater.inflate(
					R.layout.exercise_news_list_item, null);
		}



		TextView news_title = (TextView) view.findViewById(R.id.news_title);
		
		TextView news_description = (TextView) view
				.findViewById(R.id.news_description);
		
		news_title.setTypeface(font);
		
		news_description.setTypeface(font);

		String newsTitle;
		String shortDesc;
		// A null title or description becomes "" so that a recycled row never keeps the text of
		// the item it showed before.
		if (healthNewsList.get(position).getTitle() == null) {
			newsTitle = "";
		} else {
			newsTitle = healthNewsList.get(position).getTitle();
		}

		if (healthNewsList.get(position).getShort_desc() == null) {
			shortDesc = "";
		} else {
			shortDesc = healthNewsList.get(position).getShort_desc();
		}

		
		news_title.setText(newsTitle);
		news_description.setText(shortDesc);
		return view;
	}

	/**
	 * Only the reference is replaced; getCount and getView read the new list on their next call.
	 */
	public void updateData(List<HealthNews> HealthNewsList) {

		 healthNewsList = HealthNewsList;

	}

}
