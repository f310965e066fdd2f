package com.drareno.welvolio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.util.Random;

public class MotivationalQuotesActivity extends ActionBarActivity {

	Context mContext;
	
	String[] mQuotes;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_motivational_quotes);
		mContext = this;		
		mQuotes = getResources().getStringArray(R.array.motivational_quotes);
		
		((ApplicationLoader)getApplicationContext()).setGoogleAnalytics(" MotivationalQuotes On Create");

		updateTextView();
		
		TextView quotes_got_ok = (TextView)findViewById(R.id.quotes_got_ok); 
		
		quotes_got_ok.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				Intent homeIntent = new Intent(MotivationalQuotesActivity.this, MainActivity.class);
				homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(homeIntent);
				finish();
			}
		});
				
	}
	
	private void updateTextView() 
	{
		TextView motivational_quotes = (TextView)findViewById(R.id.motivational_quotes);		
		
		Random random = new Random();
		
		int maxIndex = mQuotes.length;
		
		int generatedIndex = random.nextInt(maxIndex);
		
		motivational_quotes.setText("\""+mQuotes[generatedIndex]+"\"");
		
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            // This ID represents the Home or Up button. Use NavUtils to allow
	            // users to navigate up one level in the application structure.
	            Intent upIntent = NavUtils.getParentActivityIntent(this);
	            if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
	                // This activity is NOT part of this app's task, so create a new task
	                // when navigating up, with a synthesized back stack.
	                TaskStackBuilder.create(this)
	                        // Add all of this activity's parents to the back stack
	                        .addNextIntentWithParentStack(upIntent)
	                        // Navigate up to the closest parent
	                        .startActivities();
	            } else {
	                // This activity is part of this app's task, so simply
	                // navigate up to the logical parent activity.
	                NavUtils.navigateUpTo(this, upIntent);
	            }
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
}
