/*
 * Fourth checklist page. It inflates nine checkboxes into public static fields that FragmentFive
 * reads when it submits, and wires a back button and a next button. Both buttons move the pager
 * held statically by IntelligentNavigationActivity, back to index 2 and next to index 4. The page
 * keeps no other state and sends nothing itself.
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
 * 第四页
 * 
 */
public class FragmentFour extends Fragment implements View.OnClickListener {

	private Button btn_next_four;
	private Button btn_pro_four;
	// 复选框
	public static CheckBox cb_four_1;
	public static CheckBox cb_four_2;
	public static CheckBox cb_four_3;
	public static CheckBox cb_four_4;
	public static CheckBox cb_four_5;
	public static CheckBox cb_four_6;
	public static CheckBox cb_four_7;
	public static CheckBox cb_four_8;
	public static CheckBox cb_four_9;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.four_frgment_main, container,
				false);
		// Each onCreateView call overwrites the static checkbox fields, so FragmentFive reads the
		// boxes of the most recently created view.
		btn_next_four = (Button) view.findViewById(R.id.btn_next_four);
		btn_pro_four = (Button) view.findViewById(R.id.btn_pro_four);
		// 复选框
		cb_four_1 = (CheckBox) view.findViewById(R.id.cb_four_1);
		cb_four_2 = (CheckBox) view.findViewById(R.id.cb_four_2);
		cb_four_3 = (CheckBox) view.findViewById(R.id.cb_four_3);
		cb_four_4 = (CheckBox) view.findViewById(R.id.cb_four_4);
		cb_four_5 = (CheckBox) view.findViewById(R.id.cb_four_5);
		cb_four_6 = (CheckBox) view.findViewById(R.id.cb_four_6);
		cb_four_7 = (CheckBox) view.findViewById(R.id.cb_four_7);
		cb_four_8 = (CheckBox) view.findViewById(R.id.cb_four_8);
		cb_four_9 = (CheckBox) view.findViewById(R.id.cb_four_9);
		btn_next_four.setOnClickListener(this);
		btn_pro_four.setOnClickListener(this);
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
		switch (v.getId()) {
		// Indices are absolute pager positions, not offsets. Back is 2 and next is 4, on either
		// side of the index 3 that FragmentFive's back button targets.
		case R.id.btn_pro_four:
			IntelligentNavigationActivity.vp_intellinggent.setCurrentItem(2);
			break;
		case R.id.btn_next_four:
			IntelligentNavigationActivity.vp_intellinggent.setCurrentItem(4);
			break;
		}
	}

}
