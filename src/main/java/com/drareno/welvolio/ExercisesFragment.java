/*
 * Builds the list for one exercise category tab. The category id comes from the fragment
 * arguments, the matching exercises are read from the local database, and tapping a row opens
 * ExerciseVideoActivity with that exercise's fields as extras. The layout is inflated with a
 * themed inflater, and the view is returned even when no list is found.
 */
package com.drareno.welvolio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drareno.welvolio.adapters.ExercisesListAdapter;
import com.drareno.welvolio.dbFunctions.ExercisesFunctions;

import welvolio.Exercises;

import java.util.List;

public class ExercisesFragment extends Fragment {
	private ExercisesListAdapter exercisesListAdapter;
	private Long exercise_category_id;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		final Activity mActivity = getActivity();
		// use this to create a themed context
		Context contextThemeWrapper = new ContextThemeWrapper(mActivity,
				R.style.Theme_TMessages);

		// Arguments must be set before the view is created; otherwise getArguments returns null
		// and the next line throws. A missing key yields 0, which is then used as the category id.
		Bundle extras = this.getArguments();
		exercise_category_id = extras.getLong("exercise_category_id");

		// clone the inflater with the theme wrapper context
		LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
		// inflate layout
		final View exerciseTabView = localInflater.inflate(R.layout.fragment_exercises,
				container, false);

		/**
		 * get exercise information based on exercise_category id from local db
		 */
		final List<Exercises> exercisesList = ExercisesFunctions
				.getExerciseForCategoryId(mActivity, exercise_category_id);

		// When the lookup gives null, the tab shows the bare layout with no adapter or click
		// handler.
		if (exercisesList != null) {
			exercisesListAdapter = new ExercisesListAdapter(mActivity,
					exercisesList);
			ListView exerciseListView = (ListView) exerciseTabView
					.findViewById(R.id.lv_exercise_list);
			exerciseListView.setAdapter(exercisesListAdapter);
			exerciseListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							
							// Null fields are replaced by "" so the receiving activity gets a
							// non-null value for each string key it reads.
							String exercise_name = exercisesList.get(position)
									.getExercise_name() == null ? ""
									: exercisesList.get(position)
											.getExercise_name();
							String instructions = exercisesList.get(position)
									.getInstructions() == null ? ""
									: exercisesList.get(position)
											.getInstructions();
							String description = exercisesList.get(position)
									.getDescription() == null ? "" : exercisesList
									.get(position).getDescription();
							String videoLink = exercisesList.get(position)
									.getVideo_link() == null ? "" : exercisesList
									.get(position).getVideo_link();
							Long exercise_id = exercisesList
									.get(position).getExercise_id();
							
							/**
							 * starting intent for ExerciseVideoActivity to
							 * play video of the respected exercise
							 */
							Intent i = new Intent(mActivity,
									ExerciseVideoActivity.class);
							i.putExtra("exercise_name", exercise_name);
							i.putExtra("instructions", instructions);
							i.putExtra("description", description);
							// The video link goes under the key that the receiving activity reads
							// as exercise_icon_url; it extracts the video id from that value and
							// opens the value itself as a fallback.
							i.putExtra("exercise_icon_url", videoLink);
							i.putExtra("exercise_id", exercise_id);
							startActivity(i);
						}

					});
		}

		return exerciseTabView;
	}

}
