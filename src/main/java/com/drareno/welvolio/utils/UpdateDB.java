/*
 * Keeps the app's local database tables and shared preferences in step with a remote REST backend,
 * and sends the user's own actions back to it. Public methods read the city index, center index
 * and customer key from the shared preferences file, pick the app username and key from the
 * two-dimensional constant tables, build a GET query or POST body, and pass it to MakeHTTPReq,
 * which hands back a parsed JsonObject or null. A private update...DB method then checks "status",
 * reads one array or object under "data", splits records into inserts and in-place updates matched
 * by server id, and writes them through the matching ...Functions helper, returning a count, 0, or
 * null for failure. Callers advance a per-entity LastUpdates stamp, or a Topic's own post stamp,
 * only when that result is non-null, and the stamp goes back as last_update_dt with the device's
 * UTC offset so the next request asks only for changes. Each request method waits for the response
 * before it returns.
 */
package com.drareno.welvolio.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.webkit.URLUtil;

import com.drareno.welvolio.BookingActivity;
import com.drareno.welvolio.GymGoalDetailsActivity;
import com.drareno.welvolio.MyVASCartActivity;
import com.drareno.welvolio.R;
import com.drareno.welvolio.constants.IDiffNameConstant;
import com.drareno.welvolio.constants.INameConstant;
import com.drareno.welvolio.constants.IURLConstant;
import com.drareno.welvolio.dbFunctions.BodyStatsFunctions;
import com.drareno.welvolio.dbFunctions.CustomerFunctions;
import com.drareno.welvolio.dbFunctions.CustomerTestimonialsFunctions;
import com.drareno.welvolio.dbFunctions.DailyActivityFunctions;
import com.drareno.welvolio.dbFunctions.EquipmentsForExerciseFunctions;
import com.drareno.welvolio.dbFunctions.ExerciseCategoriesFunctions;
import com.drareno.welvolio.dbFunctions.ExerciseEquipmentsFunctions;
import com.drareno.welvolio.dbFunctions.ExercisesFunctions;
import com.drareno.welvolio.dbFunctions.GymGalleryImagesFunctions;
import com.drareno.welvolio.dbFunctions.GymInfoFunctions;
import com.drareno.welvolio.dbFunctions.GymTimingFunctions;
import com.drareno.welvolio.dbFunctions.HealthNewsFunctions;
import com.drareno.welvolio.dbFunctions.ImageForExerciseFunctions;
import com.drareno.welvolio.dbFunctions.LastUpdatesFunctions;
import com.drareno.welvolio.dbFunctions.MessagesFunctions;
import com.drareno.welvolio.dbFunctions.MuscleForExerciseFunctions;
import com.drareno.welvolio.dbFunctions.MuscleSecondaryForExerciseFunctions;
import com.drareno.welvolio.dbFunctions.MusclesFunctions;
import com.drareno.welvolio.dbFunctions.OffersFunctions;
import com.drareno.welvolio.dbFunctions.PostFunctions;
import com.drareno.welvolio.dbFunctions.ScheduleFunctions;
import com.drareno.welvolio.dbFunctions.TipsFunctions;
import com.drareno.welvolio.dbFunctions.TopicFunctions;
import com.drareno.welvolio.dbFunctions.VASFunctions;
import com.drareno.welvolio.dbFunctions.VasBookingsFunctions;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.loopj.android.image.WebImage;

import welvolio.BodyStats;
import welvolio.Customer;
import welvolio.CustomerTestimonials;
import welvolio.DailyActivity;
import welvolio.EquipmentsForExercise;
import welvolio.ExerciseCategories;
import welvolio.ExerciseEquipments;
import welvolio.Exercises;
import welvolio.GymGalleryImages;
import welvolio.GymInfo;
import welvolio.GymTiming;
import welvolio.HealthNews;
import welvolio.ImageForExercise;
import welvolio.LastUpdates;
import welvolio.Messages;
import welvolio.MuscleForExercise;
import welvolio.MuscleSecondaryForExercise;
import welvolio.Muscles;
import welvolio.Offers;
import welvolio.Post;
import welvolio.Schedule;
import welvolio.Tips;
import welvolio.Topic;
import welvolio.VAS;
import welvolio.VasBookings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Holds no fields: each call gets its state from the shared preferences file, the database helpers
 * or the response it is given. Calls can run in any order, except that a stamp saved by one sync
 * is read back by the next request for that entity.
 */
public class UpdateDB {

    // Returns a date whose local fields show the GMT time of the given date
    static private Date getUTCTime(Date date){
        // Formats the instant as a GMT wall-clock string, then parses that string with a second
        // formatter in the device zone, so the clock fields are kept and the instant moves by the
        // device offset. For a device at UTC+05:30 and 10:00 local time, the GMT text reads
        // 04:30:00 and the result is 04:30 local. Milliseconds are lost because the pattern stops
        // at seconds; both formatters share the month-name pattern and default locale, so the text
        // parses back.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss");
       formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Starts out as the input, so a parse failure hands the caller the date unshifted rather
        // than null.
        Date local_dt = date;
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss");
        String time_str = formatter.format(date);
        try {
            local_dt = formatter2.parse(time_str);
        } catch (ParseException e) {
        }
        return local_dt;
    }
    /**
     * Stores the "messages" array of a response. Returns null when status isn't "success" or when
     * a JSON value or date fails to parse, 0 when the array is empty, and otherwise the number of
     * array entries, which counts refreshed rows as well as new ones. getEventDataFromServer and
     * getAllDataFromServer only test the result for null to decide whether the entity's stamp
     * moves.
     */
    static private Integer updateMessagesDB(Context context, JsonObject responseObj) {
        try {

            // Only the exact lowercase text "success" counts; any other status returns null before
            // anything is read from "data".
            String status = responseObj.get("status").getAsString();
            boolean result = status.equals("success");
            if (!result) {
                Log.i("GymMobile", "Error in getting messages1");
                return null;
            } else {
                JsonObject data = responseObj.getAsJsonObject("data");
                JsonArray jsonArray = data.getAsJsonArray("messages");
                // One capture time for the whole batch, so every message inserted by this call
                // gets the same stored update time.
                Date current_dt = new Date();
                int JSONLength = jsonArray.size();
                Log.i("GymMobile", "getting messages worked fine." + jsonArray.toString());
                // In this pattern "+00:00" contains no letters, so SimpleDateFormat matches it as
                // literal text: the suffix must be present, and the clock time before it is read
                // in the device zone, not UTC. A sent_dt ending "14:30:00+00:00" becomes 14:30
                // device time; any other offset text makes parse throw, which the catch below
                // turns into a null result for the whole call.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss+00:00");
                if (JSONLength > 0) {
                    List<Messages> msgList = new ArrayList<Messages>();
                    // Highest server id already stored, or null when the table is empty. Ids above
                    // it skip the per-row lookup and go straight to insert; ids at or below it are
                    // looked up because they may already exist locally.
                    Long maxServerId = MessagesFunctions.getMaxMessageServerId(context);
                    List<Messages> updateMsgList = new ArrayList<Messages>();
                    for (int i = 0; i < JSONLength; i++) {
                        JsonObject messageObj = jsonArray.get(i).getAsJsonObject();
                        Short direction = messageObj.get("message__direction").getAsShort();
                        Long server_id = messageObj.get("message__id").getAsLong();
                        String msg = messageObj.get("message__message").getAsString();
                        String subject = messageObj.get("message__subject").getAsString();
                        String sent_date = messageObj.get("sent_dt").getAsString();
                        Date created_date = sdf.parse(sent_date);

                        // With a stored maximum of 40, an incoming id 41 is inserted directly
                        // while id 37 is looked up; a null maximum sends every entry to the insert
                        // list.
                        if (maxServerId == null || server_id > maxServerId) {
                            msgList.add(new Messages(null,server_id, direction, subject, msg, false, current_dt, created_date));
                        } else {
                            Messages msgObj = MessagesFunctions.getMessageForServerId(context, server_id);
                            if (msgObj != null) {
                                // Only the text and created date are refreshed on an existing row;
                                // its direction, subject and other stored fields keep their
                                // current values.
                                msgObj.setMessage(msg);
                                msgObj.setCreated_dt(created_date);
                                updateMsgList.add(msgObj);
                            } else {
                                // An id at or below the maximum that has no local row, for example
                                // one removed locally, is inserted again rather than dropped.
                                msgList.add(new Messages(null, server_id, direction, subject, msg, false, current_dt, created_date));
                            }
                        }
                    }
                    // Inserts are written before updates, and the insert call runs even when its
                    // list is empty; nothing is written until every entry has parsed, so a bad
                    // date anywhere leaves the table unchanged.
                    MessagesFunctions.insertMultiple(context, msgList);
                    if (updateMsgList.size() > 0) {
                        MessagesFunctions.updateMultiple(context, updateMsgList);
                    }
                    // The count is the size of the array, not the number of newly inserted
                    // messages.
                    return JSONLength;
                }
            }
        } catch (JsonParseException e) {
            Log.i("GymMobile", "Exception in getting messages2");
            return null;
        } catch (ParseException e) {
            Log.i("GymMobile", "Exception in getting messages3");
            return null;
        }
        // Reached only when the array is empty.
        return 0;
    }

    /**
     * Replaces the whole local class schedule with the "gym_schedule" array. Returns null on a
     * failed status or a time that doesn't parse, 0 when the array is JSON null or empty, and
     * otherwise the number of entries written.
     */
    static private Integer updateGymScheduleDB(Context context, JsonObject responseObj) {
        try {

            String status = responseObj.get("status").getAsString();
            boolean result = status.equals("success");
            if (!result) {
                Log.i("GymMobile", "Error in getting schedule1");
                return null;
            } else {
                JsonObject dataObj = responseObj.getAsJsonObject("data");
                JsonElement gym_schedule_array = dataObj.get("gym_schedule");
                // A JSON null array returns 0 rather than null, so getAllDataFromServer still
                // counts this section as updated and the "others" stamp can move.
                if (gym_schedule_array.isJsonNull()) {
                    return 0;
                }
                JsonArray jsonArray = gym_schedule_array.getAsJsonArray();
                Date current_dt = new Date();
                int JSONLength = jsonArray.size();
                // Times arrive in 24-hour form and are stored as 12-hour text: "18:05:00" becomes
                // "06:05 PM". Both formatters use the device zone, so no offset shift happens; the
                // AM/PM marker follows the default locale.
                DateFormat TWENTY_FOUR_TF = new SimpleDateFormat("HH:mm:ss");
                DateFormat TWELVE_TF = new SimpleDateFormat("hh:mm a");
                if (JSONLength > 0) {
                    List<Schedule> scheduleList = new ArrayList<Schedule>();
                    for (int i = 0; i < JSONLength; i++) {
                        JsonObject scheduleObj = jsonArray.get(i).getAsJsonObject();
                        Integer day = scheduleObj.get("day").getAsInt();
                        Long server_id = scheduleObj.get("id").getAsLong();
                        String activity_name = scheduleObj.get("activity__activity_name").getAsString();
                        String instructor_name = scheduleObj.get("team_member__name").getAsString();
                        String starting_time_str = scheduleObj.get("starting_time").getAsString();
                        String ending_time_str = scheduleObj.get("ending_time").getAsString();
                        // A start or end time that doesn't match "HH:mm:ss" throws ParseException
                        // and the method returns null before the table is touched.
                        String starting_time = TWELVE_TF.format(TWENTY_FOUR_TF.parse(starting_time_str));
                        String ending_time = TWELVE_TF.format(TWENTY_FOUR_TF.parse(ending_time_str));

                        // The capture time fills both stored date fields, since the response
                        // carries no dates for schedule rows.
                        scheduleList.add(new Schedule(null, server_id, day, starting_time, ending_time, activity_name, instructor_name, current_dt, current_dt));

                    }
                    // The clear comes only after the whole array has been converted, so a failure
                    // on any entry keeps the previous schedule; on success, rows the server no
                    // longer lists are gone.
                    ScheduleFunctions.clearAllSchedule(context);
                    ScheduleFunctions.insertMultiple(context, scheduleList);
                    return JSONLength;
                }
            }
        } catch (JsonParseException e) {
            Log.i("GymMobile", "Exception in getting schedule2");
            return null;
        } catch (ParseException e) {
            Log.i("GymMobile", "Exception in getting schedule3");
            return null;
        }
        return 0;
    }

    /**
     * Replaces the stored opening hours with the "gym_timing" array, with the same return rules as
     * the schedule: null on failure, 0 when the array is JSON null or empty, otherwise the entry
     * count.
     */
    static private Integer updateGymTimingDB(Context context, JsonObject responseObj) {
        try {

            String status = responseObj.get("status").getAsString();
            boolean result = status.equals("success");
            if (!result) {
                Log.i("GymMobile", "Error in getting timing1");
                return null;
            } else {
                JsonObject dataObj = responseObj.getAsJsonObject("data");
                JsonElement gym_timing_array = dataObj.get("gym_timing");
                if (gym_timing_array.isJsonNull()) {
                    return 0;
                }
                JsonArray jsonArray = gym_timing_array.getAsJsonArray();
                Date current_dt = new Date();
                int JSONLength = jsonArray.size();
                Log.i("GymMobile", "getting gym timing worked fine." + jsonArray.toString());
                // Same 24-hour to 12-hour conversion as the schedule: "06:00:00" is stored as
                // "06:00 AM".
                DateFormat TWENTY_FOUR_TF = new SimpleDateFormat("HH:mm:ss");
                DateFormat TWELVE_TF = new SimpleDateFormat("hh:mm a");
                if (JSONLength > 0) {
                    List<GymTiming> timingList = new ArrayList<GymTiming>();
                    for (int i = 0; i < JSONLength; i++) {
                        JsonObject timingObj = jsonArray.get(i).getAsJsonObject();
                        Integer day = timingObj.get("day").getAsInt();
                        Long server_id = timingObj.get("id").getAsLong();
                        String starting_time_str = timingObj.get("starting_time").getAsString();
                        String ending_time_str = timingObj.get("ending_time").getAsString();
                        String starting_time = TWELVE_TF.format(TWENTY_FOUR_TF.parse(starting_time_str));
                        String ending_time = TWELVE_TF.format(TWENTY_FOUR_TF.parse(ending_time_str));
                        // The numeric day is turned into the stored day value through
                        // INameConstant.DAYMAP before it is kept.
                        timingList.add(new GymTiming(null, server_id, INameConstant.DAYMAP.get(day), starting_time, ending_time, current_dt, current_dt));

                    }
                    // Clear-then-insert runs only after every entry parsed, so one bad time leaves
                    // the old timings untouched.
                    GymTimingFunctions.clearAllTiming(context);
                    GymTimingFunctions.insertMultiple(context, timingList);
                    return JSONLength;
                }
            }
        } catch (JsonParseException e) {
            Log.i("GymMobile", "Exception in getting timing2");
            return null;
        } catch (ParseException e) {
            Log.i("GymMobile", "Exception in getting timing3");
            return null;
        }
        return 0;
    }


