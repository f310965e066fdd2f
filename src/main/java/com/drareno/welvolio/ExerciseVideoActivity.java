/*
 * Shows one exercise. It reads the name, instruction, description and video link from the starting
 * Intent, sizes a frame to half of the usable screen height, and renders the description and
 * instruction as HTML in a WebView. When a video id can be pulled from the link, it shows a
 * thumbnail with a play button, and tapping the thumbnail passes the id to startVideo, which opens
 * a matching app or falls back to the raw link. On creation it also records the view on a
 * background thread and through the application's analytics hook.
 */
package com.drareno.welvolio;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drareno.welvolio.utils.UpdateDB;
import com.drareno.welvolio.utils.Utils;
import com.loopj.android.image.SmartImageView;

import java.util.List;

public class ExerciseVideoActivity extends ActionBarActivity {
	/**
	 * Stays hidden until a video id is found; onResume shows it again after playback so the user
	 * can replay.
	 */
	private ImageView mPlayButton;
	SmartImageView exercise_image = null;
	/**
	 * Set only in onCreate from the link. onResume and the click listener both test it, so a null
	 * or empty value means there is no playable video.
	 */
	String videoId;
	String exercise_name;
	String instructions;
	String description;
	String exercise_icon_url;
	Long exercise_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Each missing string extra becomes "", so the checks below only need to test for
		// emptiness; a missing exercise_id becomes 0.
		exercise_name = getIntent().getStringExtra("exercise_name") == null ? "" : getIntent().getStringExtra("exercise_name");
		instructions = getIntent().getStringExtra("instructions") == null ? "" : getIntent().getStringExtra("instructions");
		description = getIntent().getStringExtra("description") == null ? "" : getIntent().getStringExtra("description");
		exercise_icon_url = getIntent().getStringExtra("exercise_icon_url") == null ? "" : getIntent().getStringExtra("exercise_icon_url");
		exercise_id = getIntent().getLongExtra("exercise_id", 0);
		
		setContentView(R.layout.activity_exercise_video);
		
		boolean exerciseNameCondition = (exercise_name != null) && !(exercise_name.equals("")) ? true : false;
		boolean instructionsCondition = (instructions != null) && !(instructions.equals("")) ? true : false;
		boolean descriptionCondition = (description != null) && !(description.equals("")) ? true : false;
		boolean exercise_icon_urlCondition = (exercise_icon_url != null) && !(exercise_icon_url.equals("")) ? true : false;

		
		// With no name, the action bar keeps its default title.
		if(exerciseNameCondition)
			getSupportActionBar().setTitle(exercise_name);
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int height = metrics.heightPixels;
		int width = metrics.widthPixels;
		int actionBarHeight = 0;
		int statusBarHeight = getStatusBarHeight();
		//calculating actionbar height and status bar height
		TypedValue tv = new TypedValue();
		// If the theme does not resolve actionBarSize, actionBarHeight stays 0 and only the status
		// bar is subtracted.
		if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
		{
		    actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
		}
		
		//total height of the screen excludeing status bar and action bar height
		int totalHeight = height - statusBarHeight - actionBarHeight;
		
