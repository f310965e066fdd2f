/*
 * Lets a member pick a date and book a time slot for one service. onCreate reads the service id
 * and title from the launching intent, sets today as the booking date and, when online, starts
 * ServicesSlotsAsyncTask, which fetches that day's slots through UpdateDB into the shared
 * ServicesSlotList and shows them in the grid. Tapping the date field opens a picker that blocks
 * past days; closing it clears the grid and reloads slots for the chosen date. Tapping a slot with
 * free capacity starts SlotsBookingAsyncTask, which books the slot at that grid position in
 * ServicesSlotList and reports the result.
 */
package com.drareno.welvolio;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.ActionBarActivity;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.drareno.welvolio.adapters.ServicesBookingAdapter;
import com.drareno.welvolio.utils.AllowedServicesSlotModal;
import com.drareno.welvolio.utils.Connectivity;
import com.drareno.welvolio.utils.DotProgressBar;
import com.drareno.welvolio.utils.UpdateDB;

import java.util.Calendar;
import java.util.List;

public class BookingActivity extends ActionBarActivity {

    /**
     * Id passed to showDialog and matched in onCreateDialog; the number only has to agree between
     * the two places.
     */
    static final int DATE_DIALOG_ID = 999;
    /**
     * Last accepted date as Calendar fields; mMonth is zero-based, so one is added wherever it is
     * shown or sent.
     */
    private int mYear, mMonth, mDay;
    /**
     * Date sent to the server as year-month-day without zero padding, e.g. "2024-3-5" for 5 March
     * 2024.
     */
    private String bookingDate;
    private GridView slotsGridView;
    EditText edit_booking_dt;
    /**
     * Set from the "service_id" extra, or 0 when absent; a 0 id makes a booking attempt fail
     * before the server is contacted.
     */
    private Long service_id;
    /**
     * Slots for bookingDate as last returned by the server, written by ServicesSlotsAsyncTask in
     * the background; null until a load succeeds and again after a failed one. Grid positions
     * index into this list.
     */
    List<AllowedServicesSlotModal> ServicesSlotList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        service_id = intent.getLongExtra("service_id", 0);
        String serviceTitle = intent.getStringExtra("serviceTitle").trim();
        setContentView(R.layout.activity_booking);
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // The trailing space is trimmed off at once, so the result is e.g. "2024-3-5".
        bookingDate = (mYear + "-" + (mMonth + 1) + "-" + mDay + " ").trim();

        slotsGridView = (GridView) findViewById(R.id.booking_dt);
        edit_booking_dt = (EditText) findViewById(R.id.edit_booking_dt);
        TextView serviceTitle_tv = (TextView) findViewById(R.id.serviceTitle_tv);
        serviceTitle_tv.setText(serviceTitle);

