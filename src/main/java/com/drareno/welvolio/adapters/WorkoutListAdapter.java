/*
 * Lists workout names for one day, each row with a fixed repetitions line and a category image
 * chosen by the day number and whether the row is even or odd. The image is looked up by resource
 * name each time a row is bound. Drawables named for each day and colour must therefore exist in
 * the package.
 */
package com.drareno.welvolio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drareno.welvolio.R;

import java.util.List;

public class WorkoutListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * The day number spliced into drawable names such as "workout_2_blue".
     */
    private int day;
    private List<String> workoutNames;
    private Context context;

    public WorkoutListAdapter(Context context,
                              List<String> workoutNames, int day) {
        this.workoutNames = workoutNames;
        mInflater = LayoutInflater.from(context);
        this.day = day;
        // Kept so getView can reach the resources and the package name for the name lookup.
        this.context = context;
    }

    @Override
    public int getCount() {
        return workoutNames.size();
    }

    @Override
    public Object getItem(int position) {
        return workoutNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.workout_item_layout, null);
            holder = new ViewHolder();
            holder.txtName = (TextView) convertView.findViewById(R.id.item_workout_name);
            holder.txtReps = (TextView) convertView.findViewById(R.id.item_workout_reps);
            holder.ivCategory = (ImageView) convertView.findViewById(R.id.workout_category_image);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String name = workoutNames.get(position);
        // Every row shows the same repetitions text, because the list holds only names.
        String reps = "Reps: 15 x 3";

        // Alternate blue and green category images per row
        if (position % 2 == 0) {
            // getIdentifier resolves the name at run time; for example, day 3 at row 4 gives
            // "workout_3_blue", and a missing drawable yields id 0.
            holder.ivCategory.setImageResource(context.getResources().getIdentifier("workout_" + this.day + "_blue", "drawable", context.getPackageName()));

        } else {
            holder.ivCategory.setImageResource(context.getResources().getIdentifier("workout_" + this.day + "_green", "drawable", context.getPackageName()));

        }
        holder.txtReps.setText(reps);
        holder.txtName.setText(name);
        return convertView;
    }

    static class ViewHolder {
        TextView txtName;
        TextView txtReps;
        ImageView ivCategory;
    }
}
