/*
 * Builds the home screen: a grid of feature tiles and a left navigation drawer, both filled from
 * lists of HomeItem supplied by CustomFunctions. A tap on either one is routed to a destination
 * screen by comparing the tapped item's title string. onCreate fills gridArray and navDrawerArray
 * and wires the drawer toggle. onResume attaches the click listeners and reloads customer_status
 * from shared preferences, which gates Services and the fallback branch. Back and the Up button
 * share lastBackPressTime, so a second press within 4000 ms is needed to leave. When launched with
 * the extra from=time_to_hit_gym, the screen also reports that view on a background task.
 */
package com.drareno.welvolio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drareno.welvolio.adapters.HomeGridViewAdapter;
import com.drareno.welvolio.adapters.HomeNavDrawerAdapter;
import com.drareno.welvolio.utils.Connectivity;
import com.drareno.welvolio.utils.CustomFunctions;
import com.drareno.welvolio.utils.HomeItem;
import com.drareno.welvolio.utils.UpdateDB;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the grid's own click listener, set in onResume, while the drawer list uses
 * DrawerItemClickListener; both dispatch on the same set of titles.
 */
public class HomeActivity extends ActionBarActivity implements AdapterView.OnItemClickListener {

	
	GridView gridView;	
	/**
	 * Holds the grid tiles in adapter order, so a click position indexes straight into it in
	 * onItemClick.
	 */
	ArrayList<HomeItem> gridArray = new ArrayList<HomeItem>(); 
	private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Drawer entries in list order; selectItem reads a title from it by the clicked position.
     */
    ArrayList<HomeItem> navDrawerArray = new ArrayList<HomeItem>(); 
	
	private Context mActivity;
	private Toast toast;
	/**
	 * Time in ms of the last back or Up press that showed the exit hint; starting at 0 makes the
	 * first press always show the hint.
	 */
	private long lastBackPressTime = 0;
	/**
	 * Stays null until onResume reads it, which is safe for clicks because the listeners are
	 * attached there too; only the value "Confirmed" unlocks the member-only screens.
	 */
	private String customer_status;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
        setContentView(R.layout.activity_home);
        mActivity = this;
        