		mPlayButton = (ImageView) findViewById(R.id.videoPlayButton);
		mPlayButton.setVisibility(View.GONE);
		final WebView wv_video_description_instruction = (WebView)findViewById(R.id.wv_video_description_instruction);
		wv_video_description_instruction.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				// Reapplied after each load so the page lets the layout behind it show through.
				wv_video_description_instruction.setBackgroundColor(Color.TRANSPARENT);
			}
			
		});
		exercise_image = (SmartImageView)findViewById(R.id.exercise_video_image);
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
		int frame_width = width;
		// Example: a 1920 px tall screen with a 75 px status bar and a 168 px action bar gives
		// totalHeight 1677, so the frame is 838 px tall after integer division.
		int frame_height = totalHeight/2;
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(frame_width, frame_height);
		frameLayout.setLayoutParams(lp);
		
		// Only the non-empty sections are written into the page. The texts are inserted as they
		// are, so any markup they carry is rendered by the WebView.
		if( instructionsCondition && descriptionCondition){
			
			String text = "<html><body style=\"background-color: transparent;\"><p align=\"justify\"><b>Description:</b></br>"+ description+ "</p> <p align=\"justify\"><b>Instruction:</b></br>"+ instructions +"</p> </body></html>";	
			wv_video_description_instruction.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
			
		
		}else if(instructionsCondition){
			String text = "<html><body style=\"background-color: transparent;\"><p align=\"justify\"><b>Instruction:</b></br>"+ instructions +"</p> </body></html>";	
			wv_video_description_instruction.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
		
		}else if(descriptionCondition){
			String text = "<html><body style=\"background-color: transparent;\"><p align=\"justify\"><b>Description:</b></br>"+ description+ "</p> </body></html>";	
			wv_video_description_instruction.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
			
		
		}else{
	        Log.i("GymMobile", "instructions and description is null ");
		}
		
		if(exercise_icon_urlCondition){
			videoId = Utils.getYoutubeVideoID(exercise_icon_url);
			// Without a usable id, no thumbnail or click listener is set, which leaves the image
			// empty.
			if((videoId == null) || videoId.equals("")){
				mPlayButton.setVisibility(View.GONE);
			}else{
				String exercise_icon = "https://img.youtube.com/vi/" + videoId + "/0.jpg";
				exercise_image.setImageUrl(exercise_icon, R.drawable.loading);
				mPlayButton.setVisibility(View.VISIBLE);
				exercise_image.setOnClickListener(new View.OnClickListener() {
			        @Override
			        public void onClick(View v) {
			        	// The button is hidden while the video plays in another activity and is
			        	// restored by onResume on return.
			        	mPlayButton.setVisibility(View.GONE);
			        	startVideo(videoId);
			        }
			    });
			}
		}else{
			exercise_image.setBackgroundColor(Color.BLACK);
			Log.i("GymMobile", "exercise_icon_url is null ");
		}
		
		
		// Enable Up button
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		sendAnalyticsToGym();
		((ApplicationLoader) getApplicationContext())
        .setGoogleAnalytics("ExerciseVideoActivity On Create");
	}

	/**
	 * Runs the upload off the main thread. The id is sent as text, so a missing id is reported as
	 * "0".
	 */
	private void sendAnalyticsToGym(){
   	 	new AsyncTask<Void,Void,Void>() {

   		 @Override
   		 protected Void doInBackground(Void... params) {
   			 UpdateDB.sendViewedDataToServer(ExerciseVideoActivity.this, "exercise", ""+exercise_id);
   			 return null;
   		 }
   	 }.execute(null, null, null);
    }
	
	/**
	 * Returns 0 when the platform dimension is not found, because getIdentifier gives 0 for an
	 * unknown name.
	 */
	public int getStatusBarHeight() {
	      int result = 0;
	      int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
	      if (resourceId > 0) {
	          result = getResources().getDimensionPixelSize(resourceId);
	      }
	      return result;
	}
	
	@Override
	protected void onResume() { 
		super.onResume(); 
		if(videoId == null || videoId.equals("")){
			
		}else{
			mPlayButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true with no items inflated still lets the action bar show the Up button that
		// is handled below.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = false;
		// Respond to the action bar's Up/Home button
		if (item.getItemId() == android.R.id.home) {
			Intent upIntent = NavUtils.getParentActivityIntent(this);
			// shouldUpRecreateTask is true when this activity was started from another task. In
			// that case the parent stack is rebuilt so that Back leads through the app's own
			// screens.
			if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
				TaskStackBuilder.create(this)
						.addNextIntentWithParentStack(upIntent)
						.startActivities();
			} else {
				NavUtils.navigateUpTo(this, upIntent);
			}
			flag = true;
		} else {
			// Handle action bar item clicks here. The action bar will
			// automatically handle clicks on the Home/Up button, so long
			// as you specify a parent activity in AndroidManifest.xml.
			flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}

	/** Play video using youtube intent*/
	private void startVideo(String videoID) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:"
				+ videoID));
		/** Check if youtube application is installed*/
		List<ResolveInfo> list = getPackageManager().queryIntentActivities(i,
				PackageManager.MATCH_DEFAULT_ONLY);
		// No installed app handles the vnd.youtube scheme, so the unmodified link is opened with
		// any viewer that accepts it.
		if (list.size() == 0) {
			/** If we cannot find youtube application then open video 
			 * in browser
			 */
			i = new Intent(Intent.ACTION_VIEW,
					Uri.parse(exercise_icon_url));
		}
		startActivity(i);
	}
}
