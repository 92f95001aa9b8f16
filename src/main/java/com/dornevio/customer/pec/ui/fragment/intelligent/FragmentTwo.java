/*
 * Second checklist page. It inflates seven checkboxes into public static fields that FragmentFive
 * reads when it submits. Its back and next buttons set the pager, held statically by
 * IntelligentNavigationActivity, to index 0 or index 2. The page holds no other state.
 */
package com.dornevio.customer.pec.ui.fragment.intelligent;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.ui.activity.IntelligentNavigationActivity;

/**
 * 第二页
 * 
 */
public class FragmentTwo extends Fragment implements View.OnClickListener {

	private Button btn_next_Two;
	private Button btn_pro_two;
	// 复选框
	public static CheckBox cb_two_1;
	public static CheckBox cb_two_2;
	public static CheckBox cb_two_3;
	public static CheckBox cb_two_4;
	public static CheckBox cb_two_5;
	public static CheckBox cb_two_6;
	public static CheckBox cb_two_7;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.two_frgment_main, container,
				false);
		// The field is spelled btn_next_Two, but the view id and the click case both use
		// btn_next_two.
		btn_next_Two = (Button) view.findViewById(R.id.btn_next_two);
		btn_pro_two = (Button) view.findViewById(R.id.btn_pro_two);
		// 复选框
		cb_two_1 = (CheckBox) view.findViewById(R.id.cb_two_1);
		cb_two_2 = (CheckBox) view.findViewById(R.id.cb_two_2);
		cb_two_3 = (CheckBox) view.findViewById(R.id.cb_two_3);
		cb_two_4 = (CheckBox) view.findViewById(R.id.cb_two_4);
		cb_two_5 = (CheckBox) view.findViewById(R.id.cb_two_5);
		cb_two_6 = (CheckBox) view.findViewById(R.id.cb_two_6);
		cb_two_7 = (CheckBox) view.findViewById(R.id.cb_two_7);
		btn_next_Two.setOnClickListener(this);
		btn_pro_two.setOnClickListener(this);
		return view;
	}

	/**
	 * Both lifecycle overrides only call super.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// Dispatch is by view id, so only the two buttons given this listener above reach these
		// cases. Back goes to index 0 and next to index 2.
		switch (v.getId()) {
		case R.id.btn_pro_two:
			IntelligentNavigationActivity.vp_intellinggent.setCurrentItem(0);
			break;
		case R.id.btn_next_two:
			IntelligentNavigationActivity.vp_intellinggent.setCurrentItem(2);
			break;
		}
	}

}
