/*
 * Fills the navigation drawer rows from HomeItem entries, each with a title and an icon bitmap.
 * Sizes come from the screen size read once in the constructor. The icon is 1/12 of the screen
 * width wide and 1/15 of the height high, and each row is 1/11 of the screen height tall. The text
 * view keeps the size its layout gives it.
 */
package com.drareno.welvolio.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drareno.welvolio.R;
import com.drareno.welvolio.utils.HomeItem;
import com.drareno.welvolio.utils.Utils;

import java.util.ArrayList;

public class HomeNavDrawerAdapter extends ArrayAdapter<HomeItem> {

	Context context;
	int layoutResourceId;
	ArrayList<HomeItem> data = new ArrayList<HomeItem>();
	private int reqHeight;
	private int reqWidth;

	public HomeNavDrawerAdapter(Context context, int layoutResourceId,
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

			// The context must be an Activity, since it is cast to get the layout inflater.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
		}

		RelativeLayout navDrawer = (RelativeLayout) row.findViewById(R.id.nav_drawer);
		TextView txtTitle = (TextView) row.findViewById(R.id.nav_item_text);
		ImageView imageItem = (ImageView) row.findViewById(R.id.nav_item_image);
		
		ViewGroup.LayoutParams imageItemParams = imageItem.getLayoutParams();
		ViewGroup.LayoutParams navDrawerParams =navDrawer.getLayoutParams();

		

		// On a 1080 by 1920 screen the icon comes to 90 by 128 px, and the row below to 174 px
		// high.
		imageItemParams.width = reqWidth / 12;
		
		imageItemParams.height=reqHeight /15;
		
		navDrawerParams.height=reqHeight/11;
		
		
		
		imageItem.setLayoutParams(imageItemParams);
		// Each row's RelativeLayout gets its height changed, so rows stay the same size whatever
		// their content.
		navDrawer.setLayoutParams(navDrawerParams);
		

		HomeItem item = data.get(position);
		txtTitle.setText(item.getTitle());
		imageItem.setImageBitmap(item.getImage());
		return row;

	}

}
