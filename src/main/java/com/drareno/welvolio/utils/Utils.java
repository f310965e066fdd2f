package com.drareno.welvolio.utils;

import android.content.Context;
import android.graphics.Color;
import android.widget.TabWidget;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Screen size, image sampling, tab styling and YouTube link helpers.
 */
public class Utils {

    private static final Pattern YOUTUBE_ID = Pattern.compile(
            "(?:youtube\\.com/(?:watch\\?(?:.*&)?v=|embed/|v/)|youtu\\.be/)([\\w-]{11})");

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Largest power of two that keeps the decoded image at least reqHeight x reqWidth.
     */
    public static int calculateInSampleSize(int imgHeight, int imgWidth, int reqHeight, int reqWidth) {
        int inSampleSize = 1;
        while (imgHeight / (inSampleSize * 2) >= reqHeight && imgWidth / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    public static void changetabs(TabWidget tabWidget) {
        for (int i = 0; i < tabWidget.getTabCount(); i++) {
            TextView title = (TextView) tabWidget.getChildTabViewAt(i).findViewById(android.R.id.title);
            if (title != null) {
                title.setTextColor(Color.DKGRAY);
                title.setAllCaps(false);
            }
        }
    }

    /**
     * The 11-character id from a watch?v=, youtu.be/ or embed/ link, or null when there is none.
     */
    public static String getYoutubeVideoID(String url) {
        Matcher matcher = YOUTUBE_ID.matcher(url);
        return matcher.find() ? matcher.group(1) : null;
    }
}
