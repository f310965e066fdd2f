/*
 * Binds forum posts to rows that show the message, a shifted and formatted update time, and the
 * author name, and shows an edit control only on posts written by the stored customer. The
 * constructor reads the customer id from shared preferences once, so a later change of login is
 * not seen until a new adapter is built. One shared click listener turns the clicked button back
 * into a row position through the ListView. It then opens NewPostActivity with the post and its
 * topic serialized as JSON. updateList swaps the backing list that getCount, getView and the
 * listener all read.
 */
package com.drareno.welvolio.adapters;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drareno.welvolio.NewPostActivity;
import com.drareno.welvolio.PostListActivity;
import com.drareno.welvolio.R;
import com.google.gson.Gson;

import welvolio.Post;
import welvolio.Topic;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class PostsListAdapter extends BaseAdapter {

    private List<Post> listPosts;

    private LayoutInflater mInflater;

    private SimpleDateFormat sdf;

    private ListView mListView;

    private Topic topic;

    /**
     * Id of the signed-in customer from the "shredpref" preferences; when the key is absent it is
     * 0, which then matches only posts whose author id is 0.
     */
    private Integer customer_id;

    private PostListActivity postListActivity;

    public PostsListAdapter(PostListActivity postListActivity,
                            List<Post> posts,
                            ListView listView,
                            Topic top) {
        this.listPosts = posts;
        sdf = new SimpleDateFormat("MMM dd hh:mm a");
        mInflater = LayoutInflater.from(postListActivity);
        this.mListView = listView;
        this.topic = top;
        this.postListActivity = postListActivity;

        SharedPreferences prefs = postListActivity.getSharedPreferences("shredpref", postListActivity.MODE_PRIVATE);
        customer_id = prefs.getInt("customer_id", 0);
    }

    @Override
    public int getCount() {
        return listPosts.size();
    }

    @Override
    public Object getItem(int position) {
        return listPosts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {

            // Inflated without a parent; the holder caches the four child views so that recycled
            // rows skip findViewById.
            convertView = mInflater.inflate(R.layout.post_item_layout, null);

            holder = new ViewHolder();
            holder.txtTitle = (TextView) convertView.findViewById(R.id.post_title_detail);
            holder.txtdate = (TextView) convertView.findViewById(R.id.post_date_detail);
            holder.txtPostedBy = (TextView) convertView.findViewById(R.id.post_posted_by);
            holder.btnEdit = (TextView) convertView.findViewById(R.id.post_edit_btn);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        String title = listPosts.get(position).getMsg();
        holder.txtTitle.setText(title);

        // The stored time is the server's UTC time read as local time, so the zone's offset at
        // that date is added to show it in local time.
        long last_update = listPosts.get(position).getLast_update_dt().getTime();
        Date created_date = new Date(last_update + TimeZone.getDefault().getOffset(last_update));
        String received_date = sdf.format(created_date);

        holder.txtdate.setText(received_date);
        holder.txtPostedBy.setText(listPosts.get(position).getPosted_by_name());

        // Only the author of a post may edit it
        if (customer_id.intValue() != listPosts.get(position).getPosted_by_id().intValue()) {
            // Visibility is set in both branches because a recycled row may arrive carrying the
            // state of a previous post.
            holder.btnEdit.setVisibility(View.GONE);
        } else {
            holder.btnEdit.setVisibility(View.VISIBLE);

            // The same listener instance serves every row and finds its row only at click time, so
            // it stays correct after rows are recycled.
            holder.btnEdit.setOnClickListener(mOnEditClickListener);
        }
        return convertView;
    }

    static class ViewHolder {

        TextView txtTitle;

        TextView txtPostedBy;

        TextView txtdate;

        TextView btnEdit;
    }

    /*** Edit buttons Listener ***/
    private View.OnClickListener mOnEditClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // getPositionForView must be able to resolve the button's parent inside the list; the
            // position it returns indexes listPosts as it is at click time.
            final int position = mListView.getPositionForView((View) v
                    .getParent());
            Log.v("GymMobile", "Edit clicked, row " + position);

            Intent intent = new Intent(postListActivity, NewPostActivity.class);
            Gson gson = new Gson();
            // The post and the topic travel to NewPostActivity as Gson JSON strings under the
            // extras "post" and "topic".
            String post_str = gson.toJson(listPosts.get(position));
            String topic_str = gson.toJson(topic);
            intent.putExtra("topic", topic_str);
            intent.putExtra("post", post_str);
            postListActivity.startActivity(intent);
        }
    };

    /**
     * Only replaces the list reference; the ListView shows the new posts after
     * notifyDataSetChanged runs.
     */
    public void updateList(List<Post> postList) {
        this.listPosts = postList;
    }
}
