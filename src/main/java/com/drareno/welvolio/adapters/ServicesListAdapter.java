/*
 * Fills the rows of a services list with each VAS entry's title, description and thumbnail,
 * reusing cached child views through a ViewHolder tag. Titles longer than 30 characters are cut.
 * The thumbnail is loaded from the image path when that path is a valid URL, with the loading
 * drawable shown otherwise. updateData swaps the backing list that getCount and getView read.
 */
package com.drareno.welvolio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drareno.welvolio.R;
import com.loopj.android.image.SmartImageView;

import welvolio.VAS;

import java.util.List;

public class ServicesListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private final Context context;
    private List<VAS> vasList;


    static class ViewHolder {
        TextView txtTitle;
        TextView txtDescription;
        SmartImageView siv;
        TextView booktag;
    }

    public ServicesListAdapter(Context context, List<VAS> vasList) {
        this.context = context;
        this.vasList = vasList;

        mInflater = LayoutInflater.from(context);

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

            view = mInflater.inflate(R.layout.service_list_item, null);
            holder = new ViewHolder();
            holder.txtTitle = (TextView) view.findViewById(R.id.title);
            holder.txtDescription = (TextView) view.findViewById(R.id.description);
            holder.siv = (SmartImageView) view.findViewById(R.id.thumbnail);
            holder.booktag = (TextView) view.findViewById(R.id.bookTag);

            view.setTag(holder);
        } else {

            holder = (ViewHolder) view.getTag();
        }

        String serviceTitle = vasList.get(position).getService().trim();
        String serviceDescription = vasList.get(position).getDescription().trim();
        String icon_url = vasList.get(position).getImage_path();

        int serviceTitle_length = serviceTitle.length();
        // Example: a 35-character title becomes its first 30 characters plus "..", 32 characters
        // in all.
        if (serviceTitle_length > 30) {
            serviceTitle = serviceTitle.substring(0, 30);
            serviceTitle = serviceTitle + "..";
        }


        holder.txtTitle.setText(serviceTitle);
        holder.txtDescription.setText(serviceDescription);

        // An empty path is not a valid URL either, so the else branch below sets the same drawable
        // again.
        if (icon_url.isEmpty()) {
            holder.siv.setImageResource(R.drawable.loading);
        }

        if (URLUtil.isValidUrl(icon_url)) {
            // The loading drawable is passed along as the image to use when the URL cannot be
            // loaded.
            holder.siv.setImageUrl(icon_url, R.drawable.loading);

        } else {
            holder.siv.setImageResource(R.drawable.loading);
        }

        return view;
    }

    /**
     * Only swaps the list reference; the view redraws after notifyDataSetChanged is called.
     */
    public void updateData(List<VAS> vases) {
        this.vasList = vases;
    }
}
