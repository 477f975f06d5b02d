/*
 * Shows nine subject buttons and, when one is tapped, opens ListViewActivity in subject mode for
 * that subject. onCreateView inflates the layout and registers this fragment as the click listener
 * for every button. onClick maps the button id to a subject-code string resource and passes it as
 * the keyword extra, with the mode flag set to false.
 */
package com.belrivan.tongbujiaocai;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SubjectFragment extends Fragment implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The final argument of inflate is false because the fragment framework attaches the
		// returned view to the container itself.
		View view = inflater.inflate(R.layout.subject_class, container, false);
		View yuwenButton = view
				.findViewById(R.id.yuwenImageBtn);
		View shuxueButton = view
				.findViewById(R.id.shuxueImageBtn);
		View yingyuButton = view
				.findViewById(R.id.yingyuImageBtn);
		View huaxueButton = view
				.findViewById(R.id.huaxueImageBtn);
		View wuliButton = view
				.findViewById(R.id.wuliImageBtn);
		View shengwuButton = view
				.findViewById(R.id.shengwuImageBtn);
		View diliButton = view
				.findViewById(R.id.diliImageBtn);
		View lishiButton = view
				.findViewById(R.id.lishiImageBtn);
		View zhengzhiButton = view
				.findViewById(R.id.zhengzhiImageBtn);

		yuwenButton.setOnClickListener(this);
		shuxueButton.setOnClickListener(this);
		yingyuButton.setOnClickListener(this);
		huaxueButton.setOnClickListener(this);
		wuliButton.setOnClickListener(this);
		shengwuButton.setOnClickListener(this);
		diliButton.setOnClickListener(this);
		lishiButton.setOnClickListener(this);
		zhengzhiButton.setOnClickListener(this);
		

		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Each subject code comes from a string resource, so the value ListViewActivity compares
	 * against file names is set in resources rather than here.
	 */
	@Override
	public void onClick(View view) {
		String subjectCode = null;
		Intent intent = null;

		switch (view.getId()) {
		case R.id.yuwenImageBtn:
			subjectCode = this.getResources().getString(R.string.yuwen);
			break;

		case R.id.shuxueImageBtn:
			subjectCode = this.getResources().getString(R.string.shuxue);
			break;

		case R.id.yingyuImageBtn:
			subjectCode = this.getResources().getString(R.string.yingyu);
			break;

		case R.id.huaxueImageBtn:
			subjectCode = this.getResources().getString(R.string.huaxue);
			break;

		case R.id.wuliImageBtn:
			subjectCode = this.getResources().getString(R.string.wuli);
			break;

		case R.id.shengwuImageBtn:
			subjectCode = this.getResources().getString(R.string.shengwu);
			break;

		case R.id.diliImageBtn:
			subjectCode = this.getResources().getString(R.string.dili);
			break;

		case R.id.lishiImageBtn:
			subjectCode = this.getResources().getString(R.string.lishi);
			break;

		case R.id.zhengzhiImageBtn:
			subjectCode = this.getResources().getString(R.string.zhengzhi);
			break;

		// Any other id leaves subjectCode null, so nothing is started.
		default:
			break;
		}
		if (subjectCode != null) {

			// The extra keys are the same string resources that ListViewActivity reads. Sending
			// false selects subject matching there, so the code is compared with characters 2 to 3
			// of each file name.
			intent = new Intent(this.getActivity(), ListViewActivity.class);
			intent.putExtra(this.getResources().getString(R.string.keyword),
					subjectCode);
			intent.putExtra(
					this.getResources().getString(R.string.keywordflag), false);
			this.startActivity(intent);
		}
	}
}
