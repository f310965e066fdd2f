/*
 * Builds the two fixed lists of labelled icons for the home screen: one for the main grid and one
 * for the navigation drawer. Each call decodes every drawable resource into a new Bitmap and pairs
 * it with its display label in a HomeItem. Items are added in a fixed order, so an item's index is
 * the same on every call.
 */
package com.drareno.welvolio.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.drareno.welvolio.R;

import java.util.ArrayList;
import java.util.List;

public class CustomFunctions {

    /**
     * Nine grid items. All nine bitmaps are decoded again on every call, with no caching.
     */
    public static List<HomeItem> getHomeItems(Context c){

        // decodeResource scales each drawable for the screen density of the resource folder it was
        // loaded from.
        Bitmap icon_profile = BitmapFactory.decodeResource(c.getResources(), R.drawable.icon_profile);
        Bitmap icon_messages = BitmapFactory.decodeResource(c.getResources(), R.drawable.icon_message);
        // The attendance entry uses the gym visit log drawable and is labelled "My Gym Visits".
        Bitmap icon_attendance = BitmapFactory.decodeResource(c.getResources(), R.drawable.icon_gym_visit_log);
        Bitmap icon_exercises = BitmapFactory.decodeResource(c.getResources(), R.drawable.icon_exercises);
        Bitmap icon_exercise_news = BitmapFactory.decodeResource(c.getResources(), R.drawable.icon_health_news);
        Bitmap icon_schedule = BitmapFactory.decodeResource(c.getResources(), R.drawable.icon_schedule);
        Bitmap icon_offers = BitmapFactory.decodeResource(c.getResources(), R.drawable.icon_offers);
        Bitmap icon_feedback = BitmapFactory.decodeResource(c.getResources(), R.drawable.icon_feedback);
        Bitmap icon_refer = BitmapFactory.decodeResource(c.getResources(), R.drawable.icon_refer);


        List<HomeItem> homeItems = new ArrayList<HomeItem>();

        // Index order runs from 0 for "Profile" to 8 for "Refer Friend".
        homeItems.add(new HomeItem(icon_profile,"Profile"));
        homeItems.add(new HomeItem(icon_messages,"Messages"));
        homeItems.add(new HomeItem(icon_attendance,"My Gym Visits"));
        homeItems.add(new HomeItem(icon_exercises,"Exercises"));
        homeItems.add(new HomeItem(icon_exercise_news,"Health News"));
        homeItems.add(new HomeItem(icon_schedule,"Schedule"));
        homeItems.add(new HomeItem(icon_offers,"Offers"));
        homeItems.add(new HomeItem(icon_feedback,"Feedback"));
        homeItems.add(new HomeItem(icon_refer,"Refer Friend"));

        return homeItems;
    }


    /**
     * Nine drawer entries, built the same way as getHomeItems and likewise decoded again on every
     * call.
     */
    public static List<HomeItem> getHomeNavDrawerIcons(Context c){
        Bitmap icon_settings = BitmapFactory.decodeResource(c.getResources(), R.drawable.icon_settings);
        Bitmap icon_image = BitmapFactory.decodeResource(c.getResources(), R.drawable.icon_gallery);
        Bitmap icon_tips = BitmapFactory.decodeResource(c.getResources(), R.drawable.icon_tip);
        Bitmap icon_testimonial = BitmapFactory.decodeResource(c.getResources(), R.drawable.icon_testimonial);
        Bitmap icon_contact = BitmapFactory.decodeResource(c.getResources(), R.drawable.icon_contact);
        Bitmap icon_discussions = BitmapFactory.decodeResource(c.getResources(), R.drawable.icon_discussions);
        Bitmap icon_services = BitmapFactory.decodeResource(c.getResources(), R.drawable.icon_services);
        Bitmap icon_workout = BitmapFactory.decodeResource(c.getResources(), R.drawable.icon_workout);
        Bitmap icon_bmi = BitmapFactory.decodeResource(c.getResources(), R.drawable.icon_bmi);

        List<HomeItem> homeItemsNavDrawer = new ArrayList<HomeItem>();

        // Index order runs from 0 for "Settings" to 8 for "BMI".
        homeItemsNavDrawer.add(new HomeItem(icon_settings,"Settings"));
        homeItemsNavDrawer.add(new HomeItem(icon_image,"Gym Gallery"));
        homeItemsNavDrawer.add(new HomeItem(icon_tips,"Tips"));
        homeItemsNavDrawer.add(new HomeItem(icon_testimonial,"Testimonials"));
        // The contact drawable is shown under the "About Us" label.
        homeItemsNavDrawer.add(new HomeItem(icon_contact,"About Us"));
        homeItemsNavDrawer.add(new HomeItem(icon_discussions,"Discussions"));
        homeItemsNavDrawer.add(new HomeItem(icon_services,"Services"));
        homeItemsNavDrawer.add(new HomeItem(icon_workout,"Workout"));
        homeItemsNavDrawer.add(new HomeItem(icon_bmi,"BMI"));

        return homeItemsNavDrawer;
    }
}
