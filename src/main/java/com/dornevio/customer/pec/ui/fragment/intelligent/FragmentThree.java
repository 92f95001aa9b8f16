/*
 * Third checklist page. It inflates eight checkboxes into public static fields that FragmentFive
 * reads when it submits. Its back and next buttons set the pager, held statically by
 * IntelligentNavigationActivity, to index 1 or index 3. Nothing is sent or stored here beyond
 * those static fields.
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
 * 第三页
 * 
 */
public class FragmentThree extends Fragment implements View.OnClickListener {

	private Button btn_next_three;
	private Button btn_pro_three;
	// 复选框
	public static CheckBox cb_three_1;
	public static CheckBox cb_three_2;
	public static CheckBox cb_three_3;
	public static CheckBox cb_three_4;
	public static CheckBox cb_three_5;
	public static CheckBox cb_three_6;
	public static CheckBox cb_three_7;
	public static CheckBox cb_three_8;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.three_frgment_main, container,
				false);
		// Each onCreateView call rebinds both buttons and all eight static checkboxes to the new
		// view. Boxes from an earlier view stop being read.
		btn_next_three = (Button) view.findViewById(R.id.btn_next_three);
		btn_pro_three = (Button) view.findViewById(R.id.btn_pro_three);
		// 复选框
		cb_three_1 = (CheckBox) view.findViewById(R.id.cb_three_1);
		cb_three_2 = (CheckBox) view.findViewById(R.id.cb_three_2);
		cb_three_3 = (CheckBox) view.findViewById(R.id.cb_three_3);
		cb_three_4 = (CheckBox) view.findViewById(R.id.cb_three_4);
		cb_three_5 = (CheckBox) view.findViewById(R.id.cb_three_5);
		cb_three_6 = (CheckBox) view.findViewById(R.id.cb_three_6);
		cb_three_7 = (CheckBox) view.findViewById(R.id.cb_three_7);
		cb_three_8 = (CheckBox) view.findViewById(R.id.cb_three_8);
		btn_next_three.setOnClickListener(this);
		btn_pro_three.setOnClickListener(this);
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
		// Back is absolute index 1 and next is index 3. These match FragmentTwo's next (2) and
		// FragmentFour's back (2), so each pair of pages points at the other's index.
		case R.id.btn_pro_three:
			IntelligentNavigationActivity.vp_intellinggent.setCurrentItem(1);
			break;
		case R.id.btn_next_three:
			IntelligentNavigationActivity.vp_intellinggent.setCurrentItem(3);
			break;
		}
	}

}