        // Tapping the advertisement line opens the web page in whatever app handles ACTION_VIEW
        // for that address.
        final TextView tv_drareno_ad = (TextView) findViewById(R.id.tv_drareno_ad);
		tv_drareno_ad
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://www.gymappmaker.example"));
						startActivity(browserIntent);
					}
				});
        
        /*Grid View*/
		
        List<HomeItem> homeItems = CustomFunctions.getHomeItems(this);
		// Copies the supplied items into gridArray, the list that both the adapter and onItemClick
		// index.
		for (HomeItem it : homeItems) {
			gridArray.add(it);
		}
		
		gridView = (GridView) findViewById(R.id.gridView1);
		// homeGridAdapter is declared further down at class level and is assigned only here.
		homeGridAdapter = new HomeGridViewAdapter(this, R.layout.row_grid, gridArray);					
		gridView.setAdapter(homeGridAdapter);	
		
		// The "from" extra tells which screen launched this one. From "main", a toast warns only
		// when offline. From "time_to_hit_gym", a view is reported. Any other value, or none, adds
		// nothing.
		if(intent != null) {
			String from = intent.getStringExtra("from");
			if(from != null && from.equals("main")) {
				 if(!Connectivity.isNetworkAvailable(this)) {
					 Toast.makeText(this, "Please turn on Internet to see latest updates.", Toast.LENGTH_SHORT).show();
				 }
			}
			else if(from != null && from.equals("time_to_hit_gym")) {
				sendAnalyticsToGym();
			}
		}
		
	    /*Nav Drawer*/
		 
		CustomFunctions.getHomeNavDrawerIcons(this);
        
        // Drawer items are copied into navDrawerArray so that selectItem can index them by
        // position.
        List<HomeItem> homeNavItems = CustomFunctions.getHomeNavDrawerIcons(this);
		for (HomeItem it : homeNavItems) {
			navDrawerArray.add(it);
		}			
        
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
        // Set the adapter for the list view
        mDrawerList.setAdapter(new HomeNavDrawerAdapter(this, R.layout.row_nav_drawer, navDrawerArray));
        // Enable ActionBar app icon to behave as action to toggle nav drawer
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The toggle links the action bar home icon to the drawer; each time the drawer settles
        // open or closed it invalidates the options menu, so onPrepareOptionsMenu runs again.
        mDrawerToggle = new ActionBarDrawerToggle(
                this,                  /* host Activity */
                mDrawerLayout,         /* DrawerLayout object */
                R.drawable.ic_drawer,  /* nav drawer icon to replace 'Up' caret */
                R.string.drawer_open,  /* "open drawer" description */
                R.string.drawer_close  /* "close drawer" description */
                ) {

            /**Called when a drawer has settled in a completely closed state. */
        	@Override
            public void onDrawerClosed(View view) {
            	 invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }
            
        	/** Called when a drawer has settled in a completely open state.*/
            @Override
            public void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }
        };
        
     // Set the drawer toggle as the DrawerListener
        mDrawerLayout.setDrawerListener(mDrawerToggle);		
        
        
		((ApplicationLoader) getApplicationContext()).setGoogleAnalytics("HomeActivity On Create");
	}
	
	/**
	 * Kept as a field so the grid's adapter stays reachable after onCreate has set it.
	 */
	HomeGridViewAdapter homeGridAdapter;
	
	@Override
	protected void onResume() {
		super.onResume();
		// Listeners are attached and customer_status is reread on every resume, so a status
		// changed on another screen applies as soon as the user returns here.
		gridView.setOnItemClickListener(this);	
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
		 
		SharedPreferences sharedpref = getSharedPreferences("shredpref",Context.MODE_PRIVATE);       
        // A missing key defaults to "Confirmed", so a user with no stored status gets full access.
        customer_status = sharedpref.getString("customer_status","Confirmed");
        Log.i("GymMobile","customer_status by HomeActivity onResume:"+customer_status);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {	
		// The tile's title, not its position, picks the destination, so reordering the item list
		// keeps routing intact, while changing a title's text sends it to the fallback branch.
		String clicked_icon = gridArray.get(position).getTitle();
		
		if(clicked_icon.equals("About Us")) {
			Intent i = new Intent(mActivity, GymInfoTabActivity.class);
	  		startActivity(i);
		}
		else if(clicked_icon.equals("Profile")) {
			Intent i = new Intent(mActivity, ProfileActivity.class);
	  		startActivity(i);
		}
		else if(clicked_icon.equals("Offers")) {
			Intent i = new Intent(mActivity, ScreenSlideActivity.class);
			i.putExtra("screen_type", "offers");
	  		startActivity(i);
		}
		else if(clicked_icon.equals("Tips")) {
			Intent i = new Intent(mActivity, ScreenSlideActivity.class);
			i.putExtra("screen_type", "tips");
	  		startActivity(i);
		}
		else if(clicked_icon.equals("Messages")) {
			Intent i = new Intent(mActivity, MessagesActivity.class);
	  		startActivity(i);
		}
		else if(clicked_icon.equals("Schedule")) {
			Intent i = new Intent(mActivity, ScheduleActivity.class);
	  		startActivity(i);
		}
		else if(clicked_icon.equals("Workout")) {
			// Workout opens BMIActivity without the membership check and passes the title as
			// screen_type.
			Intent i = new Intent(mActivity, BMIActivity.class);
			i.putExtra("screen_type", clicked_icon);
	  		startActivity(i);
		}
		else if(clicked_icon.equals("Feedback")) {
			Intent i = new Intent(mActivity, NewMessageActivity.class);
			i.putExtra("msg_type", "Feedback");
	  		startActivity(i);
		}
		else if(clicked_icon.equals("Refer Friend")) {
			Intent i = new Intent(mActivity, ReferralActivity.class);
	  		startActivity(i);
		}
		else if(clicked_icon.equals("Discussions")) {
			Intent i = new Intent(mActivity, TopicsListActivity.class);
	  		startActivity(i);
		}
		else if(clicked_icon.equals("Services")) {
			// Services is member-only: any status other than "Confirmed" shows the explanation
			// dialog instead of the list.
			if(customer_status.equals("Confirmed")) {
			Intent i = new Intent(mActivity, ServicesListActivity.class);
			startActivity(i);
			}
			else {
				showCustomerStatusDialog(mActivity);
			}
		}
		else if(clicked_icon.equals("Settings")) {
			Intent i = new Intent(mActivity, SettingsActivity.class);
			startActivity(i);
		}
		else if(clicked_icon.equals("Gym Gallery")) {
			Intent i = new Intent(mActivity, GymGalleryActivity.class);
	  		startActivity(i);
		}
		else if(clicked_icon.equals("Exercises")) {
			Intent i = new Intent(mActivity, ExercisesActivity.class);
	  		startActivity(i);
		}
		else if(clicked_icon.equals("Health News")) {
			Intent i = new Intent(mActivity, ExerciseNewsListActivity.class);
	  		startActivity(i);
		}
		else if(clicked_icon.equals("My Gym Visits")) {
			Intent intent = new Intent(mActivity, CaldroidActivity.class);
			startActivity(intent);
		}
		else if(clicked_icon.equals("Calories")) {			
			// Calories has no screen; it only shows a toast.
			Toast.makeText(mActivity, "Coming Soon!", Toast.LENGTH_SHORT).show();
		}
		else if(clicked_icon.equals("Testimonials")) {
			Intent i = new Intent(mActivity, TestimonialsActivity.class);
	  		startActivity(i);
		}		
		else {
			// Any title not matched above becomes a member-only BMIActivity screen whose kind is
			// the title itself; for example, a tile titled "Diet" would open BMIActivity with
			// screen_type "Diet" for a confirmed customer.
			if(customer_status.equals("Confirmed")) {
			Intent i = new Intent(mActivity, BMIActivity.class);
			i.putExtra("screen_type", clicked_icon);
	  		startActivity(i);
			}
			else {
				showCustomerStatusDialog(mActivity);
			}	
		}
	}
	
	/**
	 * Forwards drawer taps to selectItem; it is installed in onResume.
	 */
	private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectItem(position);
        }
    }
	
	/**
	 * Uses the same title table as onItemClick, so a new destination must be added to both.
	 * Afterwards it marks the row checked and closes the drawer, even when a dialog or toast was
	 * shown instead of a new screen.
	 */
	private void selectItem(int position) {
		
		String clicked_icon = navDrawerArray.get(position).getTitle();

		if(clicked_icon.equals("About Us")) {
			Intent i = new Intent(mActivity, GymInfoTabActivity.class);
	  		startActivity(i);
		}
		else if(clicked_icon.equals("Profile")) {
			Intent i = new Intent(mActivity, ProfileActivity.class);
	  		startActivity(i);
		}
		else if(clicked_icon.equals("Offers")) {
			Intent i = new Intent(mActivity, ScreenSlideActivity.class);
			i.putExtra("screen_type", "offers");
	  		startActivity(i);
		}
		else if(clicked_icon.equals("Tips")) {
			Intent i = new Intent(mActivity, ScreenSlideActivity.class);
			i.putExtra("screen_type", "tips");
	  		startActivity(i);
		}
		else if(clicked_icon.equals("Messages")) {
			Intent i = new Intent(mActivity, MessagesActivity.class);
	  		startActivity(i);
		}
		else if(clicked_icon.equals("Schedule")) {
			Intent i = new Intent(mActivity, ScheduleActivity.class);
	  		startActivity(i);
		}
		else if(clicked_icon.equals("Workout")) {
			Intent i = new Intent(mActivity, BMIActivity.class);
			i.putExtra("screen_type", clicked_icon);
	  		startActivity(i);
		}
		else if(clicked_icon.equals("Feedback")) {
			Intent i = new Intent(mActivity, NewMessageActivity.class);
			i.putExtra("msg_type", "Feedback");
	  		startActivity(i);
		}
		else if(clicked_icon.equals("Refer Friend")) {
			Intent i = new Intent(mActivity, ReferralActivity.class);
	  		startActivity(i);
		}
		else if(clicked_icon.equals("Discussions")) {
			Intent i = new Intent(mActivity, TopicsListActivity.class);
	  		startActivity(i);
		}
		else if(clicked_icon.equals("Services")) {
			if(customer_status.equals("Confirmed")) {
			Intent i = new Intent(mActivity, ServicesListActivity.class);
			startActivity(i);
			}
			else {
				showCustomerStatusDialog(mActivity);
			}
		}
		else if(clicked_icon.equals("Settings")) {
			Intent i = new Intent(mActivity, SettingsActivity.class);
			startActivity(i);
		}
		else if(clicked_icon.equals("Gym Gallery")) {
			Intent i = new Intent(mActivity,GymGalleryActivity.class);
	  		startActivity(i);
		}
		else if(clicked_icon.equals("Exercises")) {
			Intent i = new Intent(mActivity, ExercisesActivity.class);
	  		startActivity(i);			
		}
		else if(clicked_icon.equals("Health News")) {
			Intent i = new Intent(mActivity, ExerciseNewsListActivity.class);
	  		startActivity(i);
		}
		else if(clicked_icon.equals("My Gym Visits")) {
			Intent intent = new Intent(mActivity, CaldroidActivity.class);
			startActivity(intent);
		}
		else if(clicked_icon.equals("Calories")) {			
			Toast.makeText(mActivity, "Coming Soon!", Toast.LENGTH_SHORT).show();
		}
		else if(clicked_icon.equals("Testimonials")) {
			Intent i = new Intent(mActivity, TestimonialsActivity.class);
	  		startActivity(i);
		}
		else {
			if(customer_status.equals("Confirmed")) {
			Intent i = new Intent(mActivity, BMIActivity.class);
			i.putExtra("screen_type", clicked_icon);
	  		startActivity(i);
			}
			else {
				showCustomerStatusDialog(mActivity);
			}
		}		
		mDrawerList.setItemChecked(position, true);
        mDrawerLayout.closeDrawer(mDrawerList);
	}
	
	
	@Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards configuration changes so the drawer icon stays consistent with the new
        // configuration.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating any items, so the action bar shows only the drawer toggle
		// icon.
		return true;
	}
	
	/*Called whenever invalidateOptionsMenu() is called*/
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        mDrawerLayout.isDrawerOpen(mDrawerList);
        return super.onPrepareOptionsMenu(menu);
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (mDrawerToggle.onOptionsItemSelected(item)) {
          return true;
        }		
		// Reached only when the toggle did not consume the press; a home press either rebuilds the
		// parent task stack or follows the same two-press exit rule as back.
		switch (item.getItemId()) {
		case android.R.id.home:
			Intent upIntent = NavUtils.getParentActivityIntent(this);
			// shouldUpRecreateTask decides whether the parent must be started as a fresh task
			// stack rather than reached by navigateUpTo.
			if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
				TaskStackBuilder.create(this).addNextIntentWithParentStack(upIntent).startActivities();
			} else if(lastBackPressTime < System.currentTimeMillis() - 4000) {
				toast = Toast.makeText(this, "Press back again to exit", Toast.LENGTH_LONG);
				toast.show();
				lastBackPressTime = System.currentTimeMillis();
				} else {
					// Cancels the hint toast so it does not stay on screen after leaving.
					if(toast != null) 
						toast.cancel();
					NavUtils.navigateUpTo(this, upIntent);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
    public void onBackPressed() {
		// An open drawer is closed first, and that press does not count toward exiting.
		if(mDrawerLayout.isDrawerOpen(GravityCompat.START))
        {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
        else{
            // Two presses within 4000 ms are needed. For example, a first press at 10000 ms stores
            // 10000. A second press at 12500 finds 10000 not below 8500 and exits, while a press
            // at 15000 finds 10000 below 11000 and only shows the hint again.
            if(lastBackPressTime < System.currentTimeMillis() - 4000) {
    			toast = Toast.makeText(this, "Press back again to exit", Toast.LENGTH_LONG);
    			toast.show();
    			lastBackPressTime = System.currentTimeMillis();
    			} else {
    				if(toast != null) 
    					toast.cancel();
    				super.onBackPressed();
    		}
        }
    }
	
	/**
	 * Runs UpdateDB.sendViewedDataToServer on a background thread and ignores its outcome; no UI
	 * update follows.
	 */
	private void sendAnalyticsToGym() {
		
		AsyncTask<Void, Void, Void> send_analytics_task = new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				UpdateDB.sendViewedDataToServer(HomeActivity.this,"time_to_hit_gym","0"); 
				return null;
			}

		};
		send_analytics_task.execute(null, null, null);
	}
	
	/**
	 * Shared by both click paths to explain why a member-only entry did not open; the OK button
	 * only dismisses it.
	 */
	private void showCustomerStatusDialog(Context mActivity) {
		AlertDialog alertDialog = new AlertDialog.Builder(mActivity)
				.setPositiveButton("OK", null).create();
		alertDialog.setTitle("Customer Status");

		alertDialog
				.setMessage("This feature works for gym members only. If you are already a registered member, please contact the gym reception.");

		alertDialog.setIcon(R.drawable.error);
		alertDialog.show();
	}
    
}
