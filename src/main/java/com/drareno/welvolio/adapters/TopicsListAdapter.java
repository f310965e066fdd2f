/*
 * Binds forum topics to rows that show the title, the post count with a " Posts" suffix, and the
 * last update time. That time is shifted by the default zone's offset at that time and formatted
 * as month, day and 12-hour time. Rows reuse cached child views through a ViewHolder stored as
 * the row's tag, and updateData replaces the backing list.
 */
package com.drareno.welvolio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drareno.welvolio.R;

import welvolio.Topic;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TopicsListAdapter extends BaseAdapter {

    private List<Topic> listTopics;

    private LayoutInflater mInflater;

    private SimpleDateFormat sdf;

    public TopicsListAdapter(Context topicsActivity,
                             List<Topic> topics) {
        this.listTopics = topics;
        sdf = new SimpleDateFormat("MMM dd hh:mm a");
        mInflater = LayoutInflater.from(topicsActivity);
    }

    @Override
    public int getCount() {
        return listTopics.size();
    }

    @Override
    public Object getItem(int position) {
        return listTopics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.topics_item_layout, null);

            holder = new ViewHolder();
            holder.txtTitle = (TextView) convertView.findViewById(R.id.topic_title_detail);
            holder.txtdate = (TextView) convertView.findViewById(R.id.topic_date_detail);
            holder.txtPosts = (TextView) convertView.findViewById(R.id.topic_num_posts);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        String title = listTopics.get(position).getTitle();
        int title_length = title.length();
        holder.txtTitle.setText(title);

        // The stored time is the server's UTC time read as local time, so the zone's offset at
        // that date is added to show it in local time.
        long last_update = listTopics.get(position).getLast_update_dt().getTime();
        Date created_date = new Date(last_update + TimeZone.getDefault().getOffset(last_update));
        String received_date = sdf.format(created_date);

        holder.txtdate.setText(received_date);
        // The post count is an object whose toString gives, for example, "12", shown as "12
        // Posts"; a null count throws here.
        holder.txtPosts.setText(listTopics.get(position).getPost_count().toString() + " Posts");
        return convertView;
    }

    static class ViewHolder {

        TextView txtTitle;

        TextView txtPosts;

        TextView txtdate;

    }

    /**
     * Only replaces the list reference; call notifyDataSetChanged afterwards so the rows change.
     */
    public void updateData(List<Topic> topics) {
        this.listTopics = topics;
    }
}
