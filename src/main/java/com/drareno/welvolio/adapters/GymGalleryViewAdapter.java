/*
 * Shows gym gallery thumbnails in a grid and opens FullGalleryViewActivity on a tap. Each cell's
 * frame is sized from the screen size read once in the constructor: half the width minus 10 px,
 * and a quarter of the height. The click handler serialises the whole image list to JSON with Gson
 * and sends it along with the tapped position, so the next screen gets every image and knows where
 * to start.
 */
package com.drareno.welvolio.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.drareno.welvolio.FullGalleryViewActivity;
import com.drareno.welvolio.R;
import com.drareno.welvolio.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.image.SmartImageView;

import welvolio.GymGalleryImages;

import java.lang.reflect.Type;
import java.util.List;

public class GymGalleryViewAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	private List<GymGalleryImages> gymGalleryImagesList;
	private int halfScreenWidth;
	private int screenHeight;

	public GymGalleryViewAdapter(Context context,
			List<GymGalleryImages> gymGalleryImagesList) {
		super();
		this.context = context;
		this.gymGalleryImagesList = gymGalleryImagesList;

		// The screen size is read once here; for a width of 1080 px halfScreenWidth is 540 and
		// each cell is 530 px wide.
		int width = Utils.getScreenWidth(context);
		screenHeight = Utils.getScreenHeight(context);
		halfScreenWidth = (int) (width * (0.5));

	}

	@Override
	public int getCount() {
		return gymGalleryImagesList.size();
	}

	@Override
	public Object getItem(int position) {
		return gymGalleryImagesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// The inflater is looked up only when no recycled view is available to reuse.
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.gridview_item, parent,
					false);
		}

		String icon_url;

		// A null thumbnail becomes "", which fails isValidUrl below, so the cell shows the loading
		// image.
		if (gymGalleryImagesList.get(position).getThumbnail() == null) {
			icon_url = "";
		} else {
			icon_url = gymGalleryImagesList.get(position).getThumbnail();
		}

		SmartImageView gridImage = (SmartImageView) convertView
				.findViewById(R.id.gallery_grid_image);
		FrameLayout mFrameView = (FrameLayout) convertView
				.findViewById(R.id.gallery_frame);
		ViewGroup.LayoutParams imageLP = mFrameView.getLayoutParams();
		imageLP.width = halfScreenWidth - 10;
		// For a screen height of 1920 px each cell is 480 px high; integer division drops any
		// remainder.
		imageLP.height = screenHeight / 4;

		mFrameView.setLayoutParams(imageLP);

		if (icon_url.isEmpty()) {
			gridImage.setImageResource(R.drawable.loading);
		}

		//check if icon_url is valid
				if (URLUtil.isValidUrl(icon_url)) {
					gridImage.setImageUrl(icon_url, R.drawable.loading);

				} else {
					gridImage.setImageResource(R.drawable.loading);
				}
		
		// The listener is set on every bind, replacing the one left from the recycled view's
		// earlier position, and it captures the final position.
		gridImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context,
						FullGalleryViewActivity.class);

				Gson gson = new Gson();
				// The anonymous TypeToken subclass keeps the generic element type, so Gson can
				// serialise List<GymGalleryImages> with its full type.
				Type listType = new TypeToken<List<GymGalleryImages>>() {
				}.getType();

				String images_string = gson.toJson(gymGalleryImagesList,
						listType);

				intent.putExtra("images_string", images_string);
				// Stored as an int extra next to the JSON string under "images_string".
				intent.putExtra("position", position);

				context.startActivity(intent);

			}
		});

		return convertView;
	}

}