    /**
     * Copies the customer's goal from "customer_goals" into the shared preferences file, not the
     * database. Returns 1 after writing, 0 when the status isn't "success" or the element is JSON
     * null, and null when a JSON value or date fails to parse. Unlike most updaters here, a failed
     * status gives 0, so it never blocks the "others" stamp in getAllDataFromServer.
     */
    static private Integer updateCustomerGoalsDB(Context context, JsonObject responseObj) {
        try {
            String status = responseObj.get("status").getAsString();
            boolean result = status.equals("success");
            if (result) {
                JsonObject dataObj = responseObj.getAsJsonObject("data");
                JsonElement customer_goalsElement = dataObj.get("customer_goals");
                // JSON null means no goal has been set; the stored preferences are left as they
                // are.
                if(customer_goalsElement.isJsonNull()){
                    return 0;
                }
                JsonObject customer_goalsObj = dataObj.get("customer_goals").getAsJsonObject();
                Log.i("GymMobile", "getting customer_goals worked fine."+customer_goalsObj.toString());
                // Same literal "+00:00" pattern as the other updaters, so the stamp's clock time
                // is read in the device zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss+00:00");
                if(customer_goalsObj!= null) {
                    int goal=customer_goalsObj.get("goal").getAsInt();
                    // JSON null weights become "" before they pass through
                    // GymGoalDetailsActivity.splitWeight.
                    String current_weight
                            = customer_goalsObj.get("current_weight") != JsonNull.INSTANCE ? customer_goalsObj.get("current_weight").getAsString() : "";
                    String target_weight=customer_goalsObj.get("target_weight") != JsonNull.INSTANCE ? customer_goalsObj.get("target_weight").getAsString() : "";
                    Date last_update_dt=customer_goalsObj.get("last_update_dt") !=JsonNull.INSTANCE? sdf.parse(customer_goalsObj.get("last_update_dt").getAsString()) : null;
                    SharedPreferences sharedPref = context.getSharedPreferences("shredpref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    // Goal codes 1, 2 and 3 pick a localized label; any other code leaves the
                    // stored goal_type as it was while the weights below are still overwritten.
                    if(goal==1){
                        editor.putString("goal_type", context.getResources().getString(R.string.goal_type_reduce_weight));
                    }else if(goal==2){
                        editor.putString("goal_type", context.getResources().getString(R.string.goal_type_gain_weight));
                    }else if(goal==3){
                        editor.putString("goal_type", context.getResources().getString(R.string.goal_type_tone_muscles));
                    }
                    editor.putString("current_weight", GymGoalDetailsActivity.splitWeight(current_weight));
                    editor.putString("goal_weight", GymGoalDetailsActivity.splitWeight(target_weight));
                    // Concatenation stores Date.toString() text, or the four letters "null" when
                    // the server sent no date, rather than the server's own date format.
                    editor.putString("goal_last_updated_dt", ""+last_update_dt);
                    // apply() writes to disk in the background; readers in this process see the
                    // new values at once through the same SharedPreferences object.
                    editor.apply();
                    Log.i("GymMobile", "goal upload  goalType: "+goal+" target_weight: "+target_weight+" current_weight: "+current_weight+" goal_last_update_dt: "+last_update_dt);
                    return 1;
                }else{
                    return null;
                }
            } else {
                Log.i("GymMobile", " No customer goals found");
                return 0;
            }

        } catch (JsonParseException e) {
            Log.i("GymMobile", "Exception in customer goals");
        } catch (ParseException e) {
            Log.i("GymMobile", "Exception in customer goals");
        }
        return null;
    }
    /**
     * Stores the "offers" array, refreshing rows whose server id already exists and inserting the
     * rest. Returns null on a failed status, a date that doesn't parse, or a NullPointerException
     * from a missing key; 0 for an empty array; otherwise the array size.
     */
    static private Integer updateOffersDB(Context context, JsonObject responseObj) {
        try {

            String status = responseObj.get("status").getAsString();
            boolean result = status.equals("success");
            if (!result) {
                Log.i("GymMobile", "Error in getting offers1");
                return null;
            } else {
                JsonObject data = responseObj.getAsJsonObject("data");
                JsonArray jsonArray = data.getAsJsonArray("offers");
                Date current_dt = new Date();
                int JSONLength = jsonArray.size();
                Log.i("GymMobile", "getting offers worked fine." + jsonArray.toString());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss+00:00");
                // valid_till is a plain date read in the fixed America/Chicago zone, so each
                // offer's expiry is stored as midnight at the start of that day there whatever the
                // device zone is; created_dt instead uses the literal-suffix pattern and the
                // device zone.
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                sdf2.setTimeZone(TimeZone.getTimeZone("America/Chicago"));

                if (JSONLength > 0) {
                    List<Offers> offerList = new ArrayList<Offers>();
                    // Same maximum-id shortcut as messages: ids above the stored maximum are
                    // inserted without a lookup.
                    Long maxServerId = OffersFunctions.getMaxOfferServerId(context);

                    List<Offers> updateOfferList = new ArrayList<>();
                    for (int i = 0; i < JSONLength; i++) {
                        JsonObject offerObj = jsonArray.get(i).getAsJsonObject();
                        Long server_id = offerObj.get("id").getAsLong();
                        String created_date_str = offerObj.get("created_dt").getAsString();
                        Date created_date = sdf.parse(created_date_str);
                        Log.i("GymMobile", "created date: " + created_date);
                        String description = offerObj.get("description").getAsString();
                        String o_id = offerObj.get("o_id").getAsString();
                        String title = offerObj.get("title").getAsString();
                        String valid_till = offerObj.get("valid_till").getAsString();
                        String image_url = offerObj.get("image_path").getAsString();
                        Date valid_till_dt = sdf2.parse(valid_till);
                        // Only strings URLUtil accepts as URLs are fetched. The bitmap from
                        // WebImage.getBitmap is not kept here, and any exception is logged and
                        // ignored, so a broken image never stops the offer from being stored. The
                        // download runs inside the loop, once per offer with a valid URL, before
                        // any database write.
                        if (URLUtil.isValidUrl(image_url)) {
                            try {
                                WebImage webImage = new WebImage(image_url);
                                webImage.getBitmap(context);
                            } catch (Exception e) {
                                Log.i("GymMobile", "Error in getting image from server");
                            }
                        }
                        Boolean is_active = offerObj.get("is_active").getAsBoolean();
                        // JSON null sizes stay null here; the gallery updater uses 0 instead.
                        Integer image_height =offerObj.get("image_height")!=JsonNull.INSTANCE ? offerObj.get("image_height").getAsInt() :null;
                        Integer image_width=offerObj.get("image_width")!=JsonNull.INSTANCE? offerObj.get("image_width").getAsInt():null;
                        // Existing rows get every listed field except the image path, which keeps
                        // the value from first insert. With a stored maximum of 12, incoming id 9
                        // takes this branch and id 13 goes straight to insert.
                        if (maxServerId != null && server_id <= maxServerId) {
                            Offers offer = OffersFunctions.getOfferForServerId(context, server_id);
                            if (offer != null) {
                                offer.setCreated_dt(created_date);
                                offer.setDescription(description);
                                offer.setO_id(o_id);
                                offer.setTitle(title);
                                offer.setIs_active(is_active);
                                offer.setValid_till(valid_till_dt);
                                offer.setImage_height(image_height);
                                offer.setImage_width(image_width);
                                updateOfferList.add(offer);
                            } else {
                                // An id at or below the maximum with no local row is inserted like
                                // a new one. The false literal fills the boolean between image
                                // path and active flag for new rows; the update path never touches
                                // that field.
                                offerList.add(new Offers(null,server_id, o_id, title, description, valid_till_dt, image_url, false, is_active, current_dt, created_date,image_height, image_width));
                            }
                        } else {

                            offerList.add(new Offers(null,server_id, o_id, title, description, valid_till_dt, image_url, false, is_active, current_dt, created_date,image_height, image_width));
                        }
                    }
                    // Inserts are written before updates, and only after the whole array parsed,
                    // so an exception on any entry writes no offers.
                    OffersFunctions.insertMultiple(context, offerList);
                    if(updateOfferList.size()>0){
                        OffersFunctions.updateMultiple(context, updateOfferList);
                    }
                    return JSONLength;
                } else {

                    return 0;
                }
            }
        } catch (JsonParseException e) {
            Log.i("GymMobile", "Exception in getting offers2");
        } catch (ParseException e) {
            Log.i("GymMobile", "Exception in getting offers3");
        }catch (NullPointerException e){
            Log.i("GymMobile", "Exception in getting offers4");
        }
        return null;

    }


    /**
     * Stores the "customer_stats" body measurements. Returns null on a failed status, a date that
     * doesn't parse or a NullPointerException, 0 when the array is JSON null or empty, and
     * otherwise the entry count.
     */
    private static Integer updateBMIDB(Context context, JsonObject responseObj) {
        try {

            String status = responseObj.get("status").getAsString();
            boolean result = status.equals("success");
            if (!result) {
                Log.i("GymMobile", "Error in getting bodystats1");
                return null;
            } else {
                JsonObject data = responseObj.getAsJsonObject("data");
                JsonElement bodyStatsArray = data.get("customer_stats");
                if(bodyStatsArray.isJsonNull()){
                    return 0;
                }
                JsonArray jsonArray = bodyStatsArray.getAsJsonArray();
                Date current_dt = new Date();
                int JSONLength = jsonArray.size();
                Log.i("GymMobile", "getting body stats worked fine."+jsonArray.toString());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss+00:00");
                if (JSONLength > 0) {
                    List<BodyStats> bodyStatsList = new ArrayList<>();
                    Long maxServerId = BodyStatsFunctions.getMaxBodyStatsServerId(context);
                    List<BodyStats> updateBodyStatsList = new ArrayList<>();
                    for (int i = 0; i < JSONLength; i++) {
                        JsonObject bodyStatsObj = jsonArray.get(i).getAsJsonObject();
                        Long server_id = bodyStatsObj.get("id").getAsLong();
                        String created_date_str = bodyStatsObj.get("created_dt").getAsString();
                        Date created_date = sdf.parse(created_date_str);
                        Log.i("GymMobile", "created date: "+created_date);
                        // Every measurement is kept as the text the server sent; no unit
                        // conversion or rounding happens here.
                        String bmi=bodyStatsObj.get("bmi").getAsString();
                        String bmr=bodyStatsObj.get("bmr").getAsString();
                        String  height=bodyStatsObj.get("height").getAsString();
                        String weight=bodyStatsObj.get("weight").getAsString();
                        String pbf=bodyStatsObj.get("pbf").getAsString();
                        String whr=bodyStatsObj.get("whr").getAsString();
                        String title=bodyStatsObj.get("title").getAsString();
                        String fitness_score=bodyStatsObj.get("fitness_score").getAsString();

                        // Same maximum-id split as offers: only ids at or below the stored maximum
                        // are looked up, and a lookup miss is inserted.
                        if (maxServerId != null && server_id <= maxServerId) {
                            BodyStats bodyStats = BodyStatsFunctions.getBodyStatsForServerId(context, server_id);
                            if (bodyStats != null) {
                                bodyStats.setCreated_dt(created_date);
                                bodyStats.setBmi(bmi);
                                bodyStats.setBmr(bmr);
                                bodyStats.setTitle(title);
                                bodyStats.setHeight(height);
                                bodyStats.setWeight(weight);
                                bodyStats.setPbf(pbf);
                                bodyStats.setWhr(whr);
                                bodyStats.setFitness_score(fitness_score);
                                updateBodyStatsList.add(bodyStats);
                            } else{
                                // The constructor takes whr before pbf, while the JSON reads pbf
                                // first; keep this argument order if fields are added.
                                bodyStatsList.add(new BodyStats(null,server_id, bmi, bmr,height, weight, whr, pbf,fitness_score, title, current_dt, created_date));
                            }
                        } else {

                            bodyStatsList.add(new BodyStats(null,server_id, bmi,bmr, height, weight, whr, pbf,fitness_score, title,current_dt, created_date));
                        }
                    }
                    BodyStatsFunctions.insertMultiple(context, bodyStatsList);
                    if(updateBodyStatsList.size()>0){
                        BodyStatsFunctions.updateMultiple(context, updateBodyStatsList);
                    }
                    return JSONLength;
                }
            }
        } catch (JsonParseException e) {
            Log.i("GymMobile", "Exception in getting bodystats2");
            return null;
        } catch (ParseException e) {
            Log.i("GymMobile", "Exception in getting bodystats3");
            return null;
        }
        catch (NullPointerException e){
            Log.i("GymMobile", "Exception in getting bodystats4");
            return null;
        }
        return 0;
    }


    /**
     * Stores the value-added services from "vas_details". A failed status returns 0 rather than
     * null, so it doesn't hold back the "others" stamp in getAllDataFromServer; a bad date, a JSON
     * error or a NullPointerException returns null. Each entry is looked up by its id, with no
     * maximum-id shortcut.
     */
    private static Integer updateVASDB(Context context, JsonObject responseObj) {
        try {
            String status = responseObj.get("status").getAsString();
            boolean result = status.equals("success");
            if (!result) {
                Log.i("GymMobile", " No vas data found.");
                return 0;
            } else {
                JsonObject data = responseObj.getAsJsonObject("data");
                JsonArray jsonArray = data.getAsJsonArray("vas_details");
                Date current_dt = new Date();
                int JSONLength = jsonArray.size();
                Log.i("GymMobile", "getting vas_details worked fine."+jsonArray.toString());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss+00:00");
                if (JSONLength > 0) {
                    List<VAS> vasList = new ArrayList<VAS>();
                    List<VAS> updateVASList = new ArrayList<>();
                    for (int i = 0; i < JSONLength; i++) {
                        JsonObject vasObj = jsonArray.get(i).getAsJsonObject();
                        String ad_image__image=vasObj.get("ad_image__image")!=JsonNull.INSTANCE? vasObj.get("ad_image__image").getAsString():"";
                        // A JSON null created_dt becomes "", which sdf.parse rejects with
                        // ParseException, so one such entry makes the whole call return null and
                        // nothing is written.
                        String created_date_str=vasObj.get("created_dt")!=JsonNull.INSTANCE? vasObj.get("created_dt").getAsString():"";
                        String description = vasObj.get("desc")!=JsonNull.INSTANCE? vasObj.get("desc").getAsString():"";
                        Long service_id = vasObj.get("id").getAsLong();
                        String image_url=vasObj.get("image_path")!=JsonNull.INSTANCE?vasObj.get("image_path").getAsString():"";
                        Boolean is_active=vasObj.get("is_active").getAsBoolean();
                        Date created_date = sdf.parse(created_date_str);
                        String service=vasObj.get("service")!=JsonNull.INSTANCE?vasObj.get("service").getAsString():"";
                        // Missing booking limits and slot sizes default to 0.
                        Integer simultaneous_booking_allowed=vasObj.get("simultaneous_booking_allowed")!=JsonNull.INSTANCE?vasObj.get("simultaneous_booking_allowed").getAsInt():0;
                        Integer slot_size_in_minutes=vasObj.get("slot_size_in_minutes")!=JsonNull.INSTANCE?vasObj.get("slot_size_in_minutes").getAsInt():0;
                        // The service id from the response is the lookup key; the local row's own
                        // id is never used for matching.
                        VAS vas=VASFunctions.getVASForServerId(context, service_id);
                        if (vas != null) {
                            vas.setAd_image__image(ad_image__image);
                            vas.setCreated_dt(created_date);
                            vas.setDescription(description);
                            vas.setImage_path(image_url);
                            vas.setIs_active(is_active);
                            vas.setService(service);
                            vas.setSimultaneous_booking_allowed(simultaneous_booking_allowed);
                            vas.setSlot_size_in_minutes(slot_size_in_minutes);
                            updateVASList.add(vas);
                        } else {
                            // New rows are built positionally: ad image, created date,
                            // description, service id, image path, active flag, capture time,
                            // service name, simultaneous bookings, slot size.
                            vasList.add(new VAS(null, ad_image__image, created_date, description, service_id, image_url, is_active, current_dt,service,simultaneous_booking_allowed, slot_size_in_minutes));
                        }
                    }
                    VASFunctions.insertMultiple(context, vasList);
                    if(updateVASList.size()>0){
                        VASFunctions.updateMultiple(context, updateVASList);
                    }
                    return JSONLength;
                }
            }
        } catch (JsonParseException e) {
            Log.i("GymMobile", "Exception in getting JsonParsing-vas");
            return null;
        } catch (ParseException e) {
            Log.i("GymMobile", "Exception in getting Parsing-vas");
            return null;
        }catch (NullPointerException e){
            Log.i("GymMobile", "Exception in getting NullPointer-vas");
            return null;
        }
        return 0;
    }

    /**
     * Stores the "tips" array the same way offers are stored, without fetching images. Returns
     * null on a failed status, a date that doesn't parse or a NullPointerException, 0 for an empty
     * array, and otherwise the array size.
     */
    static private Integer updateTipsDB(Context context, JsonObject responseObj) {

        try {

            String status = responseObj.get("status").getAsString();
            boolean result = status.equals("success");
            if (!result) {
                Log.i("GymMobile", "Error in getting tips1");
                return null;
            } else {
                JsonObject data = responseObj.getAsJsonObject("data");
                JsonArray jsonArray = data.getAsJsonArray("tips");
                Date current_dt = new Date();
                int JSONLength = jsonArray.size();
                Log.i("GymMobile", "getting tips worked fine." + jsonArray.toString());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss+00:00");
                // valid_till is a date-only value read in the fixed America/Chicago zone, giving
                // midnight at the start of that day there.
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                sdf2.setTimeZone(TimeZone.getTimeZone("America/Chicago"));
                if (JSONLength > 0) {
                    List<Tips> tipList = new ArrayList<>();
                    Long maxServerId = TipsFunctions.getMaxTipServerId(context);

                    List<Tips> updateTipList = new ArrayList<>();
                    for (int i = 0; i < JSONLength; i++) {
                        JsonObject tipObj = jsonArray.get(i).getAsJsonObject();
                        Long server_id = tipObj.get("id").getAsLong();
                        String created_date_str = tipObj.get("created_dt").getAsString();
                        Date created_date = sdf.parse(created_date_str);
                        String description = tipObj.get("description").getAsString();
                        String t_id = tipObj.get("t_id").getAsString();
                        String title = tipObj.get("title").getAsString();
                        String image_url = tipObj.get("image_path").getAsString();
                        String valid_till = tipObj.get("valid_till").getAsString();
                        Date valid_till_dt = sdf2.parse(valid_till);
                        Boolean is_active = tipObj.get("is_active").getAsBoolean();
                        Integer image_height=tipObj.get("image_height")!=JsonNull.INSTANCE?tipObj.get("image_height").getAsInt():null;
                        Integer image_width=tipObj.get("image_width")!=JsonNull.INSTANCE?tipObj.get("image_width").getAsInt():null;
                        // Ids at or below the stored maximum are looked up; a missing local row is
                        // inserted. Existing rows keep their stored image path while the other
                        // listed fields are refreshed.
                        if (maxServerId != null && server_id <= maxServerId) {
                            Tips tip = TipsFunctions.getTipForServerId(context, server_id);
                            if (tip != null) {
                                tip.setCreated_dt(created_date);
                                tip.setDescription(description);
                                tip.setT_id(t_id);
                                tip.setTitle(title);
                                tip.setIs_active(is_active);
                                tip.setValid_till(valid_till_dt);
                                tip.setImage_height(image_height);
                                tip.setImage_width(image_width);
                                updateTipList.add(tip);
                            }else{
                                tipList.add(new Tips(null,server_id, t_id, title, description, valid_till_dt, image_url, false, is_active, current_dt, created_date, image_height, image_width));
                            }
                        } else {
                            tipList.add(new Tips(null,server_id, t_id, title, description, valid_till_dt, image_url, false, is_active, current_dt, created_date, image_height, image_width));
                        }
                    }
                    // Nothing is written until every tip has parsed; inserts go first, then
                    // updates if any.
                    TipsFunctions.insertMultiple(context, tipList);
                    if(updateTipList.size()>0){
                        TipsFunctions.updateMultiple(context,updateTipList);
                    }
                    return JSONLength;
                }


            }
        } catch (JsonParseException e) {
            Log.i("GymMobile", "Exception in getting tips2");
            return null;
        } catch (ParseException e) {
            Log.i("GymMobile", "Exception in getting tips3");
            return null;
        }catch (NullPointerException e){
            Log.i("GymMobile", "Exception in getting tips4");
            return null;
        }
        return 0;
    }


    /**
     * Stores forum topics. With multiple == 1 it reads the "topics" array; with any other value it
     * wraps the single "topic" object in a one-element array, so the reply from saveTopicToServer
     * goes through the same loop. Returns null on a failed status, a date that doesn't parse or a
     * NullPointerException, 0 for an empty array, and otherwise the entry count.
     */
    private static Integer updateTopicsDB(Context context, JsonObject responseObj, int multiple) {

        try {

            String status = responseObj.get("status").getAsString();
            boolean result = status.equals("success");
            if (!result) {
                Log.i("GymMobile", "Error in getting topic1");
                return null;
            } else {
                JsonObject data = responseObj.getAsJsonObject("data");
                JsonArray jsonArray;
                if (multiple == 1) {
                    jsonArray = data.getAsJsonArray("topics");
                } else {
                    JsonElement newTopicJsonElem = data.get("topic");
                    // A fresh JsonArray holding just the one element, so single mode always counts
                    // 1.
                    jsonArray = new JsonArray();
                    jsonArray.add(newTopicJsonElem);
                }
                int JSONLength = jsonArray.size();
                Log.i("GymMobile", "getting topics worked fine." + jsonArray.toString());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss+00:00");
                if (JSONLength > 0) {
                    List<Topic> topicList = new ArrayList<Topic>();
                    Long maxServerId = TopicFunctions.getMaxTopicServerId(context);
                    List<Topic> updateTopicList = new ArrayList<>();
                    for (int i = 0; i < JSONLength; i++) {
                        JsonObject topicObj = jsonArray.get(i).getAsJsonObject();
                        Long server_id = topicObj.get("id").getAsLong();
                        String created_date_str = topicObj.get("created_dt").getAsString();
                        Date created_date = sdf.parse(created_date_str);
                        String last_update_date_str = topicObj.get("last_update_dt").getAsString();
                        Date last_update_dt = sdf.parse(last_update_date_str);
                        Log.i("GymMobile", "last_update_dt: " + last_update_dt);
                        String title = topicObj.get("title").getAsString();
                        Boolean on_moderation = topicObj.get("on_moderation").getAsBoolean();
                        Boolean is_removed = topicObj.get("is_removed").getAsBoolean();
                        Boolean is_closed = topicObj.get("is_closed").getAsBoolean();
                        Integer post_count = topicObj.get("post_count").getAsInt();
                        String posted_by_name = topicObj.get("posted_by__first_name").getAsString();
                        // The last name is added after a space only when present: first name "A"
                        // with last name "B" gives "A B", and with a JSON null last name just "A".
                        posted_by_name += (topicObj.get("posted_by__last_name") != JsonNull.INSTANCE) ? " " + topicObj.get("posted_by__last_name").getAsString() : "";
                        Long posted_by_id = topicObj.get("posted_by_id").getAsLong();
                        // Existing topics get every listed field refreshed; the fields given 0 and
                        // null on insert are not in the response and keep whatever is stored.
                        if (maxServerId != null && server_id <= maxServerId) {
                            Topic topic = TopicFunctions.getTopicForServerId(context, server_id);
                            if (topic != null) {
                                topic.setCreated_dt(created_date);
                                topic.setLast_update_dt(last_update_dt);
                                topic.setTitle(title);
                                topic.setIs_closed(is_closed);
                                topic.setIs_removed(is_removed);
                                topic.setPost_count(post_count);
                                topic.setOn_moderation(on_moderation);
                                topic.setPosted_by_name(posted_by_name);
                                topic.setPosted_by_id(posted_by_id);
                                updateTopicList.add(topic);
                            } else {
                                // The 0 and null literals fill two fields the response doesn't
                                // carry; the update branch above never overwrites them.
                                topicList.add(new Topic(null, server_id, title, is_closed, is_removed, on_moderation, post_count, posted_by_name, posted_by_id, 0, null, last_update_dt, created_date));
                            }
                        } else {
                            topicList.add(new Topic(null, server_id, title, is_closed, is_removed, on_moderation, post_count, posted_by_name, posted_by_id, 0, null, last_update_dt, created_date));
                        }
                    }
                    TopicFunctions.insertMultiple(context, topicList);
                    if (updateTopicList.size() > 0) {
                        TopicFunctions.updateMultiple(context, updateTopicList);
                    }
                    return JSONLength;
                }


            }
        } catch (JsonParseException e) {
            Log.i("GymMobile", "Exception in getting topic2");
            return null;
        } catch (ParseException e) {
            Log.i("GymMobile", "Exception in getting topic3");
            return null;
        }catch (NullPointerException e){
            Log.i("GymMobile", "Exception in getting topic4");
            return null;
        }
        return 0;
    }

    /**
     * Stores forum posts. With multiple == 1 it reads "posts", otherwise the single "post" object.
     * topic may be null, as saveTopicToServer passes; the topic id then comes from the response.
     * Unlike the other updaters it returns only the number of newly inserted posts, which
     * getPostFromServer adds to the topic's post count; failures give null and an empty array
     * gives 0.
     */
    private static Integer updatePostDB(Context context, JsonObject responseObj, Topic topic, int multiple) {

        try {

            String status = responseObj.get("status").getAsString();
            boolean result = status.equals("success");
            if (!result) {
                Log.i("GymMobile", "Error in getting post1");
                return null;
            } else {
                JsonObject data = responseObj.getAsJsonObject("data");
                JsonArray jsonArray;
                if (multiple == 1) {
                    jsonArray = data.getAsJsonArray("posts");
                } else {
                    JsonElement newPostJsonElem = data.get("post");
                    jsonArray = new JsonArray();
                    jsonArray.add(newPostJsonElem);
                }
                int JSONLength = jsonArray.size();
                Log.i("GymMobile", "getting posts worked fine."+jsonArray.toString());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss+00:00");
                // The topic's server id scopes the maximum-id lookup below; it stays null when no
                // topic was passed in.
                Long topic_server_id=null;
                if(topic!=null){
                    topic_server_id=topic.getServer_id();
                }
                if (JSONLength > 0) {
                    List<Post> postList = new ArrayList<Post>();
                    Long maxServerId = PostFunctions.getMaxPostServerId(context,topic_server_id);
                    List<Post> updatePostList = new ArrayList<>();
                    for (int i = 0; i < JSONLength; i++) {
                        JsonObject postObj = jsonArray.get(i).getAsJsonObject();
                        Long server_id = postObj.get("id").getAsLong();
                        String created_date_str = postObj.get("created_dt").getAsString();
                        Date created_date = sdf.parse(created_date_str);
                        String last_update_date_str = postObj.get("last_update_dt").getAsString();
                        Date last_update_dt = sdf.parse(last_update_date_str);
                        Log.i("GymMobile", "last_update_dt: "+last_update_dt);
                        String msg = postObj.get("msg").getAsString();
                        Boolean on_moderation = postObj.get("on_moderation").getAsBoolean();
                        Boolean is_removed = postObj.get("is_removed").getAsBoolean();
                        String posted_by_name = postObj.get("posted_by__first_name").getAsString();
                        posted_by_name+=(postObj.get("posted_by__last_name")!=JsonNull.INSTANCE)? " "+postObj.get("posted_by__last_name").getAsString():"";
                        Long posted_by_id = postObj.get("posted_by_id").getAsLong();
                        // Filled from the first post only when no topic was passed; later posts in
                        // the same response reuse that value, so one response is read as belonging
                        // to one topic.
                        if(topic_server_id==null){
                            topic_server_id=postObj.get("topic_id").getAsLong();
                        }

                        // With a stored maximum of 100, an incoming id 98 that exists locally is
                        // refreshed, including its topic id, while id 101 is inserted.
                        if (maxServerId != null && server_id <= maxServerId) {
                            Post post = PostFunctions.getPostForServerId(context, server_id);
                            if (post != null) {
                                post.setCreated_dt(created_date);
                                post.setLast_update_dt(last_update_dt);
                                post.setMsg(msg);
                                post.setIs_removed(is_removed);
                                post.setOn_moderation(on_moderation);
                                post.setPosted_by_name(posted_by_name);
                                post.setPosted_by_id(posted_by_id);
                                post.setTopic_server_id(topic_server_id);
                                updatePostList.add(post);
                            } else {
                                postList.add(new Post(null, server_id, topic_server_id, msg, posted_by_name, posted_by_id, on_moderation, is_removed, last_update_dt, created_date));
                            }
                        } else {

                            postList.add(new Post(null,server_id, topic_server_id, msg, posted_by_name, posted_by_id, on_moderation, is_removed, last_update_dt, created_date));
                        }
                    }
                    PostFunctions.insertMultiple(context, postList);
                    if(updatePostList.size()>0){
                        PostFunctions.updateMultiple(context,updatePostList);
                    }
                    // Counts inserts only: 5 posts in the response with 2 already stored returns
                    // 3.
                    return postList.size();
                }


            }
        } catch (JsonParseException e) {
            Log.i("GymMobile", "Exception in getting post2");
            return null;
        } catch (ParseException e) {
            Log.i("GymMobile", "Exception in getting post3");
            return null;
        }catch (NullPointerException e){
            Log.i("GymMobile", "Exception in getting post4");
            return null;
        }
        return 0;
    }

    /**
     * Stores the signed-in customer's profile from "customer_details". Returns 0 after a write and
     * also when the element is JSON null, and null on a failed status, a date that doesn't parse
     * or a NullPointerException; it never returns a record count.
     */
    private static Integer updateCustomerDB(Context context, JsonObject responseObj) {
        try {

            String status = responseObj.get("status").getAsString();
            boolean result = status.equals("success");
            if (!result) {
                Log.i("GymMobile", "Customer details not updated.");
                return null;
            } else {
                JsonObject dataObj = responseObj.getAsJsonObject("data");
                JsonElement customer_detailsJsonElement = dataObj.get("customer_details");
                if(customer_detailsJsonElement.isJsonNull()){
                    return 0;
                }
                JsonObject customer_detailsObj = customer_detailsJsonElement.getAsJsonObject();
                Date current_dt = new Date();
                Log.i("GymMobile", "getting customer_details worked fine." + customer_detailsObj.toString());
                // Dates here are day-only and read in the fixed America/Chicago zone, so each
                // becomes midnight at the start of that day there.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                sdf.setTimeZone(TimeZone.getTimeZone("America/Chicago"));
                if (customer_detailsObj != null) {
                    // id and first_name are read without a JSON-null check; every other text field
                    // falls back to "" when null.
                    Long server_id = customer_detailsObj.get("id").getAsLong();
                    String address = customer_detailsObj.get("address")!=JsonNull.INSTANCE ? customer_detailsObj.get("address").getAsString():"";
                    String c_id = customer_detailsObj.get("c_id")!=JsonNull.INSTANCE? customer_detailsObj.get("c_id").getAsString():"";
                    String email = customer_detailsObj.get("email")!=JsonNull.INSTANCE? customer_detailsObj.get("email").getAsString():"";
                    String first_name = customer_detailsObj.get("first_name").getAsString();
                    String last_name = customer_detailsObj.get("last_name")!=JsonNull.INSTANCE? customer_detailsObj.get("last_name").getAsString():"";
                    String member_plan = customer_detailsObj.get("member_plan__plan_name")!=JsonNull.INSTANCE ? customer_detailsObj.get("member_plan__plan_name").getAsString():"";
                    String membership_status = customer_detailsObj.get("membership_status__status")!=JsonNull.INSTANCE? customer_detailsObj.get("membership_status__status").getAsString():"";
                    String mobile_number1 = customer_detailsObj.get("mobile_number1")!=JsonNull.INSTANCE? customer_detailsObj.get("mobile_number1").getAsString():"";
                    String profession = customer_detailsObj.get("profession")!=JsonNull.INSTANCE? customer_detailsObj.get("profession").getAsString():"";
                    String profile_pic = customer_detailsObj.get("profile_pic")!=JsonNull.INSTANCE? customer_detailsObj.get("profile_pic").getAsString():"";

                    // The small thumbnail URL sits at profile_pic_thumbnails.small.url; a JSON
                    // null at any level leaves it as "".
                    JsonObject profile_pic_thumbnailsObj = customer_detailsObj.get("profile_pic_thumbnails")!=JsonNull.INSTANCE? customer_detailsObj.get("profile_pic_thumbnails").getAsJsonObject():null;
                    JsonObject small_profile_picObj = null;
                    String small_profile_pic = "";
                    if(profile_pic_thumbnailsObj!=null ){
                        small_profile_picObj=profile_pic_thumbnailsObj.get("small")!=JsonNull.INSTANCE? profile_pic_thumbnailsObj.get("small").getAsJsonObject():null;
                    }
                    if(small_profile_picObj!=null ){
                        small_profile_pic=small_profile_picObj.get("url")!=JsonNull.INSTANCE? small_profile_picObj.get("url").getAsString():"";
                    }
                    // A JSON null age is stored as 0, while JSON null joining, expiry and birth
                    // dates are stored as null.
                    Integer age = customer_detailsObj.get("age")!=JsonNull.INSTANCE ? customer_detailsObj.get("age").getAsInt():0;
                    Date joining_dt = customer_detailsObj.get("joining_dt")!=JsonNull.INSTANCE ? sdf.parse(customer_detailsObj.get("joining_dt").getAsString()):null;
                    Date membership_expiry_dt = customer_detailsObj.get("membership_expiry_dt")!=JsonNull.INSTANCE ? sdf.parse(customer_detailsObj.get("membership_expiry_dt").getAsString()):null;
                    Date dob = customer_detailsObj.get("dob")!=JsonNull.INSTANCE ? sdf.parse(customer_detailsObj.get("dob").getAsString()):null;
                    String anniversary_str = "";
                    JsonElement membershipJsonElement=customer_detailsObj.get("membership_id");
                    String membership_id=null;
                    // Checks for a missing key (Java null) as well as JSON null, so membership_id
                    // may be left out of the response entirely.
                    if(membershipJsonElement!=null && membershipJsonElement!=JsonNull.INSTANCE){
                        membership_id=  membershipJsonElement.getAsString();
                    }

                    Date anniversary=null;
                    JsonElement anniversaryElement = customer_detailsObj.get("anniversary");
                    // Anniversary is parsed only when it isn't JSON null; otherwise it stays null.
                    if (anniversaryElement != JsonNull.INSTANCE) {
                        anniversary_str = anniversaryElement.getAsString();
                        anniversary = sdf.parse(anniversary_str);
                    }

                    // Matched by server id: an existing row is updated in place and keeps its
                    // created date, with every field the response carries copied over.
                    Customer customer = CustomerFunctions.getCustomerForServerId(context, server_id);
                    if (customer != null) {
                        customer.setAddress(address);
                        customer.setAge(age);
                        customer.setAnniversary(anniversary);
                        customer.setC_id(c_id);
                        customer.setLast_update_dt(current_dt);
                        customer.setDob(dob);
                        customer.setEmail(email);
                        customer.setFirst_name(first_name);
                        customer.setLast_name(last_name);
                        customer.setProfile_pic(profile_pic);
                        customer.setSmall_profile_pic(small_profile_pic);
                        customer.setMobile_number1(mobile_number1);
                        customer.setProfession(profession);
                        customer.setJoining_dt(joining_dt);
                        customer.setMembership_expiry_dt(membership_expiry_dt);
                        customer.setMember_plan(member_plan);
                        customer.setMembership_status(membership_status);
                        customer.setMembership_id(membership_id);
                        Log.i("GymMobile", "server_id: "+server_id+" first_name: "+first_name);
                    }else{
                        //Only one customer is kept locally, so the old records are removed first.
                        CustomerFunctions.deleteAll(context);
                        // The "" literal fills a field the response doesn't carry, and the capture
                        // time fills both date stamps.
                        customer = new Customer(null, server_id, c_id, membership_id, first_name, last_name, profile_pic, small_profile_pic, age, dob, anniversary, mobile_number1, "", email, profession, joining_dt, membership_expiry_dt, member_plan, membership_status, address, current_dt, current_dt);
                    }
                    // Both branches end in this single write, so the found row and the new row are
                    // saved the same way.
                    CustomerFunctions.insertOrUpdate(context, customer);

                }

            }
        } catch (JsonParseException e) {
            Log.i("GymMobile", "Exception in getting customer2");
            return null;
        } catch (ParseException e) {
            Log.i("GymMobile", "Exception in getting customer3");
            return null;
        }catch (NullPointerException e){
            Log.i("GymMobile", "Exception in getting customer4");
            return null;
        }
        return 0;
    }

    /**
     * Stores the gym's own details from "gym_info". Returns 0 after a write or when the element is
     * JSON null, and null on a failed status, a JSON error or a NullPointerException.
     */
    private static Integer updateGymInfoDB(Context context, JsonObject responseObj) {
        try {

            String status = responseObj.get("status").getAsString();
            boolean result = status.equals("success");
            if (!result) {
                Log.i("GymMobile", "Gym Info details not updated.");
                return null;
            } else {
                JsonObject dataObj = responseObj.getAsJsonObject("data");
                JsonElement gym_infoObjElement = dataObj.get("gym_info");
                if(gym_infoObjElement.isJsonNull()){
                    return 0;
                }
                JsonObject gym_infoObj = gym_infoObjElement.getAsJsonObject();
                Date current_dt = new Date();
                Log.i("GymMobile", "getting gym info worked fine." + gym_infoObj.toString());
                if (gym_infoObj != null) {
                    // All eight fields are read with getAsString; there is no date parsing here,
                    // so no ParseException path.
                    Long server_id = gym_infoObj.get("id").getAsLong();
                    String address = gym_infoObj.get("address").getAsString();
                    String about_us = gym_infoObj.get("about_us").getAsString();
                    String email = gym_infoObj.get("email").getAsString();
                    String contact_person=gym_infoObj.get("contact_person").getAsString();
                    String contact_number=gym_infoObj.get("contact_number").getAsString();
                    String gym_name=gym_infoObj.get("gym_name").getAsString();
                    String tagline=gym_infoObj.get("tagline").getAsString();

                    // An existing row keeps its created date; a new one gets the capture time for
                    // both stamps.
                    GymInfo gymInfo = GymInfoFunctions.getGymInfoForServerId(context, server_id);
                    if (gymInfo != null) {
                        gymInfo.setAddress(address);
                        gymInfo.setEmail(email);
                        gymInfo.setLast_update_dt(current_dt);
                        gymInfo.setAbout_us(about_us);
                        gymInfo.setContact_number(contact_number);
                        gymInfo.setContact_person(contact_person);
                        gymInfo.setGym_name(gym_name);
                        gymInfo.setTagline(tagline);
                    } else {
                        gymInfo = new GymInfo(null, server_id,gym_name,tagline,about_us,contact_person,contact_number,address, email, current_dt, current_dt);
                    }
                    GymInfoFunctions.insertOrUpdate(context, gymInfo);
                }
            }
        } catch (JsonParseException e) {
            Log.i("GymMobile", "Exception in getting customer2");
            return null;
        }catch (NullPointerException e){
            Log.i("GymMobile", "Exception in getting customer4");
            return null;
        }
        return 0;
    }

    /**
     * Fetches one event-style entity, "messages", "offers" or "tips", changed since its stored
     * sync time, and passes the reply to the matching updater. Returns that updater's result, or
     * null when offline, when the reply is null or when encoding fails; any other data_type also
     * gives null and leaves the stamp alone.
     */
    public static Integer getEventDataFromServer(Context context, String data_type) {
        if (Connectivity.isNetworkAvailable(context)) {
            String cust_api_key = getCustApiKey(context);
            LastUpdates event_last_update_obj = LastUpdatesFunctions.getLastUpdatesForEntity(context, data_type);
            Date event_last_update_dt = event_last_update_obj.getLast_updated_dt();
            // Captured before the request, so anything the server changes while the request is in
            // flight falls at or after the stamp saved below and is asked for again next time.
            Date event_new_last_update_dt = Calendar.getInstance().getTime();
            String tz = timeZone();
            int centerArrayIndex = getCenterArrayIndex(context);
            int cityArrayIndex = getCityArrayIndex(context);
            try {
                MakeHTTPReq callApi;
                String url;
                callApi = new MakeHTTPReq();
                // get event url
                if (event_last_update_dt != null) {
                    // The stamp text uses the device zone and carries no offset; timeZone() sends
                    // the offset as a separate tz value such as "+0530".
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String event_last_update_dt_str = formatter.format(event_last_update_dt);
                    Log.i("GymMobile", "lastdate: " + event_last_update_dt_str);

                    // The template for each data_type comes from IURLConstant.GET_DATA_BY_EVENT
                    // and takes five values in order: app username, app key, customer key, encoded
                    // stamp and encoded offset.
                    url = String.format(IURLConstant.GET_DATA_BY_EVENT.get(data_type), IDiffNameConstant.USERNAMES[cityArrayIndex][centerArrayIndex], IDiffNameConstant.APP_APIKEYS[cityArrayIndex][centerArrayIndex],
                            cust_api_key,
                            URLEncoder.encode(event_last_update_dt_str, "utf-8"),
                            URLEncoder.encode(tz, "utf-8"));
                    // Only the part before "?" is logged, so the keys in the query stay out of the
                    // log.
                    Log.i("GymMobile", "get messages/offers/tips url: " + url.split("\\?")[0]);
                } else {
                    // With no stored stamp the dateless template is used and takes only the first
                    // three values, so the server sends the full set.
                    url = String.format(IURLConstant.GET_DATA_WITHOUT_DATE.get(data_type), IDiffNameConstant.USERNAMES[cityArrayIndex][centerArrayIndex], IDiffNameConstant.APP_APIKEYS[cityArrayIndex][centerArrayIndex],
                            cust_api_key);
                    Log.i("GymMobile", "get messages/offers/tips url: " + url.split("\\?")[0]);
                }

                JsonObject responseObj = callApi.getResponseString(url);
                if (responseObj != null) {
                    Integer total_new_messsage = null;
                    // Only these three names are dispatched; any other leaves the result null.
                    if (data_type.equals("messages")) {
                        total_new_messsage = updateMessagesDB(context, responseObj);
                    } else if (data_type.equals("offers")) {
                        Log.i("GymMobile", "get offers response: " + responseObj);
                        total_new_messsage = updateOffersDB(context, responseObj);
                    } else if (data_type.equals("tips")) {
                        total_new_messsage = updateTipsDB(context, responseObj);
                    }
                    // The stamp moves only on a non-null result, which includes 0 for an empty
                    // array; a failed parse keeps the old stamp so the same range is asked for
                    // again.
                    if (total_new_messsage != null) {
                        event_last_update_obj.setLast_updated_dt(event_new_last_update_dt);
                        LastUpdatesFunctions.insertOrUpdate(context, event_last_update_obj);
                    }
                    return total_new_messsage;
                } else {
                    return null;
                }

            } catch (UnsupportedEncodingException e) {
            }
        }
        return null;
    }

    /**
     * Fetches forum topics changed since the "topic" stamp and stores them through updateTopicsDB
     * in array mode. Returns that result, or null when offline, when the reply is null or when
     * encoding fails.
     */
    public static Integer getTopicFromServer(Context context) {
        if (Connectivity.isNetworkAvailable(context)) {
            String cust_api_key = getCustApiKey(context);
            LastUpdates event_last_update_obj = LastUpdatesFunctions.getLastUpdatesForEntity(context, "topic");
            Date event_last_update_dt = event_last_update_obj.getLast_updated_dt();
            Date event_new_last_update_dt = Calendar.getInstance().getTime();
            String tz = timeZone();
            int centerArrayIndex = getCenterArrayIndex(context);
            int cityArrayIndex = getCityArrayIndex(context);
            try {
                MakeHTTPReq callApi;
                String url;
                callApi = new MakeHTTPReq();
                url = "https://www.gymbackend.example/api/v1/customer/get_all_topics/?format=json&username=%s&api_key=%s&cust_api_key=%s";
                url = String.format(url, IDiffNameConstant.USERNAMES[cityArrayIndex][centerArrayIndex], IDiffNameConstant.APP_APIKEYS[cityArrayIndex][centerArrayIndex],
                        cust_api_key);
                // The date and offset are appended only when a stamp exists, so the first call
                // asks for every topic.
                if (event_last_update_dt != null) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String event_last_update_dt_str = formatter.format(event_last_update_dt);
                    Log.i("GymMobile", "lastdate: " + event_last_update_dt_str);

                    url += "&last_update_dt=" + URLEncoder.encode(event_last_update_dt_str, "utf-8") + "&tz=" + URLEncoder.encode(tz, "utf-8");
                }
                Log.i("GymMobile", "get all topics url: " + url.split("\\?")[0]);
                JsonObject responseObj = callApi.getResponseString(url);
                if (responseObj != null) {
                    Integer total_new_topics = null;
                    total_new_topics = updateTopicsDB(context, responseObj, 1);
                    // Same rule as getEventDataFromServer: a non-null result, including 0,
                    // advances the stamp.
                    if (total_new_topics != null) {
                        event_last_update_obj.setLast_updated_dt(event_new_last_update_dt);
                        LastUpdatesFunctions.insertOrUpdate(context, event_last_update_obj);
                    }
                    return total_new_topics;
                } else {
                    return null;
                }

            } catch (UnsupportedEncodingException e) {
            }
        }
        return null;
    }

