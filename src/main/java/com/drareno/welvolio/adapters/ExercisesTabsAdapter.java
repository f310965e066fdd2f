/*
 * Pages one ExercisesFragment per exercise category, in list order. Each page receives its
 * category's id as a long under "exercise_category_id". The page count is the size of the list
 * passed in.
 */
package com.drareno.welvolio.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.drareno.welvolio.ExercisesFragment;

import welvolio.ExerciseCategories;

import java.util.List;

public class ExercisesTabsAdapter extends FragmentPagerAdapter {


	List<ExerciseCategories> exerciseCategoriesList;

	public ExercisesTabsAdapter(FragmentManager fm,
			List<ExerciseCategories> exerciseCategories) {
		super(fm);
		exerciseCategoriesList = exerciseCategories;
	}

	@Override
	public Fragment getItem(int index) {

		Bundle data = new Bundle();
		ExercisesFragment exercisesFragment = new ExercisesFragment();

		// Set exercise category id as Argument
		data.putLong("exercise_category_id",exerciseCategoriesList.get(index).getExercise_category_id());

		// The pager calls getItem only when it has no fragment yet for that position, so the id
		// has to be set here, before the fragment is handed back.
		exercisesFragment.setArguments(data);

		return exercisesFragment;
	}

	@Override
	public int getCount() {
		return exerciseCategoriesList.size();
	}
}
