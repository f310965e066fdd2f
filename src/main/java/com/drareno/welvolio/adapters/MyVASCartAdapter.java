/*
 * Shows booked value-added services from Gson JsonObjects, caching each row's child views in a
 * ViewHolder. For each row, getView reads the service name, booking date, start time, creation
 * date and approval state. It converts the start time to 12-hour form and maps the numeric state
 * to a word before filling the four text views. updateData swaps the backing list without calling
 * notifyDataSetChanged itself.
 */
package com.drareno.welvolio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drareno.welvolio.R;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyVASCartAdapter extends BaseAdapter {
	private LayoutInflater mInflater;

	List<JsonObject> vasList;

	public MyVASCartAdapter(Context context, List<JsonObject> vasList) {
		mInflater = LayoutInflater.from(context);
		this.vasList = vasList;

	}

	@Override
	public int getCount() {

		return vasList.size();
	}

	@Override
	public Object getItem(int position) {

		return vasList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = mInflater.inflate(R.layout.my_vas_cart_item, null);
			holder = new ViewHolder();

			holder.vas_service = (TextView) view.findViewById(R.id.vas_service);
			holder.booking_dt = (TextView) view.findViewById(R.id.booking_dt_txt);
			holder.approval_state = (TextView) view.findViewById(R.id.approval_state);
			holder.created_dt = (TextView) view.findViewById(R.id.created_dt_txt);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		JsonObject vas = vasList.get(position);

		// Each key must be present and non-null: JsonObject.get returns null for a missing key and
		// throws on the next call, and a JSON null throws from getAsString.
		String vas_service = vas.get("vas_service").getAsString().trim();
		String booking_dt = vas.get("booking_dt").getAsString().trim();
		String start_time = vas.get("vas_start_time").getAsString().trim();
		String created_dt = vas.get("created_dt").getAsString().trim();
		// The boxed Integer is unboxed in the comparisons below.
		Integer approval_state = vas.get("approval_state").getAsInt();

		// The start time is 24-hour, so an input like 14:30:00 becomes "02:30 PM".
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		// The "a" marker prints AM or PM in the default locale's form.
		SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm a");
		Date dt_start;

		// If parsing fails the stack trace is printed and start_time stays as the trimmed raw
		// text, so the row still shows something.
		try {
			dt_start = sdf.parse(start_time);

			start_time = sdfs.format(dt_start);

		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		String approval_status = "";
		// State 1 shows "Pending" and 2 shows "Approved"; any other value, such as 0 or 3, shows
		// "Rejected".
		if (approval_state == 1) {
			approval_status = "Pending";
		} else if (approval_state == 2) {
			approval_status = "Approved";
		} else {
			approval_status="Rejected";
		}

		holder.vas_service.setText(vas_service);
		// The date and time are joined by a comma with no space, giving "Booked For: " plus the
		// booking date, then for example ",02:30 PM".
		holder.booking_dt.setText("Booked For: " + booking_dt + "," + start_time);
		holder.approval_state.setText("Approval Status: " + approval_status);
		holder.created_dt.setText("Booked On: " + created_dt);

		return view;
	}

	static class ViewHolder {
		TextView vas_service;
		TextView booking_dt;
		TextView approval_state;
		TextView created_dt;
	}

	/**
	 * Only the reference is replaced; the rows change only after the adapter is told its data
	 * changed.
	 */
	public void updateData(List<JsonObject> vases) {

		vasList = vases;
	}

}
