/*
 * Shows one news item inside an embedded WebView. The launching Intent supplies an optional title,
 * a URL and a numeric id; the title replaces the action bar text, and the URL is loaded only when
 * URLUtil accepts it. On creation the id is reported as viewed through a background task, and an
 * analytics event is recorded through the application object. Link clicks stay inside the WebView,
 * the back key steps through its history before leaving the screen, and the Up button returns to
 * the declared parent activity.
 */
package com.drareno.welvolio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drareno.welvolio.utils.UpdateDB;

public class NewsViewActivity extends ActionBarActivity {

	private WebView new_view;
    Context mContext;
    Long newsId;
	
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing extras become empty strings, so the equals and isValidUrl checks below never
		// receive null.
		String newsTitle = (getIntent().getStringExtra("newsTitle") == null) ? "" : getIntent().getStringExtra("newsTitle");
		String newsUrl = (getIntent().getStringExtra("newsUrl") == null) ? "" : getIntent().getStringExtra("newsUrl");
        // A missing id defaults to 0, and that 0 is still what sendAnalyticsToGym reports.
        newsId = getIntent().getLongExtra("newsId", 0);
		setContentView(R.layout.activity_news_view);
        mContext = this;
		new_view = (WebView) findViewById(R.id.new_view);
		// The client is installed before loadUrl below so that navigations after the first page go
		// through it.
		new_view.setWebViewClient(new MyWebViewClient());
		
		if(!newsTitle.equals(""))
			getSupportActionBar().setTitle(newsTitle);
		
		// An empty or malformed URL leaves the WebView blank; JavaScript is switched on only when
		// a page will actually be loaded.
		if(URLUtil.isValidUrl(newsUrl)) {
		new_view.getSettings().setJavaScriptEnabled(true);
		new_view.loadUrl(newsUrl);
		}
		// Runs whether or not a page was loaded, so opening an item with a bad URL still counts as
		// a view.
		sendAnalyticsToGym();
		((ApplicationLoader) getApplicationContext()).setGoogleAnalytics("NewsViewActivity OnCreate");
	}

	private void sendAnalyticsToGym() {
	   new AsyncTask<Void, Void, Void>() {
	     
	    @Override
	    protected Void doInBackground(Void... params) {
	        // The id is sent as a decimal string under the "news" type; for example, an id of 42
	        // becomes "42".
	        UpdateDB.sendViewedDataToServer(NewsViewActivity.this, "news", newsId+"");
	        return null;
	    }
	   }.execute(null, null, null);
	}

    /**
     * Loading each clicked URL in the same view and returning true keeps navigation inside this
     * screen instead of handing links to another app.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }


    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView's history; only when no earlier page remains does the
		// default handling close the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && new_view.canGoBack()) {
			new_view.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // This ID represents the Home or Up button. In the case of this
                // activity, the Up button is shown. Use NavUtils to allow users
                // to navigate up one level in the application structure. For
                // more details, see the Navigation pattern on Android Design:
                //
                // http://developer.android.com/design/patterns/navigation.html#up-vs-back
                //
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
                // Returning true marks Up as consumed so the superclass does not also handle it.
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
