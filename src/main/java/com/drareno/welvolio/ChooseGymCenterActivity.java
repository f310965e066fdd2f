/*
 * Lets the user pick a city and then a gym center from two spinners sized to the screen, and keeps
 * both picks as array indices. Selecting a city rebuilds the center spinner with that city's names
 * and a listener that records centerArrayIndex. The Next button writes both indices to the
 * "shredpref" preferences and opens LoginActivityWithPhone.
 */
package com.drareno.welvolio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.drareno.welvolio.constants.IDiffNameConstant;
import com.drareno.welvolio.utils.Utils;

public class ChooseGymCenterActivity extends ActionBarActivity {

	Context mContext;
	private int cityArrayIndex;
	private int centerArrayIndex;
	private int height;
	private int width;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_gym_center);

		mContext = this;

		height = Utils.getScreenHeight(mContext);
		width = Utils.getScreenWidth(mContext);

		// 17sp in pixels. With a scaled density of 3 that is 51, so a screen 1920 pixels high
		// gives textMargin 160 - 51 = 109, and vertical gaps of 109 / 2 + 5 = 59.
		int margin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 17, getResources()
						.getDisplayMetrics());
		
		int textMargin = (height / 12) - (margin);

		// get textviews & name spinner
		TextView city = (TextView) findViewById(R.id.city);
		TextView center = (TextView) findViewById(R.id.center);

		final Spinner cityName = (Spinner) findViewById(R.id.city_name);

		
		// city names customization
		ArrayAdapter<String> adapter_city = new ArrayAdapter<String>(this,
				R.layout.spinner_layout, IDiffNameConstant.CITY_NAMES);
		adapter_city
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		cityName.setAdapter(adapter_city);

		// city
		RelativeLayout.LayoutParams cityParams = (RelativeLayout.LayoutParams) city
				.getLayoutParams();
		// The city label sits a ninth of the screen height from the top.
		cityParams.setMargins(0, height / 9, 0, 5);

		city.setLayoutParams(cityParams);
		// center
		RelativeLayout.LayoutParams centerParams = (RelativeLayout.LayoutParams) center
				.getLayoutParams();
		centerParams.setMargins(0, textMargin / 2 + 5, 0, 5);
		center.setLayoutParams(centerParams);

		// city name
		android.view.ViewGroup.LayoutParams cityNameParams = cityName
				.getLayoutParams();
		// Both spinners are a twelfth of the screen height and three quarters of its width, for
		// example 810 pixels on a screen 1080 wide.
		cityNameParams.height = height / 12;
		cityNameParams.width = (width * 3) / 4;
		cityName.setLayoutParams(cityNameParams);
		cityName.setPadding(2, 0, 0, 0);
		cityName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Positions 0 to 4 all do the same thing; any other position keeps the previous
				// city index and center spinner.
				if(position == 0){
					cityArrayIndex = position;
					chooseCenterNameForCity(cityArrayIndex);
				} else if(position == 1){
					cityArrayIndex = position;
					chooseCenterNameForCity(cityArrayIndex);
				} else if(position == 2){
					cityArrayIndex = position;
					chooseCenterNameForCity(cityArrayIndex);
				} else if(position == 3){
					cityArrayIndex = position;
					chooseCenterNameForCity(cityArrayIndex);
				} else if(position == 4){
					cityArrayIndex = position;
					chooseCenterNameForCity(cityArrayIndex);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// next button
		TextView next = (TextView) findViewById(R.id.next);
		RelativeLayout.LayoutParams nextParams = (RelativeLayout.LayoutParams) next
				.getLayoutParams();
		nextParams.setMargins(0, textMargin / 2 + 5, 0, 0);
		next.setLayoutParams(nextParams);

		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// commit writes synchronously, so the indices are stored before startActivity
				// runs.
				SharedPreferences sharedPref = getSharedPreferences("shredpref", MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPref.edit();
				editor.putInt("city_array_index", cityArrayIndex);
				editor.putInt("center_array_index", centerArrayIndex);
				editor.commit();

				// Both indices must be in bounds for CENTER_NAMES_FOR_CITIES here, or this lookup
				// throws.
				Log.i("GymMobile", "cityIndex: " + cityArrayIndex + " centerIndex " + centerArrayIndex+
						" center name " + IDiffNameConstant.CENTER_NAMES_FOR_CITIES[cityArrayIndex][centerArrayIndex]);

				Intent loginIntent=new Intent(ChooseGymCenterActivity.this, LoginActivityWithPhone.class);
				startActivity(loginIntent);

			}
		});


		// This cast holds only if the app's Application class is ApplicationLoader.
		ApplicationLoader applicationContext = ((ApplicationLoader) getApplicationContext());
		applicationContext.setGoogleAnalytics("ChooseGymCenter On Create");

	}

	/**
	 * Runs on every city selection. It sizes the center spinner like the city spinner and replaces
	 * its adapter and listener each time.
	 */
	private void chooseCenterNameForCity(int cityArrayIndex) {
		final Spinner centerName = (Spinner) findViewById(R.id.center_name);

		// center name
		android.view.ViewGroup.LayoutParams centerNameParams = centerName
				.getLayoutParams();
		centerNameParams.height = height / 12;
		centerNameParams.width = (width * 3) / 4;
		centerName.setLayoutParams(centerNameParams);
		centerName.setPadding(2, 0, 0, 0);

		ArrayAdapter<String> adapter_center = new ArrayAdapter<String>(this, R.layout.spinner_layout,
				IDiffNameConstant.CENTER_NAMES_FOR_CITIES[cityArrayIndex]);
		adapter_center.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		centerName.setAdapter(adapter_center);
		centerName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes the current city's center array.
				centerArrayIndex = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets both picks to 0, the first city and its first center.
		cityArrayIndex = 0;
		centerArrayIndex = 0;
	}
}
