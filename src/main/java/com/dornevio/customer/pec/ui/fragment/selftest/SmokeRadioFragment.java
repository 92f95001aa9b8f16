/*
 * Runs one smoking-habits page of the self-test pager, keeping two radio questions and two number
 * pickers in step with the activity's shared QuestionBean. findViews wires the views, putting the
 * five smoking-status buttons in rbs and the four frequency buttons in rbs_smoked. After that,
 * onActivityCreated restores checks and texts from the bean. Clicks go through onKeyEv, which
 * either writes the bean through doSelect or opens a three-digit picker whose choice comes back
 * through result. When the activity reports review mode, changes are undone from the stored bean
 * values instead of being saved.
 */
package com.dornevio.customer.pec.ui.fragment.selftest;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
 * 生活习惯
 *
 */
public class SmokeRadioFragment extends BaseFragment implements BaseSelectPopupWindow.SelectResult{
	private LinearLayout root;
	private SelfTestActivity activity;
	private QuestionBean qb;
	private Button bt_selfcheck_baseinfo;
	private ScrollView sl_diet;
	private GestureDetector mGestureDetector;
	private ViewPager1 mViewPager;
	final String[] arrayWorkpressure = new String[] {"一般","比较大","很大"};
	final String[] arrayWeekrest = new String[] {"不休息","半天~1天","2天"};
	final String[] arraySnore = new String[] {"否","轻微","一般","很重"};
	private SelectThreeNum selectTreeNum;
	private TextView tv_smokeyear,tv_smokeperday;
	private LinearLayout ll_smokeyear,ll_smokeperday;
	
	private RadioButton rb_nosomke,rb_somke,rb_nosomkeshort,rb_nosomkelong,rb_nosomkeverylong;
	private RadioButton rb_no,rb_lessthan3,rb_4to5,rb_everyday;
	private RadioGroup rg_smoked;
	private View v_smokedivider;
	
