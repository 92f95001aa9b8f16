/*
 * Shows and edits a self-test's body measurements and blood group, reading and writing them on the
 * QuestionBean held by SelfTestActivity. findViews fetches that bean and the views, setListener
 * makes the rows clickable only outside review mode, and onActivityCreated then fills each label
 * from the bean. Tapping a row opens a number picker or a single-choice dialog, and picker choices
 * come back through result(), which updates both the label and the bean. Drags on the scroll view
 * are sorted into vertical and other moves, and a non-vertical move lets the host ViewPager page
 * once the bean passes checkBaseInfo.
 */
package com.dornevio.customer.pec.ui.fragment.selftest;

import android.app.Dialog;
import android.os.Bundle;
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

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.selfcheck.QuestionBean;
import com.dornevio.customer.pec.ui.activity.SelfTestActivity;
import com.dornevio.customer.pec.ui.fragment.base.BaseFragment;
import com.dornevio.customer.pec.ui.view.select.BaseSelectPopupWindow;
import com.dornevio.customer.pec.ui.view.select.SelectDiastolic;
import com.dornevio.customer.pec.ui.view.select.SelectSystolic;
import com.dornevio.customer.pec.ui.view.select.SelectThreeNum;
import com.dornevio.customer.pec.util.common.Utils;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.view.ViewPager1;
import com.dornevio.customer.pec.view.dialog.SingleChoicAdapter;
import com.dornevio.customer.pec.view.dialog.SingleChoiceDialog;

/**
 * Acts as the SelectResult callback for every picker it opens, so all numeric choices arrive in
 * result().
 */
public class BaseInfoFragment extends BaseFragment implements BaseSelectPopupWindow.SelectResult {

	private RelativeLayout rl_height;// 身高的相对布局
	private RelativeLayout rl_theWeight;// 体重
	private RelativeLayout rl_waistline;// 腰围
	private RelativeLayout rl_hipline;// 臀围
	private RelativeLayout rl_rh;// RH
	private RelativeLayout rl_sbp;// 收缩压
	private RelativeLayout rl_dbp;// 舒张压
	private TextView tv_height;// 身高
	private TextView tv_theWeight;// 体重
	private TextView tv_waistline;// 腰围
	private TextView tv_hipline;// 臀围
	private TextView tv_rh;// RH血型
	private TextView tv_sbp;// 收缩压
	private TextView tv_dbp;// 舒张压
	private SelectSystolic systolic;
	private SelectDiastolic diastolic;
	private SelectThreeNum selectTreeNum;
	private LinearLayout root;
	private SelfTestActivity activity;
	private QuestionBean qb;
	private SingleChoiceDialog mSingleChoiceDialog; // 对话框

	/**
	 * Blood groups in display order; the bean stores a choice as its 1-based position in this
	 * array, so "O" is kept as "3".
	 */
	final String[] arrayRH = new String[] { "A", "B", "O", "AB" };

	/**
	 * Receives only the scroll view's move events and sorts each drag through YScrollDetector.
	 */
	private GestureDetector mGestureDetector;
	private ScrollView sl_diet;
	private ViewPager1 mViewPager;
	private Button bt_selfcheck_baseinfo;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		LogUtil.e("meridian", "BaseCreate");

