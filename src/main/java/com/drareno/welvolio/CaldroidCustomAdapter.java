package com.drareno.welvolio;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.roomorama.caldroid.CaldroidGridAdapter;

import hirondelle.date4j.DateTime;

import java.util.Map;

/**
 * Month grid that paints the days of its own month green when the member went to the gym ("Yes")
 * and red when not ("No"); days without an answer and days of the neighbouring months stay plain.
 */
public class CaldroidCustomAdapter extends CaldroidGridAdapter {

    private SparseArray<String> dailyActivity = new SparseArray<String>();

    public CaldroidCustomAdapter(Context context, int month, int year,
                                 Map<String, Object> caldroidData, Map<String, Object> extraData) {
        super(context, month, year, caldroidData, extraData);
    }

    /**
     * Day of month to "Yes", "No" or "".
     */
    public void updateDailyActivity(SparseArray<String> dayOfMonth) {
        dailyActivity = dayOfMonth.clone();
    }

    public void markAttendance(DateTime date, String wentToGym) {
        if (date.getMonth() == month && date.getYear() == year) {
            dailyActivity.put(date.getDay(), wentToGym);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = super.getView(position, convertView, parent);
        DateTime date = datetimeList.get(position);
        if (date.getMonth() == month && date.getYear() == year) {
            String wentToGym = dailyActivity.get(date.getDay());
            if ("Yes".equals(wentToGym)) {
                cell.setBackgroundColor(Color.rgb(129, 199, 132));
            } else if ("No".equals(wentToGym)) {
                cell.setBackgroundColor(Color.rgb(229, 115, 115));
            }
        }
        return cell;
    }
}
