package com.drareno.welvolio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drareno.welvolio.R;

import welvolio.Messages;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Message list showing a preview trimmed to 30 characters and the creation time shifted by the
 * default time zone offset.
 */
public class MessagesListAdapter extends BaseAdapter {

	private List<Messages> listMessages;

	private DateFormat df = new SimpleDateFormat("MMM dd hh:mm aaa");

	private LayoutInflater mInflater;

	private int offset_milliseconds;

	public MessagesListAdapter(Context messagesFragment,
			List<Messages> messages) {

		listMessages = messages;

		mInflater = LayoutInflater.from(messagesFragment);

		// getOffset(15) reads the zone offset at 15 ms after the epoch, so daylight saving at the
		// message's own date is not taken into account.
		offset_milliseconds = TimeZone.getDefault().getOffset(15);

	}

	@Override
	public int getCount() {

		return listMessages.size();
	}

	@Override
	public Object getItem(int position) {

		return listMessages.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.messages_item_layout, null);
			holder = new ViewHolder();
			holder.txtmessage = (TextView) convertView.findViewById(R.id.item_message_detail);
			holder.txtdate = (TextView) convertView.findViewById(R.id.item_date_detail);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		
		String message = listMessages.get(position).getMessage();
		
		int message_length = message.length();
		
		// Longer messages are cut to 30 characters plus "..", e.g. a 40-character message shows
		// 32; a null message throws here.
		if(message_length> 30){
			
			message = message.substring(0,30);
			message +="..";
			
		}
		
		holder.txtmessage.setText(message);

		// Adding milliseconds of the current timezone to get correct date for
		// the time zone
		String received_date = df.format(new Date(listMessages.get(position)
				.getCreated_dt().getTime() + offset_milliseconds));
		holder.txtdate.setText(received_date);

		return convertView;

	}

	/**
	 * New messages go to the top, matching newest-first order, and the list redraws at once.
	 */
	public void addNewRow(Messages row) {
		listMessages.add(0, row);
		notifyDataSetChanged();
	}

	static class ViewHolder {

		TextView txtmessage;
		TextView txtsubject;
		TextView txtdate;
	}

}
