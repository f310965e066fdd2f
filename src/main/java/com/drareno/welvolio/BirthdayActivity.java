package com.drareno.welvolio;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

public class BirthdayActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_birthday);
		((ApplicationLoader) getApplicationContext())
		.setGoogleAnalytics("BirthdayActivity On Create");

		splashAnimation();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.birthday, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/*
	Shows the birthday screen like a splash screen for five seconds,
	then starts HomeActivity and closes this one.
	 */
	private void splashAnimation() {
		// The Handler binds to the main looper, so the runnable runs on the UI thread after 5000
		// ms; leaving the screen early does not cancel it, and HomeActivity still starts.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

				Intent homeintent = new Intent(BirthdayActivity.this, HomeActivity.class);
				startActivity(homeintent);
				// Finishing removes this screen from the back stack so Back from HomeActivity does
				// not return here.
				BirthdayActivity.this.finish();

			}
		}, 5000);
	}
}
