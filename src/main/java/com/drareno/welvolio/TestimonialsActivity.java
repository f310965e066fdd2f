/*
 * Shows customer testimonials in a swipeable pager with a dot indicator, refreshing them from the
 * server first when a network is available. onCreate starts TestimonialsAsyncTask and sizes the
 * pager. The task shows a DotProgressBar, then fetches and reads the stored testimonials on a
 * worker thread. Back on the main thread it either binds TestimonialsAdapter and the
 * CirclePageIndicator or shows an alert. The task works through the enclosing activity's mActivity
 * and testimonialPager fields.
 */
package com.drareno.welvolio;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.drareno.welvolio.adapters.TestimonialsAdapter;
import com.drareno.welvolio.dbFunctions.CustomerTestimonialsFunctions;
import com.drareno.welvolio.utils.Connectivity;
import com.drareno.welvolio.utils.DotProgressBar;
import com.drareno.welvolio.utils.UpdateDB;
import com.drareno.welvolio.utils.Utils;
import com.viewpagerindicator.CirclePageIndicator;

import welvolio.CustomerTestimonials;

import java.util.List;

public class TestimonialsActivity extends ActionBarActivity {
    private TestimonialsActivity mActivity;
    ViewPager testimonialPager;
    private TestimonialsAsyncTask testimonialsAsyncTask;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testimonials);
        mActivity = this;
        // Starting the task before testimonialPager is assigned works because onPostExecute is
        // posted to the main thread and runs only after onCreate returns. onPreExecute runs
        // immediately inside execute, so setContentView must already have inflated the progress
        // bar.
        testimonialsAsyncTask = new TestimonialsAsyncTask();
        testimonialsAsyncTask.execute();
        testimonialPager = (ViewPager) findViewById(R.id.testimonialPager);
        int reqHeight = Utils.getScreenHeight(mActivity);
        int reqWidth = Utils.getScreenWidth(mActivity);
        ViewGroup.LayoutParams mPagerParams = testimonialPager.getLayoutParams();
        // The pager leaves one eleventh of the screen height free. For an 1100 pixel screen it
        // gets 1100 - 100 = 1000 pixels, with integer division.
        int screenArrowLayoutHeight = reqHeight / 11;
        mPagerParams.width = reqWidth;
        mPagerParams.height = reqHeight - screenArrowLayoutHeight;
        testimonialPager.setLayoutParams(mPagerParams);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // No alert is shown on a screen that is gone.
        testimonialsAsyncTask.cancel(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        boolean isSuccess=true;
        switch (item.getItemId()){
            case android.R.id.home:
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
                break;
            default:
                isSuccess = super.onOptionsItemSelected(item);
        }
        return isSuccess;
    }

    private class TestimonialsAsyncTask extends AsyncTask<String, Void, Integer> {
        private List<CustomerTestimonials> allCustomerTestimonials;
        private DotProgressBar progressBar;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar = (DotProgressBar) findViewById(R.id.testimonial_progressBar);
            progressBar.setDotsCount(5);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.start();
        }
        @Override
        protected Integer doInBackground(String... params) {
            // When offline the server refresh is skipped and whatever testimonials are already
            // stored are shown. The return value is 1 for a non-empty list and 0 otherwise, and it
            // picks the branch in onPostExecute.
            if(Connectivity.isNetworkAvailable(mActivity)) {
                UpdateDB.getTestimonialsFromServer(mActivity);
            }
            allCustomerTestimonials= CustomerTestimonialsFunctions.getAllTestimonials(mActivity);
            if (allCustomerTestimonials!=null && allCustomerTestimonials.size()>0)
                return 1;
            else
                return 0;
        }
        @Override
        protected void onPostExecute(Integer result) {
            // The progress bar is stopped and hidden in both outcomes before the pager or the
            // alert is set up.
            progressBar.stop();
            progressBar.setVisibility(View.INVISIBLE);
            if (result==1 ) {
                    Log.i("GymMobile", "" + allCustomerTestimonials.toString());
                    TestimonialsAdapter testimonialsAdapter = new TestimonialsAdapter(mActivity, allCustomerTestimonials);
                    testimonialPager.setAdapter(testimonialsAdapter);
                    // The indicator is attached only after the adapter is set, so it reads its
                    // pages from a populated pager.
                    CirclePageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
                    mIndicator.setFillColor(getResources().getColor(R.color.page_indicator_color));
                    mIndicator.setViewPager(testimonialPager);
            }else if(result==0){
                AlertDialog alertDialog = new AlertDialog.Builder(mActivity).setPositiveButton("OK", null).create();
                alertDialog.setTitle("No Testimonials Available");
                alertDialog.setMessage("No testimonials is available now.Please try later");
                alertDialog.setIcon(R.drawable.error);
                alertDialog.show();
            }
        }

    }
}
