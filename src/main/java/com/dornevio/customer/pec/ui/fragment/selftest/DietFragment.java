/*
 * Runs the diet page of a multi-page self-test questionnaire. The page shows eleven diet
 * questions, and each answer is kept as a 1-based code string in a QuestionBean that it shares
 * with the host SelfTestActivity. Tapping a row opens a single-choice dialog, which writes the
 * picked code into the bean and its label into the row. Submitting first asks the server whether a
 * report already exists for the questionnaire id. Only if none exists does it serialise every
 * section of the bean into one pipe-separated answer string, post it, and open the review screen
 * with the returned preview items. In review mode the rows stay read-only and the button closes
 * the screen.
 */
package com.dornevio.customer.pec.ui.fragment.selftest;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.selfcheck.PreviewBean;
import com.dornevio.customer.pec.bean.selfcheck.QuestionBean;
import com.dornevio.customer.pec.http.CustomHttpClient;
import com.dornevio.customer.pec.http.async.HttpAsyncExcutor;
import com.dornevio.customer.pec.http.data.HttpStatus;
import com.dornevio.customer.pec.http.data.NameValuePair;
import com.dornevio.customer.pec.http.exception.HttpClientException;
import com.dornevio.customer.pec.http.exception.HttpException;
import com.dornevio.customer.pec.http.exception.HttpNetException;
import com.dornevio.customer.pec.http.exception.HttpServerException;
import com.dornevio.customer.pec.http.param.HttpMethod;
import com.dornevio.customer.pec.http.request.Request;
import com.dornevio.customer.pec.http.response.Response;
import com.dornevio.customer.pec.http.response.handler.HttpExceptionHandler;
import com.dornevio.customer.pec.http.response.handler.HttpResponseHandler;
import com.dornevio.customer.pec.ui.activity.SelfTestActivity;
import com.dornevio.customer.pec.ui.activity.selfcheck.SelfCheckReviewActivity;
import com.dornevio.customer.pec.ui.fragment.base.BaseFragment;
import com.dornevio.customer.pec.ui.view.select.BaseSelectPopupWindow;
import com.dornevio.customer.pec.ui.view.select.SelectThreeNum;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.setting.SettingUtils;
import com.dornevio.customer.pec.view.ViewPager1;
import com.dornevio.customer.pec.view.dialog.SingleChoicAdapter;
import com.dornevio.customer.pec.view.dialog.SingleChoiceDialog;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class DietFragment extends BaseFragment implements BaseSelectPopupWindow.SelectResult {
	private ViewPager1 mViewPager;
	private Button bt_selfcheck_baseinfo;
	private CustomHttpClient client;
	// 自定义的核心类
	private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
	private SelfTestActivity activity;
	/**
	 * The QuestionBean shared with the host activity and taken from it in findViews. The dialogs
	 * write their codes into it, and getDataStr reads every section from it, including answers
	 * edited on other pages.
	 */
	private QuestionBean qb;
	/**
	 * The questionnaire id from the host activity, sent both to the report-exists check and to the
	 * submission.
	 */
	private String questionnaireId;
	private SelectThreeNum selectTreeNum;
	private GestureDetector mGestureDetector;
	/**
	 * Holds the most recent dialog. Each set* method replaces it, and each click callback
	 * dismisses whatever dialog this field holds at click time.
	 */
	private SingleChoiceDialog mSingleChoiceDialog;
	private ScrollView sl_diet;
	private LinearLayout root;
	/**
	 * In every option array, position i is the label for stored code i+1, so code "1" shows the
	 * first entry. Labels are sent in submissions as well as shown, so reordering an array changes
	 * both.
	 */
	final String[] arrayBreakfast = new String[] { "<2次/周",
			"2~3次/周", "4~5次/周", "几乎每天" };
	final String[] arrayMeateveryday = new String[] { "<1.5两/天",
			"≥1.5两/天" };
	final String[] arrayOutside = new String[] { "≤1次/周 ", "1~2次/周",
			"≥3次/周" };
	final String[] arrayHot = new String[] { "很少", "一般", "经常" };
	final String[] arraySalty = new String[] { "很少", "一般", "经常" };
	final String[] arrayScream = new String[] { "很少", "一般", "经常" };
	final String[] arrayFried = new String[] { "≤2两", " 2~3两", ">3两" };
	final String[] arrayFruit = new String[] { "≥8两", "4~8两", "<4两" };
	final String[] arrayMainfood = new String[] { "主食<4两/天",
			"主食4~8两/天", "主食>8两/天" };
	final String[] arraySnack = new String[] { "≤2天/周", "> 2天/周" };
	/**
	 * arrayRH and the arrays below it are used only by getDataStr, to label answers collected on
	 * other pages.
	 */
	final String[] arrayRH = new String[] { "A", "B", "O", "AB" };
	final String[] arrayFruitDiet = new String[] { "≥8两", "4~8两", "<4两" };
	final String[] arrayWorkType = new String[] { "轻体力活动", "中体力活动",
			"重体力活动" };
	final String[] arrayTired = new String[] { "无", "<3天/周", ">3天/周" };
	final String[] arraySittime = new String[] { "<8 小时", "8~10小时",
			">10小时" };
	final String[] arrayMuchsport = new String[] { "<2次/周", "2~4次/周",
			">4次/周" };
	final String[] arrayOxygen = new String[] { "走路（散步）", "慢跑", "游泳",
			"太极拳" };
	final String[] arrayNooxygen = new String[] { "无", "跳舞", "速跑", "球类" };
	final String[] arrayWorkpressure = new String[] { "一般", "比较大", "很大" };
	final String[] arrayWeekrest = new String[] { "不休息", "半天~1天", "2天" };
	/**
	 * Snore codes start at 2, so arraySnore[0] stands for code "2"; see setCommonSnore.
	 */
	final String[] arraySnore = new String[] { "否", "轻微", "一般", "很重" };
	final String[] arraySmoke = new String[] { "不吸烟", "戒烟>5年",
			"戒烟2~5年", "戒烟<2年", "吸烟" };
	final String[] arraySmoked = new String[] { "无", "≤3天/周", "4～5天/周",
			"几乎每天" };
	final String[] arrayWine = new String[] { "不饮酒",
			"偶尔饮酒 （<1～3次/周）", "经常喝酒（≥4次/周）" };
	final String[] arrayStopWine = new String[] { "已戒酒", "未戒酒" };
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Fills each row's label from the codes already stored in qb. This needs qb and the tv_
		// fields to have been assigned in findViews beforehand.
		super.onActivityCreated(savedInstanceState);
		client = CustomHttpClient.getInstance(getActivity()
				.getApplicationContext());
		// If the breakfast code is "2", the row shows arrayBreakfast[1]. The placeholder or an
		// unparsable code shows the placeholder instead.
		tv_breakfast.setText(setCommonDiet(qb.getTv_breakfast(), arrayBreakfast));
		tv_snack.setText(setCommonDiet(qb.getTv_snack(), arraySnack));
		tv_mainfood.setText(setCommonDiet(qb.getTv_mainfood(), arrayMainfood));
		tv_meateveryday.setText(setCommonDiet(qb.getTv_meateveryday(),
				arrayMeateveryday));
		tv_fruit.setText(setCommonDiet(qb.getTv_fruit(), arrayFruit));
		tv_fried.setText(setCommonDiet(qb.getTv_fried(), arrayFried));
		// The souse row is decoded with arraySalty, the same list that setSouse offers and that
		// getDataStr uses for entry 7000000007.
		tv_souse.setText(setCommonDiet(qb.getTv_souse(), arraySalty));
		tv_scream.setText(setCommonDiet(qb.getTv_scream(), arrayScream));
		tv_salty.setText(setCommonDiet(qb.getTv_salty(), arraySalty));
		tv_hot.setText(setCommonDiet(qb.getTv_hot(), arrayHot));
		tv_outside.setText(setCommonDiet(qb.getTv_outside(), arrayOutside));

	}

	private RelativeLayout rl_breakfast, rl_snack, rl_mainfood,
			rl_meateveryday, rl_fruit, rl_fried, rl_scream, rl_salty,
			rl_souse, rl_hot, rl_outside;
	private TextView tv_breakfast, tv_snack, tv_mainfood, tv_meateveryday,
			tv_fruit, tv_fried, tv_scream, tv_salty, tv_souse, tv_hot,
			tv_outside;

	@Override
	protected int loadView() {
		return R.layout.fragment_selftest_diet;
	}

	@Override
	protected void findViews(View view) {
		// Reads the questionnaire id, the shared bean and the activity's pager, so the cast fails
		// unless the host is a SelfTestActivity.
		activity = (SelfTestActivity) getActivity();
		questionnaireId = activity.getQuestionnaireId();
		qb = activity.getQb();
		mViewPager = ((ViewPager1) getActivity().findViewById(R.id.id_vp));
		bt_selfcheck_baseinfo = (Button) view
				.findViewById(R.id.bt_selfcheck_baseinfo);
		// getNotReview() false means review mode. The same button then closes the screen instead
		// of submitting, which onKeyEv checks again.
		if (!activity.getNotReview()) {
			bt_selfcheck_baseinfo.setText("关闭报告");
		}
		root = (LinearLayout) view.findViewById(R.id.baseinfo_root);
		// On first login the submit button is hidden and swiping the pager is turned off. The
		// touch listener below never turns swiping back on in that case.
		if ("firstLogin".equals(activity.getFirstLogin())) {
			bt_selfcheck_baseinfo.setVisibility(View.GONE);
			mViewPager.setScanScroll(false);
		}
		mGestureDetector = new GestureDetector(activity,
				new YScrollDetector());
		// The scroll view is looked up under the id sl_sleep.
		sl_diet = (ScrollView) view.findViewById(R.id.sl_sleep);
		// Feeds each touch on the scroll view to the gesture detector. When the detector does not
		// report a consumed gesture and activity.checkDiet(qb) passes, pager swiping is
		// re-enabled, except on first login.
		sl_diet.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				event.getAction();
				boolean onTouchEvent = mGestureDetector.onTouchEvent(event);
				LogUtil.i("Base", onTouchEvent + "");
				if (!onTouchEvent) {
					LogUtil.i("In", onTouchEvent + "");
					if (activity.checkDiet(qb)) {
						if (!"firstLogin".equals(activity.getFirstLogin())) {
							mViewPager.setScanScroll(true);

						}
					}
				}
				// Returning false leaves the event for the ScrollView, so normal scrolling still
				// works.
				return false;
			}
		});
		// 个人饮食
		rl_breakfast = (RelativeLayout) view.findViewById(R.id.rl_breakfast);
		rl_snack = (RelativeLayout) view.findViewById(R.id.rl_snack);
		rl_mainfood = (RelativeLayout) view.findViewById(R.id.rl_mainfood);
		rl_meateveryday = (RelativeLayout) view
				.findViewById(R.id.rl_meateveryday);
		rl_fruit = (RelativeLayout) view.findViewById(R.id.rl_fruit);
		rl_fried = (RelativeLayout) view.findViewById(R.id.rl_fried);
		rl_scream = (RelativeLayout) view.findViewById(R.id.rl_scream);
		rl_salty = (RelativeLayout) view.findViewById(R.id.rl_salty);
		rl_souse = (RelativeLayout) view.findViewById(R.id.rl_souse);
		rl_hot = (RelativeLayout) view.findViewById(R.id.rl_hot);
		rl_outside = (RelativeLayout) view.findViewById(R.id.rl_outside);
		tv_breakfast = (TextView) view.findViewById(R.id.tv_breakfast);
		tv_snack = (TextView) view.findViewById(R.id.tv_snack);
		tv_mainfood = (TextView) view.findViewById(R.id.tv_mainfood);
		tv_meateveryday = (TextView) view.findViewById(R.id.tv_meateveryday);
		tv_fruit = (TextView) view.findViewById(R.id.tv_fruit);
		tv_fried = (TextView) view.findViewById(R.id.tv_fried);
		tv_scream = (TextView) view.findViewById(R.id.tv_scream);
		tv_salty = (TextView) view.findViewById(R.id.tv_salty);
		tv_souse = (TextView) view.findViewById(R.id.tv_souse);
		tv_hot = (TextView) view.findViewById(R.id.tv_hot);
		tv_outside = (TextView) view.findViewById(R.id.tv_outside);
	}

	@Override
	protected void setListener() {
		// Rows get click listeners only when not in review mode, so their answers cannot be
		// changed while reviewing. The button always gets a listener.
		if (activity.getNotReview()) {
			// 个人饮食
			rl_breakfast.setOnClickListener(this);
			rl_snack.setOnClickListener(this);
			rl_mainfood.setOnClickListener(this);
			rl_meateveryday.setOnClickListener(this);
			rl_fruit.setOnClickListener(this);
			rl_fried.setOnClickListener(this);
			rl_scream.setOnClickListener(this);
			rl_salty.setOnClickListener(this);
			rl_souse.setOnClickListener(this);
			rl_hot.setOnClickListener(this);
			rl_outside.setOnClickListener(this);
		}
		bt_selfcheck_baseinfo.setOnClickListener(this);
	}

	@Override
	protected void getData() {
	}

	@Override
	public void result(int type, String numStr) {
	}

	/**
	 * 早餐
	 * 
	 * @param tv
	 */
	@SuppressWarnings("deprecation")
	public void setBreakfast(final TextView tv) {
		// Each set* dialog method follows the same steps. It builds an adapter and dialog over one
		// option array, titles the dialog with the placeholder text, and on a pick updates the
		// TextView, stores the code in qb and dismisses the dialog.
		SingleChoicAdapter<String> mSingleChoicAdapter = new SingleChoicAdapter<String>(
				getActivity(), arrayBreakfast, R.drawable.selector_checkbox1);
		mSingleChoiceDialog = new SingleChoiceDialog(getActivity(),
				arrayBreakfast, mSingleChoicAdapter, 1);
		mSingleChoiceDialog.setTitle("请选择");
		mSingleChoicAdapter
				.setMyOnClickListener(new SingleChoicAdapter.myOnItemClickListener() {
					@Override
					public void onMyClick(int which) {
						tv.setText(arrayBreakfast[which]);
						// Stores the 1-based code, not the label. Picking index 0 saves "1", which
						// setCommonDiet and setCommon later map back to arrayBreakfast[0].
						qb.setTv_breakfast(which + 1 + "");
						mSingleChoiceDialog.dismiss();
					}
				});
		mSingleChoiceDialog.show();
	}

	/**
	 * 能量饮料
	 * 
	 * @param tv
	 */
	@SuppressWarnings("deprecation")
	public void setSnack(final TextView tv) {
		SingleChoicAdapter<String> mSingleChoicAdapter = new SingleChoicAdapter<String>(
				getActivity(), arraySnack, R.drawable.selector_checkbox1);
		mSingleChoiceDialog = new SingleChoiceDialog(getActivity(), arraySnack,
				mSingleChoicAdapter, 1);
		mSingleChoiceDialog.setTitle("请选择");
		mSingleChoicAdapter
				.setMyOnClickListener(new SingleChoicAdapter.myOnItemClickListener() {
					@Override
					public void onMyClick(int which) {
						tv.setText(arraySnack[which]);
						qb.setTv_snack(which + 1 + "");
						mSingleChoiceDialog.dismiss();
					}
				});
		mSingleChoiceDialog.show();
	}

	/**
	 * 主食
	 * 
	 * @param tv
	 */
	@SuppressWarnings("deprecation")
	public void setMainfood(final TextView tv) {
		SingleChoicAdapter<String> mSingleChoicAdapter = new SingleChoicAdapter<String>(
				getActivity(), arrayMainfood, R.drawable.selector_checkbox1);
		mSingleChoiceDialog = new SingleChoiceDialog(getActivity(),
				arrayMainfood, mSingleChoicAdapter, 1);
		mSingleChoiceDialog.setTitle("请选择");
		mSingleChoicAdapter
				.setMyOnClickListener(new SingleChoicAdapter.myOnItemClickListener() {
					@Override
					public void onMyClick(int which) {
						tv.setText(arrayMainfood[which]);
						qb.setTv_mainfood(which + 1 + "");
						mSingleChoiceDialog.dismiss();
					}
				});
		mSingleChoiceDialog.show();
	}

	/**
	 * 肉
	 * 
	 * @param tv
	 */
	@SuppressWarnings("deprecation")
	public void setMeateveryday(final TextView tv) {
		SingleChoicAdapter<String> mSingleChoicAdapter = new SingleChoicAdapter<String>(
				getActivity(), arrayMeateveryday, R.drawable.selector_checkbox1);
		mSingleChoiceDialog = new SingleChoiceDialog(getActivity(),
				arrayMeateveryday, mSingleChoicAdapter, 1);
		mSingleChoiceDialog.setTitle("请选择");
		mSingleChoicAdapter
				.setMyOnClickListener(new SingleChoicAdapter.myOnItemClickListener() {
					@Override
					public void onMyClick(int which) {
						tv.setText(arrayMeateveryday[which]);
						qb.setTv_meateveryday(which + 1 + "");
						mSingleChoiceDialog.dismiss();
					}
				});
		mSingleChoiceDialog.show();
	}

	/**
	 * 水果
	 * 
	 * @param tv
	 */
	@SuppressWarnings("deprecation")
	public void setFruit(final TextView tv) {
		SingleChoicAdapter<String> mSingleChoicAdapter = new SingleChoicAdapter<String>(
				getActivity(), arrayFruit, R.drawable.selector_checkbox1);
		mSingleChoiceDialog = new SingleChoiceDialog(getActivity(),
				arrayFruit, mSingleChoicAdapter, 1);
		mSingleChoiceDialog.setTitle("请选择");
		mSingleChoicAdapter
				.setMyOnClickListener(new SingleChoicAdapter.myOnItemClickListener() {
					@Override
					public void onMyClick(int which) {
						tv.setText(arrayFruit[which]);
						qb.setTv_fruit(which + 1 + "");
						mSingleChoiceDialog.dismiss();
					}
				});
		mSingleChoiceDialog.show();
	}

	/**
	 * 油炸食物
	 * 
	 * @param tv
	 */
	@SuppressWarnings("deprecation")
	public void setFried(final TextView tv) {
		SingleChoicAdapter<String> mSingleChoicAdapter = new SingleChoicAdapter<String>(
				getActivity(), arrayFried, R.drawable.selector_checkbox1);
		mSingleChoiceDialog = new SingleChoiceDialog(getActivity(), arrayFried,
				mSingleChoicAdapter, 1);
		mSingleChoiceDialog.setTitle("请选择");
		mSingleChoicAdapter
				.setMyOnClickListener(new SingleChoicAdapter.myOnItemClickListener() {
					@Override
					public void onMyClick(int which) {
						tv.setText(arrayFried[which]);
						qb.setTv_fried(which + 1 + "");
						mSingleChoiceDialog.dismiss();
					}
				});
		mSingleChoiceDialog.show();
	}

	/**
	 * 大量喝水
	 * 
	 * @param tv
	 */
	@SuppressWarnings("deprecation")
	public void setScream(final TextView tv) {
		SingleChoicAdapter<String> mSingleChoicAdapter = new SingleChoicAdapter<String>(
				getActivity(), arrayScream, R.drawable.selector_checkbox1);
		mSingleChoiceDialog = new SingleChoiceDialog(getActivity(),
				arrayScream, mSingleChoicAdapter, 1);
		mSingleChoiceDialog.setTitle("请选择");
		mSingleChoicAdapter
				.setMyOnClickListener(new SingleChoicAdapter.myOnItemClickListener() {
					@Override
					public void onMyClick(int which) {
						tv.setText(arrayScream[which]);
						qb.setTv_scream(which + 1 + "");
						mSingleChoiceDialog.dismiss();
					}
				});
		mSingleChoiceDialog.show();
	}

	/**
	 * 平时碳饮料
	 * 
	 * @param tv
	 */
	@SuppressWarnings("deprecation")
	public void setSalty(final TextView tv) {
		SingleChoicAdapter<String> mSingleChoicAdapter = new SingleChoicAdapter<String>(
				getActivity(), arraySalty, R.drawable.selector_checkbox1);
		mSingleChoiceDialog = new SingleChoiceDialog(getActivity(), arraySalty,
				mSingleChoicAdapter, 1);
		mSingleChoiceDialog.setTitle("请选择");
		mSingleChoicAdapter
				.setMyOnClickListener(new SingleChoicAdapter.myOnItemClickListener() {
					@Override
					public void onMyClick(int which) {
						tv.setText(arraySalty[which]);
						qb.setTv_salty(which + 1 + "");
						mSingleChoiceDialog.dismiss();
					}
				});
		mSingleChoiceDialog.show();
	}

	/**
	 * 腌制食物
	 * 
	 * @param tv
	 */
	@SuppressWarnings("deprecation")
	public void setSouse(final TextView tv) {
		// The pickled-food question offers the arraySalty options, and its pick is stored through
		// setTv_souse.
		SingleChoicAdapter<String> mSingleChoicAdapter = new SingleChoicAdapter<String>(
				getActivity(), arraySalty, R.drawable.selector_checkbox1);
		mSingleChoiceDialog = new SingleChoiceDialog(getActivity(), arraySalty,
				mSingleChoicAdapter, 1);
		mSingleChoiceDialog.setTitle("请选择");
		mSingleChoicAdapter
				.setMyOnClickListener(new SingleChoicAdapter.myOnItemClickListener() {
					@Override
					public void onMyClick(int which) {
						tv.setText(arraySalty[which]);
						qb.setTv_souse(which + 1 + "");
						mSingleChoiceDialog.dismiss();
					}
				});
		mSingleChoiceDialog.show();
	}

	/**
	 * 热食
	 * 
	 * @param tv
	 */
	@SuppressWarnings("deprecation")
	public void setHot(final TextView tv) {
		SingleChoicAdapter<String> mSingleChoicAdapter = new SingleChoicAdapter<String>(
				getActivity(), arrayHot, R.drawable.selector_checkbox1);
		mSingleChoiceDialog = new SingleChoiceDialog(getActivity(), arrayHot,
				mSingleChoicAdapter, 1);
		mSingleChoiceDialog.setTitle("请选择");
		mSingleChoicAdapter
				.setMyOnClickListener(new SingleChoicAdapter.myOnItemClickListener() {
					@Override
					public void onMyClick(int which) {
						tv.setText(arrayHot[which]);
						qb.setTv_hot(which + 1 + "");
						mSingleChoiceDialog.dismiss();
					}
				});
		mSingleChoiceDialog.show();
	}

	/**
	 * 外出就餐
	 * 
	 * @param tv
	 */
	@SuppressWarnings("deprecation")
	public void setOutside(final TextView tv) {
		SingleChoicAdapter<String> mSingleChoicAdapter = new SingleChoicAdapter<String>(
				getActivity(), arrayOutside, R.drawable.selector_checkbox1);
		mSingleChoiceDialog = new SingleChoiceDialog(getActivity(),
				arrayOutside, mSingleChoicAdapter, 1);
		mSingleChoiceDialog.setTitle("请选择");
		mSingleChoicAdapter
				.setMyOnClickListener(new SingleChoicAdapter.myOnItemClickListener() {
					@Override
					public void onMyClick(int which) {
						tv.setText(arrayOutside[which]);
						qb.setTv_outside(which + 1 + "");
						mSingleChoiceDialog.dismiss();
					}
				});
		mSingleChoiceDialog.show();
	}

	@Override
	public void onKeyEv(View view) {
		// Branches on the clicked view's id. The navigation ids come first, then the submit
		// button, then the eleven diet rows, each opening its own dialog.
		int id = view.getId();
		switch (id) {
		case R.id.btn_return:
			// Moves the pager back one page.
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
			break;
		case R.id.iv_right:
			// In review mode this closes the activity. Otherwise it validates the diet answers and
			// starts the async report check.
			if (!activity.getNotReview()) {
				activity.finish();
			} else {
				if (activity.checkDiet(qb)) {
					CheckData();
				}
			}
			// reviewGoMain is called in both branches, right after CheckData has only queued its
			// request, so it does not wait for the check or the submission.
			activity.reviewGoMain();
			break;
		case R.id.tv_right:
			activity.reviewGoMain();
			break;
		// Same decision as iv_right without the reviewGoMain call, so the submit flow continues in
		// this screen.
		case R.id.bt_selfcheck_baseinfo:
			if (!activity.getNotReview()) {
				activity.finish();
			} else {
				if (activity.checkDiet(qb)) {
					CheckData();
				}
			}
			break;
		// 个人饮食
		case R.id.rl_breakfast:
			setBreakfast(tv_breakfast);
			break;
		case R.id.rl_snack:
			setSnack(tv_snack);
			break;
		case R.id.rl_mainfood:
			setMainfood(tv_mainfood);
			break;
		case R.id.rl_meateveryday:
			setMeateveryday(tv_meateveryday);
			break;
		case R.id.rl_fruit:
			setFruit(tv_fruit);
			break;
		case R.id.rl_fried:
			setFried(tv_fried);
			break;
		case R.id.rl_souse:
			setSouse(tv_souse);
			break;
		case R.id.rl_scream:
			setScream(tv_scream);
			break;
		case R.id.rl_salty:
			setSalty(tv_salty);
			break;
		case R.id.rl_hot:
			setHot(tv_hot);
			break;
		case R.id.rl_outside:
			setOutside(tv_outside);
			break;
		default:
			break;
		}

	}

	/**
	 * Maps a stored code string to its display label. "3" with arrayHot gives arrayHot[2]. "0",
	 * "9" for a three-item array, null, or non-numeric text all leave temp at 0 or out of range
	 * and give the placeholder.
	 */
	public String setCommonDiet(String para, String[] array) {
		String result = "";
		if ("请选择".equals(para))
			result = "请选择";
		else {
			int temp = 0;
			try {
				temp = Integer.parseInt(para);
			} catch (Exception e) {
			}
			// Codes are 1-based, so the valid range is 1 to array.length and the index is temp -
			// 1.
			if (temp > 0 && temp <= array.length) {
				result = array[temp - 1];
			} else {
				result = "请选择";
			}
		}
		return result;
	}

	/**
	 * Posts the finished answer string with questionnaireStatus "3" and shows a loading indicator.
	 * The indicator is hidden in both the success and the failure callback.
	 */
	protected void submitQueston(String answerStr) {
		showLoading();
		SettingUtils.getSharedPreferences(getActivity(), "userId", "");
		Request req = new Request(
				"https://health-api.example/engine/newhm/submitQuestionnaire.action")
				.setMethod(HttpMethod.Post).addParam("questionnaireId",
						questionnaireId).addParam("questionnaireStatus", "3")
				.addParam("answerStr", answerStr);
		asyncExcutor.execute(client, req, new HttpResponseHandler() {
			@Override
			protected void onSuccess(Response res, HttpStatus status,
					NameValuePair[] headers) {
				hideLoading();
				// data：｛“status”:0“data”:｛“items”:“”｝｝
				String jsonStr = res.getString();
				LogUtil.i("text", "json===" + jsonStr);
				// The expected body has a numeric status and a data object holding items, families
				// and diseases. Only status 0 leads anywhere, and any other status ends the
				// callback silently.
				if (jsonStr != null) {
					JSONObject json = JSON.parseObject(jsonStr);
					int statusCode = json.getIntValue("status");
					json.getString("data");
					if (statusCode == 0) {
						JSONObject jsonobj = json.getJSONObject("data");
						// items is itself a JSON array string, parsed into PreviewBean objects and
						// passed on as a Serializable extra.
						String items = jsonobj.getString("items");
						List<PreviewBean> PreviewBeans = JSON.parseArray(items,
								PreviewBean.class);
						LogUtil.i("questionnaireId 提交的" + questionnaireId);
						// The response arrives asynchronously, so the fragment may already be
						// detached. Without this check, new Intent(getActivity(), ...) would get a
						// null context.
						if (getActivity() != null) {
							Intent intent = new Intent(getActivity(),
									SelfCheckReviewActivity.class);
							intent.putExtra("PreviewBeans",
									(Serializable) PreviewBeans);
							intent.putExtra("questionnaireId", questionnaireId);
							intent.putExtra("firstLogin", activity.getFirstLogin());
							// families and diseases are re-read from data and passed on as raw
							// strings.
							intent.putExtra("families", json.getJSONObject("data").getString("families"));
							intent.putExtra("diseases", json.getJSONObject("data").getString("diseases"));
							startActivity(intent);
						}
					}
				}
			}

			@Override
			protected void onFailure(Response res, HttpException e, int status) {
				hideLoading();
				// Maps each failure kind to a short toast-style message through showInfo. A
				// network failure of a type other than the three listed shows nothing.
				new HttpExceptionHandler() {
					@Override
					protected void onServerException(HttpServerException e,
							HttpServerException.ServerException type, HttpStatus status) {
						LogUtil.e(TAG, "onServerException");
						showInfo("服务暂时不可用");
					}

					@Override
					protected void onNetException(HttpNetException e,
							HttpNetException.NetException type) {
						LogUtil.e(TAG, "onNetException");
						if (type == HttpNetException.NetException.NetworkError) {
							showInfo("无可用网络");
						} else if (type == HttpNetException.NetException.UnReachable) {
							showInfo("服务器不可访问(或网络不稳定)");
						} else if (type == HttpNetException.NetException.NetworkDisabled) {
							showInfo("该网络类型已被设置禁用");
						}
					}

					@Override
					protected void onInfoException(int statusCode) {
						LogUtil.e(TAG, "onInfoException" + "--statusCode"
								+ statusCode);
						showInfo("提交失败");
					}

					@Override
					protected void onClientException(HttpClientException e,
							HttpClientException.ClientException type) {
						LogUtil.e(TAG, "onClientException");
						showInfo("客户端有异常");
					}
				}.handleException(e);
			}
		});

	}

	// 拼接问卷答案
	public String getDataStr(QuestionBean qb) {
		// 基本信息
		StringBuilder answerStr = new StringBuilder();
		// Each entry is "questionId,label,,value" and entries are joined by "|". Free-number
		// answers leave the label empty, for example "1000000001,,,172" when the height is 172.
		answerStr.append("1000000001,,," + qb.getTv_height());// 身高
		answerStr.append("|1000000002,,," + qb.getTv_theweight());// 体重
		answerStr.append("|1000000003,,," + qb.getTv_waistline());// 腰围
		answerStr.append("|1000000004,,," + qb.getTv_hipline());// 臀围
		// Choice entries carry the ISO-8859-1-rewrapped label from setCommon plus the raw code. A
		// blood type code "2" yields label arrayRH[1] and value "2".
		answerStr.append("|1000000007,"
				+ setCommon(qb.getTv_rh(), arrayRH) + ",,"
				+ qb.getTv_rh());// 血型
		answerStr.append("|1000000005,,," + qb.getTv_sbp());// 收缩压
		answerStr.append("|1000000006,,," + qb.getTv_dbp());// 舒张压
		// 工作情况 2000000001 2000000002 2000000003 2000000004 2000000005 2000000006
		answerStr.append("|2000000001,,," + qb.getTv_worknum());// 平均上班
		answerStr.append("|2000000002,,," + qb.getTv_worklate());// 上班时长
		answerStr.append("|2000000003,,," + qb.getTv_sittime());// 静坐时长
		answerStr.append("|2000000004,,," + qb.getTv_worktime());// 平均加班
		answerStr.append("|2000000005,,," + qb.getTv_isHrdWork());// 工作强度
		answerStr.append("|2000000006,"
				+ setCommon(qb.getTv_istired(), arrayTired) + ",,"
				+ qb.getTv_istired());// 是否疲乏
		// 运动情况 3000000001 3000000002 3000000003 3000000004
		answerStr.append("|3000000001,"
				+ setCommon(qb.getTv_muchSport(), arrayMuchsport)
				+ ",," + qb.getTv_muchSport());// 运动频率
		// The aerobic sports answer is a comma-separated list of item codes. Each code becomes its
		// own 3000000002 entry, and the placeholder means the whole section is skipped.
		String sportList = qb.getTv_oxygen();
		String temp_strtemp = "";
		String temp_str = "";
		if (!"请选择".equals(sportList)) {
			String[] sportArray = sportList.split(",");
			// temp_strtemp is not reset inside the loop. A code outside the four matched ones is
			// sent with the previous match's label, or with an empty label before any match.
			for (int i = 0; i < sportArray.length; i++) {
				if ("item1000001".equals(sportArray[i])) {
					temp_strtemp = "走路（散步）";
				} else if ("item1000003".equals(sportArray[i])) {
					temp_strtemp = "慢跑";
				} else if ("item1000012".equals(sportArray[i])) {
					temp_strtemp = "游泳";
				} else if ("item1000022".equals(sportArray[i])) {
					temp_strtemp = "太极拳";
				}
				temp_str = doEncode(temp_strtemp);
				answerStr.append("|3000000002," + temp_str + ","
						+ "," + sportArray[i]);
			}
		}
		sportList = qb.getTv_nooxygen();
		// Anaerobic sports are skipped when the answer is the placeholder or exactly "no". Inside
		// the list, single "no" entries are skipped too, so "no,item1000019" sends one 3000000003
		// entry.
		if (!"请选择".equals(sportList) && !"no".equals(sportList)) {
			String[] sportArray = sportList.split(",");
			temp_strtemp = "";
			temp_str = "";
			LogUtil.i("Submit", sportList);
			LogUtil.i("Submit", sportArray.length + "");
			for (int i = 0; i < sportArray.length; i++) {
				if ("no".equals(sportArray[i])) {
					continue;
				}
				if ("item1000019".equals(sportArray[i])) {
					temp_strtemp = "跳舞";
				} else if ("item1000004".equals(sportArray[i])) {
					temp_strtemp = "速跑";
				} else if ("item1000014".equals(sportArray[i])) {
					temp_strtemp = "球类";
				}
				temp_str = doEncode(temp_strtemp);
				answerStr.append("|3000000003," + temp_str + ","
						+ "," + sportArray[i]);
			}
		}
		answerStr.append("|3000000004,"
				+ setCommon(qb.getTv_sittime_sport(), arraySittime)
				+ ",," + qb.getTv_sittime_sport());// 静坐时长
		// 睡眠 4000000001 4000000003 4000000004 4000000005
		answerStr.append("|4000000001,,," + qb.getTv_sleepeveryday());// 入睡时间
		// A missing or non-numeric snore answer leaves snoreIndex at 0. The entry is then sent
		// with the placeholder label and the value "0".
		int snoreIndex = 0;
		try {
			snoreIndex = Integer.parseInt(qb.getTv_isSnore());
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
		// The value sent is the parsed integer, not the original string, so "03" is sent as "3".
		answerStr.append("|4000000003,"
				+ setCommonSnore(snoreIndex + "", arraySnore) + ","
				+ "," + snoreIndex);// 打鼾情况
		answerStr.append("|4000000004,"
				+ setCommon(qb.getTv_weekrest(), arrayWeekrest) + ","
				+ "," + qb.getTv_weekrest());// 周末休息时
		answerStr.append("|4000000005,"
				+ setCommon(qb.getTv_workpressure(), arrayWorkpressure)
				+ "," + "," + qb.getTv_workpressure());// 工作压力

		// 酒 5000000001 5000000002 5000000003 5000000004 5000000005 5000000006
		answerStr.append("|5000000001,"
				+ setCommon(qb.getTv_isWine(), arrayWine) + ",,"
				+ qb.getTv_isWine());// 喝不喝酒
		// The alcohol follow-up entries are added only when answered, in the order 5000000006,
		// 5000000005, then 5000000002 to 5000000004. The same rule applies to the smoking years
		// and count.
		if (notDefault(qb.getTv_isStopWine())) {
			answerStr.append("|5000000006,"
					+ setCommon(qb.getTv_isStopWine(), arrayStopWine)
					+ ",," + qb.getTv_isStopWine());// 是否戒酒
		}
		if (notDefault(qb.getTv_stopWineTime())) {
			answerStr.append("|5000000005,,," + qb.getTv_stopWineTime());// 戒酒时间
		}
		if (notDefault(qb.getTv_beer())) {
			answerStr.append("|5000000002,,," + qb.getTv_beer());// 啤酒
		}
		if (notDefault(qb.getTv_redWine())) {
			answerStr.append("|5000000003,,," + qb.getTv_redWine());// 葡萄酒
		}
		if (notDefault(qb.getTv_wine())) {
			answerStr.append("|5000000004,,," + qb.getTv_wine());// 白酒
		}
		// 吸烟 6000000001 6000000002 6000000003 6000000004
		answerStr.append("|6000000001,"
				+ setCommon(qb.getTv_isSmoke(), arraySmoke) + ",,"
				+ qb.getTv_isSmoke());// 吸烟情况
		if (notDefault(qb.getTv_smokeYear())) {
			answerStr.append("|6000000002,,," + qb.getTv_smokeYear());// 吸烟年限
		}
		if (notDefault(qb.getTv_smokeNum())) {
			answerStr.append("|6000000003,,," + qb.getTv_smokeNum());// 吸烟数量
		}
		answerStr.append("|6000000004,"
				+ setCommon(qb.getTv_smoked(), arraySmoked) + ",,"
				+ qb.getTv_smoked());// 二手烟

		// 个人饮食 7000000001 7000000002 7000000003 7000000004 7000000005 7000000006
		// 7000000007 7000000008 7000000009 7000000010 7000000011

		answerStr.append("|7000000001,"
				+ setCommon(qb.getTv_breakfast(), arrayBreakfast) + ","
				+ "," + qb.getTv_breakfast());// 早餐
		answerStr.append("|7000000002,"
				+ setCommon(qb.getTv_snack(), arraySnack) + "," + ","
				+ qb.getTv_snack());// 能量饮料
		answerStr.append("|7000000003,"
				+ setCommon(qb.getTv_mainfood(), arrayMainfood) + "," + ","
				+ qb.getTv_mainfood());// 主食
		answerStr.append("|7000000004,"
				+ setCommon(qb.getTv_meateveryday(), arrayMeateveryday) + ","
				+ "," + qb.getTv_meateveryday());// 肉食
		// 水果
		answerStr.append("|7000000005,"
				+ setCommon(qb.getTv_fruit(), arrayFruitDiet) + ",," + qb.getTv_fruit());

		answerStr.append("|7000000006,"
				+ setCommon(qb.getTv_fried(), arrayFried) + ",," + qb.getTv_fried());// 油炸食物
		answerStr.append("|7000000007,"
				+ setCommon(qb.getTv_souse(), arraySalty) + ",," + qb.getTv_souse());// 腌制食物
		answerStr.append("|7000000008,"
				+ setCommon(qb.getTv_scream(), arrayScream) + ",," + qb.getTv_scream());// 大量喝水
		answerStr.append("|7000000009,"
				+ setCommon(qb.getTv_salty(), arraySalty) + ",," + qb.getTv_salty());// 平时碳饮料
		answerStr.append("|7000000010,"
				+ setCommon(qb.getTv_hot(), arrayHot) + ",," + qb.getTv_hot());// 热食
		answerStr.append("|7000000011,"
				+ setCommon(qb.getTv_outside(), arrayOutside) + ","
				+ "," + qb.getTv_outside());// 外出就餐

		// 9000000001
		answerStr.append("|9000000001,"
				+ setCommon(qb.getTv_worktype(), arrayWorkType) + ","
				+ "," + qb.getTv_worktype());// 工作类型
		// The whole answer string is written to the log before it is returned.
		String answerStr1 = answerStr.toString();
		LogUtil.i(answerStr1);
		return answerStr1;
	}

	/**
	 * The first step of submission. It asks whether a report already exists and calls getDataStr
	 * and submitQueston only from its success callback, so nothing is posted before the check
	 * returns.
	 */
	private void CheckData() {
		Request req = new Request(
				"https://health-api.example/engine/hm/isExistReport.action")
				.setMethod(HttpMethod.Post).addParam("questionnaireId",
						questionnaireId);
		LogUtil.i("text", "请求==" + req);
		showLoading();
		asyncExcutor.execute(client, req, new HttpResponseHandler() {
			@Override
			protected void onSuccess(Response res, HttpStatus status,
					NameValuePair[] headers) {
				hideLoading();
				String jsonStr = res.getString();
				LogUtil.i("text", "json===" + jsonStr);
				if (jsonStr != null) {
					JSONObject json = JSON.parseObject(jsonStr);
					String data = json.getString("data");
					// A data value of "1" means no report has been generated yet. Any other value,
					// including a missing field, shows the already-generated message and submits
					// nothing.
					if ("1".equals(data)) {
						// 未生成
						String answerStr = getDataStr(qb);
						submitQueston(answerStr);
					} else {
						showInfo("评估已生成");
					}

				}
			}

			@Override
			protected void onFailure(Response res, HttpException e, int status) {
				hideLoading();
				new HttpExceptionHandler() {
					@Override
					protected void onServerException(HttpServerException e,
							HttpServerException.ServerException type, HttpStatus status) {
						LogUtil.e(TAG, "onServerException");
						showInfo("服务暂时不可用");
					}

					@Override
					protected void onNetException(HttpNetException e,
							HttpNetException.NetException type) {
						LogUtil.e(TAG, "onNetException");
						if (type == HttpNetException.NetException.NetworkError) {
							showInfo("无可用网络");
						} else if (type == HttpNetException.NetException.UnReachable) {
							showInfo("服务器不可访问(或网络不稳定)");
						} else if (type == HttpNetException.NetException.NetworkDisabled) {
							showInfo("该网络类型已被设置禁用");
						}
					}

					@Override
					protected void onInfoException(int statusCode) {
						LogUtil.e(TAG, "onInfoException" + "--statusCode"
								+ statusCode);
						showInfo("提交失败");
					}

					@Override
					protected void onClientException(HttpClientException e,
							HttpClientException.ClientException type) {
						LogUtil.e(TAG, "onClientException");
						showInfo("客户端有异常");
					}
				}.handleException(e);
			}
		});
	}

	/**
	 * True for any value except the placeholder, including null and empty strings.
	 */
	public boolean notDefault(String para) {
		return !"请选择".equals(para);
	}

	/**
	 * Same mapping as setCommonDiet, plus a re-encoding of the label for submission. The
	 * placeholder text is returned unchanged. Out-of-range or unparsable codes give the
	 * placeholder, which is also re-encoded.
	 */
	public String setCommon(String para, String[] array) {
		String result = "";
		if ("请选择".equals(para))
			result = "请选择";
		else {
			int temp = 0;
			try {
				temp = Integer.parseInt(para);
			} catch (Exception e) {
				LogUtil.e(e.getMessage());
			}
			if (temp > 0 && temp <= array.length) {
				result = array[temp - 1];
			} else {
				result = "请选择";
			}
			// getBytes() uses the platform default charset, and decoding those bytes as ISO-8859-1
			// turns each byte into one char. With a UTF-8 default, a three-character label becomes
			// nine chars.
			try {
				result = new String(result.getBytes(), "ISO-8859-1");
			} catch (UnsupportedEncodingException e) {
				LogUtil.e(e.getMessage());
			}
		}
		return result;
	}

	/**
	 * Like setCommon but for codes starting at 2. The valid range is 2 to array.length + 1 and the
	 * index is temp - 2, so "3" gives arraySnore[1] and "2" gives the first entry.
	 */
	public String setCommonSnore(String para, String[] array) {
		String result = "";
		if ("请选择".equals(para))
			result = "请选择";
		else {
			int temp = 0;
			try {
				temp = Integer.parseInt(para);
			} catch (Exception e) {
				LogUtil.e(e.getMessage());
			}
			// 打鼾选项从 2 开始编号
			if (temp > 1 && temp <= array.length + 1) {
				result = array[temp - 2];
			} else {
				result = "请选择";
			}
			try {
				result = new String(result.getBytes(), "ISO-8859-1");
			} catch (UnsupportedEncodingException e) {
				LogUtil.e(e.getMessage());
			}
		}
		return result;
	}

	/**
	 * Applies the same byte-per-char re-encoding to a sport label. If the charset were
	 * unsupported, the original string would be returned unchanged.
	 */
	public String doEncode(String str) {
		String temp = str;
		try {
			temp = new String(str.getBytes(), "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			LogUtil.e(e.getMessage());
		}
		return temp;
	}
}
