/*
 * Shows and edits the work-behaviour page of the self-test, reading and writing answers in the
 * QuestionBean that SelfTestActivity holds. findViews fetches that shared bean and the activity's
 * ViewPager1, and onActivityCreated fills each row's TextView from the bean. onKeyEv opens a
 * number picker (SelectOneNum) or a single-choice dialog for the tapped row. Picker results come
 * back through result() keyed by a type code, while dialog choices are written in their item
 * listeners; both paths update the TextView and the bean together. Choice answers are stored as
 * 1-based index strings and turned back into labels by the two-argument setCommon.
 */
package com.dornevio.customer.pec.ui.fragment.selftest;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.dornevio.customer.pec.view.dialog.SingleChoicItemTwoLinesAdapter;
import com.dornevio.customer.pec.view.dialog.SingleChoiceDialog;

public class WorkBehaviorFragment extends BaseFragment implements BaseSelectPopupWindow.SelectResult {
	private SelectOneNum selectTreeNum;
	/**
	 * Each array's position matters: the stored answer is the position plus one, so reordering or
	 * inserting labels changes how saved answers read back.
	 */
	final String[] arrayWorkType = new String[] { "轻体力活动", "中体力活动", "重体力活动" };
	final String[] arrayWorkLate = new String[] { "是", "否" };
	final String[] arrayIsHardWork = new String[] { "是", "否" };
	final String[] arrayTired = new String[] { "无", "<3天/周", ">3天/周" };
	private SingleChoiceDialog mSingleChoiceDialog;
	private GestureDetector mGestureDetector;
	private ScrollView sl_diet;
	private ViewPager1 mViewPager;
	/**
	 * Shared with the activity rather than copied, so edits made here are seen by
	 * activity.checkWorkBehavior and by other pages.
	 */
	private QuestionBean qb;
	private RelativeLayout rl_worknum, rl_worklate, rl_sittime, rl_worktime,
			rl_isHrdWork, rl_istired, rl_worktype;
	private LinearLayout root;
	private Button bt_selfcheck_baseinfo;
	private TextView tv_worknum, tv_worklate, tv_sittime, tv_worktime,
			tv_isHrdWork, tv_istired, tv_worktype;
	private SelfTestActivity activity;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This reads qb and the TextViews that findViews assigned, so findViews must already have
		// run. Numeric answers get a unit appended before the placeholder is stripped: if the bean
		// still holds "请选择", this shows just " 天".
		tv_worknum.setText(setCommon(qb.getTv_worknum() + " 天"));
		// Choice answers are index strings; for example "1" shows arrayWorkLate[0], while anything
		// unparsable or out of range shows the placeholder.
		tv_worklate.setText(setCommon(qb.getTv_worklate(), arrayWorkLate));
		tv_sittime.setText(setCommon(qb.getTv_sittime() + "小时"));
		tv_worktime.setText(setCommon(qb.getTv_worktime() + "小时"));
		tv_isHrdWork.setText(setCommon(qb.getTv_isHrdWork(), arrayIsHardWork));
		tv_istired.setText(setCommon(qb.getTv_istired(), arrayTired));
		tv_worktype.setText(setCommon(qb.getTv_worktype(), arrayWorkType));
	}

	@Override
	protected void findViews(View view) {
		// The cast assumes the host is a SelfTestActivity, which supplies the bean, the review
		// flag and the validation check used throughout.
		activity = (SelfTestActivity) getActivity();
		qb = activity.getQb();
		mViewPager = (ViewPager1) getActivity().findViewById(R.id.id_vp);
		
		bt_selfcheck_baseinfo = (Button) view
				.findViewById(R.id.bt_selfcheck_baseinfo);
		
		// On the first-login path the in-page next button is hidden, so forward movement has to
		// come from the ViewPager or the iv_right key.
		if("firstLogin".equals(activity.getFirstLogin())){
			bt_selfcheck_baseinfo.setVisibility(View.GONE);
		}
		
		mGestureDetector = new GestureDetector(activity, new YScrollDetector());
		sl_diet = (ScrollView) view.findViewById(R.id.sl_sleep);
		// On a move gesture, if the detector does not consume the event and the activity's
		// work-behaviour check passes, the pager is allowed to scroll to the next page. Returning
		// false leaves the ScrollView's own scrolling in place.
		sl_diet.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_MOVE:
					// 当有滑动事件执行时，判断是否允许ScrollView 把事件 拦截，拦截为主动能到viewpaget。
					boolean b = mGestureDetector.onTouchEvent(event);
					LogUtil.i("Base", b + "");
					if (!b) {
						LogUtil.i("In", b + "");
					
							if (activity.checkWorkBehavior(qb)) {
								
								mViewPager.setScanScroll(true);
							}
						
					}
					break;
				}

				return false;
			}
		});
		root = (LinearLayout) view.findViewById(R.id.baseinfo_root);
		rl_worknum = (RelativeLayout) view.findViewById(R.id.rl_worknum);
		rl_worklate = (RelativeLayout) view.findViewById(R.id.rl_worklate);
		rl_sittime = (RelativeLayout) view.findViewById(R.id.rl_sittime);
		rl_worktime = (RelativeLayout) view.findViewById(R.id.rl_worktime);
		rl_isHrdWork = (RelativeLayout) view.findViewById(R.id.rl_isHrdWork);
		rl_istired = (RelativeLayout) view.findViewById(R.id.rl_istired);
		rl_worktype = (RelativeLayout) view.findViewById(R.id.rl_worktype);

		tv_worknum = (TextView) view.findViewById(R.id.tv_worknum);
		tv_worklate = (TextView) view.findViewById(R.id.tv_worklate);
		tv_sittime = (TextView) view.findViewById(R.id.tv_sittime);
		tv_worktime = (TextView) view.findViewById(R.id.tv_worktime);
		tv_isHrdWork = (TextView) view.findViewById(R.id.tv_isHrdWork);
		tv_istired = (TextView) view.findViewById(R.id.tv_istired);
		tv_worktype = (TextView) view.findViewById(R.id.tv_worktype);
	}

	@Override
	protected void setListener() {
		bt_selfcheck_baseinfo.setOnClickListener(this);
		// Rows only become clickable when getNotReview() is true; otherwise the page shows answers
		// read-only, and only the next button gets a listener.
		if (activity.getNotReview()) {
			rl_worknum.setOnClickListener(this);
			rl_worklate.setOnClickListener(this);
			rl_sittime.setOnClickListener(this);
			rl_worktime.setOnClickListener(this);
			rl_isHrdWork.setOnClickListener(this);
			rl_istired.setOnClickListener(this);
			rl_worktype.setOnClickListener(this);
		}
	}

	@Override
	protected void getData() {
	}

	@Override
	protected int loadView() {
		return R.layout.fragment_selftest_workbehavior;
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
	
		case R.id.btn_return:
			mViewPager
					.setCurrentItem((mViewPager.getCurrentItem() - 1));
			break;
		case R.id.iv_right:
			// Advancing skips validation when getNotReview() is false. reviewGoMain is called on
			// every tap of this key, whether or not the page advanced.
			if (!activity.getNotReview() || activity.checkWorkBehavior(qb)) {
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1));
			}
			activity.reviewGoMain();
			break;
		case R.id.tv_right:
			activity.reviewGoMain();
			break;
		case R.id.bt_selfcheck_baseinfo:
			// Same gate as iv_right, but without the reviewGoMain call.
			if (!activity.getNotReview() || activity.checkWorkBehavior(qb)) {
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1));
			}
			break;
		case R.id.rl_sittime:
			// The picker range (24 here, 7 for days) and the type code given last must match a
			// case in result(). Code 101 routes the value to the sitting-time field.
			int defaultNum_sit = Utils.getDefaultNum(0, qb.getTv_sittime());
			selectTreeNum = new SelectOneNum(getActivity(), 24, "时间",
					defaultNum_sit, 101);
			selectTreeNum.setSelectResult(this);
			selectTreeNum.showAtLocation(root, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.rl_worknum:
			int defaultNum = Utils.getDefaultNum(0, qb.getTv_worknum());
			selectTreeNum = new SelectOneNum(getActivity(), 7, "天数",
					defaultNum, 100);
			selectTreeNum.setSelectResult(this);
			selectTreeNum.showAtLocation(root, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.rl_worklate:
			setWorkLate(tv_worklate);
			break;
		case R.id.rl_worktime:
			int defaultNum_time = Utils.getDefaultNum(0, qb.getTv_worktime());
			selectTreeNum = new SelectOneNum(getActivity(), 24, "时间",
					defaultNum_time, 102);
			selectTreeNum.setSelectResult(this);
			selectTreeNum.showAtLocation(root, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.rl_isHrdWork:
			setIsHardWork(tv_isHrdWork);
			break;
		case R.id.rl_istired:
			setTired(tv_istired);
			break;
		case R.id.rl_worktype:
			showSingle(tv_worktype);
			break;
		default:
			break;
		}

	}

	/**
	 * Receives SelectOneNum selections. The type code picks the field, and both the label (with a
	 * unit) and the bean are set. Unknown codes are ignored.
	 */
	@Override
	public void result(int type, String result) {
		switch (type) {
		case 100:
			tv_worknum.setText(result + "天");
			qb.setTv_worknum(result);
			break;
		case 101:
			tv_sittime.setText(result + "小时");
			qb.setTv_sittime(result);
			break;
		case 102:
			tv_worktime.setText(result + "小时");
			qb.setTv_worktime(result);
			break;
		default:
			break;
		}
	}

	/**
	 * Each tap builds a new adapter and dialog and overwrites mSingleChoiceDialog, so the listener
	 * dismisses whichever dialog was opened most recently.
	 */
	public void setWorkLate(final TextView tv) {
		SingleChoicAdapter<String> mSingleChoicAdapter = new SingleChoicAdapter<String>(
				getActivity(), arrayWorkLate, R.drawable.selector_checkbox1);
		mSingleChoiceDialog = new SingleChoiceDialog(getActivity(),
				arrayWorkLate, mSingleChoicAdapter, 1);
		mSingleChoiceDialog.setTitle("请选择");

		mSingleChoicAdapter.setMyOnClickListener(new SingleChoicAdapter.myOnItemClickListener() {
			@Override
			public void onMyClick(int which) {
				tv.setText(arrayWorkLate[which]);
				// The answer is saved 1-based: choosing index 1 stores "2", which setCommon maps
				// back to arrayWorkLate[1].
				qb.setTv_worklate((which + 1) + "");
				mSingleChoiceDialog.dismiss();
			}
		});
		mSingleChoiceDialog.show();
	}

	public void setIsHardWork(final TextView tv) {
		SingleChoicAdapter<String> mSingleChoicAdapter = new SingleChoicAdapter<String>(
				getActivity(), arrayIsHardWork, R.drawable.selector_checkbox1);
		mSingleChoiceDialog = new SingleChoiceDialog(getActivity(),
				arrayIsHardWork, mSingleChoicAdapter, 1);
		mSingleChoiceDialog.setTitle("请选择");

		mSingleChoicAdapter.setMyOnClickListener(new SingleChoicAdapter.myOnItemClickListener() {
			@Override
			public void onMyClick(int which) {
				tv.setText(arrayIsHardWork[which]);
				qb.setTv_isHrdWork((which + 1) + "");
				mSingleChoiceDialog.dismiss();
			}
		});
		mSingleChoiceDialog.show();
	}

	/**
	 * Same flow as setWorkLate, with three options, so stored values run from "1" to "3".
	 */
	public void setTired(final TextView tv) {
		SingleChoicAdapter<String> mSingleChoicAdapter = new SingleChoicAdapter<String>(
				getActivity(), arrayTired, R.drawable.selector_checkbox1);
		mSingleChoiceDialog = new SingleChoiceDialog(getActivity(),
				arrayTired, mSingleChoicAdapter, 1);
		mSingleChoiceDialog.setTitle("请选择");

		mSingleChoicAdapter.setMyOnClickListener(new SingleChoicAdapter.myOnItemClickListener() {
			@Override
			public void onMyClick(int which) {
				tv.setText(arrayTired[which]);
				qb.setTv_istired((which + 1) + "");
				mSingleChoiceDialog.dismiss();
			}
		});
		mSingleChoiceDialog.show();
	}

	// Dialog
	public void setWorkType(final TextView tv) {
		mSingleChoiceDialog.show();
		Dialog alertDialog = new AlertDialog.Builder(getActivity()).setItems(
				arrayWorkType, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						tv.setText(arrayWorkType[which]);
						qb.setTv_worktype((which + 1) + "");
					}
				}).create();

		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.show();
	}

	/**
	 * Removes every occurrence of the placeholder text, leaving any unit suffix. A string without
	 * the placeholder is returned unchanged.
	 */
	public String setCommon(String str) {
		if (str.contains("请选择"))
			return str.replaceAll("请选择", "");
		else
			return str;
	}

	public String setCommon(String s, String[] items) {
		// A stored placeholder passes through unchanged. Other values are parsed as a 1-based
		// index, and a parse failure leaves n at 0, which falls to the placeholder branch.
		if ("请选择".equals(s))
			return "请选择";
		int n = 0;
		try {
			n = Integer.parseInt(s);
		} catch (Exception e) {
		}
		// Bounds example: with arrayTired (length 3), "3" gives items[2], while "0" or "4" gives
		// the placeholder.
		if (n > 0 && n <= items.length)
			return items[n - 1];
		else
			return "请选择";
	}

	/**
	 * Work type uses a two-line adapter: each entry shows a label and an example list, with
	 * subItem aligned by index to arrayWorkType.
	 */
	public void showSingle(final TextView tv) {
		String subItem[] = new String[3];
		subItem[0] = "办公室工作、修理电器钟表、售货员、酒店服务、化学实验操作、讲课等。";
		subItem[1] = "学生日常活动、机动车驾驶、电工安装、车床操作、金工切割等。";
		subItem[2] = "非机械化农业劳动，炼钢、舞蹈、体育运动、装卸、采矿等。";
		SingleChoicItemTwoLinesAdapter<String> mSingleChoicAdapter = new SingleChoicItemTwoLinesAdapter<String>(
				getActivity(), arrayWorkType, subItem,
				R.drawable.selector_checkbox1);

		mSingleChoiceDialog = new SingleChoiceDialog(getActivity(),
				arrayWorkType, mSingleChoicAdapter);
		mSingleChoiceDialog.setTitle("请选择");

		// The OK button reports the dialog's current selection as a toast and closes the dialog;
		// it does not write to the bean.
		mSingleChoiceDialog
				.setOnOKButtonListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int selItem = mSingleChoiceDialog.getSelectItem();
						Toast.makeText(getActivity(), "selItem = " + selItem,
								Toast.LENGTH_SHORT).show();
						dialog.dismiss();
					}
				});

		mSingleChoicAdapter
				.setMyOnClickListener(new SingleChoicItemTwoLinesAdapter.myOnItemClickListener() {
					@Override
					public void onMyClick(int which) {
						Log.i("bobo", arrayWorkType[which]);
						mSingleChoiceDialog.dismiss();
						tv.setText(arrayWorkType[which]);
						qb.setTv_worktype((which + 1) + "");
					}
				});
		mSingleChoiceDialog.show();
	}
}