	/**
	 * Order matters: doSelect turns index 0..4 into stored codes "1","5","4","3","2", and
	 * doSelectBack reverses that mapping.
	 */
	private ArrayList<RadioButton> rbs = new ArrayList<RadioButton>();
	/**
	 * Index i stands for stored value i+1, so the fourth button stores "4".
	 */
	private ArrayList<RadioButton> rbs_smoked;
	public ArrayList<RadioButton> getRbs_smoked() {
		return rbs_smoked;
	}
	public ArrayList<RadioButton> getRbs() {
		return rbs;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setIsSmoke();
		setSmoked();
		tv_smokeyear.setText(setCommon(qb.getTv_smokeYear()));
		tv_smokeperday.setText(setCommon(qb.getTv_smokeNum()));
	}
	private void setSmoked() {

		
		// A null value is read as "1" and unparseable text keeps the default 1. A stored n checks
		// the button at index n-1, so "3" checks rbs_smoked index 2.
		String tv_smoked = qb.getTv_smoked();
		if(!TextUtils.equals("请选择", tv_smoked)){
			if (tv_smoked == null) {
				tv_smoked = "1";
			}
			int tv_smokedInt = 1;
			try {
				tv_smokedInt = Integer.parseInt(tv_smoked);
			} catch (Exception e) {
				LogUtil.e(e.getMessage());
			}
			
			rbs_smoked.get(tv_smokedInt-1).setChecked(true);
		}
		
	}
	private void setIsSmoke() {
		// Uses the same null and parse fallbacks as setSmoked. The code goes through doSelectBack,
		// which passes isSetBack true, so it is applied even in review mode.
		String getTv_isSmoke = qb.getTv_isSmoke();
		
		LogUtil.i("Max", getTv_isSmoke);
		if(!TextUtils.equals("请选择", getTv_isSmoke)){
			if (getTv_isSmoke == null) {
				getTv_isSmoke = "1";
			}
			int tv_isSmokeInt = 1;
			try {
				tv_isSmokeInt = Integer.parseInt(getTv_isSmoke);
			} catch (Exception e) {
				LogUtil.e(e.getMessage());
			}
			
			doSelectBack(tv_isSmokeInt);
		}
		
	}
	@Override
	protected void findViews(View view) {
		activity = (SelfTestActivity) getActivity();
		qb = activity.getQb();
		mViewPager = (ViewPager1) getActivity().findViewById(R.id.id_vp);
		bt_selfcheck_baseinfo = (Button) view.findViewById(R.id.bt_selfcheck_baseinfo);
		root = (LinearLayout) view.findViewById(R.id.baseinfo_root);
		// On first login the next button is hidden and pager swiping is locked until the touch
		// listener below unlocks it.
		if ("firstLogin".equals(activity.getFirstLogin())) {//如果是首次登陆
			bt_selfcheck_baseinfo.setVisibility(View.GONE);
			mViewPager.setScanScroll(false);
		}
		mGestureDetector = new GestureDetector(activity,new YScrollDetector());
		sl_diet = (ScrollView) view.findViewById(R.id.sl_sleep);
		// On move events the gesture detector is consulted. Only when it returns false,
		// checkSmoke(qb) passes and this is not a first login is swiping turned back on. Returning
		// false leaves the event to the ScrollView so it still scrolls.
		sl_diet.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
		            switch (event.getAction()) {
		            case MotionEvent.ACTION_MOVE:// 判断是否左右滚动
		                boolean onTouchEvent = mGestureDetector.onTouchEvent(event);
		                LogUtil.i("Base", onTouchEvent+"");
		                if (!onTouchEvent) {
		                	LogUtil.i("In", onTouchEvent+"");
		                	if (activity.checkSmoke(qb)) {
								if (!"firstLogin".equals(activity.getFirstLogin()) ) {
									mViewPager.setScanScroll(true);
								} 
							} 
		                }

		            }
		            return false;
			}
		});
		//不规律抽烟修饰线
		v_smokedivider = view.findViewById(R.id.v_smokedivider);
		//抽烟年数textview
		ll_smokeyear =  (LinearLayout) view.findViewById(R.id.ll_smokeyear);
		ll_smokeperday = (LinearLayout) view.findViewById(R.id.ll_smokeperday);
		tv_smokeyear = (TextView) view.findViewById(R.id.tv_smokeyear);
		tv_smokeperday = (TextView) view.findViewById(R.id.tv_smokeperday);
		
		//生活习惯选项1
		rbs_smoked = new ArrayList<RadioButton>();
		rb_nosomke = (RadioButton) view.findViewById(R.id.rb_nosomke);
		rb_somke = (RadioButton) view.findViewById(R.id.rb_somke);
		rb_nosomkeshort = (RadioButton) view.findViewById(R.id.rb_nosomkeshort);
		rb_nosomkelong = (RadioButton) view.findViewById(R.id.rb_nosomkelong);
		rb_nosomkeverylong = (RadioButton) view.findViewById(R.id.rb_nosomkeverylong);
		rbs.clear();
		rbs.add(rb_nosomke);
		rbs.add(rb_somke);
		rbs.add(rb_nosomkeshort);
		rbs.add(rb_nosomkelong);
		rbs.add(rb_nosomkeverylong);		
		//生活习惯选项2
		rb_no = (RadioButton) view.findViewById(R.id.rb_no);
		rb_lessthan3 = (RadioButton) view.findViewById(R.id.rb_lessthan3);
		rb_4to5 = (RadioButton) view.findViewById(R.id.rb_4to5);
		rb_everyday = (RadioButton) view.findViewById(R.id.rb_everyday);
		rbs_smoked.add(rb_no);
		rbs_smoked.add(rb_lessthan3);
		rbs_smoked.add(rb_4to5);
		rbs_smoked.add(rb_everyday);
		rg_smoked = (RadioGroup) view.findViewById(R.id.rg_smoked);
		
		// In review mode any change is undone by re-checking the button from the stored bean
		// value.
		rg_smoked.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (activity.getNotReview()) {
					doSelectSmoked(checkedId);
				} else {
					setSmoked();
				}
			}
		});
	}
	/**
	 * The picker rows only take clicks outside review mode. The status buttons always take clicks,
	 * and doSelect decides whether a click is saved or undone.
	 */
	protected void setListener() {
		bt_selfcheck_baseinfo.setOnClickListener(this);
		if (activity.getNotReview()) {
			ll_smokeyear.setOnClickListener(this);
			ll_smokeperday.setOnClickListener(this);
		}
		
		rb_somke.setOnClickListener(this);
		rb_nosomke.setOnClickListener(this);
		rb_nosomkeshort.setOnClickListener(this);
		rb_nosomkelong.setOnClickListener(this);
		rb_nosomkeverylong.setOnClickListener(this);
	}

	protected void getData() {
	}

	@Override
	protected int loadView() {
		return R.layout.fragment_selftest_smoke_radio;
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			mViewPager.setCurrentItem(mViewPager.getCurrentItem()-1);
			break;
		case R.id.iv_right:
			// The page moves forward only when the answers pass checkSmoke or in review mode.
			// reviewGoMain is called either way.
			if ((activity.getNotReview() && activity.checkSmoke(qb)) || !activity.getNotReview()) {
				mViewPager.setCurrentItem(mViewPager.getCurrentItem()+1);
			}
			activity.reviewGoMain();
			break;
		case R.id.tv_right:
			activity.reviewGoMain();
			break;
		case R.id.bt_selfcheck_baseinfo://下一页
			if ((activity.getNotReview() && activity.checkSmoke(qb)) || !activity.getNotReview()) {
				mViewPager.setCurrentItem(mViewPager.getCurrentItem()+1);
			}
			break;
		case R.id.rb_nosomke:
			doSelect(R.id.rb_nosomke,false);
			break;
		case R.id.rb_somke:
			doSelect(R.id.rb_somke,false);
			break;
		case R.id.rb_nosomkeshort:
			doSelect(R.id.rb_nosomkeshort,false);
			break;
		case R.id.rb_nosomkelong:
			doSelect(R.id.rb_nosomkelong,false);
			break;
		case R.id.rb_nosomkeverylong:
			doSelect(R.id.rb_nosomkeverylong,false);
			break;
		case R.id.ll_smokeyear:
			// The third element is preset to 2 before Utils.getDefaultNum fills the defaults from
			// the bean text. Type 101 tags this picker so result can route the answer to years.
			int[] vals = new int[3];
			vals[2] = 2;
			vals = Utils.getDefaultNum(vals, qb.getTv_smokeYear());
			selectTreeNum = new SelectThreeNum(getActivity(), "年", 101,vals[0],vals[1],vals[2]);
			selectTreeNum.setSelectResult(this);
			selectTreeNum.showAtLocation(root, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.ll_smokeperday:
			vals = new int[3];
			vals[2] = 2;
			vals = Utils.getDefaultNum(vals, qb.getTv_smokeNum());
			// Type 102 routes the picked value to cigarettes per day in result.
			selectTreeNum = new SelectThreeNum(getActivity(), "支", 102,vals[0],vals[1],vals[2]);
			selectTreeNum.setSelectResult(this);
			selectTreeNum.showAtLocation(root, Gravity.BOTTOM, 0, 0);
			break;
		}
	}
	@Override
	public void result(int type, String result) {
		switch (type) {
		case 101:
			tv_smokeyear.setText(result);
			qb.setTv_smokeYear(result);
			break;
		case 102:
			tv_smokeperday.setText(result);
			qb.setTv_smokeNum(result);
			break;
		}
	}
	
	/**
	 * Maps a 1-based code to a label, so "2" gives array[1]. The placeholder is returned
	 * unchanged.
	 */
	public String setCommon(String str, String[] array) {
		String setCommon;
		if (TextUtils.equals("请选择", str)) {
			setCommon = "请选择";
		} else {
			int index = Integer.parseInt(str);
			setCommon = array[index-1];
		}
		return setCommon;
	}
	
	/**
	 * The placeholder becomes six spaces so the text view shows blank. Any other text passes
	 * through.
	 */
	public String setCommon(String str) {
		if(str.contains("请选择")){
			return "      ";
		}
		return str;
	}
	
	/**
	 * Keeps the five buttons exclusive by hand: the matching button is checked and every other one
	 * is unchecked. Only the smoking button shows the year and per-day rows and the divider. For
	 * example, rb_nosomkelong at index 3 stores "3" and hides them.
	 */
	public void doSelect(int id,boolean isSetBack) {
		if (isSetBack || activity.getNotReview()) {
			for (int i = 0;i<rbs.size();i++) {
				if (id == rbs.get(i).getId()) {
					rbs.get(i).setChecked(true);
					if (R.id.rb_somke == id) {
						ll_smokeperday.setVisibility(View.VISIBLE);
						ll_smokeyear.setVisibility(View.VISIBLE);
						v_smokedivider.setVisibility(View.VISIBLE);
					} else {
						ll_smokeperday.setVisibility(View.GONE);
						ll_smokeyear.setVisibility(View.GONE);
						v_smokedivider.setVisibility(View.GONE);
					}

					// Stays empty only if id matches no button, and then the bean is not written.
					String qbVal = "";
					if (i == 0) {
						qbVal = "1";
					} else if (i == 1) {
						qbVal = "5";
					} else if (i == 2) {
						qbVal = "4";
					} else if (i == 3) {
						qbVal = "3";
					} else if (i == 4) {
						qbVal = "2";
					}
					LogUtil.i(qbVal+"被选择了");
					qb.setTv_isSmoke(qbVal);	
				}else{
					rbs.get(i).setChecked(false);
				}
			}
		} else {
			// In review mode a click is undone by restoring the stored status.
			setIsSmoke();
		}
		
		
	}
	
	/**
	 * Turns a stored code back into an rbs index, so 5 gives index 1, rb_somke. Any unknown code
	 * falls to index 0.
	 */
	public void doSelectBack(int id) {
		int index = 0;
		if (id == 1) {
			index = 0;
		} else if (id == 5) {
			index = 1;
		} else if (id == 4) {
			index = 2;
		} else if (id == 3) {
			index = 3;
		} else if (id == 2) {
			index = 4;
		}
		doSelect(rbs.get(index).getId(),true);
		LogUtil.i("bobo", index+"");
	}
	
	/**
	 * Finds the checked button and stores its 1-based position. If none is checked the bean is
	 * left unchanged.
	 */
	public void doSelectSmoked(int id) {
		for (int i = 0;i<rbs_smoked.size();i++) {
			if (rbs_smoked.get(i).isChecked()) {
				qb.setTv_smoked(String.valueOf(i+1));
			}
		}
	}
	
}
