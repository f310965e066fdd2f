/*
 * Lists the bookable services read from local storage and opens a booking screen for the one
 * tapped. onCreate loads the list once and binds it to the ListView through ServicesListAdapter.
 * It keeps vasList as the source the click handler indexes into, so the adapter's row order must
 * match that list. A null or empty result shows an alert instead. Each creation also reports a
 * view event in the background and logs an analytics screen name, and the action bar offers the
 * cart screen and Up navigation.
 */
package com.drareno.welvolio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drareno.welvolio.adapters.ServicesListAdapter;
import com.drareno.welvolio.dbFunctions.VASFunctions;
import com.drareno.welvolio.utils.UpdateDB;

import welvolio.VAS;

import java.util.List;

public class ServicesListActivity extends ActionBarActivity {
    Context mContext;
    private ServicesListAdapter servicesListAdapter;
    /**
     * Shared between onCreate and the item click listener. The ListView position is used directly
     * as an index into it.
     */
    private List<VAS> vasList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_services);
        mContext=this;
        vasList = VASFunctions.getAllVAS(this);

        if (vasList!=null && vasList.size()>0) {
            final ListView servicesLV = (ListView) findViewById(R.id.lv_services_list);
            // On a fresh activity instance this field is always null here, so the first branch
            // creates and binds the adapter.
            if (servicesListAdapter == null) {
                servicesListAdapter = new ServicesListAdapter(this, vasList);
                servicesLV.setAdapter(servicesListAdapter);
            } else {
                servicesListAdapter.updateData(vasList);
                servicesListAdapter.notifyDataSetChanged();
            }
            servicesLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The booking screen receives the server-side id as a Long extra under
                    // service_id and the trimmed service name under serviceTitle.
                    String serviceTitle = vasList.get(position).getService().trim();
                    Long Service_id = vasList.get(position).getServer_id();
                    Intent i = new Intent(mContext, BookingActivity.class);
                    i.putExtra("service_id", Service_id);
                    i.putExtra("serviceTitle", serviceTitle);
                    startActivity(i);
                }
            });
        }else{
            AlertDialog alertDialog = new AlertDialog.Builder(this).setPositiveButton("OK", null).create();
            alertDialog.setTitle("Services.");
            alertDialog.setMessage("No services are available for booking.");
            alertDialog.setIcon(R.drawable.error);
            alertDialog.show();
        }
        // Runs whether or not services were found, so the view is reported even when only the
        // alert is shown.
        sendAnalyticsToGym();
        ((ApplicationLoader) getApplicationContext()).setGoogleAnalytics(" ServicesListActivity OnCreate");

    }

    private void sendAnalyticsToGym() {
        // The server call runs on an AsyncTask worker thread to keep it off the main thread, and
        // its result is discarded.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                UpdateDB.sendViewedDataToServer(ServicesListActivity.this,"VAS", "0");
                return null;
            }
        }.execute(null, null, null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.my_cart, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        boolean isSuccess=true;
        int id = item.getItemId();
        if (id == R.id.action_my_cart) {
            Intent intent = new Intent(this, MyVASCartActivity.class);
            startActivity(intent);
            // Finishing here removes the service list from the back stack, so Back from the cart
            // does not return to it.
            finish();
        }else if(id == android.R.id.home){
            Intent upIntent = NavUtils.getParentActivityIntent(this);
            // Up either rebuilds a back stack in a new task or returns to the parent within this
            // task, depending on how this activity was started.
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
        }else {
            isSuccess = super.onOptionsItemSelected(item);
        }
        return isSuccess;
    }
}
