/*
 * Sleep-and-work page of the self-test pager. It reads and writes the QuestionBean shared through
 * SelfTestActivity. findViews takes the bean and the views, and onActivityCreated then turns the
 * stored codes into labels, so findViews has to run first. Each answer is edited in a number popup
 * or a single-choice dialog that writes a code back into the bean. Snore codes are stored as list
 * index plus 2, and rest and pressure codes as index plus 1. Paging forward is allowed when the
 * activity is not in editing mode or checkSleep accepts the bean.
 */
package com.dornevio.customer.pec.ui.fragment.selftest;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.selfcheck.QuestionBean;
import com.dornevio.customer.pec.ui.activity.SelfTestActivity;
import com.dornevio.customer.pec.ui.fragment.base.BaseFragment;
import com.dornevio.customer.pec.ui.view.select.BaseSelectPopupWindow;
import com.dornevio.customer.pec.ui.view.select.SelectOneNum;
import com.dornevio.customer.pec.util.common.Utils;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.view.ViewPager1;
import com.dornevio.customer.pec.view.dialog.SingleChoicAdapter;
import com.dornevio.customer.pec.view.dialog.SingleChoiceDialog;

public class SleepFragment extends BaseFragment implements BaseSelectPopupWindow.SelectResult{
	
	private ViewPager1 mViewPager;
	private Button bt_selfcheck_baseinfo;
	private SelectOneNum selectTreeNum;
	private RelativeLayout rl_isSnore,rl_sleepeveryday,rl_weekrest,rl_workpressure;
	private TextView tv_isSnore,tv_sleepeveryday,tv_weekrest,tv_workpressure;
	private LinearLayout root;
	private QuestionBean qb;
	private SelfTestActivity activity;
	private SingleChoiceDialog mSingleChoiceDialog;
	/**
	 * Work-pressure labels; the stored codes "1".."3" map to indexes 0..2.
	 */
	final String[] arrayWorkpressure = {"一般", "比较大", "很大"};
	final String[] arrayWeekrest = {"不休息", "半天~1天", "2天"};
	/**
	 * Snore labels; the stored codes "2".."5" map to indexes 0..3, which is why setCommonSnore
	 * decodes them.
	 */
	final String[] arraySnore = {"否", "轻微", "一般", "很重"};
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Hours are kept as raw text. The one-argument setCommon blanks null or "请选择", which
		// leaves just " 小时" on screen.
		tv_sleepeveryday.setText(setCommon(qb.getTv_sleepeveryday())+" 小时");
		tv_isSnore.setText(setCommonSnore(qb.getTv_isSnore(),arraySnore));
		tv_weekrest.setText(setCommon(qb.getTv_weekrest(),arrayWeekrest));
		tv_workpressure.setText(setCommon(qb.getTv_workpressure(),arrayWorkpressure));
		LogUtil.i("SLEEP", setCommon(qb.getTv_isSnore(),arraySnore));
		LogUtil.i("SLEEP", setCommon(qb.getTv_weekrest(),arrayWeekrest));
		LogUtil.i("SLEEP", setCommon(qb.getTv_workpressure(),arrayWorkpressure));
	}
	
	@Override
	protected void findViews(View view) {
		// qb is the activity's own bean, so every setter call below changes the answers the
		// activity will check.
		activity = (SelfTestActivity)getActivity();
		qb = activity.getQb();
		// The pager is looked up in the activity's layout, not in this fragment's view.
		mViewPager = (ViewPager1) getActivity().findViewById(R.id.id_vp);
		bt_selfcheck_baseinfo = (Button) view.findViewById(R.id.bt_selfcheck_baseinfo);
		root = (LinearLayout) view.findViewById(R.id.baseinfo_root);
		if ("firstLogin".equals(activity.getFirstLogin())) {
			// 第一次填写自检表时不显示该按钮
			bt_selfcheck_baseinfo.setVisibility(View.GONE);
		}
		//睡眠与工作 控件
		rl_sleepeveryday = (RelativeLayout) view.findViewById(R.id.rl_sleepeveryday);
		rl_isSnore = (RelativeLayout) view.findViewById(R.id.rl_isSnore);
		rl_weekrest = (RelativeLayout) view.findViewById(R.id.rl_weekrest);
		rl_workpressure = (RelativeLayout) view.findViewById(R.id.rl_workpressure);
		tv_sleepeveryday = (TextView) view.findViewById(R.id.tv_sleepeveryday);
		tv_isSnore = (TextView) view.findViewById(R.id.tv_isSnore);
		tv_weekrest = (TextView) view.findViewById(R.id.tv_weekrest);
		tv_workpressure = (TextView) view.findViewById(R.id.tv_workpressure);
	}

	@Override
	protected void setListener() {
		// The answer rows respond only when getNotReview() is true; otherwise they are read-only.
		// The page button is always wired.
		if(activity.getNotReview()){
			rl_sleepeveryday.setOnClickListener(this);
			rl_isSnore.setOnClickListener(this);
			rl_weekrest.setOnClickListener(this);
			rl_workpressure.setOnClickListener(this);
		}
		bt_selfcheck_baseinfo.setOnClickListener(this);
	}

	@Override
	protected void getData() {
	}

	@Override
	protected int loadView() {
		return R.layout.fragment_selftest_sleep;
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
			break;

		case R.id.iv_right:
			// 检测跳转条件并跳转
			if(!activity.getNotReview() || activity.checkSleep(qb))
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
			activity.reviewGoMain();
			break;
		case R.id.tv_right:
			activity.reviewGoMain();
			break;
		case R.id.bt_selfcheck_baseinfo:
			if(!activity.getNotReview() || activity.checkSleep(qb))
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
			break;

		case R.id.rl_sleepeveryday:
			// The picker offers a range of 24 and tags its callback with type 101, which result()
			// matches to store the hours.
			int defaultNum = Utils.getDefaultNum(0,qb.getTv_sleepeveryday());
			selectTreeNum = new SelectOneNum(getActivity(), 24, "时间", defaultNum, 101);
			selectTreeNum.setSelectResult(this);
			selectTreeNum.showAtLocation(root, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.rl_isSnore:
			setSnore(tv_isSnore);
			break;
		case R.id.rl_weekrest:
			setWeekrest(tv_weekrest);
			break;
		case R.id.rl_workpressure:
			setWorkpressure(tv_workpressure);
			break;

		default:
			break;
		}
	}

	@Override
	public void result(int type, String sResult) {
		// Only type 101 is handled; a result of any other type is ignored.
		switch (type) {
		case 101: {
			// This label has no space before "小时", unlike the one set in onActivityCreated; the
			// bean gets the raw picker string.
			tv_sleepeveryday.setText(sResult + "小时");
			qb.setTv_sleepeveryday(sResult);
		}
			break;
		}

	}
	//设置 打鼾
	public void setSnore(final TextView tv){
		// Each call builds a new adapter and dialog and replaces mSingleChoiceDialog. The click
		// handler dismisses whatever the field holds at click time, which is the dialog shown
		// last.
		final SingleChoicAdapter<String> mSingleChoicAdapter = new SingleChoicAdapter<String>(getActivity(), arraySnore, R.drawable.selector_checkbox1);
		mSingleChoiceDialog=new SingleChoiceDialog(getActivity(), arraySnore, mSingleChoicAdapter ,1);
		mSingleChoiceDialog.setTitle("请选择");
		mSingleChoicAdapter.setMyOnClickListener(new SingleChoicAdapter.myOnItemClickListener() {

			@Override
			public void onMyClick(int position) {
				tv.setText(arraySnore[position]);
				// Evaluation runs left to right, so position 1 gives (1+2)+"" = "3".
				// setCommonSnore turns that back into arr[1].
				qb.setTv_isSnore(position+2+"");
				mSingleChoiceDialog.dismiss();
			}
		});
		mSingleChoiceDialog.show();
	}
	//设置 休息
	public void setWeekrest(final TextView tv){
		final SingleChoicAdapter<String> mSingleChoicAdapter = new SingleChoicAdapter<String>(getActivity(), arrayWeekrest, R.drawable.selector_checkbox1);
		mSingleChoiceDialog=new SingleChoiceDialog(getActivity(), arrayWeekrest, mSingleChoicAdapter ,1);
		mSingleChoiceDialog.setTitle("请选择");
		mSingleChoicAdapter.setMyOnClickListener(new SingleChoicAdapter.myOnItemClickListener() {

			@Override
			public void onMyClick(int position) {
				tv.setText(arrayWeekrest[position]);
				// Position 0 ("不休息") is stored as "1".
				qb.setTv_weekrest(position+1+"");
				mSingleChoiceDialog.dismiss();
			}
		});
		mSingleChoiceDialog.show();
	}
	//设置 工作
	public void setWorkpressure(final TextView tv){
		final SingleChoicAdapter<String> mSingleChoicAdapter = new SingleChoicAdapter<String>(getActivity(), arrayWorkpressure, R.drawable.selector_checkbox1);
		mSingleChoiceDialog=new SingleChoiceDialog(getActivity(), arrayWorkpressure, mSingleChoicAdapter ,1);
		mSingleChoiceDialog.setTitle("请选择");
		mSingleChoicAdapter.setMyOnClickListener(new SingleChoicAdapter.myOnItemClickListener() {

			@Override
			public void onMyClick(int position) {
				tv.setText(arrayWorkpressure[position]);
				// Position 2 ("很大") is stored as "3".
				qb.setTv_workpressure(position+1+"");
				mSingleChoiceDialog.dismiss();
			}
		});
		mSingleChoiceDialog.show();
	}
	
	
	/**
	 * Decodes a 1-based code into a label. "2" with arrayWeekrest gives arr[1] "半天~1天". A value
	 * out of range, such as "4", gives "请选择". Null or non-numeric text fails parseInt, the
	 * exception is logged, num stays 0 and the result is "请选择".
	 */
	public String setCommon(String str, String[] arr){
		if("请选择".equals(str)){
			return "请选择";
		}else{
			int num = 0;
			try{
				num = Integer.parseInt(str);
			}catch (Exception e) {
				LogUtil.e(e.getMessage());
			}
			return num > 0 && num <= arr.length ? arr[num-1] : "请选择";
		}
	}
	
	public String setCommonSnore(String str, String[] arr){
		if("请选择".equals(str)){
			return "请选择";
		}else{
			int num = 0;
			try{
				num = Integer.parseInt(str);
			}catch (Exception e) {
				LogUtil.e(e.getMessage());
			}
			// Shifted by one compared with setCommon: with four labels, codes 2..5 are valid, so
			// "3" gives arr[1] "轻微", and "1" or "6" gives "请选择".
			return num > 1 && num <= arr.length + 1 ? arr[num-2] : "请选择";
		}
	}
	
	
	
	/**
	 * Turns null, or any text containing "请选择", into an empty string; any other text is returned
	 * unchanged.
	 */
	public String setCommon(String str){
		if(str==null){
			str = "";
		}else if(str.contains("请选择")){
			str = "";
		}
		return str;
	}
	
}
