/*
 * Lays out bookable service time slots as square grid cells sized to about a quarter of the screen
 * width, each showing its start time on two lines. getView turns the slot's "HH:mm:ss" start time
 * into a 12-hour time and puts the AM/PM marker on a second line. A cell is tinted red when the
 * slot's bookings have reached its maximum and grey otherwise. That choice is made each time a
 * cell is bound, also for recycled cells.
 */
package com.drareno.welvolio.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drareno.welvolio.R;
import com.drareno.welvolio.utils.AllowedServicesSlotModal;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ServicesBookingAdapter extends BaseAdapter {

    private Context mContext;
    private int quarterScreenWidth;
    List<AllowedServicesSlotModal> ServicesSlotList;

    static class ViewHolder {
        TextView start_time_tv;
    }

    public ServicesBookingAdapter(Context c, List<AllowedServicesSlotModal> ServicesSlotList) {
        mContext = c;
        this.ServicesSlotList = ServicesSlotList;


        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;

        int halfScreenWidth = (int) (screenWidth * 0.5);

        // Example: a 1080 px wide screen gives half 540 and quarter 270, and subtracting 50 gives
        // a cell side of 220 px.
        quarterScreenWidth = (int) (halfScreenWidth * 0.5) - 50;
    }

    @Override
    public int getCount() {
        return ServicesSlotList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    // Square cell per slot; red when fully booked, grey otherwise
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater _layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder holder;

        if (convertView == null) {

            convertView = _layoutInflater.inflate(R.layout.item, null);
            // Square cell: both the width and the height use quarterScreenWidth.
            convertView.setLayoutParams(new AbsListView.LayoutParams(quarterScreenWidth, quarterScreenWidth));
            holder = new ViewHolder();

            holder.start_time_tv = (TextView) convertView.findViewById(R.id.grid_item_text);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A slot counts as full when current bookings equal or exceed the allowed maximum, for
        // example 5 of 5. Each cell, recycled or not, is coloured for its own slot, on its own copy
        // of the background.
        if (ServicesSlotList.get(position).getCurrently_booked() >= ServicesSlotList.get(position).getMax_bookings_allowed()) {
            // The item layout's background must be a GradientDrawable, or this cast throws.
            GradientDrawable gradientDrawable = (GradientDrawable) convertView.getBackground().mutate();
            gradientDrawable.setColor(Color.parseColor("#f05d5d"));
        } else {
            GradientDrawable gradientDrawable = (GradientDrawable) convertView.getBackground().mutate();
            gradientDrawable.setColor(Color.parseColor("#b2b2b2"));
        }

        String start_time = ServicesSlotList.get(position).getStart_time().trim();

        // Example: "09:30:00" parses and is reformatted to "09:30 AM"; on a ParseException the raw
        // trimmed string is kept.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm a");


        try {
            Date dt = sdf.parse(start_time);
            start_time = sdfs.format(dt);


        } catch (ParseException e) {
            e.printStackTrace();
        }

        // start_time must contain a space at this point, or reading separated[1] throws
        // ArrayIndexOutOfBoundsException.
        String separated[] = start_time.split(" ");
        String First = separated[0]; // start_time
        String Next = separated[1];  // am/pm
        // CR LF puts the marker on its own line under the time.
        start_time = First + "\r\n" + Next;

        holder.start_time_tv.setText(start_time);

        return convertView;
    }



}
