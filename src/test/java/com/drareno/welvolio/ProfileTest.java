/*
 * Tests the profile screen after a full sync: the displayed customer details, the goal sentence
 * built from the stored goal_type and weights, the membership line, and the profile photo flow.
 * synced() runs the sync, then overwrites the goal and status preferences before opening the
 * screen, so each test chooses those values. The photo flow goes from a dialog item, through a
 * gallery pick, to a crop request whose result carries a bitmap to upload. pickFromGallery answers
 * each started activity by hand through the shadow, and installCropApp registers a resolver so a
 * crop request can be made at all.
 */
package com.drareno.welvolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.drareno.welvolio.dbFunctions.CustomerFunctions;
import com.drareno.welvolio.utils.UpdateDB;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.BackendServer;

public class ProfileTest extends AppTestCase {
    /**
     * The picture URL the synced customer has before any upload; a failed upload must leave it
     * unchanged.
     */
    private static final String OLD_PIC = "http://www.gymbackend.example/media/profiles/501.png";

    private ProfileActivity synced(String goalType, String current, String goal, String status) {
        loggedIn();
        UpdateDB.getAllDataFromServer(app);
        app.getSharedPreferences("shredpref", Context.MODE_PRIVATE).edit().putString("goal_type", goalType)
                .putString("current_weight", current).putString("goal_weight", goal).putString("customer_status", status).commit();
        ProfileActivity p = open(ProfileActivity.class);
        // The goal text is filled after opening, so the wait lasts until it is no longer empty.
        waitUntil(() -> !text(p, R.id.goal_details).isEmpty());
        return p;
    }

    @Test
    public void showsDetailsAndTheGoalToReach() {
        ProfileActivity p = synced("Reduce Weight", "80", "70", "Confirmed");
        assertEquals("Sam Rivera", text(p, R.id.profile_name));
        assertEquals("+91-9876543210", text(p, R.id.profile_number));
        assertEquals("email:sam.rivera@mail.example", text(p, R.id.profile_email));
        assertEquals("DOB:18-04-1993", text(p, R.id.profile_dob));
        // 80 - 70 gives "Lose 10 Kg"; whole weights are shown without decimals.
        assertEquals("Lose 10 Kg and \n reduce weight from 80 Kg to 70 Kg", text(p, R.id.goal_details));
        assertEquals("Membership Plan: Annual Gold", text(p, R.id.customer_member_plan));
        Bitmap badge = ((BitmapDrawable) ((ImageView) p.findViewById(R.id.edit_profile_pic)).getDrawable()).getBitmap();
        int w = badge.getWidth(), h = badge.getHeight();
        // The badge is checked by alpha: a transparent pixel at the centre and an opaque one at
        // five sixths of the height.
        assertEquals("0 255", Color.alpha(badge.getPixel(w / 2, h / 2)) + " " + Color.alpha(badge.getPixel(w / 2, h * 5 / 6)));
    }

    @Test
    public void gainGoalAndPendingStatusHidesThePlan() {
        ProfileActivity p = synced("Gain Weight", "60", "65.5", "Pending");
        // 65.5 - 60 gives "Gain 5.5 Kg", and the "Pending" status replaces the plan name with "Not
        // Found".
        assertEquals("Gain 5.5 Kg and \n Increase weight from 60 Kg to 65.5 Kg", text(p, R.id.goal_details));
        assertEquals("Membership Plan: Not Found", text(p, R.id.customer_member_plan));
    }

    @Test
    public void newPhotoIsUploadedAndBecomesTheProfilePicture() {
        ProfileActivity p = synced("Reduce Weight", "80", "70", "Confirmed");
        installCropApp();
        Intent crop = pickFromGallery(p);
        // The crop request asks for an output 200 pixels wide, which matches the 200x200 bitmap
        // returned below.
        assertEquals(200, crop.getIntExtra("outputX", 0));
        shadowOf(p).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("File Upload Complete.", ShadowToast.getTextOfLatestToast());
        JsonObject photo = BackendServer.state().getAsJsonArray("photos").get(0).getAsJsonObject();
        assertTrue(photo.get("is_profile_pic").getAsBoolean());
        // The local customer's picture must become the URL the backend stored for the uploaded
        // photo.
        assertEquals(photo.get("image_url").getAsString(), CustomerFunctions.getLatestCustomer(app).getProfile_pic());
    }

    @Test
    public void noCropAppARefusedUploadOrNoNetworkKeepThePicture() {
        ProfileActivity p = synced("Reduce Weight", "80", "70", "Confirmed");
        // Without a resolver for the crop intent no crop request is started, so the helper returns
        // null.
        assertNull(pickFromGallery(p));
        assertEquals("Can not find image crop app", ShadowToast.getTextOfLatestToast());
        installCropApp();
        // A wrong API key makes the backend refuse the upload, so no photo is stored and OLD_PIC
        // stays in place.
        app.getSharedPreferences("shredpref", Context.MODE_PRIVATE).edit().putString("customer_api_key", "wrong").commit();
        shadowOf(p).receiveResult(pickFromGallery(p), Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        waitUntil(() -> "File has not Uploaded.Please Try Later".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, BackendServer.state().getAsJsonArray("photos").size());
        assertEquals(OLD_PIC, CustomerFunctions.getLatestCustomer(app).getProfile_pic());
        offline();
        // Offline, tapping the picture only shows a toast and opens no photo dialog.
        p.findViewById(R.id.edit_profile_pic).performClick();
        assertEquals("To edit your profile you must connected to internet.", ShadowToast.getTextOfLatestToast());
    }

    private void installCropApp() {
        ResolveInfo cropApp = new ResolveInfo();
        cropApp.activityInfo = new ActivityInfo();
        cropApp.activityInfo.packageName = "com.example.crop";
        cropApp.activityInfo.name = "com.example.crop.CropActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("com.android.camera.action.CROP").setType("image/*"), cropApp);
    }

    /** Picks a gallery image through the photo dialog; returns the crop request, or null when none was made. */
    private static Intent pickFromGallery(Activity p) {
        p.findViewById(R.id.edit_profile_pic).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The item is found by its label, so the test does not depend on where the gallery choice
        // sits in the dialog.
        shadowOf(dialog).clickOnItem(Arrays.asList(shadowOf(dialog).getItems()).indexOf("Choose from Gallery"));
        // Answers the gallery pick with a file URI, which should make the screen start the crop
        // request.
        shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("file:///sdcard/DCIM/gym.jpg")));
        ShadowActivity.IntentForResult crop = shadowOf(p).getNextStartedActivityForResult();
        return crop == null ? null : crop.intent;
    }

    @Test
    public void aCropWithoutImageUploadsNothing() {
        ProfileActivity p = synced("Reduce Weight", "80", "70", "Confirmed");
        installCropApp();
        // The crop result has no "data" bitmap, so nothing is uploaded.
        shadowOf(p).receiveResult(pickFromGallery(p), Activity.RESULT_OK, new Intent().putExtra("outputX", 200));
        assertEquals(0, BackendServer.state().getAsJsonArray("photos").size());
    }
}
