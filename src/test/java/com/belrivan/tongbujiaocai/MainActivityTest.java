/*
 * Checks the home screen: it opens full screen with the grade picker, the two picker buttons swap
 * the fragment shown in R.id.right together with both buttons' backgrounds, and the chosen picker
 * survives recreation. launch builds a fresh activity before each test and keeps the controller so
 * a test can recreate it.
 */
package com.belrivan.tongbujiaocai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		// Idling lets a posted fragment switch finish before the test asserts on it.
		ShadowLooper.idleMainLooper();
	}

	/**
	 * The backgrounds mark the active button: grade02 with subject01 while grades show, and
	 * grade01 with subject02 while subjects show.
	 */
	private Fragment assertPicker(Class<?> kind, String tag, int gradeLook,
			int subjectLook) {
		Fragment shown = activity.getFragmentManager().findFragmentById(R.id.right);
		assertTrue(kind.isInstance(shown));
		assertEquals(tag, shown.getTag());
		assertEquals(gradeLook, shadowOf(activity.findViewById(R.id.gradeButton)
				.getBackground()).getCreatedFromResId());
		assertEquals(subjectLook, shadowOf(activity.findViewById(R.id.subjectButton)
				.getBackground()).getCreatedFromResId());
		return shown;
	}

	@Test
	public void homeScreenStartsFullScreenWithGradePickerAndCloses() {
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility()
				& View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
		assertPicker(GradeFragment.class, "grade", R.drawable.grade02, R.drawable.subject01);

		click(R.id.close);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void buttonsSwitchPickersAndActiveButtonKeepsIt() {
		click(R.id.subjectButton);
		Fragment subject = assertPicker(SubjectFragment.class, "subject",
				R.drawable.grade01, R.drawable.subject02);
		click(R.id.subjectButton);
		// Tapping the button that is already active must keep the very same fragment instance, not
		// replace it with a new one.
		assertSame(subject, assertPicker(SubjectFragment.class, "subject",
				R.drawable.grade01, R.drawable.subject02));

		click(R.id.gradeButton);
		assertPicker(GradeFragment.class, "grade", R.drawable.grade02, R.drawable.subject01);
	}

	@Test
	public void pickerKindSurvivesRecreation() {
		click(R.id.subjectButton);
		// recreate builds a new activity, so the field is reassigned; the old reference would
		// still show the destroyed one.
		activity = controller.recreate().get();
		assertPicker(SubjectFragment.class, "subject", R.drawable.grade01, R.drawable.subject02);

		click(R.id.gradeButton);
		activity = controller.recreate().get();
		assertPicker(GradeFragment.class, "grade", R.drawable.grade02, R.drawable.subject01);
	}
}
