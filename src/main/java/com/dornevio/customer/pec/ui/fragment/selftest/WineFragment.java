/*
 * Shows and records the drinking questions of a paged self-test, reading and writing every answer
 * through the host activity's shared QuestionBean. findViews binds the views and the radio-group
 * listeners. setListener enables the picker rows only in edit mode, and onActivityCreated then
 * uses those fields to restore the saved answers. Radio answers are stored as 1-based list
 * positions in string form. Numeric answers come from SelectThreeNum popups whose type codes
 * 100–103 return through result(). Swiping to the next page is unlocked only when
 * activity.checkWine(qb) accepts the bean.
 */
package com.dornevio.customer.pec.ui.fragment.selftest;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.selfcheck.QuestionBean;
import com.dornevio.customer.pec.ui.activity.SelfTestActivity;
import com.dornevio.customer.pec.ui.fragment.base.BaseFragment;
import com.dornevio.customer.pec.ui.view.select.BaseSelectPopupWindow;
import com.dornevio.customer.pec.ui.view.select.SelectThreeNum;
import com.dornevio.customer.pec.util.common.Utils;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.view.ViewPager1;

import java.util.ArrayList;

/**
 * 饮酒情况
 */
public class WineFragment extends BaseFragment implements BaseSelectPopupWindow.SelectResult {
	private Button bt_selfcheck_baseinfo;
	private ViewPager1 mViewPager;
	private LinearLayout root;
	private SelectThreeNum selectTreeNum;
	/**
	 * Shared with the activity, so edits made here are what checkWine and the other pages see.
	 */
	private QuestionBean qb;
	private SelfTestActivity activity;
	private ScrollView sl_diet;
	/**
	 * Its onTouchEvent result gates the paging check in the ScrollView's move handler.
	 */
	private GestureDetector mGestureDetector;

	private LinearLayout ll_bear;
	private LinearLayout ll_whitewine;
	private LinearLayout ll_redwine;

	private TextView tv_daynum;
	private TextView tv_bear;
	private TextView tv_whitewine;
	private TextView tv_redwine;

	/** 单选按钮集合 */
	private ArrayList<RadioButton> rbs_isWine;
	/**
	 * Position 0 in rbs_isWine, so it is saved as "1"; doSelect treats it as the choice that hides
	 * the three per-drink rows.
	 */
	private RadioButton rb_isdrink;
	private RadioButton rb_sometime;
	private RadioButton rb_allthetime;
	private RadioGroup rg_isdrink;

	/**
	 * Holds yes before no, so a stored "1" means yes and "2" means no.
	 */
	private ArrayList<RadioButton> rbs_isStopWine;
	private RadioButton rb_stopwine_no;
	private RadioButton rb_stopwine_yes;
	private RadioGroup rg_stopwine;

