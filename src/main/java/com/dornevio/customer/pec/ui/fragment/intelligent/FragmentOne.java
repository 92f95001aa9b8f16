/*
 * First checklist page. It inflates six checkboxes into public static fields that FragmentFive
 * reads when it submits. It wires a single next button that sets the pager, held statically by
 * IntelligentNavigationActivity, to index 1. Only the next button gets a listener; this page has
 * no back button wired.
 */
package com.dornevio.customer.pec.ui.fragment.intelligent;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.ui.activity.IntelligentNavigationActivity;

/**
 * 第一页
 * 
 */
public class FragmentOne extends Fragment implements View.OnClickListener {

	private Button btn_next_one;
	// 复选框
	public static CheckBox cb_one_1;
	public static CheckBox cb_one_2;
	public static CheckBox cb_one_3;
	public static CheckBox cb_one_4;
	public static CheckBox cb_one_5;
	public static CheckBox cb_one_6;

	private ImageView btn_return;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.one_frgment_main, container,
				false);
		// The checkbox assignments below replace the static fields on every view creation, so
		// FragmentFive sees the boxes of the latest view.
		btn_next_one = (Button) view.findViewById(R.id.btn_next_one);
		// 复选框
		cb_one_1 = (CheckBox) view.findViewById(R.id.cb_one_1);
		cb_one_2 = (CheckBox) view.findViewById(R.id.cb_one_2);
		cb_one_3 = (CheckBox) view.findViewById(R.id.cb_one_3);
		cb_one_4 = (CheckBox) view.findViewById(R.id.cb_one_4);
		cb_one_5 = (CheckBox) view.findViewById(R.id.cb_one_5);
		cb_one_6 = (CheckBox) view.findViewById(R.id.cb_one_6);
		btn_next_one.setOnClickListener(this);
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
		// Next goes to absolute index 1, and FragmentTwo's back button returns to index 0.
		case R.id.btn_next_one:
			IntelligentNavigationActivity.vp_intellinggent.setCurrentItem(1);
			break;
		}
	}

}
