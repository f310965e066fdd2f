/*
 * Fills the home grid from HomeItem entries, giving each tile its title and bitmap. Tile sizes
 * come from the screen size read once in the constructor. Each tile is a quarter of the screen
 * width wide. Its height is a quarter of the screen height, split so the image gets 3/5 and the
 * text gets the rest.
 */
package com.drareno.welvolio.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drareno.welvolio.R;
import com.drareno.welvolio.utils.HomeItem;
import com.drareno.welvolio.utils.Utils;

import java.util.ArrayList;

public class HomeGridViewAdapter extends ArrayAdapter<HomeItem> {

	Context context;
	int layoutResourceId;
	/**
	 * The empty list set here is replaced in the constructor by the list also passed to
	 * ArrayAdapter, so both refer to the same list.
	 */
	ArrayList<HomeItem> data = new ArrayList<HomeItem>();
	private int reqWidth;
	private int reqHeight;

	public HomeGridViewAdapter(Context context, int layoutResourceId,
			ArrayList<HomeItem> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;

		reqHeight = Utils.getScreenHeight(context);
		reqWidth = Utils.getScreenWidth(context);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {

			// Casting the context to Activity means the adapter must be built with an Activity, or
			// this throws ClassCastException.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
		}

		ImageView imageItem = (ImageView) row.findViewById(R.id.home_item_image);
		TextView textItem = (TextView) row.findViewById(R.id.home_item_text);

		ViewGroup.LayoutParams imageItemParams = imageItem.getLayoutParams();
		ViewGroup.LayoutParams textItemParams = textItem.getLayoutParams();

		// get each item icon to 3/5th size of its parent and text part 2/5th
		// size
		int homeItemHeight=reqHeight / 4 ;
		// Multiplying before dividing keeps integer precision: a height of 1920 gives 480 per
		// tile, 288 for the image and 192 for the text.
		int imageItemHeight = (homeItemHeight * 3 / 5);
		// Taking the text height as the remainder makes the two parts add up exactly to the tile
		// height, despite rounding.
		int textItemHeight = homeItemHeight - imageItemHeight;
		
		
		
		//get each item width to 1/4th size of android home display width 
		imageItemParams.width = reqWidth / 4;
		
		textItemParams.width = (reqWidth / 4 );
		
		imageItemParams.height = imageItemHeight;
		textItemParams.height = textItemHeight;

		// The same params objects were changed in place; setting them again makes the views lay
		// out with the new sizes.
		imageItem.setLayoutParams(imageItemParams);
		textItem.setLayoutParams(textItemParams);

		HomeItem item = data.get(position);
		textItem.setText(item.getTitle());
		imageItem.setImageBitmap(item.getImage());
		return row;

	}

}