    /**
     * Fetches one topic's posts. The sync stamp lives on the Topic object as its post last-update
     * date rather than in a LastUpdates row, and topic must be non-null with a server id. Returns
     * the number of newly inserted posts, or null when offline, when the reply is null, when
     * parsing fails or when encoding fails.
     */
    public static Integer getPostFromServer(Context context, Topic topic) {
        if (Connectivity.isNetworkAvailable(context)) {
            String cust_api_key = getCustApiKey(context);
            Date post_last_update_dt = topic.getPost_last_update_dt();
            Date post_new_last_update_dt = Calendar.getInstance().getTime();
            String tz = timeZone();
            int centerArrayIndex = getCenterArrayIndex(context);
            int cityArrayIndex = getCityArrayIndex(context);
            try {
                MakeHTTPReq callApi;
                String url;
                callApi = new MakeHTTPReq();
                url = "https://www.gymbackend.example/api/v1/customer/get_topic_posts/?format=json&username=%s&api_key=%s&cust_api_key=%s&topic_id=%s";
                url = String.format(url, IDiffNameConstant.USERNAMES[cityArrayIndex][centerArrayIndex], IDiffNameConstant.APP_APIKEYS[cityArrayIndex][centerArrayIndex],
                        cust_api_key, topic.getServer_id());
                if (post_last_update_dt != null) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String post_last_update_dt_str = formatter.format(post_last_update_dt);
                    Log.i("GymMobile", "lastdate: " + post_last_update_dt_str);

                    url += "&last_update_dt=" + URLEncoder.encode(post_last_update_dt_str, "utf-8") + "&tz=" + URLEncoder.encode(tz, "utf-8");
                }
                Log.i("GymMobile", "get all posts url: " + url.split("\\?")[0]);
                JsonObject responseObj = callApi.getResponseString(url);
                if (responseObj != null) {
                    Integer total_new_posts = null;
                    total_new_posts = updatePostDB(context, responseObj, topic, 1);
                    // Only a positive insert count can touch the topic; 0 new posts leave both its
                    // count and its stamp unchanged.
                    if (total_new_posts != null && total_new_posts != 0) {
                        Long current_count = PostFunctions.getPostCount(context, topic);
                        // Compares the posts now stored for the topic with the topic's recorded
                        // count. With a recorded 10 and 3 new posts stored, 13 differs from 10, so
                        // the count becomes 3 + 10 = 13 and the stamp moves; if the local total
                        // already equals the recorded count, neither changes.
                        if (current_count.intValue() != topic.getPost_count().intValue()) {
                            topic.setPost_last_update_dt(post_new_last_update_dt);
                            topic.setPost_count(total_new_posts + topic.getPost_count());
                            // The caller's Topic object is changed in place as well as saved, so
                            // the caller sees the new count without reloading.
                            TopicFunctions.insertOrUpdate(context, topic);
                        }

                    }
                    return total_new_posts;
                } else {
                    return null;
                }

            } catch (UnsupportedEncodingException e) {
            }
        }
        return null;
    }

    /**
     * Sends one message as GET query values and, on success, re-fetches "messages" so the stored
     * list holds it with its server id. Returns true only when the send succeeded and the re-fetch
     * returned non-null; offline, a null reply, a failed status or an encoding error give false.
     */
    public static boolean sendMessagesToServer(Context context, Messages new_message) {
        if (Connectivity.isNetworkAvailable(context)) {
            String cust_api_key = getCustApiKey(context);
            int centerArrayIndex = getCenterArrayIndex(context);
            int cityArrayIndex = getCityArrayIndex(context);
            try {
                MakeHTTPReq callApi;
                String url;
                callApi = new MakeHTTPReq();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The message's own last update time is sent as its sent time, formatted in the
                // device zone with no offset.
                String sent_dt_str = formatter.format(new_message.getLast_update_dt());
                Log.i("GymMobile", "lastdate: " + sent_dt_str);
                url = "https://www.gymbackend.example/api/v1/customer/send_message/?format=json&username=%s&api_key=%s&cust_api_key=%s&sent_dt=%s&subject=%s&message=%s";

                // Subject and body are URL-encoded, so a space becomes "+" and "&" becomes "%26"
                // and cannot split the query.
                url = String.format(url, IDiffNameConstant.USERNAMES[cityArrayIndex][centerArrayIndex], IDiffNameConstant.APP_APIKEYS[cityArrayIndex][centerArrayIndex],
                        cust_api_key,
                        URLEncoder.encode(sent_dt_str, "utf-8"),
                        URLEncoder.encode(new_message.getSubject(), "utf-8"),
                        URLEncoder.encode(new_message.getMessage(), "utf-8"));
                Log.i("GymMobile", "send message url: " + url.split("\\?")[0]);
                JsonObject responseObj = callApi.getResponseString(url);
                if (responseObj != null) {
                    String status = responseObj.get("status").getAsString();
                    boolean result = status.equals("success");
                    if (result) {
                        Integer total_new_messsage = null;
                        // If the send succeeded but the re-fetch returned null, control falls
                        // through to the final return false.
                        total_new_messsage = getEventDataFromServer(context, "messages");
                        if (total_new_messsage != null) {
                            return true;
                        }
                    } else {
                        // sending data to server is not successful
                        return false;
                    }

                } else {
                    return false;
                }

            } catch (UnsupportedEncodingException e) {
            }
        }
        return false;
    }

    /**
     * Creates a forum topic together with its first post by POST. The reply carries one "topic"
     * and one "post" object, stored through updateTopicsDB and updatePostDB in single mode.
     * Returns true only when both updaters return non-null, and 0 counts as non-null.
     */
    public static boolean saveTopicToServer(Context context, String title, String post_detail) {

        if (Connectivity.isNetworkAvailable(context)) {
            String cust_api_key = getCustApiKey(context);
            int centerArrayIndex = getCenterArrayIndex(context);
            int cityArrayIndex = getCityArrayIndex(context);
            try {
                MakeHTTPReq callApi;
                String url;
                callApi = new MakeHTTPReq();
                url = "https://www.gymbackend.example/api/v1/customer/save_topic/";
                String params = "format=json&username=%s&api_key=%s&cust_api_key=%s&forum_id=%s&title=%s&msg=%s";
                // The forum id is a fixed string here, not taken from any argument; title and
                // message are URL-encoded.
                params = String.format(params, IDiffNameConstant.USERNAMES[cityArrayIndex][centerArrayIndex], IDiffNameConstant.APP_APIKEYS[cityArrayIndex][centerArrayIndex],
                        cust_api_key,
                        "18",
                        URLEncoder.encode(title, "utf-8"),
                        URLEncoder.encode(post_detail, "utf-8"));
                Log.i("GymMobile", "save topic with post url: " + url);
                // Parameters travel in the POST body, not the URL, so the URL logged above holds
                // no keys.
                JsonObject responseObj = callApi.getResponseStringPost(url, params);
                if (responseObj != null) {
                    String status = responseObj.get("status").getAsString();
                    boolean result = status.equals("success");
                    if (result) {
                        Integer total_new_Topic = null;
                        total_new_Topic = updateTopicsDB(context, responseObj, 0);
                        if (total_new_Topic != null) {
                            // A null topic makes updatePostDB take the topic id from the post
                            // object itself.
                            Integer total_new_post = updatePostDB(context, responseObj, null, 0);
                            if (total_new_post != null) {
                                return true;
                            } else {
                                return false;
                            }
                        } else {
                            return false;
                        }

                    } else {
                        // Updating topic data to server is not successful
                        return false;
                    }

                } else {
                    return false;
                }

            } catch (UnsupportedEncodingException e) {
            }
        }
        return false;
    }

    /**
     * Saves a reply to a topic by POST. When post is given, its server id is also sent as post_id
     * and the local topic is left alone; when post is null the topic's post count, post stamp and
     * last update time are advanced locally. Returns true when the reply is stored through
     * updatePostDB, false otherwise.
     */
    public static boolean savePostToServer(Context context, String msg, Topic topic, Post post) {

        if (Connectivity.isNetworkAvailable(context)) {
            String cust_api_key = getCustApiKey(context);
            int centerArrayIndex = getCenterArrayIndex(context);
            int cityArrayIndex = getCityArrayIndex(context);
            try {
                MakeHTTPReq callApi;
                String url;
                callApi = new MakeHTTPReq();
                url = "https://www.gymbackend.example/api/v1/customer/save_post/";
                String params = "format=json&username=%s&api_key=%s&cust_api_key=%s&topic_id=%s&msg=%s";
                params = String.format(params, IDiffNameConstant.USERNAMES[cityArrayIndex][centerArrayIndex], IDiffNameConstant.APP_APIKEYS[cityArrayIndex][centerArrayIndex],
                        cust_api_key,
                        topic.getServer_id(),
                        URLEncoder.encode(msg, "utf-8"));
                if (post != null) {
                    // post_id is appended unencoded; a Long prints as plain digits.
                    params += "&post_id=" + post.getServer_id();
                }
                Log.i("GymMobile", "save topic with post url: " + url);
                JsonObject responseObj = callApi.getResponseStringPost(url, params);
                Integer total_new_post = null;
                if (responseObj != null) {
                    String status = responseObj.get("status").getAsString();
                    boolean result = status.equals("success");
                    if (result) {

                        // Single-post mode with the known topic, so the stored post gets that
                        // topic's server id.
                        total_new_post = updatePostDB(context, responseObj, topic, 0);
                        if (total_new_post != null) {
                            if (post == null) {
                                // Moving the post stamp to now makes the next getPostFromServer
                                // ask only for posts after this moment.
                                topic.setPost_last_update_dt(new Date());
                                topic.setPost_count(topic.getPost_count() + 1);
                                // Server stamps in this class are parsed with a literal "+00:00",
                                // which leaves UTC clock fields in the device zone; getUTCTime
                                // gives the current time in that same form.
                                topic.setLast_update_dt(getUTCTime(new Date()));
                                TopicFunctions.insertOrUpdate(context, topic);
                            }
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }

                } else {
                    return false;
                }

            } catch (UnsupportedEncodingException e) {
            }
        }
        return false;
    }

    /**
     * Pulls every entity in one request and dispatches the reply by LastUpdates row name. It also
     * stores customer_status and, when it is "Confirmed", sets two app alarms. Returns 1 whenever
     * a reply arrives, whatever each updater did, and null when offline, when the reply is null or
     * when encoding fails.
     */
    public static Integer getAllDataFromServer(Context context) {
        if (Connectivity.isNetworkAvailable(context)) {
            String cust_api_key = getCustApiKey(context);
            List<LastUpdates> allLastUpdates = LastUpdatesFunctions.getAllLastUpdates(context);
            // One capture time, taken before the request, is used for every entity whose update
            // succeeds.
            Date event_new_last_update_dt = Calendar.getInstance().getTime();
            String tz = timeZone();
            int centerArrayIndex = getCenterArrayIndex(context);
            int cityArrayIndex = getCityArrayIndex(context);
            try {
                MakeHTTPReq callApi;
                String url;

                // get all data url
                url = "https://www.gymbackend.example/api/v1/customer/get_all_customer_data/?format=json&username=%s&api_key=%s&cust_api_key=%s&app_version=4";
                // The base query ends with a fixed app_version value; per-entity stamps are
                // appended to it below.
                url = String.format(url, IDiffNameConstant.USERNAMES[cityArrayIndex][centerArrayIndex], IDiffNameConstant.APP_APIKEYS[cityArrayIndex][centerArrayIndex],
                        cust_api_key);
                callApi = new MakeHTTPReq();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Each row with a stamp adds "<entity>_last_update_dt" plus a tz value, so tz
                // repeats once per entity; rows without a stamp add nothing and the server sends
                // those entities in full. Rows named messages and offers at an offset of +0530 add
                // "&messages_last_update_dt=...&tz=%2B0530&offers_last_update_dt=...&tz=%2B0530".
                for (LastUpdates event_last_update_obj : allLastUpdates) {
                    Date event_last_update_dt = event_last_update_obj.getLast_updated_dt();
                    if (event_last_update_dt != null) {
                        String event_last_update_dt_str = formatter.format(event_last_update_dt);
                        String entity_name = event_last_update_obj.getEntity_name();
                        Log.i("GymMobile", entity_name + "lastdate: " + event_last_update_dt_str + " tz:" + tz);
                        url += "&" + entity_name + "_last_update_dt=" + URLEncoder.encode(event_last_update_dt_str, "utf-8") + "&tz=" + URLEncoder.encode(tz, "utf-8");
                    }
                }
                Log.i("GymMobile", "get_all_data url: " + url.split("\\?")[0]);
                JsonObject responseObj = callApi.getResponseString(url);
                if (responseObj != null) {
                    Log.i("GymMobile", "get_all_data response: " + responseObj.toString());
                    String status = responseObj.get("status").getAsString();
                    boolean result = status.equals("success");
                    if (result) {
                        String customer_status = null;
                        // Any error reading customer_status is printed and ignored; the entity
                        // updates below still run.
                        try {
                            JsonObject dataObj = responseObj.getAsJsonObject("data");
                            JsonElement customer_statusElement = dataObj.get("customer_status");
                            if (!customer_statusElement.isJsonNull()) {
                                customer_status = customer_statusElement.getAsString();
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        if (customer_status != null) {
                            SharedPreferences sp = context.getSharedPreferences("shredpref", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("customer_status", customer_status);
                            // commit() writes synchronously, so the status is on disk before the
                            // alarms are set.
                            editor.commit();
                            Log.i("GymMobile", "customer_status by UpdateDB:" + customer_status);
                            // Only the exact text "Confirmed" sets the alarms, with ids 0 and 1.
                            if (customer_status.equals("Confirmed")) {
                                Alarms.setApplicationAlarm(context.getApplicationContext(), 0, false, null);
                                Alarms.setApplicationAlarm(context.getApplicationContext(), 1, false, null);
                            }
                        }
                    }
                    // Runs even when status wasn't "success"; each updater checks status itself,
                    // and for a failed status messages, offers, tips and the customer section all
                    // return null, so no stamp moves. Names other than messages, offers, tips and
                    // "others" get null and keep their stamp.
                    for (LastUpdates event_last_update_obj : allLastUpdates) {
                        Integer dataUpdated = null;
                        if (event_last_update_obj.getEntity_name().equals("messages")) {
                            dataUpdated = updateMessagesDB(context, responseObj);
                        } else if (event_last_update_obj.getEntity_name().equals("offers")) {
                            dataUpdated = updateOffersDB(context, responseObj);
                        } else if (event_last_update_obj.getEntity_name().equals("tips")) {
                            dataUpdated = updateTipsDB(context, responseObj);
                        } else if (event_last_update_obj.getEntity_name().equals("others")) {
                            // The "others" row covers seven sections of the same reply; customer,
                            // gym info, schedule, timing, body stats, VAS and goals are stored
                            // only if a row with this name exists. All seven run even if an
                            // earlier one fails, but the stamp moves only when every one returns
                            // non-null.
                            Integer customerUpdated = updateCustomerDB(context, responseObj);
                            Integer gymInfoUpdated = updateGymInfoDB(context, responseObj);
                            Integer scheduleStatsUpdated = updateGymScheduleDB(context, responseObj);
                            Integer timingsUpdated = updateGymTimingDB(context, responseObj);
                            Integer bodyStatsUpdated = updateBMIDB(context, responseObj);
                            Integer vasUpdated = updateVASDB(context, responseObj);
                            Integer customerGoalsUpdated = updateCustomerGoalsDB(context, responseObj);
                            Log.i("GymMobile", "Counts: " + customerUpdated + "," + gymInfoUpdated + "," + scheduleStatsUpdated + "," + timingsUpdated + "," + bodyStatsUpdated + "," + vasUpdated+","+customerGoalsUpdated);
                            if (customerUpdated != null && gymInfoUpdated != null && scheduleStatsUpdated != null && timingsUpdated != null && bodyStatsUpdated != null && vasUpdated != null && customerGoalsUpdated != null) {
                                // 0 serves only as a non-null marker for the stamp check below.
                                dataUpdated = 0;
                            }

                        }
                        if (dataUpdated != null) {
                            try {
                                event_last_update_obj.setLast_updated_dt(event_new_last_update_dt);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Every row is written back in one call, whether its stamp moved or not.
                    LastUpdatesFunctions.updateMultiple(context, allLastUpdates);
                    // Reports the app opening with ids "0"; its result is ignored and doesn't
                    // change the return value.
                    sendViewedDataToServer(context, "app_opened", "0");
                    return 1;

                } else {
                    return null;
                }

            } catch (UnsupportedEncodingException e) {
            }
        }
        return null;
    }


    /**
     * Sends an analytics event of type entity_type with the given ids. Returns true only when the
     * server answers "success"; offline, a null reply, a failed status or an encoding error give
     * false.
     */
    public static boolean sendViewedDataToServer(Context context, String entity_type, String ids) {
        if (Connectivity.isNetworkAvailable(context)) {
            String cust_api_key = getCustApiKey(context);
            int centerArrayIndex = getCenterArrayIndex(context);
            int cityArrayIndex = getCityArrayIndex(context);
            try {
                MakeHTTPReq callApi;
                String url;
                callApi = new MakeHTTPReq();
                url = "https://www.gymbackend.example/api/v1/customer/update_analytics/?format=json&username=%s&api_key=%s&cust_api_key=%s&entity_type=%s&ids=%s";
                // entity_type goes into the query as given, while ids is encoded: "3,7" becomes
                // "3%2C7".
                url = String.format(url, IDiffNameConstant.USERNAMES[cityArrayIndex][centerArrayIndex], IDiffNameConstant.APP_APIKEYS[cityArrayIndex][centerArrayIndex],
                        cust_api_key,
                        entity_type,
                        URLEncoder.encode(ids, "utf-8"));
                Log.i("GymMobile", "update analytics url: " + url.split("\\?")[0]);
                JsonObject responseObj = callApi.getResponseString(url);
                if (responseObj != null) {
                    String status = responseObj.get("status").getAsString();
                    boolean result = status.equals("success");
                    if (result) {
                        return true;
                    } else {
                        // sending data to server is not successful
                        return false;
                    }

                } else {
                    return false;
                }

            } catch (UnsupportedEncodingException e) {
            }
        }
        return false;
    }

    /**
     * Sends a referral built from params in the order name, phone, email. Returns 1 on success, 2
     * when offline, and 3 on any failure: an encoding error, a null reply, a failed status or any
     * exception during the request.
     */
    public static int sendReferralToServer(Context context, String... params) {
        int resp = 3;
        String name;
        String phone;
        String email;
        try {
            // Encoding happens before the network check, so an encoding failure returns 3 even
            // when offline.
            name = URLEncoder.encode(params[0], "utf-8");
            phone = URLEncoder.encode(params[1], "utf-8");
            email = URLEncoder.encode(params[2], "utf-8");
        } catch (UnsupportedEncodingException e) {
            return resp;
        }
        if (Connectivity.isNetworkAvailable(context)) {
            String cust_api_key = getCustApiKey(context);
            int centerArrayIndex = getCenterArrayIndex(context);
            int cityArrayIndex = getCityArrayIndex(context);
            try {
                MakeHTTPReq callApi;
                String url;
                callApi = new MakeHTTPReq();
                url = "https://www.gymbackend.example/api/v1/customer/save_lead/?format=json&username=%s&api_key=%s&cust_api_key=%s&name=%s&mobile=%s&email=%s";
                url = String.format(url, IDiffNameConstant.USERNAMES[cityArrayIndex][centerArrayIndex], IDiffNameConstant.APP_APIKEYS[cityArrayIndex][centerArrayIndex],
                        cust_api_key,
                        name,
                        phone,
                        email);
                Log.i("GymMobile", "update referral url: " + url.split("\\?")[0]);
                JsonObject responseObj = callApi.getResponseString(url);
                if (responseObj != null) {
                    String status = responseObj.get("status").getAsString();
                    boolean result = status.equals("success");
                    if (result) {
                        resp = 1;
                    } else {
                        //error
                        resp = 3;
                    }

                } else {
                    resp = 3;
                }

            } catch (Exception e) {
            }
        } else {
            // No internet
            resp = 2;
        }
        return resp;
    }

    /**
     * Records whether the customer attended on forDate, on the server and locally. Returns 1 when
     * the server accepts, 2 when offline or the reply is null, and 3 when the status isn't
     * "success" or the request throws. The local row is written whenever the network is up, its
     * send flag showing whether the server took it; offline, nothing is written.
     */
    public static int updateDailyResp(Context context, Boolean response, Date forDate) {
        if (forDate == null) {
            forDate = new Date();
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // Looked up before the request, so the same day's row is updated instead of a second one
        // being added.
        DailyActivity existing_activity = DailyActivityFunctions.getDailyActivityForGivenDate(context, forDate);
        int resp;
        if (Connectivity.isNetworkAvailable(context)) {
            String cust_api_key = getCustApiKey(context);
            int centerArrayIndex = getCenterArrayIndex(context);
            int cityArrayIndex = getCityArrayIndex(context);
            resp = 3;
            boolean send_to_server;
            try {
                MakeHTTPReq callApi;
                String url;
                callApi = new MakeHTTPReq();
                url = "https://www.gymbackend.example/api/v1/customer/mark_attendance/?format=json&username=%s&api_key=%s&cust_api_key=%s&punch_in_date=%s&attended=%s";
                int resp_in_api = 0;
                // The Boolean is sent as 1 or 0; a null response throws on unboxing here, which
                // the catch below turns into resp 3 with the row saved as not sent.
                if (response) {
                    resp_in_api = 1;
                }
                // The date is sent as yyyy-MM-dd in the device zone.
                url = String.format(url, IDiffNameConstant.USERNAMES[cityArrayIndex][centerArrayIndex], IDiffNameConstant.APP_APIKEYS[cityArrayIndex][centerArrayIndex],
                        cust_api_key,
                        formatter.format(forDate),
                        resp_in_api);
                Log.i("GymMobile", "update Daily Attendance: " + url.split("\\?")[0]);
                JsonObject responseObj = callApi.getResponseString(url);
                if (responseObj != null) {
                    String status = responseObj.get("status").getAsString();
                    boolean result = status.equals("success");
                    if (result) {
                        send_to_server = true;
                    } else {
                        //error
                        send_to_server = false;
                    }
                    // Maps the status to 1 or 3; a null reply sets 2 in the branch below instead.
                    resp = result ? 1 : 3;

                } else {
                    send_to_server = false;
                    resp = 2;
                }

            } catch (Exception e) {
                // An exception leaves resp at 3 and saves the row as not sent.
                send_to_server = false;
            }
            if (existing_activity == null) {
                // A new row uses forDate for both of its date fields and leaves the first two
                // values null.
                DailyActivityFunctions.insertOrUpdate(context, new DailyActivity(null, null, forDate, response, send_to_server, forDate));
            } else {
                existing_activity.setWent_to_gym(response);
                existing_activity.setSend_to_server(send_to_server);
                DailyActivityFunctions.insertOrUpdate(context, existing_activity);
            }
        } else {
            // No internet
            resp = 2;
        }
        return resp;
    }

    /**
     * Fetches one month of attendance and merges it into local daily rows. month is the zero-based
     * Calendar value, so 0 is January and 11 is December. Returns true after a "success" reply is
     * stored, and false when offline, on a null reply, on a failed status or on any exception,
     * which is logged.
     */
    public static boolean getAttendanceDataForMonth(Context context, int month, int year) {
        boolean resp;
        if (Connectivity.isNetworkAvailable(context)) {
            String cust_api_key = getCustApiKey(context);
            int centerArrayIndex = getCenterArrayIndex(context);
            int cityArrayIndex = getCityArrayIndex(context);
            try {
                MakeHTTPReq callApi;
                String url = null;
                callApi = new MakeHTTPReq();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                // All fields are set before getTime(), so a current day of 31 doesn't roll a
                // shorter month forward.
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month);
                c.set(Calendar.DAY_OF_MONTH, 1);
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                Date d1 = c.getTime();
                // The end date is the first day of the next month: month 11 of year Y gives start
                // Y-12-01 and end (Y+1)-01-01 through Calendar rollover.
                c.add(Calendar.MONTH, 1);
                Date d2 = c.getTime();
                String start_date = formatter.format(d1);
                String end_date = formatter.format(d2);
                url = "https://www.gymbackend.example/api/v1/customer/get_attendance_record/?format=json&username=%s&api_key=%s&cust_api_key=%s&start_date=%s&end_date=%s";
                url = String.format(url, IDiffNameConstant.USERNAMES[cityArrayIndex][centerArrayIndex], IDiffNameConstant.APP_APIKEYS[cityArrayIndex][centerArrayIndex],
                        cust_api_key,
                        start_date,
                        end_date);

                Log.i("GymMobile", "get Attendance for month: " + url.split("\\?")[0]);
                JsonObject responseObj = callApi.getResponseString(url);
                if (responseObj != null) {
                    String status = responseObj.get("status").getAsString();
                    boolean result = status.equals("success");
                    if (result) {
                        Log.i("GymMobile", "get Attendance resp: " + responseObj.toString());
                        JsonObject dataObj = responseObj.getAsJsonObject("data");
                        JsonArray jsonArray = dataObj.get("attendance_records").getAsJsonArray();
                        List<DailyActivity> dailyActivityList = new ArrayList<DailyActivity>();
                        for (JsonElement element : jsonArray) {
                            JsonObject dailyJsonObj = element.getAsJsonObject();
                            // Each record's date is parsed with the same yyyy-MM-dd formatter,
                            // landing on local midnight of that day.
                            Date activity_dt = formatter.parse(dailyJsonObj.get("punch_in_date").getAsString());
                            boolean went_to_gym = dailyJsonObj.get("attended").getAsBoolean();
                            DailyActivity dailyActivity = DailyActivityFunctions.getDailyActivityForGivenDate(context, activity_dt);
                            // An existing day keeps its send flag and takes only the attended
                            // value; a new day is created with the send flag already true.
                            if (dailyActivity != null) {
                                dailyActivity.setWent_to_gym(went_to_gym);
                            } else {
                                dailyActivity = new DailyActivity(null, null, activity_dt, went_to_gym, true, activity_dt);
                            }
                            dailyActivityList.add(dailyActivity);
                        }
                        if (dailyActivityList.size() > 0) {
                            // All days are written in one call, and only when the reply held at
                            // least one record.
                            DailyActivityFunctions.insertOrUpdateMultiple(context, dailyActivityList);
                        }

                        return true;
                    } else {
                        //error
                        return false;
                    }
                } else {
                    return false;
                }

            } catch (Exception e) {
                resp = false;
                Log.e("GymMobile", "Error in getting attendance. Check data from server. -- " + e.getMessage());
            }

        } else {
            resp = false;
        }
        return resp;
    }


    /**
     * Returns "" when no customer key has been saved, and that empty value is then sent as
     * cust_api_key.
     */
    public static String getCustApiKey(Context context) {
        SharedPreferences sp = context.getSharedPreferences("shredpref", Context.MODE_PRIVATE);
        return sp.getString("customer_api_key", "");
    }

    /**
     * The "Z" pattern gives the RFC 822 offset of the device zone at this moment, including
     * daylight saving, such as "+0530" or "-0600"; URL-encoded, "+0530" becomes "%2B0530".
     */
    public static String timeZone() {
        java.util.Calendar cal = java.util.Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        SimpleDateFormat curFormater = new SimpleDateFormat("Z");
        Date dateObj = cal.getTime();
        return curFormater.format(dateObj);
    }

    /**
     * Asks the server for the bookable slots of one service on one date and returns them without
     * storing anything. Returns the slot list only when it has at least one entry; an empty list,
     * a failed status, a null reply, a JSON error, an encoding error or no network all give null.
     */
    static public List<AllowedServicesSlotModal> getServicesSlotsFromServer(BookingActivity activity, Long service_id, String bookingDate) {
        if (Connectivity.isNetworkAvailable(activity)) {
            String cust_api_key = getCustApiKey(activity);
            int centerArrayIndex = getCenterArrayIndex(activity);
            int cityArrayIndex = getCityArrayIndex(activity);
            try {
                MakeHTTPReq callApi;
                String url;
                callApi = new MakeHTTPReq();
                // This endpoint's query lists the app key before the username, so the format
                // arguments below follow that order.
                url = "https://www.gymbackend.example/api/v1/customer/get_vas_details_by_date/?format=json&api_key=%s&cust_api_key=%s&username=%s&service_id=%s&booking_dt=%s";
                url = String.format(url,
                        IDiffNameConstant.APP_APIKEYS[cityArrayIndex][centerArrayIndex],
                        cust_api_key,
                        IDiffNameConstant.USERNAMES[cityArrayIndex][centerArrayIndex],
                        service_id,
                        URLEncoder.encode(bookingDate, "utf-8")
                );
                Log.i("GymMobile", "get services slots url: " + url.split("\\?")[0]);
                JsonObject responseObj = callApi.getResponseString(url);
                if (responseObj != null) {
                    String status = responseObj.get("status").getAsString();
                    boolean result = status.equals("success");
                    if (result) {
                        try {
                            JsonObject data = responseObj.getAsJsonObject("data");
                            JsonObject vas_detailsObj = data.getAsJsonObject("vas_detail");
                            JsonArray jsonArray = vas_detailsObj.getAsJsonArray("allowed_slot");
                            int JSONLength = jsonArray.size();
                            Log.i("GymMobile", "getting allowed_slot worked fine." + jsonArray.toString());
                            List<AllowedServicesSlotModal> slotsArrayList = new ArrayList<>();
                            if (JSONLength > 0) {
                                for (int i = 0; i < JSONLength; i++) {
                                    JsonObject slotObj = jsonArray.get(i).getAsJsonObject();

                                    String start_time = slotObj.get("start_time").getAsString();
                                    String end_time = slotObj.get("end_time").getAsString();
                                    Integer max_bookings_allowed = slotObj.get("max_bookings_allowed").getAsInt();
                                    Integer currently_booked = slotObj.get("currently_booked").getAsInt();
                                    // Each slot keeps its times as the server's text, with booked
                                    // and allowed counts as integers.
                                    slotsArrayList.add(new AllowedServicesSlotModal(currently_booked, end_time, max_bookings_allowed, start_time));
                                }
                                return slotsArrayList;
                            } else {
                                Log.i("GymMobile", "Error in getting allowed_slot[]");
                                return null;
                            }

                        } catch (JsonParseException e) {
                            // A JSON error is logged and control falls through to the final return
                            // null.
                            Log.i("GymMobile", "Exception in getting allowed_slot");
                        }

                    } else {
                        //error
                        return null;
                    }

                } else {
                    return null;
                }

            } catch (UnsupportedEncodingException e) {
            }
        } else {
            Log.i("GymMobile", "No Internet Connection!!.");
        }
        return null;
    }

    /**
     * Books one slot by POST and stores the booking from the reply through updateBookingDB in
     * "booking_details" mode. Returns true only when that store returns non-null, which needs at
     * least one booking in the reply.
     */
    public static boolean slotsBookingForServices(BookingActivity activity, Long service_id, String bookingDate, String mStart_time, String mEnd_time) {
        if (Connectivity.isNetworkAvailable(activity)) {
            String cust_api_key = getCustApiKey(activity);
            int centerArrayIndex = getCenterArrayIndex(activity);
            int cityArrayIndex = getCityArrayIndex(activity);
            try {
                MakeHTTPReq callApi;
                String url;
                callApi = new MakeHTTPReq();
                url = "https://www.gymbackend.example/api/v1/customer/book_vas/";
                String params = "format=json&api_key=%s&cust_api_key=%s&username=%s&service_id=%s&booking_dt=%s&start_time=%s&end_time=%s";
                // Start and end times are encoded, so "10:00 AM" becomes "10%3A00+AM"; the booking
                // date is sent as given.
                params = String.format(params,
                        IDiffNameConstant.APP_APIKEYS[cityArrayIndex][centerArrayIndex],
                        cust_api_key,
                        IDiffNameConstant.USERNAMES[cityArrayIndex][centerArrayIndex],
                        service_id,
                        bookingDate,
                        URLEncoder.encode(mStart_time, "utf-8"),
                        URLEncoder.encode(mEnd_time, "utf-8")
                );
                Log.i("GymMobile", "slots Booking with post url: " + url);
                JsonObject responseObj = callApi.getResponseStringPost(url, params);
                if (responseObj != null) {
                    String status = responseObj.get("status").getAsString();
                    boolean result = status.equals("success");
                    if (result) {
                        Integer booking_details = null;
                        booking_details = updateBookingDB(activity, responseObj, 1);
                        if (booking_details != null) {
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }

                } else {
                    return false;
                }

            } catch (UnsupportedEncodingException e) {
            }
        }
        return false;
    }

    /**
     * Stores VAS bookings. flag 1 reads "booking_details", the reply to a new booking; any other
     * value reads "customer_vas_bookings", the full list. Returns the entry count when the array
     * has entries, and null on a failed status, a date or JSON error, or an empty array, so
     * callers treat no bookings as failure.
     */
    private static Integer updateBookingDB(Context context, JsonObject responseObj, int flag) {
        try {

            String status = responseObj.get("status").getAsString();
            boolean result = status.equals("success");
            if (!result) {
                Log.i("GymMobile", "Error in getting VasBookings details");
                return null;
            } else {
                JsonObject dataObj = responseObj.getAsJsonObject("data");
                JsonArray jsonArray;
                if (flag == 1) {
                    jsonArray = dataObj.getAsJsonArray("booking_details");
                } else {
                    jsonArray = dataObj.getAsJsonArray("customer_vas_bookings");
                }
                Date current_dt = new Date();
                int JSONLength = jsonArray.size();
                Log.i("GymMobile", "getting VasBookings details worked fine." + jsonArray.toString());
                // booking_dt is a plain day in the device zone; created_dt uses the literal
                // "+00:00" pattern.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss+00:00");
                if (JSONLength > 0) {
                    List<VasBookings> bookingList = new ArrayList<VasBookings>();
                    List<VasBookings> updateBookingList = new ArrayList<VasBookings>();
                    for (int i = 0; i < JSONLength; i++) {
                        JsonObject BookingObj = jsonArray.get(i).getAsJsonObject();
                        Integer approval_state = (BookingObj.get("approval_state")!=JsonNull.INSTANCE)?BookingObj.get("approval_state").getAsInt():0;
                        // A JSON null booking or created date becomes "", which fails to parse and
                        // makes the whole call return null.
                        String booking_dt_str =(BookingObj.get("booking_dt")!=JsonNull.INSTANCE)?BookingObj.get("booking_dt").getAsString():"";
                        Date booking_dt = sdf.parse(booking_dt_str);
                        String created_date_str =(BookingObj.get("created_dt")!=JsonNull.INSTANCE)?BookingObj.get("created_dt").getAsString():"";
                        Date created_date = sdf2.parse(created_date_str);
                        Long customer_id = BookingObj.get("customer_id").getAsLong();
                        String start_time =(BookingObj.get("start_time")!=JsonNull.INSTANCE)?BookingObj.get("start_time").getAsString():"";
                        Long server_id = BookingObj.get("id").getAsLong();
                        String end_time=(BookingObj.get("end_time")!=JsonNull.INSTANCE)?BookingObj.get("end_time").getAsString():"";
                        Long value_added_service_id = BookingObj.get("value_added_service_id").getAsLong();

                        // Each booking is looked up by server id, with no maximum-id shortcut.
                        VasBookings vasBookingsObj = VasBookingsFunctions.getVasBookingsForServerId(context, server_id);
                        if (vasBookingsObj != null) {
                            vasBookingsObj.setApproval_state(approval_state);
                            vasBookingsObj.setCreated_dt(created_date);
                            vasBookingsObj.setBooking_dt(booking_dt);
                            vasBookingsObj.setCustomer_id(customer_id);
                            vasBookingsObj.setStart_time(start_time);
                            vasBookingsObj.setEnd_time(end_time);
                            vasBookingsObj.setValue_added_service_id(value_added_service_id);
                            updateBookingList.add(vasBookingsObj);
                        } else {
                            // New rows are built positionally with the capture time between the
                            // server id and the start time; keep this order if fields change.
                            bookingList.add(new VasBookings(null, approval_state, booking_dt, created_date, customer_id, end_time, server_id, current_dt, start_time, value_added_service_id));
                        }

                    }
                    VasBookingsFunctions.insertMultiple(context, bookingList);
                    Log.i("GymMobile", "VASBookingList:" + bookingList.toString());
                    if (updateBookingList.size() > 0) {
                        VasBookingsFunctions.updateMultiple(context, updateBookingList);
                    }
                    return JSONLength;
                }


            }
        } catch (JsonParseException e) {
            Log.i("GymMobile", "Exception in getting VasBookings details");
        } catch (ParseException e) {
            Log.i("GymMobile", "Exception in getting VasBookings details");
        }
        return null;
    }

    /**
     * Downloads all of the customer's VAS bookings and stores them. Returns true only when
     * updateBookingDB gives non-null, so a customer with no bookings gets false, as does offline,
     * a null reply, a failed status or any exception.
     */
    public static boolean getCustomerVasBookingsDetails(MyVASCartActivity activity) {
        if (Connectivity.isNetworkAvailable(activity)) {
            String cust_api_key = getCustApiKey(activity);
            int centerArrayIndex = getCenterArrayIndex(activity);
            int cityArrayIndex = getCityArrayIndex(activity);
            try {
                MakeHTTPReq callApi;
                String url;
                callApi = new MakeHTTPReq();
                url = "https://www.gymbackend.example/api/v1/customer/get_customer_vas_bookings/?format=json&api_key=%s&cust_api_key=%s&username=%s";
                url = String.format(url,
                        IDiffNameConstant.APP_APIKEYS[cityArrayIndex][centerArrayIndex],
                        cust_api_key,
                        IDiffNameConstant.USERNAMES[cityArrayIndex][centerArrayIndex]
                );
                Log.i("GymMobile", "get Customer Vas Bookings Details url: " + url.split("\\?")[0]);
                JsonObject responseObj = callApi.getResponseString(url);
                if (responseObj != null) {
                    String status = responseObj.get("status").getAsString();
                    boolean result = status.equals("success");
                    if (result) {

                        Integer total_new_bookings = null;
                        total_new_bookings = updateBookingDB(activity, responseObj, 0);
                        if (total_new_bookings != null) {
                            return true;
                        }

                    } else {
                        //error
                        return false;
                    }

                } else {
                    return false;
                }

            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Fetches gym gallery images changed since the "gallery_images" stamp. Returns true whenever a
     * reply arrives, even with a failed status, and false when offline, on a null reply or when an
     * exception is thrown.
     */
    static public boolean getGymGalleryImagesList(Context activity) {
        if (Connectivity.isNetworkAvailable(activity)) {
            String cust_api_key = getCustApiKey(activity);
            LastUpdates allLastUpdates = LastUpdatesFunctions.getLastUpdatesForEntity(activity, "gallery_images");

            Date event_new_last_update_dt = Calendar.getInstance().getTime();
            String tz = timeZone();
            int centerArrayIndex = getCenterArrayIndex(activity);
            int cityArrayIndex = getCityArrayIndex(activity);
            try {
                MakeHTTPReq callApi;
                String url;
                callApi = new MakeHTTPReq();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date event_last_update_dt = allLastUpdates.getLast_updated_dt();
                url = "https://www.gymbackend.example/api/v1/customer/get_business_images/?format=json&api_key=%s&cust_api_key=%s&username=%s";
                url = String.format(url,
                        IDiffNameConstant.APP_APIKEYS[cityArrayIndex][centerArrayIndex],
                        cust_api_key,
                        IDiffNameConstant.USERNAMES[cityArrayIndex][centerArrayIndex]
                );
                Log.i("GymMobile", "event last update dt: " + event_last_update_dt);
                if (event_last_update_dt != null) {
                    String event_last_update_dt_str = formatter.format(event_last_update_dt);
                    String entity_name = allLastUpdates.getEntity_name();
                    Log.i("GymMobile", entity_name + " lastdate: " + event_last_update_dt_str + " tz:" + tz);
                    url += "&last_update_dt=" + URLEncoder.encode(event_last_update_dt_str, "utf-8") + "&tz=" + URLEncoder.encode(tz, "utf-8");
                }
                Log.i("GymMobile", "get Gym Gallery Images url: " + url.split("\\?")[0]);
                JsonObject responseObj = callApi.getResponseString(url);
                if (responseObj != null) {
                    Integer total_new_gallery_images_list = null;
                    String status = responseObj.get("status").getAsString();
                    boolean result = status.equals("success");
                    if (result) {
                        total_new_gallery_images_list = updateGymGalleryImagesDB(activity, responseObj);
                    }
                    // The stamp moves only on a non-null result; the updater returns null for an
                    // empty or JSON null list, so the stamp stays until at least one image comes
                    // back.
                    if (total_new_gallery_images_list != null) {
                        try {
                            allLastUpdates.setLast_updated_dt(event_new_last_update_dt);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The row is saved whether or not its stamp moved.
                    LastUpdatesFunctions.insertOrUpdate(activity, allLastUpdates);
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.i("GymMobile", "No Internet Connection!!.");
        }
        return false;
    }

    /**
     * Stores gallery entries from "gallery_images". Returns the entry count, or null on a failed
     * status, a JSON null or empty list, or any exception.
     */
    private static Integer updateGymGalleryImagesDB(Context activity, JsonObject responseObj) {
        try {
            String status = responseObj.get("status").getAsString();
            boolean result = status.equals("success");
            if (!result) {
                Log.i("GymMobile", "Error in getting gallery_images");
                return null;
            } else {
                JsonObject dataObj = responseObj.getAsJsonObject("data");
                JsonElement gymGalleryElem = dataObj.get("gallery_images");
                if (gymGalleryElem instanceof JsonNull)
                    return null;
                JsonArray jsonArray = dataObj.getAsJsonArray("gallery_images");
                int JSONLength = jsonArray.size();
                Log.i("GymMobile", "getting gallery_images worked fine." + jsonArray.toString());
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss+00:00");
                if (JSONLength > 0) {
                    List<GymGalleryImages> gymGalleryImagesList = new ArrayList<>();
                    List<GymGalleryImages> updateGymGalleryImagesList = new ArrayList<GymGalleryImages>();
                    for (int i = 0; i < JSONLength; i++) {
                        JsonObject gymGalleryImagesObj = jsonArray.get(i).getAsJsonObject();
                        String caption = (gymGalleryImagesObj.get("caption")!=JsonNull.INSTANCE)? gymGalleryImagesObj.get("caption").getAsString():"";
                        String created_date_str = (gymGalleryImagesObj.get("created_dt")!=JsonNull.INSTANCE)?gymGalleryImagesObj.get("created_dt").getAsString():"";
                        Date created_date = sdf2.parse(created_date_str);
                        Long server_id = gymGalleryImagesObj.get("id").getAsLong();
                        // The JSON key is "image_image", stored in the image__image field.
                        String image__image=(gymGalleryImagesObj.get("image_image")!=JsonNull.INSTANCE)?gymGalleryImagesObj.get("image_image").getAsString():"";
                        String image_path = (gymGalleryImagesObj.get("image_path")!=JsonNull.INSTANCE)?gymGalleryImagesObj.get("image_path").getAsString():"";
                        Boolean is_active = gymGalleryImagesObj.get("is_active").getAsBoolean();
                        String last_update_date_str = (gymGalleryImagesObj.get("last_update_dt")!=JsonNull.INSTANCE)?gymGalleryImagesObj.get("last_update_dt").getAsString():"";
                        // JSON null sizes become 0 here, unlike offers and tips, which keep null.
                        Integer image_height = gymGalleryImagesObj.get("image_height")!=JsonNull.INSTANCE ? gymGalleryImagesObj.get("image_height").getAsInt() :0;
                        Integer image_width=gymGalleryImagesObj.get("image_width") !=JsonNull.INSTANCE ?gymGalleryImagesObj.get("image_width").getAsInt() : 0;
                        Date last_update_dt = sdf2.parse(last_update_date_str);
                        // The small thumbnail URL comes from thumbnails.small.url and is "" when
                        // any level is JSON null.
                        JsonObject thumbnailsJsonElem = gymGalleryImagesObj.get("thumbnails") != JsonNull.INSTANCE ? gymGalleryImagesObj.get("thumbnails").getAsJsonObject() : null;
                        JsonObject smallThumbnailObj = null;
                        String thumbnail = "";
                        if (thumbnailsJsonElem != null) {
                            smallThumbnailObj = thumbnailsJsonElem.get("small") != JsonNull.INSTANCE ? thumbnailsJsonElem.get("small").getAsJsonObject() : null;
                        }
                        if (smallThumbnailObj != null) {
                            thumbnail = smallThumbnailObj.get("url") != JsonNull.INSTANCE ? smallThumbnailObj.get("url").getAsString() : "";
                        }
                        // Looked up by server id; an existing row has every field refreshed, a new
                        // one is batched for insert.
                        GymGalleryImages gymGalleryImages = GymGalleryImagesFunctions.getGymGalleryImageByServerID(activity, server_id);
                        if (gymGalleryImages != null) {
                            //update the images
                            gymGalleryImages.setCaption(caption);
                            gymGalleryImages.setCreated_dt(created_date);
                            gymGalleryImages.setImage__image(image__image);
                            gymGalleryImages.setImage_path(image_path);
                            gymGalleryImages.setIs_active(is_active);
                            gymGalleryImages.setLast_update_dt(last_update_dt);
                            gymGalleryImages.setThumbnail(thumbnail);
                            gymGalleryImages.setImage_height(image_height);
                            gymGalleryImages.setImage_width(image_width);
                            updateGymGalleryImagesList.add(gymGalleryImages);
                        } else {
                            gymGalleryImagesList.add(new GymGalleryImages(null,caption, created_date, server_id, image__image, image_path, is_active, last_update_dt, thumbnail, image_height, image_width));
                        }
                    }
                    GymGalleryImagesFunctions.insertMultiple(activity, gymGalleryImagesList);
                    Log.i("GymMobile", "GymGalleryImagesFunctions:" + gymGalleryImagesList.toString());
                    if (updateGymGalleryImagesList.size() > 0) {
                        Log.i("GymMobile", "updateGymGalleryImagesList:" + updateGymGalleryImagesList.toString());
                        GymGalleryImagesFunctions.updateMultiple(activity, updateGymGalleryImagesList);
                    }
                    return JSONLength;
                }
            }
        } catch (JsonParseException e) {
            Log.i("GymMobile", "JsonParseException in getting gallery_images");
        } catch (ParseException e) {
            Log.i("GymMobile", "ParseException in getting gallery_images");
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("GymMobile", "Exception in getting gallery_images");
        }
        return null;
    }

    /**
     * Fetches exercise data changed since the "exercises" stamp and stores categories, equipment,
     * exercises and muscles from the one reply. Returns 1 when a "success" reply arrives, 0 on a
     * null reply, a failed status or an encoding error, and 2 when offline.
     */
    public static Integer getAllExercisesInfo(Context mContext) {
        if (Connectivity.isNetworkAvailable(mContext)) {
            String cust_api_key = getCustApiKey(mContext);
            LastUpdates allLastUpdates = LastUpdatesFunctions.getLastUpdatesForEntity(mContext, "exercises");
            Date event_new_last_update_dt = Calendar.getInstance().getTime();
            String tz = timeZone();
            int centerArrayIndex = getCenterArrayIndex(mContext);
            int cityArrayIndex = getCityArrayIndex(mContext);
            try {
                MakeHTTPReq callApi;
                String url;
                // get All Exercises info url
                url = "https://www.gymbackend.example/api/v1/exercise/get_exercises/?format=json&api_key=%s&cust_api_key=%s&username=%s";
                url = String.format(url,
                        IDiffNameConstant.APP_APIKEYS[cityArrayIndex][centerArrayIndex],
                        cust_api_key,
                        IDiffNameConstant.USERNAMES[cityArrayIndex][centerArrayIndex]
                );
                callApi = new MakeHTTPReq();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date event_last_update_dt = allLastUpdates.getLast_updated_dt();
                if (event_last_update_dt != null) {
                    String event_last_update_dt_str = formatter.format(event_last_update_dt);
                    String entity_name = allLastUpdates.getEntity_name();
                    Log.i("GymMobile", entity_name + " lastdate: " + event_last_update_dt_str + " tz:" + tz);
                    url += "&last_update_dt=" + URLEncoder.encode(event_last_update_dt_str, "utf-8") + "&tz=" + URLEncoder.encode(tz, "utf-8");
                }
                Log.i("GymMobile", "get All Exercises Info url: " + url.split("\\?")[0]);
                JsonObject responseObj = callApi.getResponseString(url);
                if (responseObj != null) {
                    String status = responseObj.get("status").getAsString();
                    boolean result = status.equals("success");
                    if (result) {
                        // Categories and equipment are stored before exercises, muscles after;
                        // each of the four updaters returns null for an empty list.
                        Integer categories = updateCategoriesDB(mContext, responseObj);
                        Integer equipments = updateEquipmentsDB(mContext, responseObj);
                        Integer exercises = updateGymExercisesDB(mContext, responseObj);
                        Integer muscles = updateMusclesDB(mContext, responseObj);
                        // The stamp moves only when all four are non-null, so an incremental reply
                        // where any list is empty keeps the old stamp and the same range is asked
                        // for next time.
                        if (categories != null && equipments != null && exercises != null && muscles != null) {
                            try {
                                allLastUpdates.setLast_updated_dt(event_new_last_update_dt);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The row is saved whether or not its stamp moved.
                        LastUpdatesFunctions.insertOrUpdate(mContext, allLastUpdates);
                        return 1;
                    } else {
                        // get all data from server is not successful
                        return 0;
                    }

                } else {
                    return 0;
                }

            } catch (UnsupportedEncodingException e) {
                return 0;
            }
        }
        // No internet
        return 2;
    }

    /**
     * Stores exercises from "exercises" together with their equipment, image, primary-muscle and
     * secondary-muscle link rows. Returns the entry count, or null on a failed status, a JSON null
     * or empty list, or any exception.
     */
    private static Integer updateGymExercisesDB(Context mContext, JsonObject responseObj) {
        try {
            String status = responseObj.get("status").getAsString();
            boolean result = status.equals("success");
            if (!result) {
                Log.i("GymMobile", "Error in getting Exercises[]");
                return null;
            } else {
                JsonObject data = responseObj.getAsJsonObject("data");
                JsonElement exercisesElem = data.get("exercises");
                if (exercisesElem instanceof JsonNull)
                    return null;
                JsonArray jsonArray = data.getAsJsonArray("exercises");
                int jsonArraySize = jsonArray.size();
                Log.i("GymMobile", "getting Exercises worked fine." + jsonArray.toString());
                if (jsonArraySize > 0) {
                    List<Exercises> gymExercisesList = new ArrayList<>();
                    List<Exercises> updateGymExercisesList = new ArrayList<>();

                    for (int i = 0; i < jsonArraySize; i++) {
                        JsonObject exercisesObj = jsonArray.get(i).getAsJsonObject();
                        // Highest exercise id stored; ids above it are treated as new without a
                        // lookup.
                        Long maxExercise_id = ExercisesFunctions.getMaxExercise_Id(mContext);

                        Long category_id = exercisesObj.get("category").getAsLong();
                        String description = exercisesObj.get("description") != JsonNull.INSTANCE ? exercisesObj.get("description").getAsString() : "";
                        Long exercise_id = exercisesObj.get("id").getAsLong();
                        String instructions = exercisesObj.get("instructions") != JsonNull.INSTANCE ? exercisesObj.get("instructions").getAsString() : "";
                        String exercise_name = exercisesObj.get("name") != JsonNull.INSTANCE ? exercisesObj.get("name").getAsString() : "";
                        Long video_id = null;
                        String video_path = null;
                        Boolean video_is_main = null;
                        // Only the last video in the array is kept: with two videos, the second
                        // one's id, main flag and link are stored. An empty array leaves all three
                        // null.
                        JsonArray videoJsonArray = exercisesObj.get("videos").getAsJsonArray();
                        if (videoJsonArray.size() > 0) {
                            for (int j = 0; j < videoJsonArray.size(); j++) {
                                JsonObject exerciseVideoObj = videoJsonArray.get(j).getAsJsonObject();
                                video_id = exerciseVideoObj.get("id").getAsLong();
                                video_is_main = exerciseVideoObj.get("is_main").getAsBoolean();
                                video_path = exerciseVideoObj.get("link") != JsonNull.INSTANCE ? exerciseVideoObj.get("link").getAsString() : "";
                            }
                        } else {
                            Log.i("GymMobile", "videoArray is 0 size");
                        }

                        // Existing exercises lose their four kinds of link rows, then
                        // storingPerExercisePersonalInfo writes fresh ones, so link rows are
                        // replaced, not added to.
                        if (maxExercise_id != null && exercise_id <= maxExercise_id) {
                            Exercises exercises = ExercisesFunctions.getExerciseForExerciseId(mContext, exercise_id);
                            if (exercises != null) {
                                exercises.setCategory_id(category_id);
                                exercises.setDescription(description);
                                exercises.setInstructions(instructions);
                                exercises.setExercise_name(exercise_name);
                                exercises.setVideo_id(video_id);
                                exercises.setVideo_is_main(video_is_main);
                                exercises.setVideo_link(video_path);
                                updateGymExercisesList.add(exercises);
                                EquipmentsForExerciseFunctions.deleteEquipmentsForExerciseList(mContext, exercise_id);
                                ImageForExerciseFunctions.deleteImageForExerciseList(mContext, exercise_id);
                                MuscleForExerciseFunctions.deleteMuscleForExerciseList(mContext, exercise_id);
                                MuscleSecondaryForExerciseFunctions.deleteMuscleSecondaryForExerciseList(mContext, exercise_id);
                                Log.i("GymMobile", "storingPerExercisepersonalInfo() calling for updatation time");
                                storingPerExercisePersonalInfo( mContext, exercisesObj, exercise_id );
                            } else {
                                Log.i("GymMobile", "storingPerExercisepersonalInfo() calling for first insertion1");
                                // An id at or below the maximum with no local row has no link rows
                                // deleted before new ones are written.
                                storingPerExercisePersonalInfo( mContext, exercisesObj, exercise_id );
                                gymExercisesList.add(new Exercises(null,category_id, description, exercise_id, instructions, exercise_name, video_id, video_is_main, video_path));
                            }
                        } else {
                            // Link rows are written at once for each exercise, while exercise rows
                            // are written in batches after the loop; an exception mid-array leaves
                            // link rows for earlier entries without their exercise rows.
                            storingPerExercisePersonalInfo( mContext, exercisesObj, exercise_id );
                            gymExercisesList.add(new Exercises(null,category_id, description, exercise_id, instructions, exercise_name, video_id, video_is_main, video_path));
                        }
                    }
                    ExercisesFunctions.insertMultiple(mContext, gymExercisesList);
                    Log.i("GymMobile", "ExercisesFunctions:" + gymExercisesList.toString());
                    if (updateGymExercisesList.size() > 0) {
                        Log.i("GymMobile", "updateGymExercisesList:" + updateGymExercisesList.toString());
                        ExercisesFunctions.updateMultiple(mContext, updateGymExercisesList);
                    }
                    return jsonArraySize;
                }
            }
        } catch (JsonParseException e) {
            Log.i("GymMobile", "JsonParseException in getting Exercises");
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("GymMobile", "Exception in getting Exercises");
        }
        return null;
    }

    /**
     * Stores muscles from "muscles", matched by muscle id. Returns the entry count, or null on a
     * failed status, a JSON null or empty list, or any exception.
     */
    private static Integer updateMusclesDB(Context mContext, JsonObject responseObj) {
        try {
            String status = responseObj.get("status").getAsString();
            boolean result = status.equals("success");
            if (!result) {
                Log.i("GymMobile", "Error in getting Muscles");
                return null;
            } else {
                JsonObject data = responseObj.getAsJsonObject("data");
                JsonElement musclesElem = data.get("muscles");
                if (musclesElem instanceof JsonNull)
                    return null;
                JsonArray jsonArray = data.getAsJsonArray("muscles");
                int JSONLength = jsonArray.size();
                Log.i("GymMobile", "getting Muscles worked fine." + jsonArray.toString());
                // ISO-style time without a zone, read in the device zone; parse(String) ignores
                // text after the seconds, so "...T10:15:30.123Z" stores 10:15:30 local. A JSON
                // null date becomes "" and fails, returning null.
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                if (JSONLength > 0) {
                    List<Muscles> musclesList = new ArrayList<Muscles>();
                    List<Muscles> updateMusclesList = new ArrayList<Muscles>();
                    for (int i = 0; i < JSONLength; i++) {
                        JsonObject musclesObj = jsonArray.get(i).getAsJsonObject();
                        Long muscle_id = musclesObj.get("id").getAsLong();
                        String name=musclesObj.get("name")!=JsonNull.INSTANCE? musclesObj.get("name").getAsString():"";
                        Boolean is_front = musclesObj.get("is_front").getAsBoolean();
                        String last_update_date_str =(musclesObj.get("last_update_dt")!=JsonNull.INSTANCE)?musclesObj.get("last_update_dt").getAsString():"";
                        Date last_update_dt = sdf2.parse(last_update_date_str);
                        Muscles muscles = MusclesFunctions.getMuscleForMuscleId(mContext,muscle_id);
                        if (muscles != null) {
                            muscles.setLast_update_dt(last_update_dt);
                            muscles.setMuscle_name(name);
                            muscles.setIs_front(is_front);
                            updateMusclesList.add(muscles);
                        } else{
                            musclesList.add(new Muscles(null,muscle_id, is_front, last_update_dt, name ));
                        }
                    }
                    MusclesFunctions.insertMultiple(mContext, musclesList);
                    Log.i("GymMobile", "MusclesFunctions:" + musclesList.toString());
                    if (updateMusclesList.size() > 0) {
                        Log.i("GymMobile", "updateMusclesList:" + updateMusclesList.toString());
                        MusclesFunctions.updateMultiple(mContext, updateMusclesList);
                    }
                    return JSONLength;
                }
            }
        } catch (JsonParseException e) {
            Log.i("GymMobile", "JsonParseException in getting Muscles");
        } catch (ParseException e) {
            Log.i("GymMobile", "ParseException in getting Muscles");
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("GymMobile", "Exception in getting Muscles");
        }
        return null;
    }

    /**
     * Stores equipment names from "equipments", matched by equipment id, with the same return
     * rules and date handling as the muscle updater.
     */
    private static Integer updateEquipmentsDB(Context mContext, JsonObject responseObj) {
        try {
            String status = responseObj.get("status").getAsString();
            boolean result = status.equals("success");
            if (!result) {
                Log.i("GymMobile", "Error in getting Exercise Equipments");
                return null;
            } else {
                JsonObject data = responseObj.getAsJsonObject("data");
                JsonElement equipmentsElem = data.get("equipments");
                if (equipmentsElem instanceof JsonNull)
                    return null;
                JsonArray jsonArray = data.getAsJsonArray("equipments");
                int JSONLength = jsonArray.size();
                Log.i("GymMobile", "getting Equipments worked fine." + jsonArray.toString());
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                if (JSONLength > 0) {
                    List<ExerciseEquipments> exerciseEquipmentsList = new ArrayList<ExerciseEquipments>();
                    List<ExerciseEquipments> updateExerciseEquipmentsList = new ArrayList<ExerciseEquipments>();
                    for (int i = 0; i < JSONLength; i++) {
                        JsonObject exerciseEquipmentObj = jsonArray.get(i).getAsJsonObject();
                        Long equipment_id = exerciseEquipmentObj.get("id").getAsLong();
                        String name=(exerciseEquipmentObj.get("name")!=JsonNull.INSTANCE)? exerciseEquipmentObj.get("name").getAsString():"";
                        String last_update_date_str = (exerciseEquipmentObj.get("last_update_dt")!=JsonNull.INSTANCE)?exerciseEquipmentObj.get("last_update_dt").getAsString():"";
                        Date last_update_dt = sdf2.parse(last_update_date_str);
                        ExerciseEquipments exerciseEquipments = ExerciseEquipmentsFunctions.getExerciseEquipmentForEquipmentId(mContext,equipment_id);
                        if (exerciseEquipments != null) {
                            exerciseEquipments.setLast_update_dt(last_update_dt);
                            exerciseEquipments.setEquipment_name(name);
                            updateExerciseEquipmentsList.add(exerciseEquipments);
                        } else{
                            exerciseEquipmentsList.add(new ExerciseEquipments(null,equipment_id, last_update_dt, name ));
                        }
                    }
                    ExerciseEquipmentsFunctions.insertMultiple(mContext, exerciseEquipmentsList);
                    Log.i("GymMobile", "ExerciseEquipmentsFunctions:" + exerciseEquipmentsList.toString());
                    if (updateExerciseEquipmentsList.size() > 0) {
                        Log.i("GymMobile", "updateExerciseEquipmentsList:" + updateExerciseEquipmentsList.toString());
                        ExerciseEquipmentsFunctions.updateMultiple(mContext, updateExerciseEquipmentsList);
                    }
                    return JSONLength;
                }
            }
        } catch (JsonParseException e) {
            Log.i("GymMobile", "JsonParseException in getting Exercise Equipments");
        } catch (ParseException e) {
            Log.i("GymMobile", "ParseException in getting Exercise Equipments");
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("GymMobile", "Exception in getting Exercise Equipments");
        }
        return null;
    }

    /**
     * Stores exercise categories from "categories", matched by category id, with the same return
     * rules and date handling as the muscle updater.
     */
    private static Integer updateCategoriesDB(Context mContext, JsonObject responseObj) {
        try {
            String status = responseObj.get("status").getAsString();
            boolean result = status.equals("success");
            if (!result) {
                Log.i("GymMobile", "Error in getting Exercise Categories");
                return null;
            } else {
                JsonObject data = responseObj.getAsJsonObject("data");
                JsonElement categoriesElem = data.get("categories");
                if (categoriesElem instanceof JsonNull)
                    return null;
                JsonArray jsonArray = data.getAsJsonArray("categories");
                int JSONLength = jsonArray.size();
                Log.i("GymMobile", "getting Categories worked fine." + jsonArray.toString());
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                if (JSONLength > 0) {
                    List<ExerciseCategories> exerciseCategoriesList = new ArrayList<ExerciseCategories>();
                    List<ExerciseCategories> updateExerciseCategoriesList = new ArrayList<ExerciseCategories>();
                    for (int i = 0; i < JSONLength; i++) {
                        JsonObject exerciseCategoryObj = jsonArray.get(i).getAsJsonObject();
                        Long category_id = exerciseCategoryObj.get("id").getAsLong();
                        String name=(exerciseCategoryObj.get("name")!=JsonNull.INSTANCE)? exerciseCategoryObj.get("name").getAsString():"";
                        String last_update_date_str = (exerciseCategoryObj.get("last_update_dt")!=JsonNull.INSTANCE)?exerciseCategoryObj.get("last_update_dt").getAsString():"";
                        Date last_update_dt = sdf2.parse(last_update_date_str);
                        ExerciseCategories exerciseCategories = ExerciseCategoriesFunctions.getExerciseCategoryForCategoryId(mContext,category_id);
                        if (exerciseCategories != null) {
                            exerciseCategories.setLast_update_dt(last_update_dt);
                            exerciseCategories.setCategory_name(name);
                            updateExerciseCategoriesList.add(exerciseCategories);
                        } else{
                            exerciseCategoriesList.add(new ExerciseCategories(null,category_id, last_update_dt, name ));
                        }
                    }
                    ExerciseCategoriesFunctions.insertMultiple(mContext, exerciseCategoriesList);
                    Log.i("GymMobile", "ExerciseCategoriesFunctions:" + exerciseCategoriesList.toString());
                    if (updateExerciseCategoriesList.size() > 0) {
                        Log.i("GymMobile", "updateExerciseCategoriesList:" + updateExerciseCategoriesList.toString());
                        ExerciseCategoriesFunctions.updateMultiple(mContext, updateExerciseCategoriesList);
                    }
                    return JSONLength;
                }
            }
        } catch (JsonParseException e) {
            Log.i("GymMobile", "JsonParseException in gettingExercise Categories");
        } catch (ParseException e) {
            Log.i("GymMobile", "ParseException in getting Exercise Categories");
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("GymMobile", "Exception in getting Exercise Categories");
        }
        return null;
    }

    /**
     * Writes the link rows for one exercise from its "equipment", "images", "muscles" and
     * "muscles_secondary" arrays. It only inserts, so callers must delete existing links first or
     * each call adds duplicates. A missing array key throws a NullPointerException, which the
     * catch in updateGymExercisesDB turns into a null result.
     */
    public static void storingPerExercisePersonalInfo( Context mContext, JsonObject exercisesObj, Long exercise_id ) {

        JsonArray equipmentJsonArray = exercisesObj.get( "equipment" ).getAsJsonArray();

        if (equipmentJsonArray.size() > 0) {
            List<EquipmentsForExercise> insertEquipmentsForExerciseList = new ArrayList<EquipmentsForExercise>();

            for (int j = 0; j < equipmentJsonArray.size(); j++) {
                // Equipment entries are bare ids, each becoming one link row for this exercise.
                Long newEquipment_id = equipmentJsonArray.get(j).getAsLong();
                insertEquipmentsForExerciseList.add(new EquipmentsForExercise( null, exercise_id, newEquipment_id ));
            }
            EquipmentsForExerciseFunctions.insertMultiple( mContext, insertEquipmentsForExerciseList );
        }

        //storing image for given exercise to db
        JsonArray imagesJsonArray = exercisesObj.get( "images" ).getAsJsonArray();
        if (imagesJsonArray.size() > 0) {
            List<ImageForExercise> insertImageForExerciseList = new ArrayList<ImageForExercise>();
            for (int j = 0; j < imagesJsonArray.size(); j++) {
                JsonObject exerciseImageObj = imagesJsonArray.get( j ).getAsJsonObject();
                Long image_id = exerciseImageObj.get( "id" ).getAsLong();
                Boolean image_is_main = exerciseImageObj.get( "is_main" ).getAsBoolean();
                // Image entries are objects; a JSON null image path is stored as "".
                String image_path = exerciseImageObj.get( "image" ) != JsonNull.INSTANCE ? exerciseImageObj.get( "image" ).getAsString() : "";
                insertImageForExerciseList.add(new ImageForExercise( null, exercise_id, image_id, image_is_main, image_path ));
            }
            ImageForExerciseFunctions.insertMultiple( mContext, insertImageForExerciseList );
        }

        //storing primary muscle Ids for given exercise to db
        JsonArray musclesJsonArray = exercisesObj.get( "muscles" ).getAsJsonArray();
        if (musclesJsonArray.size() > 0) {
            List<MuscleForExercise> insertMuscleForExerciseList = new ArrayList<MuscleForExercise>();
            for (int j = 0; j < musclesJsonArray.size(); j++) {
                // Primary and secondary muscle lists hold bare muscle ids and go to separate
                // tables.
                Long newMuscles_id = musclesJsonArray.get( j ).getAsLong();
                insertMuscleForExerciseList.add(new MuscleForExercise( null, exercise_id, newMuscles_id ));
            }
            MuscleForExerciseFunctions.insertMultiple( mContext, insertMuscleForExerciseList );
        }
        //storing secondary muscle Ids for given exercise to db
        JsonArray musclesSecondaryJsonArray = exercisesObj.get( "muscles_secondary" ).getAsJsonArray();
        if (musclesSecondaryJsonArray.size() > 0) {
            List<MuscleSecondaryForExercise> insertSecondryMuscleForExerciseList = new ArrayList<MuscleSecondaryForExercise>();
            for (int j = 0; j < musclesSecondaryJsonArray.size(); j++) {
                Long newMuscleSecondary_id = musclesSecondaryJsonArray.get( j ).getAsLong();
                insertSecondryMuscleForExerciseList.add(new MuscleSecondaryForExercise( null, exercise_id, newMuscleSecondary_id ));
            }
            MuscleSecondaryForExerciseFunctions.insertMultiple( mContext, insertSecondryMuscleForExerciseList );
        }
    }

    /**
     * Fetches health news changed since the "Health News" stamp. Returns true whenever a reply
     * arrives, and false when offline, on a null reply or on any exception.
     */
    static public Boolean getHealthNewsFromServer(Context activity) {
        if (Connectivity.isNetworkAvailable(activity)) {
            String cust_api_key = getCustApiKey(activity);
            LastUpdates allLastUpdates = LastUpdatesFunctions.getLastUpdatesForEntity(activity, "Health News");

            Date event_new_last_update_dt = Calendar.getInstance().getTime();
            String tz = timeZone();
            int centerArrayIndex = getCenterArrayIndex(activity);
            int cityArrayIndex = getCityArrayIndex(activity);
            try {
                MakeHTTPReq callApi;
                String url;
                callApi = new MakeHTTPReq();
                Date event_last_update_dt = allLastUpdates.getLast_updated_dt();
                // get Health News url
                url = "https://www.gymbackend.example/api/v1/customer/get_latest_news/?format=json&api_key=%s&cust_api_key=%s&username=%s";
                url = String.format(url,
                        IDiffNameConstant.APP_APIKEYS[cityArrayIndex][centerArrayIndex],
                        cust_api_key,
                        IDiffNameConstant.USERNAMES[cityArrayIndex][centerArrayIndex]
                );
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                if (event_last_update_dt != null) {
                    String event_last_update_dt_str = formatter.format(event_last_update_dt);
                    Log.i("GymMobile", " lastdate: " + event_last_update_dt_str + " tz:" + tz);
                    url += "&last_update_dt=" + URLEncoder.encode(event_last_update_dt_str, "utf-8") + "&tz=" + URLEncoder.encode(tz, "utf-8");
                }
                Log.i("GymMobile", "get Health News url: " + url.split("\\?")[0]);
                JsonObject responseObj = callApi.getResponseString(url);
                if (responseObj != null) {
                    Log.i("GymMobile", "Health News response: " + responseObj);
                    Integer total_new_Health_News_list = null;
                    String status = responseObj.get("status").getAsString();
                    boolean result = status.equals("success");
                    if (result) {
                        total_new_Health_News_list = updateHealthNewsDB(activity, responseObj);
                    }
                    // The stamp moves only on a non-null result; an empty list gives null, so it
                    // stays until some news comes back.
                    if (total_new_Health_News_list != null) {
                        try {
                            allLastUpdates.setLast_updated_dt(event_new_last_update_dt);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    LastUpdatesFunctions.insertOrUpdate(activity, allLastUpdates);
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("GymMobile", "Exception in getHealthNewsFromServer");
            }
        } else {
            Log.i("GymMobile", "No Internet Connection!!.");
        }
        return false;
    }

    /**
     * Stores news items from "news" without checking status, since its only caller here does that
     * first. Returns the entry count, or null for a JSON null or empty list or any exception.
     */
    private static Integer updateHealthNewsDB(Context mContext, JsonObject responseObj) {
        try {
            // No zone suffix in this pattern; parse(String) ignores any text after the seconds,
            // and times are read in the device zone.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            JsonObject data = responseObj.getAsJsonObject("data");
            JsonElement HealthNewsElem = data.get("news");
            if (HealthNewsElem instanceof JsonNull)
                return null;
            JsonArray jsonArray = data.getAsJsonArray("news");
            int JSONLength = jsonArray.size();
            Log.i("GymMobile", "getting Health News worked fine." + jsonArray.toString());
            List<HealthNews> HealthNewsList = new ArrayList<>();
            List<HealthNews> updateHealthNewsList = new ArrayList<>();
            if (JSONLength > 0) {
                for (int i = 0; i < JSONLength; i++) {
                    JsonObject newsObj = jsonArray.get(i).getAsJsonObject();
                    String created_date_str = (newsObj.get("created_dt")!=JsonNull.INSTANCE)?newsObj.get("created_dt").getAsString():"";
                    String last_updated_dt_str = (newsObj.get("last_update_dt")!=JsonNull.INSTANCE)?newsObj.get("last_update_dt").getAsString():"";
                    Date created_date = formatter.parse(created_date_str);
                    Date last_updated_dt = formatter.parse(last_updated_dt_str);
                    Long news_id = newsObj.get("id").getAsLong();
                    Boolean is_active = newsObj.get("is_active").getAsBoolean();
                    String news_link = (newsObj.get("link")!=JsonNull.INSTANCE)?newsObj.get("link").getAsString():"";
                    String short_desc = (newsObj.get("short_desc")!=JsonNull.INSTANCE)? newsObj.get("short_desc").getAsString():"";
                    String source__source = (newsObj.get("source__source")!=JsonNull.INSTANCE)?newsObj.get("source__source").getAsString():"";
                    String news_title = (newsObj.get("title")!=JsonNull.INSTANCE)? newsObj.get("title").getAsString():"";
                    // viewed_by has no JSON-null check; a null there throws and the call returns
                    // null through the catch.
                    Integer viewed_by = newsObj.get("viewed_by").getAsInt();

                    HealthNews healthNews = HealthNewsFunctions.getHealthNewsForNewsId(mContext,news_id);
                    if (healthNews != null) {
                        healthNews.setCreated_dt(created_date);
                        healthNews.setIs_active(is_active);
                        healthNews.setLast_update_dt(last_updated_dt);
                        healthNews.setNews_link(news_link);
                        healthNews.setShort_desc(short_desc);
                        healthNews.setSource__source(source__source);
                        healthNews.setTitle(news_title);
                        healthNews.setViewed_by(viewed_by);
                        updateHealthNewsList.add(healthNews);

                    } else {
                        HealthNewsList.add(new HealthNews(null,created_date, last_updated_dt, short_desc, source__source, news_title, news_id, is_active, news_link, viewed_by));
                    }
                }
                HealthNewsFunctions.insertMultiple(mContext, HealthNewsList);
                Log.i("GymMobile", "HealthNewsList:" + HealthNewsList.toString());
                if (updateHealthNewsList.size() > 0) {
                    Log.i("GymMobile", "updateHealthNewsList:" + updateHealthNewsList.toString());
                    HealthNewsFunctions.updateMultiple(mContext, updateHealthNewsList);
                }
                return JSONLength;
            } else {
                Log.i("GymMobile", "Error in getting Health News[]");
                return null;
            }
        } catch (JsonParseException e) {
            Log.i("GymMobile", "Exception in getting Health News");
        } catch (ParseException e) {
            Log.i("GymMobile", "ParseException in getting Health News");
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("GymMobile", "Exception in getting Health News");
        }
        return null;
    }

    /**
     * Sends the goal type and weights by POST and, when the server accepts, writes the same values
     * to the shared preferences file. Returns true only on a "success" reply; offline, a null
     * reply, a failed status or an encoding error give false.
     */
    public static Boolean uploadCustomerGoalsToServer(Context mContext, int goalType, String goal_weight, String current_weight) {
        if (Connectivity.isNetworkAvailable(mContext)) {
            String cust_api_key = getCustApiKey(mContext);
            int centerArrayIndex = getCenterArrayIndex(mContext);
            int cityArrayIndex = getCityArrayIndex(mContext);
            try {
                MakeHTTPReq callApi;
                String url;
                callApi = new MakeHTTPReq();
                url = "https://www.gymbackend.example/api/v1/customer/update_customer_goal/";
                String params = "format=json&username=%s&api_key=%s&cust_api_key=%s&goal=%s&current_weight=%s&target_weight=%s";
                // The "" + concatenation turns a null weight into the text "null" before encoding.
                params = String.format(params,
                        IDiffNameConstant.USERNAMES[cityArrayIndex][centerArrayIndex],
                        IDiffNameConstant.APP_APIKEYS[cityArrayIndex][centerArrayIndex],
                        cust_api_key,
                        goalType,
                        URLEncoder.encode("" + current_weight, "utf-8"),
                        URLEncoder.encode("" + goal_weight, "utf-8"));
                Log.i("GymMobile", "save goal with post url: " + url);
                JsonObject responseObj = callApi.getResponseStringPost(url, params);
                if (responseObj != null) {
                    String status = responseObj.get("status").getAsString();
                    boolean result = status.equals("success");
                    if (result) {
                        SharedPreferences sharedPref = mContext.getSharedPreferences("shredpref", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        // Same 1, 2, 3 label mapping as updateCustomerGoalsDB, but the weights are
                        // stored raw here without splitWeight, and goal_last_updated_dt isn't
                        // touched.
                        if (goalType == 1) {
                            editor.putString("goal_type", mContext.getResources().getString(R.string.goal_type_reduce_weight));
                        } else if (goalType == 2) {
                            editor.putString("goal_type", mContext.getResources().getString(R.string.goal_type_gain_weight));
                        } else if (goalType == 3) {
                            editor.putString("goal_type", mContext.getResources().getString(R.string.goal_type_tone_muscles));
                        }
                        editor.putString("current_weight", "" + current_weight);
                        editor.putString("goal_weight", "" + goal_weight);
                        editor.apply();
                        Log.i("GymMobile", "goal upload  goalType: " + goalType + " target_weight: " + goal_weight + " current_weight: " + current_weight);
                        return true;
                    } else {
                        Log.i("GymMobile", " goalType: " + goalType + " target_weight: " + goal_weight + " current_weight: " + current_weight);
                        return false;
                    }

                } else {
                    Log.i("GymMobile", " goalType: " + goalType + " target_weight: " + goal_weight + " current_weight: " + current_weight);
                    return false;
                }
            } catch (UnsupportedEncodingException e) {
            }
        }
        return false;
    }

    /**
     * Uploads an image file by POST and, when the reply holds a non-empty image_url, stores it as
     * the customer's profile picture. Returns true only in that case; offline, a null reply, a
     * failed status, an empty url or any exception give false.
     */
    static public boolean setPhotoAsProfilePicByPost( Context context, final String fileName, final Boolean is_profile_pic ) {
        if (Connectivity.isNetworkAvailable( context )) {
            String cust_api_key = getCustApiKey( context );
            int centerArrayIndex = getCenterArrayIndex( context );
            int cityArrayIndex = getCityArrayIndex( context );
            try {
                MakeHTTPReq callApi;
                String upLoadServerUri = null;
                callApi = new MakeHTTPReq();
                upLoadServerUri = "https://www.gymbackend.example/api/v1/photos/upload_photo/?&username=%s&api_key=%s&cust_api_key=%s&is_profile_pic=%s";
                // The Boolean prints as "true" or "false" in the query.
                upLoadServerUri = String.format( upLoadServerUri, IDiffNameConstant.USERNAMES[cityArrayIndex][centerArrayIndex],
                        IDiffNameConstant.APP_APIKEYS[cityArrayIndex][centerArrayIndex],
                        cust_api_key,
                        is_profile_pic );
                // The file name is trimmed of surrounding whitespace before the upload.
                JsonObject responseObj = callApi.progressImageUploadByPost( upLoadServerUri, fileName.trim() );
                if (responseObj != null) {
                    // read the response
                    String status = responseObj.get( "status").getAsString();
                    boolean result = status.equals( "success");
                    if (result) {
                        Log.i( "GymMobile", "responseObj : " + responseObj );

                        JsonObject dataObj = responseObj.getAsJsonObject( "data");
                        JsonElement image_urlJsonElement = dataObj.get( "image_url");
                        // A JSON null image_url returns false before the profile is touched.
                        if (image_urlJsonElement instanceof JsonNull) return false;
                        String url = image_urlJsonElement != JsonNull.INSTANCE ? (dataObj.get( "image_url").getAsString()) : "";
                        if (!url.equals( "" )) {
                            CustomerFunctions.updateProfilePic( context, url );
                            return true;
                        }
                    } else{
                        return false;
                    }
                }
            } catch (Exception e) {
            }
        } else
            Log.i( "GymMobile", "when Customer do not have internet connection" );
        return false;
    }

    /**
     * Fetches customer testimonials changed since the "Testimonials" stamp. Returns true whenever
     * a reply arrives, and false when offline, on a null reply or on any exception.
     */
    static public boolean getTestimonialsFromServer( Context activity ) {
        if (Connectivity.isNetworkAvailable( activity )) {
            String cust_api_key = getCustApiKey( activity );
            LastUpdates allLastUpdates = LastUpdatesFunctions.getLastUpdatesForEntity( activity, "Testimonials" );
            Date event_new_last_update_dt = Calendar.getInstance().getTime();
            String tz = timeZone();
            int centerArrayIndex = getCenterArrayIndex( activity );
            int cityArrayIndex = getCityArrayIndex( activity );
            try {
                MakeHTTPReq callApi;
                String url;
                callApi = new MakeHTTPReq();
                SimpleDateFormat formatter = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
                Date event_last_update_dt = allLastUpdates.getLast_updated_dt();
                url = "https://www.gymbackend.example/api/v1/customer/get_customer_testimonials/?format=json&username=%s&api_key=%s&cust_api_key=%s";
                url = String.format( url,
                        IDiffNameConstant.USERNAMES[cityArrayIndex][centerArrayIndex],
                        IDiffNameConstant.APP_APIKEYS[cityArrayIndex][centerArrayIndex],
                        cust_api_key
                );
                if (event_last_update_dt != null) {
                    String event_last_update_dt_str = formatter.format( event_last_update_dt );
                    String entity_name = allLastUpdates.getEntity_name();
                    Log.i( "GymMobile", entity_name + " lastdate: " + event_last_update_dt_str + " tz:" + tz );
                    url += "&last_update_dt=" + URLEncoder.encode( event_last_update_dt_str, "utf-8" ) + "&tz=" + URLEncoder.encode( tz, "utf-8" );
                }
                Log.i( "GymMobile", "get Customer Testimonials url: " + url.split("\\?")[0] );
                JsonObject responseObj = callApi.getResponseString( url );
                if (responseObj != null) {
                    Integer total_new_testimonials = null;
                    String status = responseObj.get( "status").getAsString();
                    boolean result = status.equals( "success");
                    if (result) {
                        total_new_testimonials = updateCustomerTestimonialsDB( activity, responseObj );
                    }
                    // The stamp moves only on a non-null result, which needs at least one
                    // testimonial in the reply.
                    if (total_new_testimonials != null) {
                        try {
                            allLastUpdates.setLast_updated_dt( event_new_last_update_dt );
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    LastUpdatesFunctions.insertOrUpdate( activity, allLastUpdates );
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.i( "GymMobile", "No Internet Connection!!." );
        }
        return false;
    }

    /**
     * Stores testimonials from "customer_testimonials", matched by testimonial id. Returns the
     * entry count, or null on a failed status, a JSON null or empty list, or any exception.
     */
    private static Integer updateCustomerTestimonialsDB( Context activity, JsonObject responseObj ) {
        try {
            String status = responseObj.get( "status").getAsString();
            boolean result = status.equals( "success");
            if (!result) {
                Log.i( "GymMobile", "Error in getting customer_testimonials" );
                return null;
            } else {
                JsonObject dataObj = responseObj.getAsJsonObject( "data");
                JsonElement customerTestimonialsArrayJsonElement = dataObj.get( "customer_testimonials");
                if (customerTestimonialsArrayJsonElement instanceof JsonNull) return null;
                JsonArray jsonArray = dataObj.getAsJsonArray( "customer_testimonials");
                int JSONLength = jsonArray.size();
                Log.i( "GymMobile", "getting customer_testimonials worked fine." + jsonArray.toString() );
                SimpleDateFormat sdf2 = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss+00:00" );
                if (JSONLength > 0) {
                    List<CustomerTestimonials> customerTestimonialsList = new ArrayList<>();
                    List<CustomerTestimonials> updateCustomerTestimonialsList = new ArrayList<>();
                    for (int i = 0; i < JSONLength; i++) {
                        JsonObject testimonialsObj = jsonArray.get( i ).getAsJsonObject();
                        String created_date_str = (testimonialsObj.get( "created_dt") != JsonNull.INSTANCE) ? testimonialsObj.get( "created_dt").getAsString() : "";
                        Date created_date = sdf2.parse( created_date_str );
                        String last_update_date_str = (testimonialsObj.get( "last_update_dt") != JsonNull.INSTANCE) ? testimonialsObj.get( "last_update_dt").getAsString() : "";
                        Date last_update_dt = sdf2.parse( last_update_date_str );
                        Long testimonial_id = testimonialsObj.get( "id").getAsLong();
                        Long customer_id = testimonialsObj.get( "customer_id").getAsLong();
                        String customer_member_plan = (testimonialsObj.get( "customer_member_plan") != JsonNull.INSTANCE) ? testimonialsObj.get( "customer_member_plan").getAsString() : "";
                        String customer__first_name = (testimonialsObj.get( "customer__first_name") != JsonNull.INSTANCE) ? testimonialsObj.get( "customer__first_name").getAsString() : "";
                        String customer__last_name = (testimonialsObj.get( "customer__last_name") != JsonNull.INSTANCE) ? testimonialsObj.get( "customer__last_name").getAsString() : "";
                        String profile_pic = (testimonialsObj.get( "profile_pic") != JsonNull.INSTANCE) ? testimonialsObj.get( "profile_pic").getAsString() : "";
                        Boolean is_active = testimonialsObj.get( "is_active").getAsBoolean();
                        // A JSON null view count becomes 0.
                        Integer view_count = testimonialsObj.get( "view_count") != JsonNull.INSTANCE ? testimonialsObj.get( "view_count").getAsInt() : 0;
                        String story = (testimonialsObj.get( "story") != JsonNull.INSTANCE) ? testimonialsObj.get( "story").getAsString() : "";
                        // The small thumbnail comes from profile_pic_thumbnails.small.url and is
                        // "" when any level is JSON null.
                        JsonObject thumbnailsJsonElem = (testimonialsObj.get( "profile_pic_thumbnails") != JsonNull.INSTANCE) ? testimonialsObj.get( "profile_pic_thumbnails").getAsJsonObject() : null;
                        JsonObject smallThumbnailObj = null;
                        String thumbnail = "";
                        if (thumbnailsJsonElem != null) {
                            smallThumbnailObj = thumbnailsJsonElem.get( "small") != JsonNull.INSTANCE ? thumbnailsJsonElem.get( "small").getAsJsonObject() : null;
                        }
                        if (smallThumbnailObj != null) {
                            thumbnail = smallThumbnailObj.get( "url") != JsonNull.INSTANCE ? smallThumbnailObj.get( "url").getAsString() : "";
                        }
                        CustomerTestimonials customerTestimonials = CustomerTestimonialsFunctions.getTestimonialsByTestimonialID( activity, testimonial_id );
                        if (customerTestimonials != null) {
                            //update testimonials
                            customerTestimonials.setCreated_dt( created_date );
                            customerTestimonials.setCustomer_member_plan( customer_member_plan );
                            customerTestimonials.setCustomer__first_name( customer__first_name );
                            customerTestimonials.setCustomer__last_name( customer__last_name );
                            customerTestimonials.setCustomer_id( customer_id );
                            customerTestimonials.setIs_active( is_active );
                            customerTestimonials.setLast_update_dt( last_update_dt );
                            customerTestimonials.setProfile_pic( profile_pic );
                            customerTestimonials.setSmall_profile_pic( thumbnail );
                            customerTestimonials.setView_count( view_count );
                            customerTestimonials.setStory( story );
                            updateCustomerTestimonialsList.add( customerTestimonials );
                        } else {
                            customerTestimonialsList.add( new CustomerTestimonials( null, created_date, customer_id, customer_member_plan, customer__first_name, customer__last_name,
                                    testimonial_id, is_active, last_update_dt, profile_pic, thumbnail, story, view_count ) );
                        }
                    }
                    CustomerTestimonialsFunctions.insertMultiple( activity, customerTestimonialsList );
                    Log.i( "GymMobile", "CustomerTestimonialsFunctions: " + customerTestimonialsList.toString() );
                    if (updateCustomerTestimonialsList.size() > 0) {
                        Log.i( "GymMobile", "updateCustomerTestimonialsList: " + updateCustomerTestimonialsList.toString() );
                        CustomerTestimonialsFunctions.updateMultiple( activity, updateCustomerTestimonialsList );
                    }
                    return JSONLength;
                }
            }
        } catch (JsonParseException e) {
            Log.i( "GymMobile", "JsonParseException in getting customer_testimonials" );
        } catch (ParseException e) {
            Log.i( "GymMobile", "ParseException in getting customer_testimonials" );
        } catch (Exception e) {
            e.printStackTrace();
            Log.i( "GymMobile", "Exception in getting customer_testimonials" );
        }
        return null;
    }

    /**
     * The city and center indexes pick the row and column of IDiffNameConstant.USERNAMES and
     * APP_APIKEYS used by every request; both default to 0 when never saved.
     */
    private static int getCenterArrayIndex(Context mContext) {
        SharedPreferences sharedPref = mContext.getSharedPreferences("shredpref", Context.MODE_PRIVATE);
        return sharedPref.getInt("center_array_index", 0);
    }

    /**
     * Read from the same preferences file as the center index; an index beyond the tables' bounds
     * throws ArrayIndexOutOfBoundsException in the request methods.
     */
    private static int getCityArrayIndex(Context mContext) {
        SharedPreferences sharedPref = mContext.getSharedPreferences("shredpref", Context.MODE_PRIVATE);
        return sharedPref.getInt("city_array_index", 0);
    }
}
