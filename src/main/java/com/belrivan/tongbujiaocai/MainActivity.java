/*
 * Hosts the home screen, where two image buttons switch the right-hand pane between a
 * GradeFragment and a SubjectFragment. typeFlag records which pane is showing (true means subject)
 * and drives both the button backgrounds and the choice of fragment. It is saved in
 * onSaveInstanceState and read back in onCreate, so the same pane and button state return after
 * the activity is recreated.
 */
package com.belrivan.tongbujiaocai;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

public class MainActivity extends Activity implements View.OnClickListener {

	FragmentManager manager;
	FragmentTransaction transaction;
	private ImageButton gradeButton;
	private ImageButton subjectButton;
	private final String SUBJECT_TAG = "subject";
	private final String GRADE_TAG = "grade";
	/**
	 * Kept in step with the fragment actually placed in R.id.right; onClick only swaps fragments
	 * when this flag says the other one is showing.
	 */
	private boolean typeFlag = false;

	Button close;

	public static void hideNavKey(Context context) {
		Activity activity = ((Activity) context);
		View decorView = activity.getWindow().getDecorView();
		int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		decorView.setSystemUiVisibility(uiOptions);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置全屏显示
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		hideNavKey(this);

		gradeButton = this.findViewById(R.id.gradeButton);
		subjectButton = this.findViewById(R.id.subjectButton);
		gradeButton.setOnClickListener(this);
		subjectButton.setOnClickListener(this);
		
		// 初次使用，默认按年级搜索
		manager = getFragmentManager();
		// This first transaction is committed at the end of onCreate; onClick starts fresh ones
		// because a committed transaction cannot be committed again.
		transaction = manager.beginTransaction();

		// Fresh start: add the grade pane without touching the buttons, so they keep the
		// backgrounds set in the layout.
		if (savedInstanceState == null) {
			typeFlag = false;
			transaction.add(R.id.right, new GradeFragment(), GRADE_TAG);
			
		} else {
			typeFlag = savedInstanceState.getBoolean("typeFlag");
			// On recreation, replace swaps whatever fragment the manager restored for a new one of
			// the saved type and sets the matching button backgrounds.
			if (typeFlag) {
				transaction.replace(R.id.right, new SubjectFragment(),
						SUBJECT_TAG);
				gradeButton.setBackgroundResource(R.drawable.grade01);
				subjectButton.setBackgroundResource(R.drawable.subject02);
			} else {
				transaction.replace(R.id.right, new GradeFragment(), GRADE_TAG);
				subjectButton.setBackgroundResource(R.drawable.subject01);
				gradeButton.setBackgroundResource(R.drawable.grade02);
			}
		}
		transaction.commit();

		close = this.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				MainActivity.this.finish();
			}
		});
	}

	@Override
	protected void onResume() {
		hideNavKey(this);

		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * A click on the already-active button skips the transaction but still resets both
	 * backgrounds, so the highlighted button always matches typeFlag.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gradeButton:
			if (typeFlag) {
				transaction = manager.beginTransaction();
				transaction
						.replace(R.id.right, new GradeFragment(), GRADE_TAG);
				transaction.commit();
				typeFlag = false;
			}
			subjectButton.setBackgroundResource(R.drawable.subject01);
			gradeButton.setBackgroundResource(R.drawable.grade02);
			break;
			
		case R.id.subjectButton:
			if (!typeFlag) {
				transaction = manager.beginTransaction();
				transaction.replace(R.id.right, new SubjectFragment(),
						SUBJECT_TAG);
				transaction.commit();
				typeFlag = true;
			}
			gradeButton.setBackgroundResource(R.drawable.grade01);
			subjectButton.setBackgroundResource(R.drawable.subject02);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stored before calling super so the flag is part of the bundle that onCreate reads back
		// on recreation.
		outState.putBoolean("typeFlag", typeFlag);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// Clears the held references as the activity is torn down; nothing here uses them after
		// this point.
		manager = null;
		transaction = null;
		gradeButton = null;
		subjectButton = null;
		super.onDestroy();
	}
}