		tv_height.setText(setCommon(qb.getTv_height() + " cm"));
		tv_theWeight.setText(setCommon(qb.getTv_theweight() + " kg"));
		tv_waistline.setText(setCommon(qb.getTv_waistline() + " cm"));
		tv_hipline.setText(setCommon(qb.getTv_hipline() + " cm"));
		tv_rh.setText(setCommon(qb.getTv_rh(), arrayRH));
		tv_sbp.setText(setCommon(qb.getTv_sbp() + " mmHg"));
		tv_dbp.setText(setCommon(qb.getTv_dbp() + " mmHg"));
	}

	@Override
	protected void findViews(View view) {
		// The host must be a SelfTestActivity or this cast throws; the bean fetched here is the
		// one edits are written to and checkBaseInfo is later given.
		activity = (SelfTestActivity) getActivity();
		qb = activity.getQb();
		// The pager lives in the activity's layout, not this fragment's, hence the lookup through
		// getActivity().
		mViewPager = (ViewPager1) getActivity().findViewById(R.id.id_vp);
		bt_selfcheck_baseinfo = (Button) view
				.findViewById(R.id.bt_selfcheck_baseinfo);
		root = (LinearLayout) view.findViewById(R.id.baseinfo_root);
		// On a first login this page's own next button is hidden.
		if ("firstLogin".equals(activity.getFirstLogin())) {
			bt_selfcheck_baseinfo.setVisibility(View.GONE);
		}
		mGestureDetector = new GestureDetector(activity, new YScrollDetector());
		sl_diet = (ScrollView) view.findViewById(R.id.sl_sleep);
		sl_diet.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					// A move the detector does not report as a vertical scroll lets the pager
					// scroll, but only once checkBaseInfo accepts the bean; otherwise the pager's
					// scroll setting is left as it was.
					boolean bl = mGestureDetector.onTouchEvent(event);
					LogUtil.i("Base", bl + "");
					if (!bl) {
						LogUtil.i("In", bl + "");
						if (activity.checkBaseInfo(qb)) {
							mViewPager.setScanScroll(true);
						}
					}
					break;
				default:
					break;
				}
				// Returning false leaves the event to the ScrollView, so its own scrolling still
				// works.
				return false;
			}
		});
		rl_height = (RelativeLayout) view.findViewById(R.id.rl_height);
		rl_waistline = (RelativeLayout) view.findViewById(R.id.rl_waistline);
		rl_hipline = (RelativeLayout) view.findViewById(R.id.rl_hipline);
		rl_sbp = (RelativeLayout) view.findViewById(R.id.rl_sbp);
		rl_dbp = (RelativeLayout) view.findViewById(R.id.rl_dbp);
		rl_rh = (RelativeLayout) view.findViewById(R.id.rl_rh);
		rl_theWeight = (RelativeLayout) view.findViewById(R.id.rl_theWeight);

		tv_height = (TextView) view.findViewById(R.id.tv_height);
		tv_theWeight = (TextView) view.findViewById(R.id.tv_theWeight);
		LogUtil.e("dev", qb == null ? "is null" : "not null");
		tv_height.setText(qb.getTv_height());
		tv_waistline = (TextView) view.findViewById(R.id.tv_waistline);
		tv_hipline = (TextView) view.findViewById(R.id.tv_hipline);
		tv_rh = (TextView) view.findViewById(R.id.tv_rh);
		tv_sbp = (TextView) view.findViewById(R.id.tv_sbp);
		tv_dbp = (TextView) view.findViewById(R.id.tv_dbp);
	}

	@Override
	protected void setListener() {
		// Rows become editable only outside review mode; the next button is wired in both modes.
		if (activity.getNotReview()) {
			rl_height.setOnClickListener(this);
			rl_theWeight.setOnClickListener(this);
			rl_waistline.setOnClickListener(this);
			rl_hipline.setOnClickListener(this);
			rl_sbp.setOnClickListener(this);
			rl_dbp.setOnClickListener(this);
			rl_rh.setOnClickListener(this);
		}
		bt_selfcheck_baseinfo.setOnClickListener(this);
	}

	@Override
	protected void getData() {

	}

	@Override
	protected int loadView() {
		return R.layout.fragment_selftest_basicinfo;
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {

		case R.id.rl_height:
			// The height picker's first two places are preset to 1 and 7; Utils.getDefaultNum
			// receives these with the stored height, and the array it returns supplies the three
			// starting positions.
			int[] defaultNum = new int[3];
			defaultNum[0] = 1;
			defaultNum[1] = 7;
			defaultNum = Utils.getDefaultNum(defaultNum, qb.getTv_height());
			systolic = new SelectSystolic(getActivity(), "身高", defaultNum[0],
					defaultNum[1], defaultNum[2]);
			systolic.setSelectResult(this);
			systolic.showAtLocation(root, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.rl_theWeight:
			int[] default1 = new int[3];
			// The weight preset sets only the middle place, to 6, leaving the others at 0.
			default1[1] = 6;
			default1 = Utils.getDefaultNum(default1, qb.getTv_theweight());
			diastolic = new SelectDiastolic(getActivity(), "体重", default1[0],
					default1[1], default1[2]);
			diastolic.setSelectResult(this);
			diastolic.showAtLocation(root, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.rl_waistline:
			int[] default2 = new int[3];
			default2[1] = 7;
			default2[2] = 5;
			default2 = Utils.getDefaultNum(default2, qb.getTv_waistline());
			// The third argument, 100 here and 101 to 103 below, is the type code result()
			// switches on, so each must stay in step with that switch.
			selectTreeNum = new SelectThreeNum(getActivity(), "腰围", 100,
					default2[0], default2[1], default2[2]);
			selectTreeNum.setSelectResult(this);
			selectTreeNum.showAtLocation(root, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.rl_hipline:
			int[] default3 = new int[3];
			default3[1] = 8;
			default3[2] = 5;
			default3 = Utils.getDefaultNum(default3, qb.getTv_hipline());
			selectTreeNum = new SelectThreeNum(getActivity(), "臀围", 101,
					default3[0], default3[1], default3[2]);
			selectTreeNum.setSelectResult(this);
			selectTreeNum.showAtLocation(root, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.rl_rh:
			bloodSelectDefault();
			break;
		case R.id.rl_sbp:
			int[] default4 = new int[3];
			default4[0] = 1;
			default4[1] = 2;
			default4 = Utils.getDefaultNum(default4, qb.getTv_sbp());
			selectTreeNum = new SelectThreeNum(getActivity(), "收缩压", 102,
					default4[0], default4[1], default4[2]);
			selectTreeNum.setSelectResult(this);
			selectTreeNum.showAtLocation(root, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.rl_dbp:
			int[] default5 = new int[3];
			default5[1] = 8;
			default5 = Utils.getDefaultNum(default5, qb.getTv_dbp());
			selectTreeNum = new SelectThreeNum(getActivity(), "舒张压", 103,
					default5[0], default5[1], default5[2]);
			selectTreeNum.setSelectResult(this);
			selectTreeNum.showAtLocation(root, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.bt_selfcheck_baseinfo:
			// In edit mode the page advances only if checkBaseInfo accepts the bean; in review
			// mode it always advances.
			if (activity.getNotReview() && !activity.checkBaseInfo(qb)) {
				break;
			}
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
			break;
		case R.id.iv_right:
			// Same advance rule as the next button, but reviewGoMain runs whether or not the page
			// moved.
			if (!activity.getNotReview() || activity.checkBaseInfo(qb)) {
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
			}
			activity.reviewGoMain();
			break;

		case R.id.tv_right:
			activity.reviewGoMain();
			break;
		case R.id.btn_return:
			// During first login the return button steps the pager back one page; otherwise it
			// closes the whole activity.
			if ("firstLogin".equals(activity.getFirstLogin())) {
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
				LogUtil.i("btn_return");
			} else {
				getActivity().finish();
				LogUtil.i("btn_return finish");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a title-less confirmation dialog from dialog_trueorfalse whose OK and No buttons both
	 * just dismiss it, recording nothing.
	 */
	public void bloodSelect() {
		final Dialog dialog = new Dialog(this.getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_trueorfalse);
		TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
		title.setText("请确认：");

		TextView dialogButton = (TextView) dialog
				.findViewById(R.id.dialogButtonOK);
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView dialogButtonNo = (TextView) dialog
				.findViewById(R.id.dialogButtonNo);
		dialogButtonNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Opens a single-choice list of arrayRH; a tap shows the letter at once and stores which + 1
	 * in the bean, e.g. picking "B" (which is 1) stores "2", the form the array overload of
	 * setCommon reads back.
	 */
	public void bloodSelectDefault() {
		SingleChoicAdapter<String> mSingleChoicAdapter = new SingleChoicAdapter<String>(
				getActivity(), arrayRH, R.drawable.selector_checkbox1);

		mSingleChoiceDialog = new SingleChoiceDialog(getActivity(), arrayRH,
				mSingleChoicAdapter, 1);

		mSingleChoiceDialog.setTitle("请选择");
		// 单选的监听事件
		mSingleChoicAdapter
				.setMyOnClickListener(new SingleChoicAdapter.myOnItemClickListener() {

					@Override
					public void onMyClick(int which) {
						tv_rh.setText(arrayRH[which]);
						qb.setTv_rh(which + 1 + "");
						mSingleChoiceDialog.dismiss();
					}

				});

		mSingleChoiceDialog.show();

	}

	/**
	 * Types 2 and 3 are stored as height and weight, while 100 to 103 are the codes onKeyEv passes
	 * to SelectThreeNum. The label gets a unit appended but the bean keeps the bare value; an
	 * unlisted type changes nothing.
	 */
	@Override
	public void result(int type, String result) {

		switch (type) {
		case 2:
			tv_height.setText(result + " cm");
			qb.setTv_height(result);
			break;
		case 3:
			tv_theWeight.setText(result + " kg");
			qb.setTv_theweight(result);
			break;
		case 100:
			tv_waistline.setText(result + " cm");
			qb.setTv_waistline(result);
			break;
		case 101:
			tv_hipline.setText(result + " cm");
			qb.setTv_hipline(result);
			break;
		case 102:
			tv_sbp.setText(result + " mmHg");
			qb.setTv_sbp(result);
			break;
		case 103:
			tv_dbp.setText(result + " mmHg");
			qb.setTv_dbp(result);
			break;
		}

	}

	/**
	 * Removes every "请选择" occurrence, so a bean still holding the placeholder shows just the
	 * appended unit, e.g. "请选择 cm" becomes " cm".
	 */
	public String setCommon(String str) {
		if (str.contains("请选择")) {
			return str.replaceAll("请选择", "");
		}
		return str;
	}

	/**
	 * Maps a 1-based index string to an entry of array: "4" gives "AB" for arrayRH, while "0", "5"
	 * or text that fails to parse leaves num out of range and yields "请选择". The exact placeholder
	 * is returned before any parsing.
	 */
	public String setCommon(String str, String[] array) {
		if ("请选择".equals(str)) {
			return "请选择";
		}
		int num = 0;
		try {
			num = Integer.parseInt(str);
		} catch (Exception e) {
		}
		return num > 0 && num <= array.length ? array[num - 1] : "请选择";
	}

	/**
	 * Reports a scroll as handled when its vertical step is at least as large as its horizontal
	 * one; a tie, including a zero step both ways, counts as vertical.
	 */
	private class YScrollDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			if (Math.abs(distanceY) >= Math.abs(distanceX)) {
				return true;
			}
			return false;
		}
	}
}
