/*
 * Shows the grade picker: onCreateView makes the fragment the click listener of every button
 * listed in gradeButtons, and onClick finds the tapped button by its position in that array and
 * starts ListViewActivity for that grade. The array is the only state the two methods share, so
 * its order alone decides which grade each button opens.
 */
package com.belrivan.tongbujiaocai;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Grid of nine grade buttons, each of which opens ListViewActivity filtered by that grade.
 */
public class GradeFragment extends Fragment implements View.OnClickListener {

	/**
	 * Indexed by grade minus one, so the first button opens grade "1".
	 */
	private int[] gradeButtons = { R.id.grade01ImageBtn, R.id.grade02ImageBtn,
			R.id.grade03ImageBtn, R.id.grade04ImageBtn, R.id.grade05ImageBtn,
			R.id.grade06ImageBtn, R.id.grade07ImageBtn, R.id.grade08ImageBtn,
			R.id.grade09ImageBtn };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.grade_class, container, false);
		for (int id : gradeButtons) {
			// findViewById returns null for an id the inflated layout lacks, so every id in
			// gradeButtons must exist in grade_class or this line throws.
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onClick(View view) {
		for (int i = 0; i < gradeButtons.length; i++) {
			// Example: a tap on grade04ImageBtn matches at i = 3 and sends "4"; a view whose id is
			// not in the array starts nothing.
			if (view.getId() == gradeButtons[i]) {
				Intent intent = new Intent(this.getActivity(),
						ListViewActivity.class);
				// ListViewActivity reads the grade number 1..9 as the keyword.
				intent.putExtra(this.getResources().getString(R.string.keyword),
						String.valueOf(i + 1));
				// true selects grade mode in ListViewActivity.
				intent.putExtra(
						this.getResources().getString(R.string.keywordflag), true);
				this.startActivity(intent);
			}
		}
	}
}
