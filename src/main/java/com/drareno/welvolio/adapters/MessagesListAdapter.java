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
 * default time zone's offset at that time.
 */
public class MessagesListAdapter extends BaseAdapter {

	private List<Messages> listMessages;

	private DateFormat df = new SimpleDateFormat("MMM dd hh:mm aaa");

	private LayoutInflater mInflater;

	public MessagesListAdapter(Context context,
			List<Messages> messages) {

		listMessages = messages;

		mInflater = LayoutInflater.from(context);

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

		// The stored time is the server's UTC time read as local time, so the zone's offset at
		// that date is added to show it in local time.
		long created = listMessages.get(position).getCreated_dt().getTime();
		String received_date = df.format(new Date(created + TimeZone.getDefault().getOffset(created)));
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
