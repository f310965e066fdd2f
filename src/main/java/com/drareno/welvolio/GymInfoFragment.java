/*
 * Shows the gym's details and its location on a map. onCreateView inflates a themed layout and
 * starts GymInfoAsyncTask, which loads gym record 1 off the main thread. The task then fills the
 * name, tagline, contact and address views and wires the call and mail icons, or shows an error
 * alert when no record comes back. onActivityCreated makes sure a child map fragment exists.
 * onResume, which runs after it, places a single marker at coordinates chosen by the city and
 * center indexes saved in shared preferences.
 */
package com.drareno.welvolio;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drareno.welvolio.constants.IDiffNameConstant;
import com.drareno.welvolio.dbFunctions.GymInfoFunctions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import welvolio.GymInfo;

public class GymInfoFragment extends Fragment {
	private GoogleMap googleMap;
	private SupportMapFragment mapFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Wrapping the activity in R.style.Theme_TMessages gives the views inflated here that
		// theme, whatever the activity's own theme is.
		Context contextThemeWrapper = new ContextThemeWrapper(getActivity(),R.style.Theme_TMessages);
		LayoutInflater ll = inflater.cloneInContext(contextThemeWrapper);
		View gymInfoView = ll.inflate(R.layout.fragment_gyminfo, container,false);
		
		GymInfoAsyncTask gif = new GymInfoAsyncTask(getActivity(), gymInfoView);
		// doInBackground does not read the "About Us" argument; it always loads id 1.
		gif.execute("About Us");

		return gymInfoView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		FragmentManager fm = this.getChildFragmentManager();

		// Reuses a map fragment the child manager already holds, such as after recreation, and
		// adds a new one only when none exists.
		mapFragment = (SupportMapFragment) fm.findFragmentById(R.id.gyminfo_map);
	
		if (mapFragment == null) {
			mapFragment = SupportMapFragment.newInstance();
			fm.beginTransaction().replace(R.id.gyminfo_map, mapFragment)
					.commit();
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The null check makes the marker and camera setup run once per fragment instance instead
		// of on every resume.
		if (googleMap == null) {
			googleMap = mapFragment.getMap();

			SharedPreferences sharedPref = getActivity().getSharedPreferences("shredpref", Context.MODE_PRIVATE);

			// Both indexes default to 0, so with nothing saved the first center of the first city
			// is shown.
			int centerArrayIndex = sharedPref.getInt("center_array_index", 0);
			int cityArrayIndex = sharedPref.getInt("city_array_index", 0);
			
			// The coordinate tables are indexed by city first, then by center.
			double latitude = IDiffNameConstant.LATITUDES[cityArrayIndex][centerArrayIndex];
			double longitude = IDiffNameConstant.LONGITUDES[cityArrayIndex][centerArrayIndex];
			googleMap.getUiSettings().setZoomControlsEnabled(false);
			googleMap.addMarker(new MarkerOptions().position(
					new LatLng(latitude, longitude)).title("Gold's Gym")
					.anchor(0.5f, 0.5f));
			// Centers on the marker at zoom level 12, moving the camera with an animation instead
			// of a jump.
			googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
					new LatLng(latitude, longitude), 12f));
		}
	}

	
	class GymInfoAsyncTask extends AsyncTask<String, Void, GymInfo> {
		
		private ProgressDialog pDialog;
		View mView;
		FragmentActivity mActivity;

		public GymInfoAsyncTask(FragmentActivity activity, View gymInfoView) {
			mView = gymInfoView;
			mActivity = activity;
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			pDialog = new ProgressDialog(mActivity);
			pDialog.setMessage("Loading...");
			pDialog.setIndeterminate(true);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// The back key can dismiss the spinner but a touch outside it cannot; dismissing it
			// does not stop the load.
			pDialog.setCancelable(true);
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.show();
		}

		@Override
		protected GymInfo doInBackground(String... params) {
			// Runs on a background thread and always asks for record id 1.
			GymInfo gymInfo = GymInfoFunctions.getGymInfoForId(mActivity.getApplicationContext(), 1L);
			return gymInfo;
		}

		@Override
		protected void onPostExecute(final GymInfo gymInfo) {
			// Nothing is left to fill once the screen was closed or recreated meanwhile.
			if (getActivity() == null)
				return;
			
			// The dialog may already be gone if the user closed it with the back key.
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}

			if (gymInfo != null) {
				String tagline = gymInfo.getTagline();
				String gym_name = gymInfo.getGym_name();
				final String contact_person = gymInfo
						.getContact_person();
				final String contact_number = gymInfo.getContact_number();
				String email = gymInfo.getEmail();
				gymInfo.getAbout_us();

				String address = gymInfo.getAddress();

				// Set Gym Name
				final TextView tv_title = (TextView) mActivity
						.findViewById(R.id.gyminfo_title);
				// Views are looked up through the hosting activity's view hierarchy rather than
				// through the fragment's inflated view.
				tv_title.setText(gym_name);

				// Set Tagline
				TextView tv_tagline = (TextView) mActivity
						.findViewById(R.id.gyminfo_tagline);
				tv_tagline.setText(tagline);

				// Set Contact Person
				TextView tv_contact_person = (TextView) mActivity
						.findViewById(R.id.gyminfo_contact_person);
				tv_contact_person.setText(contact_person);

				// Set Contact Number
				TextView tv_contact_number = (TextView) mActivity
						.findViewById(R.id.gyminfo_contact_number);
				tv_contact_number.setText(contact_number);

				// Set Email
				TextView tv_email = (TextView) mActivity
						.findViewById(R.id.gyminfo_email);
				tv_email.setText(email);

				// Set Address
				TextView tv_address = (TextView) mActivity
						.findViewById(R.id.gyminfo_address);
				tv_address.setText(address);

				// OnClick contact phone icon
				ImageView iv_fone = (ImageView) mActivity
						.findViewById(R.id.iv_fone);
				iv_fone.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// ACTION_DIAL only opens the dialer with the trimmed number filled in; the
						// user still places the call.
						String uri = "tel:" + contact_number.trim();
						Intent intent = new Intent(Intent.ACTION_DIAL);
						intent.setData(Uri.parse(uri));
						startActivity(intent);
					}
				});

				// OnCLick mail icon
				ImageView iv_mail = (ImageView) mActivity
						.findViewById(R.id.iv_mail);
				iv_mail.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The mail icon opens the in-app message composer in reply mode, not an
						// email client.
						Intent i = new Intent(mActivity,
								NewMessageActivity.class);
						i.putExtra("msg_type", "reply");
						startActivity(i);
					}
				});

			} else {

				// Create alert to show that no gym data is available
				AlertDialog alertDialog = new AlertDialog.Builder(mActivity).setPositiveButton("OK", null).create();
				// The alert replaces the content when no gym record was found, instead of leaving
				// the views blank.
				alertDialog.setTitle(mActivity.getString(R.string.error_gyminfo_title));
				alertDialog.setMessage("No data available at this moment. Please try again later.");
				alertDialog.setIcon(R.drawable.error);
				alertDialog.show();
			}

		}

	}

}