        // TYPE_NULL keeps the soft keyboard from opening, so the field only acts as a button for
        // the picker.
        edit_booking_dt.setInputType(InputType.TYPE_NULL);
        edit_booking_dt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is only offered when online, because choosing a date starts a slot
                // download.
                if (Connectivity.isNetworkAvailable(BookingActivity.this)) {
                    showDialog(DATE_DIALOG_ID);
                } else {
                    Toast.makeText(BookingActivity.this, "Please turn on Internet to see  Booking slots.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        slotsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Taps are ignored until a slot list has loaded.
                if (ServicesSlotList != null) {

                    Integer mCurrently_booked = ServicesSlotList.get(position).getCurrently_booked();
                    Integer mMax_allowed = ServicesSlotList.get(position).getMax_bookings_allowed();
                    // A slot is bookable only while its booked count is below its limit: 3 booked
                    // of 4 allowed starts the booking, 4 of 4 shows the toast.
                    if (mCurrently_booked < mMax_allowed) {
                        // The position is sent as text and resolved against ServicesSlotList in
                        // the background, so the booking uses whatever slot sits at that position
                        // when the task runs.
                        new SlotsBookingAsyncTask().execute(service_id + "", bookingDate, position + "");
                    } else {
                        Toast.makeText(BookingActivity.this, "This Slot has already Booked", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Offline, no slots are loaded and the date field stays empty until a date is picked while
        // online.
        if (Connectivity.isNetworkAvailable(this)) {
            if (bookingDate.length() != 0) {
                new ServicesSlotsAsyncTask().execute(service_id + "", bookingDate);
                edit_booking_dt.setText(getDateInDayMonthYearFormat(mYear, mMonth, mDay));
            }
        }

        /**
         * Google Analytics in activity
         */
        ((ApplicationLoader) getApplicationContext())
                .setGoogleAnalytics(" BookingActivity On Create");
    }

    /**
     * Creates the booking date picker; past dates are rejected and dismissing
     * the dialog reloads the slots for the chosen date.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Read when the dialog is built and used as the earliest date the picker accepts.
        final Calendar now = Calendar.getInstance();
        DatePickerDialog bookingDatePickerDialog = null;
        switch (id) {
            case DATE_DIALOG_ID:
                bookingDatePickerDialog = new DatePickerDialog(this, datePickerListener, mYear,
                        mMonth, mDay) {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Each check moves the picker back to the last accepted date when the
                        // scrolled date falls before now: an earlier year, an earlier month of
                        // this year, or an earlier day of this month. On 10 March, scrolling to 8
                        // March matches the third check and snaps back.
                        if (year < now.get(Calendar.YEAR))
                            view.updateDate(mYear, mMonth, mDay);

                        if (monthOfYear < now.get(Calendar.MONTH) && year == now.get(Calendar.YEAR))
                            view.updateDate(mYear, mMonth, mDay);

                        if (dayOfMonth < now.get(Calendar.DAY_OF_MONTH) && year == now.get(Calendar.YEAR) && monthOfYear == now.get(Calendar.MONTH))
                            view.updateDate(mYear, mMonth, mDay);

                    }
                };
                // Runs on every dismissal, including cancel, and rebuilds bookingDate from the
                // fields datePickerListener last set, so cancelling reloads the slots for the
                // unchanged date.
                bookingDatePickerDialog.setOnDismissListener(
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                bookingDate = (mYear + "-" + (mMonth + 1) + "-" + mDay + " ").trim();
                                // The old date's slots are cleared, so none is booked under the new date.
                                slotsGridView.setAdapter(null);
                                if (bookingDate.length() != 0) {
                                    new ServicesSlotsAsyncTask().execute(service_id + "", bookingDate);
                                }
                            }
                        }
                );
        }
        // Null for any id other than DATE_DIALOG_ID.
        return bookingDatePickerDialog;
    }

    /**
     * Only stores the picked date and shows it in the field; loading slots for it is left to the
     * dismiss listener set in onCreateDialog.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            mYear = selectedYear;
            mMonth = selectedMonth;
            mDay = selectedDay;

            edit_booking_dt.setText(getDateInDayMonthYearFormat(mYear, mMonth, mDay));
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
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
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Display form is day-month-year with a one-based month and trailing space, e.g. 2024, 2, 5
     * gives "5-3-2024 ".
     */
    private StringBuilder getDateInDayMonthYearFormat(int mYear, int mMonth, int mDay) {
        return new StringBuilder().append(mDay)
                .append("-").append(mMonth + 1).append("-").append(mYear)
                .append(" ");
    }

    /**
     * Books one slot: shows the dot progress bar, sends the service id, date and the slot's start
     * and end times through UpdateDB, then shows a toast on success or an alert on failure.
     */
    private class SlotsBookingAsyncTask extends AsyncTask<String, Void, Integer> {
        BookingActivity activity = BookingActivity.this;
        private DotProgressBar progressBar;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Uses the layout's shared progress bar; onPostExecute stops and hides it, so the
            // start here and the stop there must stay paired.
            progressBar = (DotProgressBar) findViewById(R.id.progressBarMain);
            progressBar.setDotsCount(5);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.start();


        }

        @Override
        protected Integer doInBackground(String... params) {
            String service_id_str = params[0];
            String bookingDate = params[1];
            String position_str = params[2];

            // params are the service id, booking date and grid position, in the order the slot
            // click listener passes them.
            Long service_id = Long.parseLong(service_id_str);
            int position = Integer.parseInt((position_str.trim()));

            String mStart_time = ServicesSlotList.get(position).getStart_time();
            String mEnd_time = ServicesSlotList.get(position).getEnd_time();

            Integer response;
            // A service id of 0 or a slot without start or end time fails without calling the
            // server.
            if ((service_id != 0) && (bookingDate != null) && (mStart_time != null) && (mEnd_time != null)) {


                if (UpdateDB.slotsBookingForServices(activity, service_id, bookingDate, mStart_time, mEnd_time)) {
                    // 1 means booked and 2 any failure; onPostExecute treats everything but 1 as
                    // failure.
                    response = 1;

                } else {
                    Log.i("GymMobile", "false response from slotsBookingForServices method");
                    response = 2;
                }
            } else {
                Log.i("GymMobile", "Error due to vacant fields for  slotsBookingForServices");
                response = 2;
            }
            return response;
        }

        @Override
        protected void onPostExecute(Integer result) {
            progressBar.stop();
            progressBar.setVisibility(View.INVISIBLE);
            if (result == 1) {
                Toast.makeText(activity, "Your Service Slot has been Registered", Toast.LENGTH_LONG).show();
            } else {

                AlertDialog alertDialog = new AlertDialog.Builder(activity)
                        .setPositiveButton("OK", null).create();
                alertDialog.setTitle("Slot Booking failed!!");
                alertDialog.setMessage("Slot was not Booked due to some error. Please again later.");
                alertDialog.setIcon(R.drawable.error);
                alertDialog.show();
            }
        }
    }

    /**
     * Loads the slots for one service and date and fills the grid, or shows an alert when none
     * come back.
     */
    class ServicesSlotsAsyncTask extends AsyncTask<String, Void, Integer> {
        BookingActivity activity = BookingActivity.this;

        @Override
        protected Integer doInBackground(String... params) {
            String service_id_str = params[0];
            String bookingDate = params[1];
            Long service_id = Long.parseLong(service_id_str);
            Log.i("GymMobile", "service_id: " + service_id + ", bookingDate: " + bookingDate);
            // Replaces the shared list from the background thread; a failed load sets it to null,
            // which also disables slot taps.
            ServicesSlotList = UpdateDB.getServicesSlotsFromServer(activity, service_id, bookingDate);

            // 1 when the server returned a list, 2 when it returned null.
            return (ServicesSlotList != null ? (1) : (2));
        }

        @Override
        protected void onPostExecute(Integer result) {
            // On failure the grid stays without slots, as the old date's were cleared before the
            // load, and ServicesSlotList is null, so taps are ignored.
            if (result == 1) {
                slotsGridView.setAdapter(new ServicesBookingAdapter(activity, ServicesSlotList));
            } else if (result == 2) {
                AlertDialog alertDialog = new AlertDialog.Builder(activity)
                        .setPositiveButton("OK", null).create();
                alertDialog.setTitle("Slot Loading failed!!");
                // The date in the message comes from the picker fields in day-month-year form,
                // e.g. "5-3-2024 ".
                alertDialog.setMessage("There is no service slots for " + getDateInDayMonthYearFormat(mYear, mMonth, mDay) + ". Please try later.");
                alertDialog.setIcon(R.drawable.error);
                alertDialog.show();
            }
        }
    }
}
