/*
 * Lists exercises with their name, equipment and a video thumbnail, caching each row's child views
 * in a ViewHolder stored as the view tag. For every bind, getView queries
 * EquipmentsForExerciseFunctions for the exercise's equipment links and then
 * ExerciseEquipmentsFunctions for each name, so these lookups run on the UI thread each time a row
 * appears. The thumbnail URL is built from the YouTube ID that Utils.getYoutubeVideoID finds in
 * the video link. When there is no link, no ID or an invalid URL, the default exercise image is
 * shown instead.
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
import com.drareno.welvolio.dbFunctions.EquipmentsForExerciseFunctions;
import com.drareno.welvolio.dbFunctions.ExerciseEquipmentsFunctions;
import com.drareno.welvolio.utils.Utils;
import com.loopj.android.image.SmartImageView;

import welvolio.EquipmentsForExercise;
import welvolio.ExerciseEquipments;
import welvolio.Exercises;

import java.util.List;

public class ExercisesListAdapter extends BaseAdapter {

	private final Context context;
	private List<Exercises> exercisesList;

	private LayoutInflater mInflater;

	public ExercisesListAdapter(Context context, List<Exercises> exercisesList) {

		this.context = context;
		this.exercisesList = exercisesList;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		return exercisesList.size();
	}

	@Override
	public Object getItem(int position) {

		return exercisesList;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// The holder is made only when a new row is inflated; recycled rows get it back from the
		// tag set below.
		ViewHolder holder;
		if (view == null) {
			view = mInflater.inflate(R.layout.exercises_list_item, null);
			holder = new ViewHolder();

			holder.exercise_title = (TextView) view
					.findViewById(R.id.exercise_title);

			holder.exercise_equipments = (TextView) view
					.findViewById(R.id.exercise_equipments);

			holder.exercise_image = (SmartImageView) view
					.findViewById(R.id.exercise_image);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Rebuilt from scratch on each bind, so a recycled row never keeps the equipment of an
		// earlier exercise.
		String equipments = "";
		List<EquipmentsForExercise> equipmentsForExercises = EquipmentsForExerciseFunctions
				.getAllEquipmentsForExerciseId(context,
						exercisesList.get(position).getExercise_id());
		if (equipmentsForExercises != null) {
			for (int i = 0; i < equipmentsForExercises.size(); i++) {

				ExerciseEquipments exerciseEquipments = ExerciseEquipmentsFunctions
						.getExerciseEquipmentForEquipmentId(context,
								equipmentsForExercises.get(i)
										.getEquipment_id());

				// Names are joined with "," and no space, e.g. "Bench,Barbell"; with no equipment
				// the text stays empty.
				if (i > 0) {
					equipments += ("," + exerciseEquipments
							.getEquipment_name());
				} else {
					equipments = exerciseEquipments.getEquipment_name();
				}

			}
		}

		String exercise_icon_url;

		String link = exercisesList.get(position).getVideo_link();
		if (link != null) {

			String vId = Utils.getYoutubeVideoID(link);

			// When no video ID is found the default image is shown.
			if (vId != null) {
				exercise_icon_url = "https://img.youtube.com/vi/" + vId
						+ "/0.jpg";
				
				if (URLUtil.isValidUrl(exercise_icon_url)) {
					// R.drawable.loading is passed to SmartImageView as the image used when the
					// download fails.
					holder.exercise_image.setImageUrl(exercise_icon_url, R.drawable.loading);
				} else {
					holder.exercise_image.setImageResource(R.drawable.exercise_default);
				}
			} else {
				holder.exercise_image.setImageResource(R.drawable.exercise_default);
			}
		} else {
			// Every branch sets an image, so a recycled row never shows the thumbnail of another
			// exercise.
			holder.exercise_image
					.setImageResource(R.drawable.exercise_default);
		}

		
		String exerciseName = exercisesList.get(position).getExercise_name();

		
		holder.exercise_title.setText(exerciseName);
		// With no equipment the row shows only the "Equipments:" label followed by an empty line.
		holder.exercise_equipments.setText("Equipments:\n" + equipments);

		return view;
	}

	/**
	 * Holds the row's child views so findViewById runs only once per inflated row.
	 */
	static class ViewHolder {
		SmartImageView exercise_image;
		TextView exercise_title;
		TextView exercise_equipments;
	}

}
