/*
 * Shows either offers or tips as swipeable pages, chosen by the "screen_type" extra. onCreate
 * stores the type and the screen size, then starts a background task that loads the matching items
 * through OffersFunctions or TipsFunctions. That task fills five parallel lists, one entry per
 * item at the same index. When it finishes, an empty result shows a toast and closes the activity.
 * Otherwise it sizes the pager, attaches an adapter that builds one page fragment per index from
 * those lists, links the circle indicator, and starts updateAnalytics to report unread items to
 * the server.
 */
package com.drareno.welvolio;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.NavUtils;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Toast;

import com.drareno.welvolio.dbFunctions.OffersFunctions;
import com.drareno.welvolio.dbFunctions.TipsFunctions;
import com.drareno.welvolio.utils.UpdateDB;
import com.drareno.welvolio.utils.Utils;
import com.viewpagerindicator.CirclePageIndicator;

import welvolio.Offers;
import welvolio.Tips;

import java.util.ArrayList;
import java.util.List;

public class ScreenSlideActivity extends ActionBarActivity {

    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    /**
     * Read in onCreate and again in the tasks and the adapter; "offers" selects offers, and every
     * other value is handled as tips except in doInBackground.
     */
    private String screen_type;
    /**
     * Written on the background thread in doInBackground and returned by the adapter's getCount,
     * so it must match the size of each of the five lists below.
     */
    private int total_screen_count = 0;
    /**
     * These five lists are parallel: index i in each belongs to the same offer or tip, and they
     * are only appended to, in load order.
     */
    private ArrayList<String> icon_urls = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<String> messages = new ArrayList<>();
    private ArrayList<Integer> imageHeightList = new ArrayList<>();
    private ArrayList<Integer> imageWidthList = new ArrayList<>();
    /**
     * Full screen size in pixels, taken once in onCreate; both the pager size and every page
     * fragment use it.
     */
    private int reqHeight;
    private int reqWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_slide);

        screen_type = getIntent().getExtras().getString("screen_type");
        reqHeight = Utils.getScreenHeight(this);
        reqWidth = Utils.getScreenWidth(this);

        // Loading starts before the title is set; the title only tells offers from the rest, so an
        // unknown type still gets the "Tips" title.
        new ScreenSlideAsyncTask().execute(screen_type);

        if (screen_type.equals("offers")) {
            getSupportActionBar().setTitle("Offers");
            ((ApplicationLoader) getApplicationContext()).setGoogleAnalytics("Offers On Create");
        } else {

            getSupportActionBar().setTitle("Tips");
            ((ApplicationLoader) getApplicationContext()).setGoogleAnalytics("Tips On Create");
        }
    }

    /**
     * Status codes passed to onPostExecute: 2 means nothing to show, 3 means the lists are filled
     * and the pager can be built.
     */
    class ScreenSlideAsyncTask extends AsyncTask<String, Void, Integer> {

        FragmentActivity mActivity = ScreenSlideActivity.this;
        private ProgressDialog pDialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(mActivity);
            pDialog.setMessage("Loading..");
            pDialog.setIndeterminate(true);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setCancelable(true);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();
        }

        @Override
        protected Integer doInBackground(String... params) {

            Integer status;

            if (params[0].equals("offers")) {

                List<Offers> offersList = OffersFunctions.getAllOffers(mActivity.getApplicationContext());

                total_screen_count = offersList.size();
                if (total_screen_count <= 0) {
                    status = 2;
                } else {
                    //populate arrays
                    for (Offers offer : offersList) {
                        //For titles, message and icon images
                        String message = offer.getDescription();
                        String title = offer.getTitle();
                        String url = offer.getImage_url();
                        // A missing image size is stored as 0, so the size lists always stay the
                        // same length as the others.
                        Integer image_height = (offer.getImage_height() == null) ? 0 : offer.getImage_height();
                        Integer image_width = (offer.getImage_width() == null) ? 0 : offer.getImage_width();

                        messages.add(message);
                        titles.add(title);
                        icon_urls.add(url);
                        imageHeightList.add(image_height);
                        imageWidthList.add(image_width);
                    }
                    status = 3;

                }
            } else if (params[0].equals("tips")) {

                List<Tips> tipsList = TipsFunctions.getAllTips(mActivity.getApplicationContext());

                // The count is logged with no separator, so three tips log as "3tipsList.size ,
                // tipList: ...".
                Log.i("GymMobile", tipsList.size() + "tipsList.size , tipList: " + tipsList.toString());

                total_screen_count = tipsList.size();
                if (total_screen_count <= 0) {
                    status = 2;
                } else {
                    //populate arrays
                    for (Tips tip : tipsList) {
                        //For titles, message and icon images
                        String message = tip.getDescription();
                        String title = tip.getTitle();
                        String url = tip.getImage_url();
                        Integer image_height = (tip.getImage_height() == null) ? 0 : tip.getImage_height();
                        Integer image_width = (tip.getImage_width() == null) ? 0 : tip.getImage_width();
                        messages.add(message);
                        titles.add(title);
                        icon_urls.add(url);
                        imageHeightList.add(image_height);
                        imageWidthList.add(image_width);
                    }
                    status = 3;
                }
            } else {
                // An unknown screen type is treated like an empty list, so the activity shows "No
                // Tips Available." and closes.
                status = 2;
            }
            return status;
        }

        @Override
        protected void onPostExecute(Integer result) {

            // The dialog is cancelable by the back key, so it may already be gone by now.
            if (pDialog != null && pDialog.isShowing() == true) {
                pDialog.dismiss();
            }

            if (result == 2) {

                String toast_str;
                Toast toast;
                if (screen_type.equals("offers")) {
                    toast_str = "No Offers Available.";
                } else {
                    toast_str = "No Tips Available.";
                }

                toast = Toast.makeText(mActivity.getApplicationContext(), toast_str, Toast.LENGTH_LONG);
                toast.show();
                // Closing here means no pager or adapter is ever created for an empty list.
                mActivity.finish();
            } else if (result == 3) {

                mPager = (ViewPager) findViewById(R.id.pager);
                ViewGroup.LayoutParams mPagerParams = mPager.getLayoutParams();

                // One eleventh of the screen height is kept free below the pager; with a height of
                // 1100 px the pager gets 1100 - 100 = 1000 px.
                int screenArrowLayoutHeight = reqHeight / 11;

                mPagerParams.width = reqWidth;
                mPagerParams.height = reqHeight - screenArrowLayoutHeight;

                mPager.setLayoutParams(mPagerParams);

                mPagerAdapter = new ScreenSlidePagerAdapter(
                        getSupportFragmentManager());

                mPager.setAdapter(mPagerAdapter);

                CirclePageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.tip_offer_indicator);

                mIndicator.setFillColor(getResources().getColor(
                        R.color.page_indicator_color));
                mIndicator.setViewPager(mPager);
                // Runs only after the pages are shown, so items count as viewed only when the list
                // was non-empty.
                updateAnalytics();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                // Up always goes to MainActivity, whichever screen started this one.
                NavUtils.navigateUpTo(this, new Intent(this, MainActivity.class));
                return true;
            default:

                return super.onOptionsItemSelected(item);

        }
    }

    /**
     * Fire-and-forget background task; the result is not returned to the UI and nothing is shown
     * on failure.
     */
    private void updateAnalytics() {

        new AsyncTask<String, Void, Void>() {

            @Override
            protected Void doInBackground(String... params) {

                // Builds a comma-separated list of server ids, e.g. unread items with ids 4, 7 and
                // 9 give "4,7,9"; null means there were no unread items and nothing is sent.
                String ids = null;
                FragmentActivity mActivity = ScreenSlideActivity.this;

                if (screen_type.equals("offers")) {

                    List<Offers> unreadOffers = OffersFunctions.getUnreadOffers(mActivity);

                    for (Offers offer : unreadOffers) {

                        // Only the in-memory objects change here; they are written back further
                        // down, and only if the server call succeeds.
                        offer.setViewed(true);

                        if (ids != null) {

                            ids = ids + "," + offer.getServer_id().toString();
                        } else {
                            ids = offer.getServer_id().toString();
                        }

                    }

                    if (ids != null) {
                        //Update server
                        boolean response = UpdateDB.sendViewedDataToServer(mActivity, "offers", ids);

                        // If the server call fails, the local rows keep their unread state, so the
                        // same ids are sent again the next time this screen loads.
                        if (response) {
                            OffersFunctions.updateMultiple(mActivity, unreadOffers);
                        }
                    }

                } else {
                    //Tips
                    List<Tips> unreadTips = TipsFunctions.getUnreadTips(mActivity);

                    for (Tips tip : unreadTips) {

                        tip.setViewed(true);

                        if (ids != null) {

                            ids = ids + "," + tip.getServer_id().toString();
                        } else {
                            ids = tip.getServer_id().toString();
                        }

                    }

                    if (ids != null) {
                        //Update server
                        boolean response = UpdateDB.sendViewedDataToServer(mActivity, "tips", ids);

                        if (response) {
                            TipsFunctions.updateMultiple(mActivity, unreadTips);
                        }
                    }
                }
                return null;
            }
        }.execute(null, null, null);
    }

    /**
     * The state adapter can drop fragments for pages that are far off screen and rebuild them
     * later through getItem.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Each page is built from index position of the five parallel lists, so position must
            // be below total_screen_count.
            return ScreenSlidePageFragment.create(reqWidth, reqHeight, position, titles.get(position), messages.get(position),  icon_urls.get(position), imageHeightList.get(position), imageWidthList.get(position), screen_type);
        }

        @Override
        public int getCount() {
            return total_screen_count;
        }
    }

}