	private RelativeLayout rl_stoptime;
	private RelativeLayout rl_isStopWine;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtil.e("meridian", "BaseCreate");
		// 设置是否喝酒
		// 读取保存的数据，初始化
		setIsWine();
		// 设置是否戒酒
		setIsStopWine();
		// setCommon turns a null value into empty text and the marker string into spaces before
		// display.
		tv_daynum.setText(setCommon(qb.getTv_stopWineTime()));
		tv_bear.setText(setCommon(qb.getTv_beer()));
		tv_redwine.setText(setCommon(qb.getTv_redWine()));
		tv_whitewine.setText(setCommon(qb.getTv_wine()));
	}

	/**
	 * 根据保存的答案恢复是否戒酒的选项。
	 */
	private void setIsStopWine() {
		String tv_isStopWine = qb.getTv_isStopWine();
		// 需要判空
		if ("\u8bf7\u9009\u62e9".equals(tv_isStopWine)) {
			rbs_isStopWine.get(0).setChecked(false);
			rbs_isStopWine.get(1).setChecked(false);
			// 未选择时，戒酒时间不填写
			rl_stoptime.setVisibility(View.GONE);
		} else {
			// A missing value falls back to "1", the yes button; a non-numeric value also keeps 1
			// after logging.
			if (null == tv_isStopWine) {
				tv_isStopWine = "1";
			}
			int tv_isStopWineInt = 1;
			try {
				tv_isStopWineInt = Integer.parseInt(tv_isStopWine);
			} catch (Exception e) {
				LogUtil.e(e.getMessage());
			}
			// 如果没有戒酒，就不需要显示戒酒时间
			if (2 == tv_isStopWineInt) {
				rl_stoptime.setVisibility(View.GONE);
			}
			// The value must be 1 or 2 to index the two-entry list. Checking a button also fires
			// rg_stopwine's listener, which in edit mode writes the same index back.
			rbs_isStopWine.get(tv_isStopWineInt - 1).setChecked(true);
		}
	}

	/**
	 * 根据保存的答案恢复是否喝酒的选项。
	 */
	private void setIsWine() {
		String tv_isWine = qb.getTv_isWine();
		// 需要判空
		if (!"\u8bf7\u9009\u62e9".equals(tv_isWine)) {
			if (null == tv_isWine) {
				tv_isWine = "1";
			}
			int tv_isWineInt = 1;
			try {
				tv_isWineInt = Integer.parseInt(tv_isWine);
			} catch (Exception e) {
				LogUtil.e(e.getMessage());
			}
			rbs_isWine.get(tv_isWineInt - 1).setChecked(true);
			// 隐藏或显示每种酒的布局
			doSelect(rbs_isWine.get(tv_isWineInt - 1).getId());
		}
	}

	@Override
	protected void findViews(View v) {
		// The host must be a SelfTestActivity, or this cast fails.
		activity = (SelfTestActivity) getActivity();
		qb = activity.getQb();
		mViewPager = (ViewPager1) getActivity().findViewById(R.id.id_vp);
		bt_selfcheck_baseinfo = (Button) v
				.findViewById(R.id.bt_selfcheck_baseinfo);
		root = (LinearLayout) v.findViewById(R.id.baseinfo_root);
		// On first login the next button is hidden and paging stays locked, so the user cannot
		// leave the page by swiping.
		if ("firstLogin".equals(activity.getFirstLogin())) {
			bt_selfcheck_baseinfo.setVisibility(View.GONE);
			// 禁止滑动，顶层不能滑动
			mViewPager.setScanScroll(false);
		}

		mGestureDetector = new GestureDetector(activity, new YScrollDetector());
		sl_diet = (ScrollView) v.findViewById(R.id.sl_sleep);
		sl_diet.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					// Only moves the detector does not consume are checked; when checkWine passes,
					// paging is unlocked for all but the first login.
					boolean scroolFlag = mGestureDetector.onTouchEvent(event);
					LogUtil.i("Base", scroolFlag + "");
					if (!scroolFlag) {
						LogUtil.i("In", scroolFlag + "");
						if (activity.checkWine(qb)) {
							// 每次滑动的时候都判断当前页是否可以输入
							if (!"firstLogin".equals(activity.getFirstLogin()))
								mViewPager.setScanScroll(true);
						}
					}
				}
				// Returning false lets the ScrollView still scroll with the same touch.
				return false;
			}
		});

		rl_isStopWine = (RelativeLayout) v.findViewById(R.id.rl_isStopWine);
		rl_stoptime = (RelativeLayout) v.findViewById(R.id.rl_stoptime);

		ll_bear = (LinearLayout) v.findViewById(R.id.ll_bear);
		ll_whitewine = (LinearLayout) v.findViewById(R.id.ll_whitewine);
		ll_redwine = (LinearLayout) v.findViewById(R.id.ll_redwine);

		tv_daynum = (TextView) v.findViewById(R.id.tv_daynum);
		tv_bear = (TextView) v.findViewById(R.id.tv_bear);
		tv_whitewine = (TextView) v.findViewById(R.id.tv_whitewine);
		tv_redwine = (TextView) v.findViewById(R.id.tv_redwine);

		rbs_isWine = new ArrayList<RadioButton>();

		rb_isdrink = (RadioButton) v.findViewById(R.id.rb_isdrink);
		rb_sometime = (RadioButton) v.findViewById(R.id.rb_sometime);
		rb_allthetime = (RadioButton) v.findViewById(R.id.rb_allthetime);

		rbs_isWine.add(rb_isdrink);
		rbs_isWine.add(rb_sometime);
		rbs_isWine.add(rb_allthetime);

		rbs_isStopWine = new ArrayList<RadioButton>();

		rb_stopwine_no = (RadioButton) v.findViewById(R.id.rb_stopwine_no);
		rb_stopwine_yes = (RadioButton) v.findViewById(R.id.rb_stopwine_yes);

		// 顺序有关，保存和读取的都是集合下标
		rbs_isStopWine.add(rb_stopwine_yes);
		rbs_isStopWine.add(rb_stopwine_no);

		rg_isdrink = (RadioGroup) v.findViewById(R.id.rg_isdrink);
		rg_stopwine = (RadioGroup) v.findViewById(R.id.rg_stopwine);

		// 非编辑状态下不保存修改，恢复已保存的选项
		rg_isdrink.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// In review mode a tap is undone by reapplying the saved answer, so the bean is
				// never changed.
				if (activity.getNotReview()) {
					// 保存信息到bean
					doSelectSmoked(rbs_isWine, "iswine");
					doSelect(checkedId);
				} else {
					setIsWine();
				}
			}
		});

		rg_stopwine.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (activity.getNotReview()) {
					// 保存信息到bean
					doSelectSmoked(rbs_isStopWine, "stopwine");
					// 已戒酒且每种酒的布局隐藏时，才显示戒酒时间
					if (checkedId == rb_stopwine_yes.getId()) {
						// A hidden beer row stands for "does not drink"; only then, with "yes"
						// checked, is the stop-time row shown.
						if (ll_bear.getVisibility() == View.GONE) {
							rl_stoptime.setVisibility(View.VISIBLE);
						} else {
							rl_stoptime.setVisibility(View.GONE);
						}
					} else {
						rl_stoptime.setVisibility(View.GONE);
					}
				} else {
					setIsStopWine();
				}
			}
		});
	}

	@Override
	protected void setListener() {
		// The next button works in both modes, but the picker rows respond only when editing.
		bt_selfcheck_baseinfo.setOnClickListener(this);
		if (activity.getNotReview()) {
			rl_stoptime.setOnClickListener(this);
			ll_bear.setOnClickListener(this);
			ll_whitewine.setOnClickListener(this);
			ll_redwine.setOnClickListener(this);
		}
	}

	@Override
	protected void getData() {
	}

	@Override
	protected int loadView() {
		return R.layout.fragment_selftest_wine;
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			// Moves back one page with no check.
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
			break;
		case R.id.iv_right:
			// In review mode this always advances; in edit mode it advances only when checkWine
			// passes. reviewGoMain runs in both cases.
			if (!activity.getNotReview() || activity.checkWine(qb)) {
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
			}
			activity.reviewGoMain();
			break;
		case R.id.tv_right:
			activity.reviewGoMain();
			break;
		case R.id.bt_selfcheck_baseinfo:
			if (!activity.getNotReview()) {
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
			} else {
				if (activity.checkWine(qb)) {
					mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
				}
			}
			break;
		case R.id.rl_stoptime:
			// vals[2] is preset to 2, then Utils.getDefaultNum derives the three start values from
			// the saved text; type 100 routes the picked value back to the stop-time field.
			int[] vals = new int[3];
			vals[2] = 2;
			vals = Utils.getDefaultNum(vals, qb.getTv_stopWineTime());
			selectTreeNum = new SelectThreeNum(getActivity(), "\u65f6\u95f4", 100, vals[0],
					vals[1], vals[2]);
			selectTreeNum.setSelectResult(this);
			selectTreeNum.showAtLocation(root, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.ll_bear:
			vals = new int[3];
			vals[2] = 2;
			// Same pattern for beer with type 101; each open replaces selectTreeNum.
			vals = Utils.getDefaultNum(vals, qb.getTv_beer());
			selectTreeNum = new SelectThreeNum(getActivity(), "\u74f6/\u5468", 101,
					vals[0], vals[1], vals[2]);
			selectTreeNum.setSelectResult(this);
			selectTreeNum.showAtLocation(root, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.ll_redwine:
			vals = new int[3];
			vals[2] = 2;
			vals = Utils.getDefaultNum(vals, qb.getTv_redWine());
			selectTreeNum = new SelectThreeNum(getActivity(), "\u4e24/\u5468", 102,
					vals[0], vals[1], vals[2]);
			selectTreeNum.setSelectResult(this);
			selectTreeNum.showAtLocation(root, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.ll_whitewine:
			vals = new int[3];
			vals[2] = 2;
			vals = Utils.getDefaultNum(vals, qb.getTv_wine());
			selectTreeNum = new SelectThreeNum(getActivity(), "\u4e24/\u5468\u56f4", 103,
					vals[0], vals[1], vals[2]);
			selectTreeNum.setSelectResult(this);
			selectTreeNum.showAtLocation(root, Gravity.BOTTOM, 0, 0);
			break;
		default:
			break;
		}
	}

	@Override
	public void result(int type, String result) {
		switch (type) {
		case 100:
			tv_daynum.setText(result);
			qb.setTv_stopWineTime(result);
			break;
		case 101:
			tv_bear.setText(result);
			qb.setTv_beer(result);
			break;
		case 102:
			tv_redwine.setText(result);
			qb.setTv_redWine(result);
			break;
		case 103:
			tv_whitewine.setText(result);
			qb.setTv_wine(result);
			break;
		default:
			break;
		}
	}

	/** 保存信息到bean */
	public void doSelectSmoked(ArrayList<RadioButton> rbs, String which) {
		// Saves the position plus one of the checked button: the third button gives "3". When
		// nothing is checked, or which is neither key, nothing is written.
		for (int i = 0; i < rbs.size(); i++) {
			if (rbs.get(i).isChecked()) {
				// 保存集合的下标值（从1开始），而不保存对应的id
				if ("iswine".equals(which)) {
					qb.setTv_isWine((i + 1) + "");
				} else if ("stopwine".equals(which)) {
					qb.setTv_isStopWine((i + 1) + "");
				}
			}
		}
		LogUtil.i("Wine", qb.getTv_isStopWine());
	}

	/**
	 * Null becomes empty; otherwise each occurrence of the marker string becomes three spaces, and
	 * the rest of the text is kept.
	 */
	public String setCommon(String str) {
		if (null == str) {
			str = "";
		} else if (str.contains("\u8bf7\u9009\u62e9")) {
			str = str.replaceAll("\u8bf7\u9009\u62e9", "   ");
		}
		return str;
	}

	/** 根据是否喝酒显示或隐藏对应的布局 */
	private void doSelect(int checkedId) {
		// The first option shows the stop-wine question and time row and hides the per-drink rows;
		// any other id does the reverse.
		if (rb_isdrink.getId() == checkedId) {
			// --------------不喝酒-------------------
			ll_bear.setVisibility(View.GONE);
			ll_whitewine.setVisibility(View.GONE);
			ll_redwine.setVisibility(View.GONE);
			rl_isStopWine.setVisibility(View.VISIBLE);
			rl_stoptime.setVisibility(View.VISIBLE);
		} else {
			// --------------偶尔或每天-------------------
			ll_bear.setVisibility(View.VISIBLE);
			ll_whitewine.setVisibility(View.VISIBLE);
			ll_redwine.setVisibility(View.VISIBLE);
			rl_isStopWine.setVisibility(View.GONE);
			rl_stoptime.setVisibility(View.GONE);
		}
	}
}
