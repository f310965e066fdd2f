/*
 * Shows a gym customer's profile and lets them replace their profile photo. On each resume a
 * background task loads a Customer through CustomerFunctions, then sizes the layout from the
 * screen dimensions and fills in the name, contact lines, birth date, membership and a goal
 * sentence; the weights and goal type for that sentence come from shared preferences. Changing the
 * photo runs as a chain of activity results: selectImage starts the camera or the gallery,
 * onActivityResult passes the image to doCrop, and the crop's returned bitmap is written to a file
 * and uploaded by UpdateDB.setPhotoAsProfilePicByPost. The fields selectedImageUri,
 * simpleImageFile and croppedImageFile carry state between these callbacks.
 */
package com.drareno.welvolio;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drareno.welvolio.dbFunctions.CustomerFunctions;
import com.drareno.welvolio.utils.Connectivity;
import com.drareno.welvolio.utils.UpdateDB;
import com.drareno.welvolio.utils.Utils;
import com.loopj.android.image.SmartImageView;

import welvolio.Customer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

/**
 * The activity is the click listener for both edit buttons, which ProfileAsyncTask.onPostExecute
 * wires up once the profile has loaded.
 */
public class ProfileActivity extends ActionBarActivity implements
		View.OnClickListener {
	/**
	 * Set to "DrareNo" in onCreate; the capture and crop code spells out the same folder name
	 * itself instead of reading this field.
	 */
	String path;
	/**
	 * Kept so the inner tasks and dialog callbacks can reach the activity; it is assigned this in
	 * onCreate.
	 */
	private ProfileActivity mActivity;

	// Constants
	public static final String TAKE_PHOTO = "Take Photo";
	/**
	 * selectImage matches the chosen dialog entry by string equality against these labels, so the
	 * text shown also decides the branch.
	 */
	public static final String CHOOSE_FROM_GALLERY = "Choose from Gallery";
	public static final String CANCEL = "Cancel";
	/**
	 * Request codes for startActivityForResult, checked in onActivityResult; crops of gallery
	 * picks also come back as CROP_FROM_CAMERA.
	 */
	private static final int PICK_FROM_CAMERA = 1;
	private static final int CROP_FROM_CAMERA = 2;
	private static final int PICK_FROM_FILE = 3;

	/**
	 * Image to crop: the camera's output file after a capture, or the Uri the gallery returned
	 * after a pick.
	 */
	private Uri selectedImageUri;
	/**
	 * Camera output file; it stays null until a photo is taken and is deleted after a successful
	 * upload.
	 */
	private File simpleImageFile;
	/**
	 * Receives the PNG bytes of the cropped bitmap, despite its .jpg name, and its path is what
	 * gets uploaded.
	 */
	private File croppedImageFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		mActivity = this;
		// If the folder cannot be made, createDirIfNotExists only logs it and the screen still
		// loads.
		path = "DrareNo";
		// Folder creating
		createDirIfNotExists(path);
		// The camera's output Uri outlives this screen being recreated while the camera is in front.
		if (savedInstanceState != null)
			selectedImageUri = savedInstanceState.getParcelable("selectedImageUri");

		// The Up arrow it enables is handled in onOptionsItemSelected under android.R.id.home.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The key must match the getParcelable call in onCreate for the camera's target Uri to
		// survive recreation.
		outState.putParcelable("selectedImageUri", selectedImageUri);
	}

	@Override
	protected void onResume() {
		// The profile reloads on every resume, so returning from the goal screen or from the
		// camera and crop apps shows fresh data; each resume starts a new task and spinner.
		super.onResume();
		/* Fetching latest from Database starts */
		new ProfileAsyncTask().execute();
		/* Fetching latest from Database ends */
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			// This ID represents the Home or Up button. In the case of this
			// activity, the Up button is shown. Use NavUtils to allow users
			// to navigate up one level in the application structure.
			Intent upIntent = NavUtils.getParentActivityIntent(this);
			// True when this screen was opened from another app's task; the parent stack is then
			// rebuilt instead of navigating back within the current task.
			if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
				TaskStackBuilder.create(this)
						.addNextIntentWithParentStack(upIntent)
						.startActivities();
			} else {
				NavUtils.navigateUpTo(this, upIntent);
			}
			ret = true;
			break;
		default:
			// Any other item goes to the superclass, and ret reports whether it was handled.
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

	@Override
	public void onClick(View v) {
		// Both edit actions need a network connection; without one, the only response is a toast.
		if(Connectivity.isNetworkAvailable(mActivity)){
			if (v.getId() == R.id.goals_edit_button) {
				Intent intent = new Intent(this, GymGoalTypesActivity.class);
				// The extra intentSign is set to 2 for GymGoalTypesActivity to read.
				intent.putExtra("intentSign", 2);
				startActivity(intent);
			}
			if (v.getId() == R.id.edit_profile_pic) {
				selectImage();
			}
		}
		else{
			Toast.makeText(mActivity, "To edit your profile you must connected to internet.", Toast.LENGTH_SHORT).show();
		}	
	}

	/**
	 * Returns true when the folder under external storage already exists or is created, and false
	 * only when mkdirs fails, after logging an error. It is static, so it needs no activity
	 * instance.
	 */
	public static boolean createDirIfNotExists(String path) {
		boolean ret = true;
		File folderDrareNo = new File(Environment.getExternalStorageDirectory(),
				path);
		if (!folderDrareNo.exists()) {
			if (!folderDrareNo.mkdirs()) {
				Log.e("GymMobile", "Problem while creating Image folder");
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * Dialog box for choose camera
	 */
	private void selectImage() {
		// Take Photo is offered when either the back or the front camera feature is reported; with
		// neither, only Gallery and Cancel are listed.
		PackageManager pm = getPackageManager();
		boolean hasCamera = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
		boolean hasFrontCamera = pm
				.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);

		final CharSequence[] changeProfileImageOptions;

		if (!hasCamera && !hasFrontCamera) {
			changeProfileImageOptions = new CharSequence[] { CHOOSE_FROM_GALLERY,
					CANCEL };
		} else {
			changeProfileImageOptions = new CharSequence[] { TAKE_PHOTO,
					CHOOSE_FROM_GALLERY, CANCEL };
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle("Upload Profile Photo!");
		builder.setItems(changeProfileImageOptions,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						// Matching by label instead of by index keeps the branches right, because
						// Gallery sits at index 0 or 1 depending on whether the camera entry is
						// there.
						if (changeProfileImageOptions[item].equals(TAKE_PHOTO)) {
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// A timestamped name keeps each capture from overwriting an earlier
							// one in the DrareNo folder made in onCreate.
							simpleImageFile = new File(
									Environment.getExternalStorageDirectory()
											+ File.separator
											+ "DrareNo", "default"
											+ String.valueOf(System
													.currentTimeMillis()) + ".jpg");
							// Kept in a field because onActivityResult reads the camera image from
							// this Uri, not from the result intent.
							selectedImageUri = Uri.fromFile(simpleImageFile);
							intent.putExtra(MediaStore.EXTRA_OUTPUT,
									selectedImageUri);
							try {
								// Added alongside EXTRA_OUTPUT; if no app handles the capture
								// intent, the exception is only printed and nothing else happens.
								intent.putExtra("return-data", true);
								startActivityForResult(intent, PICK_FROM_CAMERA);
							} catch (ActivityNotFoundException e) {
								e.printStackTrace();
							}
						} else if (changeProfileImageOptions[item]
								.equals(CHOOSE_FROM_GALLERY)) {
							Intent intent = new Intent(Intent.ACTION_PICK,
									android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							// The picked image's Uri comes back as the result intent's data, which
							// onActivityResult reads.
							startActivityForResult(intent, PICK_FROM_FILE);
						} else if (changeProfileImageOptions[item].equals(CANCEL)) {
							dialog.dismiss();
						}
					}
				});
		builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, and the image fields keep their earlier values.
		if (resultCode == RESULT_OK) {
			// The camera's photo is read from selectedImageUri, which was set in selectImage or
			// restored in onCreate.
			if (requestCode == PICK_FROM_CAMERA) {
				try{
					doCrop(selectedImageUri);
				}
				catch(ActivityNotFoundException anfe){
					String errorMessage = "Sorry - your device doesn't support the crop action!";
					Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
				    toast.show();
				}				
			} else if (requestCode == PICK_FROM_FILE) {
				// For a gallery pick, the returned Uri replaces any earlier camera Uri before
				// cropping.
				selectedImageUri = data.getData();
				try{
					doCrop(selectedImageUri);
				}
				catch(ActivityNotFoundException anfe){
					String errorMessage = "Sorry - your device doesn't support the crop action!";
					Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
				    toast.show();
				}	
			} else if (requestCode == CROP_FROM_CAMERA) {
				// The bitmap comes back in the extras because doCrop asks for return-data instead
				// of an output file.
				Bundle extras = data.getExtras();
				// A result without a bitmap in "data" uploads nothing.
				if (extras != null && extras.getParcelable("data") != null) {
					Bitmap photo = extras.getParcelable("data");
					// Each crop gets its own timestamped file, separate from the camera's file, so
					// both can be deleted after upload.
					croppedImageFile = new File(Environment
							.getExternalStorageDirectory()
							+ File.separator
							+ "DrareNo", "default"
							+ String.valueOf(System.currentTimeMillis()) + ".jpg");
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					// PNG is lossless, so the quality argument of 0 does not reduce the image.
					photo.compress(Bitmap.CompressFormat.PNG, 0, bos);
					byte[] bitmapdata = bos.toByteArray();
					FileOutputStream fos;
					// On an IOException the user sees a toast, and the return stops any upload
					// from starting.
					try {
						fos = new FileOutputStream(croppedImageFile);
						fos.write(bitmapdata);
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(this, "File has not Uploaded.Please Try Later", Toast.LENGTH_SHORT).show();
						return;
					}
					// Only a fully written file is uploaded.
					String picturePath = croppedImageFile.getAbsolutePath();
					// The upload task reads this path as params[0] on its background thread.
					new UploadProfilePicAsyncTask().execute(new String[] { picturePath });
				}
			}
		}
	}

	/**
	 * Crop the image
	 */
	private void doCrop(Uri selectedImageUri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setType("image/*");
		List<ResolveInfo> list = getPackageManager().queryIntentActivities(
				intent, 0);

		// With no crop handler, a toast is the only result, and nothing is cropped or uploaded.
		int size = list.size();
		if (size == 0) {
			Toast.makeText(this, "Can not find image crop app",
					Toast.LENGTH_SHORT).show();
		} else {
			// The query matched on type alone; the image Uri is attached only to the intent that
			// is actually launched.
			intent.setData(selectedImageUri);

			// Asks for a 200x200 output at a 1:1 aspect ratio, scaled, returned as a bitmap in the
			// result extras.
			intent.putExtra("outputX", 200);
			intent.putExtra("outputY", 200);
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("scale", true);
			intent.putExtra("return-data", true);

			// The copy is aimed at the first resolved activity, so no chooser appears even when
			// several crop apps are installed.
			Intent i = new Intent(intent);
			ResolveInfo res = list.get(0);

			i.setComponent(new ComponentName(res.activityInfo.packageName,
					res.activityInfo.name));

			// Whether the image came from the camera or the gallery, the result comes back under
			// CROP_FROM_CAMERA.
			startActivityForResult(i, CROP_FROM_CAMERA);
		}
	}
	
	/**
	 * Drops the fractional part when it starts with 0, e.g. "72.0" becomes "72"
	 */
	private static String splitWeight(Double weight_dbl){
		String ret = "";
			// In plain notation Double.toString always includes a ".", for example "10.0" or
			// "2.5", so the tokenizer yields an integer part and a fractional part.
			String weight_str = Double.toString(weight_dbl);
			if(!weight_str.equals("")){
			    String Next = "0";
				StringTokenizer tokens = new StringTokenizer(weight_str, ".");
			    // Tracing 10.0 gives First "10" and Next "0", so the result is "10"; tracing 2.5
			    // gives Next "5", so "2.5" is returned whole.
			    String First = tokens.nextToken();// integer part
			    while(tokens.hasMoreTokens())
			        Next = tokens.nextToken();// fractional part
			    // Only the first fractional digit is tested, so 10.05 gives Next "05" and is
			    // returned as "10".
			    if(Next.substring(0, 1).equals("0")){
			    	ret = First;
			    }
			    else{
			    	ret = weight_str;
			    }
			}		
		return ret;
	}

	/**
	 * Loads the customer off the main thread and rebuilds the whole screen in onPostExecute; a
	 * null customer leads to an error dialog instead.
	 */
	class ProfileAsyncTask extends AsyncTask<String, Void, Customer> {

		/**
		 * Cancelling this dialog only hides it; the task keeps running and still fills the views
		 * when it finishes.
		 */
		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(mActivity);
			pDialog.setMessage("Loading Profile...");
			pDialog.setIndeterminate(true);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setCancelable(true);
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.show();
		}

		@Override
		protected Customer doInBackground(String... params) {			
			// Runs on a background thread and uses the application context, not the activity.
			return CustomerFunctions.getLatestCustomer(mActivity.getApplicationContext());
		}

		@Override
		protected void onPostExecute(Customer customer) {
			// The dialog is cancelable, so it may already be gone by the time the task finishes.
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			if (customer != null) {

				String first_name;
				// A null name part becomes "", so the concatenation and the empty checks below
				// work on strings.
				if (customer.getFirst_name() == null) {
					first_name = "";
				} else
					first_name = customer.getFirst_name();
				String last_name;
				if (customer.getLast_name() == null) {
					last_name = "";
				} else
					last_name = customer.getLast_name();

				Date DOB = customer.getDob();
				String phone = customer.getMobile_number1();
				String email = customer.getEmail();
				Date joining_dt=customer.getJoining_dt();
				Date expiry_dt=customer.getMembership_expiry_dt();
				String member_plan=customer.getMember_plan();
				// Formats the birth, joining and expiry dates as two-digit day, two-digit month
				// and four-digit year, separated by dashes.
				SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

				String goalTypeStr;
				String profile_pic_url = customer.getProfile_pic();
				// The weights, goal type and status come from the "shredpref" preferences, not
				// from the Customer; a missing status counts as "Confirmed", which leaves the plan
				// visible.
				SharedPreferences sharedPref = getSharedPreferences("shredpref", MODE_PRIVATE);
				String current_weight = sharedPref.getString("current_weight",
						"");
				String target_weight = sharedPref.getString("goal_weight", "");
				goalTypeStr = sharedPref.getString("goal_type", "");
				String customer_status=sharedPref.getString("customer_status", "Confirmed");

				/* screen set-up */
				/* height and width calculation */
				int frame_height = Utils.getScreenHeight(mActivity);
				int frame_width = Utils.getScreenWidth(mActivity);
				// The multiply comes before the integer divide: a height of 1920 gives 853 for the
				// profile area, 1066 for the details area, and 106 per detail row.
				int profileItemHeight = 4 * frame_height / 9; // setting the
																// height as 4/9
				int otherItemHeight = 5 * frame_height / 9; // setting the height
															// as 5/9
				int detailsItemHeight = otherItemHeight / 10;

				/* Profile layout */
				RelativeLayout alphaColorLayout = (RelativeLayout) mActivity
						.findViewById(R.id.alpha_color_layout);
				View profileDivider = findViewById(R.id.profile_divider);
				profileDivider.setBackgroundColor(getResources().getColor(
						R.color.divider));
				alphaColorLayout.setBackgroundColor(getResources().getColor(
						R.color.profile_bg_color));

				FrameLayout profileLayout = (FrameLayout) findViewById(R.id.profile_layout);
				RelativeLayout otherDetailsLayout = (RelativeLayout) findViewById(R.id.other_details_layout);
				ViewGroup.LayoutParams profileParams = profileLayout
						.getLayoutParams();
				ViewGroup.LayoutParams otherDetailsLayoutParams = otherDetailsLayout
						.getLayoutParams();
				profileParams.width = frame_width;
				profileParams.height = profileItemHeight;
				otherDetailsLayoutParams.width = frame_width;
				otherDetailsLayoutParams.height = otherItemHeight;
				profileLayout.setLayoutParams(profileParams);
				otherDetailsLayout.setLayoutParams(otherDetailsLayoutParams);

				/* Header Image */
				SmartImageView profilePicBackground = (SmartImageView) mActivity
						.findViewById(R.id.profile_pic_background);
				RoundedImageView profile_pic = (RoundedImageView) mActivity
						.findViewById(R.id.profile_pic);
				RoundedImageView editProfilePic = (RoundedImageView) mActivity
						.findViewById(R.id.edit_profile_pic);
				ViewGroup.LayoutParams editProfilePicParams = editProfilePic
						.getLayoutParams();
				// A width of 1080 gives 359 pixels here, against 360 for profilePicLayout, so each
				// round image sits one pixel inside its frame.
				editProfilePicParams.width = frame_width / 3 - 1;
				editProfilePicParams.height = frame_width / 3 - 1;
				editProfilePic.setLayoutParams(editProfilePicParams);
				editProfilePic.setImageResource(R.drawable.edit_button_img);
				editProfilePic.setOnClickListener(mActivity);

				/* round image view set */
				ViewGroup.LayoutParams profilePicParams = profile_pic
						.getLayoutParams();
				profilePicParams.width = frame_width / 3 - 1;
				profilePicParams.height = frame_width / 3 - 1;
				profile_pic.setLayoutParams(profilePicParams);
				// There are three cases: an empty URL and an invalid URL both show the bundled
				// drawables, while a valid URL is loaded remotely with the same drawables as
				// fallback.
				if (profile_pic_url.isEmpty())/* i.e if don't have profile pic */{
					profilePicBackground
							.setImageResource(R.drawable.profile_background);
					profile_pic.setImageResource(R.drawable.profile_vector); // setting
																				// default
																				// cutomer
																				// icon
				} else if (URLUtil.isValidUrl(profile_pic_url))/*
																 * else if
																 * URL is valid
																 * the set Url
																 * image
																 */{
					profilePicBackground.setImageUrl(profile_pic_url,
							R.drawable.profile_background);
					profile_pic.setImageUrl(profile_pic_url,
							R.drawable.profile_vector);
				} else/*
					 * else url is not a valid url then set
					 * default image
					 */{
					profilePicBackground
							.setImageResource(R.drawable.profile_background);
					profile_pic.setImageResource(R.drawable.profile_vector);
				}

				/*
				 * Setting layout for profile_pic_layout and profile layout text
				 */
				FrameLayout profilePicLayout = (FrameLayout) findViewById(R.id.profile_pic_layout);
				ViewGroup.LayoutParams profilePicLayoutParams = profilePicLayout
						.getLayoutParams();
				profilePicLayoutParams.width = frame_width / 3;
				profilePicLayoutParams.height = frame_width / 3;
				profilePicLayout.setLayoutParams(profilePicLayoutParams);

				/* Customer name */
				Typeface tf = Typeface.createFromAsset(getAssets(),
						"SourceSansPro-Light.otf");
				TextView profile_name = (TextView) mActivity
						.findViewById(R.id.profile_name);
				profile_name.setTypeface(tf);
				// The name is set when either part is present, so a first name alone shows with a
				// trailing space, in bold through Html.
				if ((!first_name.equals("")) || (!last_name.equals(""))) {
					profile_name.setText(Html.fromHtml("<b>" + first_name + " "
							+ last_name + "</b>"));
				}

				/* Customer number */
				TextView profile_number = (TextView) mActivity
						.findViewById(R.id.profile_number);
				profile_number.setTypeface(tf);
				if (!phone.equals("")) {
					profile_number.setVisibility(View.VISIBLE);
					// The number is shown with a fixed "+91-" prefix, and the view is made visible
					// only when there is a number.
					profile_number.setText(new StringBuilder().append("+91-").append(phone).toString());
				}

				/* Customer email */
				TextView profile_email = (TextView) mActivity
						.findViewById(R.id.profile_email);
				profile_email.setTypeface(tf);
				if (!email.equals("")) {
					profile_email.setVisibility(View.VISIBLE);
					profile_email.setText(new StringBuilder().append("email:").append(email).toString());
				}

				/* Customer DOB */
				TextView profile_dob = (TextView) mActivity
						.findViewById(R.id.profile_dob);
				profile_dob.setTypeface(tf);
				if (DOB != null) {
					profile_dob.setVisibility(View.VISIBLE);
					profile_dob.setText("DOB:" + sdf.format(DOB));
				}

				/* Goal Set Up */
				double current_weight_dbl = 0.0;
				double target_weight_dbl = 0.0;

				/* Goal Text */
				TextView goalsTv = (TextView) mActivity
						.findViewById(R.id.goals_tv);
				ViewGroup.LayoutParams goalsTvParams = goalsTv.getLayoutParams();
				goalsTvParams.height = detailsItemHeight;
				goalsTv.setLayoutParams(goalsTvParams);
				goalsTv.setText("Goal");

				/* Goal details */
				TextView goalDetails = (TextView) mActivity
						.findViewById(R.id.goal_details);
				ViewGroup.LayoutParams goalDetailsParams = goalDetails
						.getLayoutParams();
				// The goal details and the membership query get two row heights; the other detail
				// views get one.
				goalDetailsParams.height = detailsItemHeight * 2;
				goalDetails.setLayoutParams(goalDetailsParams);
				goalDetails.setTypeface(tf);
				if (!current_weight.equals("") && !target_weight.equals("")) {
					current_weight_dbl = Double.parseDouble(current_weight
							.trim());
					target_weight_dbl = Double.parseDouble(target_weight.trim());
				}
				if (goalTypeStr.equals("Reduce Weight")) {
					// goal_weight is the target weight; 80 and 70 give "Lose 10 Kg ... from 80 Kg
					// to 70 Kg".
					double weightChange = current_weight_dbl - target_weight_dbl;
					// Only the difference goes through splitWeight; the from and to values are the
					// raw preference strings.
					goalDetails.setText("Lose " + splitWeight(weightChange)
							+ " Kg and \n reduce weight from " + current_weight
							+ " Kg to " + target_weight + " Kg");

				} else if (goalTypeStr.equals("Gain Weight")) {
					// For "Gain Weight", goal_weight is the target too; 60 and 65 show a gain of
					// 5 Kg.
					double weightChange = target_weight_dbl - current_weight_dbl;
					goalDetails.setText("Gain " + splitWeight(weightChange)
							+ " Kg and \n Increase weight from " + current_weight
							+ " Kg to " + target_weight + " Kg");

				} else if (goalTypeStr.equals("Tone Muscles")) {

					// Tone Muscles shows only the current weight, and it makes no use of the
					// parsed numbers.
					goalDetails.setText("Tone muscles and \n  maintain my current weight "
							+ current_weight + " Kg.");
				} else {
					// Any other goal type, including the "" default for an unset preference, asks
					// the user to set a goal.
					goalDetails.setText("You have not set your Gym Goal yet,Please set your goal.");
				}

				/* Goal Edit Button */
				ImageView goalsEditButton = (ImageView) mActivity
						.findViewById(R.id.goals_edit_button);
				ViewGroup.LayoutParams goalsEditButtonParams = goalsEditButton
						.getLayoutParams();
				goalsEditButtonParams.height = detailsItemHeight;
				goalsEditButton.setLayoutParams(goalsEditButtonParams);
				goalsEditButton.setImageResource(R.drawable.edit_goal);
				goalsEditButton.setOnClickListener(mActivity);

				/* Membership View */

				/* member details heading */
				TextView membershipDetailsHeading = (TextView) mActivity
						.findViewById(R.id.membership_details_tv);
				ViewGroup.LayoutParams membershipDetailsParams = membershipDetailsHeading
						.getLayoutParams();
				membershipDetailsParams.height = detailsItemHeight ;
				membershipDetailsHeading.setLayoutParams(membershipDetailsParams);
				membershipDetailsHeading.setText("Membership Details");

				/* membership joining date */
			     String joining_dt_str;
			     // A missing joining date, and likewise a missing expiry date below, shows as "Not
			     // Found".
			     if(joining_dt!=null){
			    	 joining_dt_str=sdf.format(joining_dt);
			     }
			     else{
			    	  joining_dt_str="Not Found";  
			     }
				 TextView tv_joining_dt = (TextView) mActivity
						.findViewById(R.id.customer_joining_date);
				ViewGroup.LayoutParams joiningDateParams = tv_joining_dt.getLayoutParams();
				joiningDateParams.height = detailsItemHeight;
				 tv_joining_dt.setLayoutParams(joiningDateParams);
				 tv_joining_dt.setTypeface(tf);
				 tv_joining_dt.setText("Joining Date: "+joining_dt_str);
				 
				
				/* membership expiry date */
				 String expiry_dt_str;
			     if(expiry_dt!=null){
			    	 expiry_dt_str=sdf.format(expiry_dt);
			     }
			     else{
			    	 expiry_dt_str="Not Found";  
			     }
				 TextView tv_expiry_dt = (TextView) mActivity
						.findViewById(R.id.customer_expiry_date);
				ViewGroup.LayoutParams expiryDateParams = tv_expiry_dt.getLayoutParams();
				expiryDateParams.height = detailsItemHeight;
				tv_expiry_dt.setLayoutParams(expiryDateParams);
				 tv_expiry_dt.setTypeface(tf);
				 tv_expiry_dt.setText("Membership Expiry: "+expiry_dt_str);
				 
				 /* membership plan */
				 if(member_plan.equals("")){
					 member_plan="Not Found";  
				 }
				// A Pending status, in any letter case, hides the plan even when one is set; this
				// runs after the empty check, so both cases end as "Not Found".
				if(customer_status.equalsIgnoreCase("Pending")){
					 member_plan="Not Found"; 
				 }
				 TextView tv_member_plan = (TextView) mActivity
						.findViewById(R.id.customer_member_plan);
				ViewGroup.LayoutParams memberPlanParams = tv_member_plan.getLayoutParams();
				memberPlanParams.height = detailsItemHeight;
				tv_member_plan.setLayoutParams(memberPlanParams);
				tv_member_plan.setTypeface(tf);
				tv_member_plan.setText("Membership Plan: "+member_plan);
				 
				 /* membership details query */
				 TextView membershipDetailsQuery = (TextView) mActivity
							.findViewById(R.id.membership_details_query);
					ViewGroup.LayoutParams membershipQueryParams = membershipDetailsQuery
							.getLayoutParams();
					membershipQueryParams.height = detailsItemHeight * 2;
					membershipDetailsQuery.setLayoutParams(membershipQueryParams);
					membershipDetailsQuery.setTypeface(tf);
					membershipDetailsQuery.setText("In case your membership details are not updated, \n please contact the Gym reception.");
			} else {
				// Showing Alert Message
				AlertDialog alertDialog = new AlertDialog.Builder(
						ProfileActivity.this).setPositiveButton("OK", null)
						.create();
				// The dialog offers only OK; the next resume starts a new load.
				alertDialog.setTitle("Error while getting information!!");
				alertDialog
						.setMessage("Please restart the application and try again.");
				alertDialog.setIcon(R.drawable.error);
				alertDialog.show();
			}

		}
	}
	
	/**
	 * Uploads the file at params[0], deletes the local image files when the upload succeeds, and
	 * reports the outcome with a toast. It returns 1 for success and 2 for failure.
	 */
	private class UploadProfilePicAsyncTask extends
			AsyncTask<String, Void, Integer> {

		ProgressDialog dialog = null;
		/**
		 * Kept only so doInBackground can log the path.
		 */
		String fileName;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(mActivity);
			dialog.setMessage("Image Uploading, Please wait..");
			dialog.setIndeterminate(true);
			// set progress style as SPINNER
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		@Override
		protected Integer doInBackground(String... params) {
			fileName = params[0];
			Log.i("GymMobile", "fileName: " + fileName);
			// Runs on the background thread, and its boolean result alone decides between 1 and 2.
			if (UpdateDB.setPhotoAsProfilePicByPost(mActivity, fileName, true)) {

				/* delete cropped image file from sd card after upload */
				if (croppedImageFile.exists()) {
					croppedImageFile.delete();
					if (simpleImageFile != null) {
						simpleImageFile.delete();
					}
				}

				return 1;
			} else {// 2 represents image is not uploaded
				return 2;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			// The dialog is cancelable, so the user may already have dismissed it.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// The Integer result is unboxed here; 2 is the only value that ends in the failure
			// toast.
			if (result == 1) {
				Toast.makeText(mActivity, "File Upload Complete.",
						Toast.LENGTH_SHORT).show();
			} else
				Toast.makeText(mActivity,
						"File has not Uploaded.Please Try Later",
						Toast.LENGTH_SHORT).show();
		}
	}	
}
