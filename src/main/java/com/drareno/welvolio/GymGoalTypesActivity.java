/*
 * Offers three goal choices and opens the goal details screen with the matching goal type: 1 for
 * reduce, 2 for gain and 3 for tone muscles. It forwards the origin flag it was started with, so
 * the details screen knows where setup began.
 */
package com.drareno.welvolio;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.TextView;

public class GymGoalTypesActivity extends ActionBarActivity implements View.OnClickListener {
	GymGoalTypesActivity mActivity;
	private int intentSign;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intentSign = getIntent().getIntExtra("intentSign", 0);
		setContentView(R.layout.activity_goal_types);

		mActivity = this;

		TextView reduce_weight = (TextView) findViewById(R.id.reduce_weight);
		TextView gain_weight = (TextView) findViewById(R.id.gain_weight);
		TextView tone_muscles = (TextView) findViewById(R.id.tone_muscles);

		reduce_weight.setOnClickListener(this);
		gain_weight.setOnClickListener(this);
		tone_muscles.setOnClickListener(this);
		
		// googleAnalytics setup
		((ApplicationLoader) getApplicationContext()).setGoogleAnalytics("GymGoalTypesActivity OnCreate");
	}

	@Override
	public void onClick(View v) {
		// A view with none of the three ids starts the details screen without a goalType extra,
		// which that screen reads as its default of 3.
		Intent intent = new Intent(this, GymGoalDetailsActivity.class);
		if (v.getId() == R.id.reduce_weight) {
			intent.putExtra("goalType", 1);
		} else if (v.getId() == R.id.gain_weight) {
			intent.putExtra("goalType", 2);
		} else if (v.getId() == R.id.tone_muscles) {
			intent.putExtra("goalType", 3);
		}
		// pass on where the goal setup was started from
		intent.putExtra("intentSign",intentSign);
		startActivity(intent);
	}
}
