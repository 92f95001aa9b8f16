/*
 * Shows and edits a user's past disease history: ten disease rows plus a free-text "other" entry.
 * Each row has a checkbox, a year/month/day row and its own date picker. getData loads the stored
 * history from a server query and passes each ';'-separated record to parseStr, which ticks the
 * matching row and fills its date through parseDate. Picker choices come back through result by a
 * numeric code (101 to 110) that maps to a row. On save, getDiseasesHistoryStr rebuilds a
 * ';'-separated string from the ticked rows and submits it, while the "other" text is kept only in
 * local preferences. All view lookups go through the root view stored by findViews, so it has to
 * run first.
 */
package com.dornevio.customer.pec.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.http.CustomHttpClient;
import com.dornevio.customer.pec.http.async.HttpAsyncExcutor;
import com.dornevio.customer.pec.http.data.HttpStatus;
import com.dornevio.customer.pec.http.data.NameValuePair;
import com.dornevio.customer.pec.http.exception.HttpException;
import com.dornevio.customer.pec.http.request.Request;
import com.dornevio.customer.pec.http.response.Response;
import com.dornevio.customer.pec.http.response.handler.HttpResponseHandler;
import com.dornevio.customer.pec.ui.activity.HealthInfoActivity;
import com.dornevio.customer.pec.ui.activity.MedicalHistoryActivity;
import com.dornevio.customer.pec.ui.activity.SelfTestActivity;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;
import com.dornevio.customer.pec.ui.fragment.base.BaseFragment;
import com.dornevio.customer.pec.ui.view.select.BaseSelectPopupWindow;
import com.dornevio.customer.pec.ui.view.select.MedicalSelectDate;
import com.dornevio.customer.pec.util.common.DateUtils;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.notification.DialogUtils;
import com.dornevio.customer.pec.util.notification.ToastUtils;
import com.dornevio.customer.pec.util.setting.SettingUtils;
import com.dornevio.customer.pec.view.ViewPager1;

public class MedicalHistoryFragment extends BaseFragment implements
		BaseSelectPopupWindow.SelectResult {

	/**
	 * Preference key under which the free-text "other" disease is kept on the device; getData
	 * reads it and the save paths write it, and it is never part of a request.
	 */
	private static String MEDICAL_OTHER = "MEDICAL_HISTORY_LOG_OHTER";
	private View view;
	/**
	 * Host mode read from the launching intent: "0" shows a text save button and finishes on back,
	 * while "1" hides the top bar, shows a forward icon and moves the pager instead.
	 */
	private String from;
	private ImageView goBack, iv_right;
	private TextView title, txt_right;

	private BaseActivity activity;
	private CustomHttpClient client;
	private HttpAsyncExcutor asyncExcutor;
	/**
	 * date is today's date as yyyy-MM-dd, handed to every picker; uid is the user id read from
	 * preferences in getData and sent with every request.
	 */
	private String date, uid;

	/**
	 * Each disease row repeats this pattern: a checkbox, a date row that is visible only while the
	 * box is ticked, three text views for year, month and day, and a picker whose numeric code
	 * routes its choice back to those text views.
	 */
	private CheckBox gxy_cb;
	private LinearLayout gxy_ll;
	private TextView gxy_year_tv, gxy_month_tv, gxy_day_tv;
	private MedicalSelectDate gxy_select;

	private CheckBox tnb1_cb;
	private LinearLayout tnb1_ll;
	private TextView tnb1_year_tv, tnb1_month_tv, tnb1_day_tv;
	private MedicalSelectDate tnb1_select;

	private CheckBox tnb2_cb;
	private LinearLayout tnb2_ll;
	private TextView tnb2_year_tv, tnb2_month_tv, tnb2_day_tv;
	private MedicalSelectDate tnb2_select;

	private CheckBox gxb_cb;
	private LinearLayout gxb_ll;
	private TextView gxb_year_tv, gxb_month_tv, gxb_day_tv;
	private MedicalSelectDate gxb_select;

	private CheckBox exzl_cb;
	private LinearLayout exzl_ll;
	private TextView exzl_year_tv, exzl_month_tv, exzl_day_tv;
	private MedicalSelectDate exzl_select;

	private CheckBox gy_cb;
	private LinearLayout gy_ll;
	private TextView gy_year_tv, gy_month_tv, gy_day_tv;
	private MedicalSelectDate gy_select;

	private CheckBox ncz_cb;
	private LinearLayout ncz_ll;
	private TextView ncz_year_tv, ncz_month_tv, ncz_day_tv;
	private MedicalSelectDate ncz_select;

	private CheckBox jhb_cb;
	private LinearLayout jhb_ll;
	private TextView jhb_year_tv, jhb_month_tv, jhb_day_tv;
	private MedicalSelectDate jhb_select;

	private CheckBox jsjb_cb;
	private LinearLayout jsjb_ll;
	private TextView jsjb_year_tv, jsjb_month_tv, jsjb_day_tv;
	private MedicalSelectDate jsjb_select;

	private CheckBox zsxfb_cb;
	private LinearLayout zsxfb_ll;
	private TextView zsxfb_year_tv, zsxfb_month_tv, zsxfb_day_tv;
	private MedicalSelectDate zsxfb_select;

	private CheckBox other_cb;
	private EditText other_et;

	/**
	 * Pager of the host activity, assigned only when the host is SelfTestActivity; the forward
	 * icon and back in mode "1" both move it, so those paths rely on that host.
	 */
	private ViewPager1 mViewPager;
	/**
	 * Set by showhide, which runs both on checkbox clicks and when a loaded record ticks a row;
	 * while it is false and no row is ticked, save and forward skip the request.
	 */
	private boolean changed = false;

	@Override
	protected void findViews(View view) {
		// Must be assigned before any lookup below, because findViewById resolves ids against this
		// root view.
		this.view = view;
		activity = (BaseActivity) getActivity();
		if (activity instanceof MedicalHistoryActivity) {
			activity = (MedicalHistoryActivity) activity;
		} else if (activity instanceof SelfTestActivity) {
			activity = (SelfTestActivity) activity;
			mViewPager = (ViewPager1) activity.findViewById(R.id.id_vp);
		}
		// The launching intent must carry extras; if the "FromActivity" key is absent, from is
		// null and neither mode branch below applies.
		from = activity.getIntent().getExtras().getString("FromActivity");
		title = (TextView) findViewById(R.id.txt_title);
		title.setText(getString(R.string.healthlog_per_disease));
		txt_right = (TextView) findViewById(R.id.txt_right);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		if ("0".equals(from)) {
			txt_right.setText("保存");
			txt_right.setVisibility(View.VISIBLE);
			iv_right.setVisibility(View.GONE);
		} else if ("1".equals(from)) {
			// In mode "1" the whole header is hidden, so the back arrow and save text are not
			// reachable and only the forward icon remains.
			getView(R.id.all_top).setVisibility(View.GONE);
			iv_right.setImageResource(R.drawable.btn_forward);
			iv_right.setVisibility(View.VISIBLE);
		}
		goBack = (ImageView) findViewById(R.id.btn_return);
		asyncExcutor = new HttpAsyncExcutor();
		client = CustomHttpClient.getInstance(activity);
		// Formatted once here and passed to each picker created below.
		date = DateUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd");

		gxy_cb = (CheckBox) findViewById(R.id.medical_gxy_cb);
		gxy_ll = (LinearLayout) findViewById(R.id.medical_gxy_ll);
		gxy_year_tv = (TextView) findViewById(R.id.medical_gxy_year);
		gxy_month_tv = (TextView) findViewById(R.id.medical_gxy_month);
		gxy_day_tv = (TextView) findViewById(R.id.medical_gxy_day);
		// The second argument is the code that result() switches on: 101 for this row, counting up
		// to 110 for the last row, so a code changed here must change there too.
		gxy_select = new MedicalSelectDate(activity, 101, date);
		gxy_select.setSelectResult(this);

		tnb1_cb = (CheckBox) findViewById(R.id.medical_tnb1_cb);
		tnb1_ll = (LinearLayout) findViewById(R.id.medical_tnb1_ll);
		tnb1_year_tv = (TextView) findViewById(R.id.medical_tnb1_year_tv);
		tnb1_month_tv = (TextView) findViewById(R.id.medical_tnb1_month_tv);
		tnb1_day_tv = (TextView) findViewById(R.id.medical_tnb1_day_tv);
		tnb1_select = new MedicalSelectDate(activity, 102, date);
		tnb1_select.setSelectResult(this);

		tnb2_cb = (CheckBox) findViewById(R.id.medical_tnb2_cb);
		tnb2_ll = (LinearLayout) findViewById(R.id.medical_tnb2_ll);
		tnb2_year_tv = (TextView) findViewById(R.id.medical_tnb2_year_tv);
		tnb2_month_tv = (TextView) findViewById(R.id.medical_tnb2_month_tv);
		tnb2_day_tv = (TextView) findViewById(R.id.medical_tnb2_day_tv);
		tnb2_select = new MedicalSelectDate(activity, 103, date);
		tnb2_select.setSelectResult(this);

		gxb_cb = (CheckBox) findViewById(R.id.medical_gxb_cb);
		gxb_ll = (LinearLayout) findViewById(R.id.medical_gxb_ll);
		gxb_year_tv = (TextView) findViewById(R.id.medical_gxb_year_tv);
		gxb_month_tv = (TextView) findViewById(R.id.medical_gxb_month_tv);
		gxb_day_tv = (TextView) findViewById(R.id.medical_gxb_day_tv);
		gxb_select = new MedicalSelectDate(activity, 104, date);
		gxb_select.setSelectResult(this);

		exzl_cb = (CheckBox) findViewById(R.id.medical_exzl_cb);
		exzl_ll = (LinearLayout) findViewById(R.id.medical_exzl_ll);
		exzl_year_tv = (TextView) findViewById(R.id.medical_exzl_year_tv);
		exzl_month_tv = (TextView) findViewById(R.id.medical_exzl_month_tv);
		exzl_day_tv = (TextView) findViewById(R.id.medical_exzl_day_tv);
		exzl_select = new MedicalSelectDate(activity, 105, date);
		exzl_select.setSelectResult(this);

		gy_cb = (CheckBox) findViewById(R.id.medical_gy_cb);
		gy_ll = (LinearLayout) findViewById(R.id.medical_gy_ll);
		gy_year_tv = (TextView) findViewById(R.id.medical_gy_year_tv);
		gy_month_tv = (TextView) findViewById(R.id.medical_gy_month_tv);
		gy_day_tv = (TextView) findViewById(R.id.medical_gy_day_tv);
		gy_select = new MedicalSelectDate(activity, 106, date);
		gy_select.setSelectResult(this);

		ncz_cb = (CheckBox) findViewById(R.id.medical_ncz_cb);
		ncz_ll = (LinearLayout) findViewById(R.id.medical_ncz_ll);
		ncz_year_tv = (TextView) findViewById(R.id.medical_ncz_year_tv);
		ncz_month_tv = (TextView) findViewById(R.id.medical_ncz_month_tv);
		ncz_day_tv = (TextView) findViewById(R.id.medical_ncz_day_tv);
		ncz_select = new MedicalSelectDate(activity, 107, date);
		ncz_select.setSelectResult(this);

		jhb_cb = (CheckBox) findViewById(R.id.medical_jhb_cb);
		jhb_ll = (LinearLayout) findViewById(R.id.medical_jhb_ll);
		jhb_year_tv = (TextView) findViewById(R.id.medical_jhb_year_tv);
		jhb_month_tv = (TextView) findViewById(R.id.medical_jhb_month_tv);
		jhb_day_tv = (TextView) findViewById(R.id.medical_jhb_day_tv);
		jhb_select = new MedicalSelectDate(activity, 108, date);
		jhb_select.setSelectResult(this);

		jsjb_cb = (CheckBox) findViewById(R.id.medical_jsjb_cb);
		jsjb_ll = (LinearLayout) findViewById(R.id.medical_jsjb_ll);
		jsjb_year_tv = (TextView) findViewById(R.id.medical_jsjb_year_tv);
		jsjb_month_tv = (TextView) findViewById(R.id.medical_jsjb_month_tv);
		jsjb_day_tv = (TextView) findViewById(R.id.medical_jsjb_day_tv);
		jsjb_select = new MedicalSelectDate(activity, 109, date);
		jsjb_select.setSelectResult(this);

		zsxfb_cb = (CheckBox) findViewById(R.id.medical_zsxfb_cb);
		zsxfb_ll = (LinearLayout) findViewById(R.id.medical_zsxfb_ll);
		zsxfb_year_tv = (TextView) findViewById(R.id.medical_zsxfb_year_tv);
		zsxfb_month_tv = (TextView) findViewById(R.id.medical_zsxfb_month_tv);
		zsxfb_day_tv = (TextView) findViewById(R.id.medical_zsxfb_day_tv);
		zsxfb_select = new MedicalSelectDate(activity, 110, date);
		zsxfb_select.setSelectResult(this);

		other_cb = (CheckBox) findViewById(R.id.medical_other_cb);
		// The "other" field has no picker; clicks on other_cb show or hide it, and its text is
		// written to preferences on save.
		other_et = (EditText) findViewById(R.id.medical_other_et);
	}

	@Override
	protected void setListener() {
		// Every control routes to onKeyEv through this fragment, which switches on the view id; a
		// checkbox click toggles its row, and a row click reopens its picker.
		goBack.setOnClickListener(this);
		txt_right.setOnClickListener(this);

		iv_right.setOnClickListener(this);
		gxy_cb.setOnClickListener(this);
		gxy_ll.setOnClickListener(this);
		tnb1_cb.setOnClickListener(this);
		tnb1_ll.setOnClickListener(this);
		tnb2_cb.setOnClickListener(this);
		tnb2_ll.setOnClickListener(this);
		gxb_cb.setOnClickListener(this);
		gxb_ll.setOnClickListener(this);
		exzl_cb.setOnClickListener(this);
		exzl_ll.setOnClickListener(this);
		gy_cb.setOnClickListener(this);
		gy_ll.setOnClickListener(this);
		ncz_cb.setOnClickListener(this);
		ncz_ll.setOnClickListener(this);
		jhb_cb.setOnClickListener(this);
		jhb_ll.setOnClickListener(this);
		jsjb_cb.setOnClickListener(this);
		jsjb_ll.setOnClickListener(this);
		zsxfb_cb.setOnClickListener(this);
		zsxfb_ll.setOnClickListener(this);

		other_cb.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		uid = SettingUtils.getSharedPreferences(activity, "userId", "");
		String other_disease = SettingUtils.getSharedPreferences(activity,
				MEDICAL_OTHER, "");
		// Only a non-empty saved text ticks the "other" box and shows the field; otherwise the
		// layout's initial state stands.
		if (!"".equals(other_disease)) {
			other_cb.setChecked(true);
			other_et.setText(other_disease);
			other_et.setVisibility(View.VISIBLE);
		}

		// Asks the server for this user's stored history; the reply is handled in the callback
		// below, after which the rows are filled.
		Request req = new Request(
				"https://api.healthrecord.example/App_Engine/user/queryDiseasesHistory.action")
				.addParam("userId", uid);
		asyncExcutor.execute(client, req, new HttpResponseHandler() {

			@Override
			protected void onSuccess(Response res, HttpStatus status,
					NameValuePair[] headers) {
				try {
					JSONObject jsonobj = JSON.parseObject(res.getString());
					// Only status 0 is parsed; any other status, a missing data object or
					// malformed JSON leaves the rows as they were, since the exception is caught
					// and dropped.
					int rescode = jsonobj.getIntValue("status");
					if (rescode == 0) {
						// The text holds records separated by ';', e.g.
						// "2010-05-03|I|糖尿病;2012-01-09||高血压"; each record goes to parseStr on its
						// own.
						String[] all = jsonobj.getJSONObject("data").getString(
								"diseasesHistoryStr").split(";");
						for (String strtmp : all) {
							parseStr(strtmp);
						}
					}
				} catch (Exception e) {
				}
			}

			@Override
			protected void onFailure(Response res, HttpException e, int status) {
				// Only logs and shows a toast; the rows keep whatever state the layout and saved
				// "other" text gave them.
				LogUtil.d(res.getString());
				ToastUtils.showShort(activity, "加载信息失败,请稍后重试");
			}
		});
	}

	@Override
	protected int loadView() {
		return R.layout.medical_history;
	}

	/**
	 * Splits a record on '|' and acts only when there are exactly three fields: date, subtype and
	 * disease label. The label picks the row; for one label the subtype "I" or "II" chooses
	 * between tnb1 and tnb2, and any other subtype is dropped. For example, "2010-05-03|II|糖尿病"
	 * fills tnb2 with 2010, 05 and 03. "2010-05-03||高血压" still has three fields, because split
	 * keeps the empty middle field. Unknown labels are ignored.
	 */
	private void parseStr(String str) {
		String strtmp = str;
		String[] tmp = strtmp.split("\\|");
		if (tmp.length == 3) {
			String tmp1 = tmp[0];
			String tmp2 = tmp[1];
			String tmp3 = tmp[2];
			if ("高血压".equals(tmp3)) {
				parseDate(tmp1, gxy_cb, gxy_ll, gxy_select, gxy_year_tv,
						gxy_month_tv, gxy_day_tv);

			} else if ("糖尿病".equals(tmp3)) {
				if ("I".equals(tmp2)) {
					parseDate(tmp1, tnb1_cb, tnb1_ll, tnb1_select,
							tnb1_year_tv, tnb1_month_tv, tnb1_day_tv);
				} else if ("II".equals(tmp2)) {
					parseDate(tmp1, tnb2_cb, tnb2_ll, tnb2_select,
							tnb2_year_tv, tnb2_month_tv, tnb2_day_tv);
				}
			} else if ("冠心病".equals(tmp3)) {
				parseDate(tmp1, gxb_cb, gxb_ll, gxb_select, gxb_year_tv,
						gxb_month_tv, gxb_day_tv);
			} else if ("恶性肿瘤".equals(tmp3)) {
				parseDate(tmp1, exzl_cb, exzl_ll, exzl_select, exzl_year_tv,
						exzl_month_tv, exzl_day_tv);
			} else if ("肝炎".equals(tmp3)) {
				parseDate(tmp1, gy_cb, gy_ll, gy_select, gy_year_tv,
						gy_month_tv, gy_day_tv);
			} else if ("脑卒中".equals(tmp3)) {
				parseDate(tmp1, ncz_cb, ncz_ll, ncz_select, ncz_year_tv,
						ncz_month_tv, ncz_day_tv);
			} else if ("结核病".equals(tmp3)) {
				parseDate(tmp1, jhb_cb, jhb_ll, jhb_select, jhb_year_tv,
						jhb_month_tv, jhb_day_tv);
			} else if ("重性精神疾病".equals(tmp3)) {
				parseDate(tmp1, jsjb_cb, jsjb_ll, jsjb_select, jsjb_year_tv,
						jsjb_month_tv, jsjb_day_tv);
			} else if ("慢性阻塞性肺疾病".equals(tmp3)) {
				parseDate(tmp1, zsxfb_cb, zsxfb_ll, zsxfb_select,
						zsxfb_year_tv, zsxfb_month_tv, zsxfb_day_tv);
			}
		}
	}

	/**
	 * Ticks the box and shows its date row without opening the picker (type false), which also
	 * sets changed. The date fills the texts only if it splits into exactly three parts on '-'; an
	 * empty date splits to one part, so the row is ticked but its texts stay as they were.
	 */
	private void parseDate(String date, CheckBox cb, LinearLayout ll,
			MedicalSelectDate msd, TextView year, TextView month, TextView day) {
		String str = date;
		cb.setChecked(true);
		showhide(cb, ll, msd, false);
		String[] strs = str.split("-");
		if (strs.length == 3) {
			year.setText(strs[0]);
			month.setText(strs[1]);
			day.setText(strs[2]);
		}
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			doBack();
			break;
		case R.id.txt_right:
			// Built before the branch so the empty check below sees the current ticks; an empty
			// result means no disease row is ticked.
			final String result = getDiseasesHistoryStr();
			// The "other" text is written before the confirm dialog, so it is kept even if the
			// user cancels. A ticked box with blank text keeps the previously saved value, while
			// an unticked box clears it.
			if (other_cb.isChecked()) {
				String strinfo = other_et.getText().toString().trim();
				if (!"".equals(strinfo)) {
					SettingUtils.setEditor(activity, MEDICAL_OTHER, strinfo);
				}
			} else {
				SettingUtils.setEditor(activity, MEDICAL_OTHER, "");
			}
			// With no row ticked and nothing touched, the screen returns to HealthInfoActivity
			// without asking or submitting; CLEAR_TOP drops the activities stacked above it.
			if ("".equals(result)) {
				if (!changed) {
					Intent intent = new Intent(activity,
							HealthInfoActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					activity.finish(true);
					break;
				}
			}
			DialogUtils.newYesNoDialog(activity, "提示", "您确定要提交信息?",
					android.R.drawable.ic_dialog_info, "确定", "取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only the positive button submits; the negative button just closes
							// the dialog and leaves the form as it is.
							if (which == DialogInterface.BUTTON_POSITIVE) {
								// The save text is hidden while the request runs so it cannot be
								// pressed again; both callbacks show it again.
								hide(txt_right);
								showLoading();
								Request req = new Request(
										"https://api.healthrecord.example/App_Engine/user/submitDiseasesHistory.action")
										.addParam("userId", uid).addParam(
												"diseasesHistoryStr", result);
								asyncExcutor.execute(client, req,
										new HttpResponseHandler() {

											@Override
											protected void onSuccess(
													Response res,
													HttpStatus status,
													NameValuePair[] headers) {
												show(txt_right);
												hideLoading();
												LogUtil.e(TAG, "onSuccess---"
														+ res.getString());
												try {
													JSONObject jsonobj = JSON
															.parseObject(res
																	.getString());
													int statuscode = jsonobj
															.getIntValue("status");
													// A non-zero status or an unreadable body gives no
													// toast, but the code below still returns to
													// HealthInfoActivity.
													if (statuscode == 0) {
														ToastUtils.showShort(
																activity,
																"成功修改信息");
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
												Intent intent = new Intent(
														activity,
														HealthInfoActivity.class);
												intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												startActivity(intent);
												activity.finish(true);
											}

											@Override
											protected void onFailure(
													Response res,
													HttpException e, int status) {
												// On failure the screen stays open with the form
												// intact, so the user can press save again.
												show(txt_right);
												hideLoading();
												ToastUtils.showShort(activity,
														"修改信息失败");
											}
										});
							}
						}
					}).show();
			break;
		case R.id.iv_right:
			// Uses the same empty check as the save path, but here an untouched empty form just
			// moves the pager one page forward.
			final String result2 = getDiseasesHistoryStr();
			if ("".equals(result2)) {
				if (!changed) {
					mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
					break;
				}
			}
			// Unlike the save path, an unticked "other" box does not clear the stored text here.
			if (other_cb.isChecked()) {
				String strinfo = other_et.getText().toString().trim();
				if (!"".equals(strinfo)) {
					SettingUtils.setEditor(activity, MEDICAL_OTHER, strinfo);
				}
			}

			Request req = new Request(
					"https://api.healthrecord.example/App_Engine/user/submitDiseasesHistory.action")
					.addParam("userId", uid).addParam("diseasesHistoryStr",
							result2);
			// There is no confirmation here: the request is sent at once, and the pager advances
			// on any successful HTTP response, whatever its status field.
			showLoading();
			asyncExcutor.execute(client, req, new HttpResponseHandler() {

				@Override
				protected void onSuccess(Response res, HttpStatus status,
						NameValuePair[] headers) {
					show(iv_right);
					hideLoading();
					LogUtil.e(TAG, "onSuccess---" + res.getString());
					mViewPager
							.setCurrentItem(mViewPager.getCurrentItem() + 1);
				}

				@Override
				protected void onFailure(Response res, HttpException e,
						int status) {
					// On failure the pager stays on this page so the user can retry.
					show(iv_right);
					hideLoading();
					ToastUtils.showShort(activity, "修改信息失败");
				}
			});
			break;
		// Ticking or unticking a box toggles its row and, when ticked, opens the picker right
		// away; every row below follows the same pair of cases.
		case R.id.medical_gxy_cb:
			showhide(gxy_cb, gxy_ll, gxy_select, true);
			break;
		// Tapping the date row reopens the picker, so the date of a ticked row can be changed.
		case R.id.medical_gxy_ll:
			gxy_select.showAtLocation(findViewById(R.id.medical_root),
					Gravity.BOTTOM, 0, 0);
			break;
		case R.id.medical_tnb1_cb:
			showhide(tnb1_cb, tnb1_ll, tnb1_select, true);
			break;
		case R.id.medical_tnb1_ll:
			tnb1_select.showAtLocation(findViewById(R.id.medical_root),
					Gravity.BOTTOM, 0, 0);
			break;
		case R.id.medical_tnb2_cb:
			showhide(tnb2_cb, tnb2_ll, tnb2_select, true);
			break;
		case R.id.medical_tnb2_ll:
			tnb2_select.showAtLocation(findViewById(R.id.medical_root),
					Gravity.BOTTOM, 0, 0);
			break;
		case R.id.medical_gxb_cb:
			showhide(gxb_cb, gxb_ll, gxb_select, true);
			break;
		case R.id.medical_gxb_ll:
			gxb_select.showAtLocation(findViewById(R.id.medical_root),
					Gravity.BOTTOM, 0, 0);
			break;
		case R.id.medical_exzl_cb:
			showhide(exzl_cb, exzl_ll, exzl_select, true);
			break;
		case R.id.medical_exzl_ll:
			exzl_select.showAtLocation(findViewById(R.id.medical_root),
					Gravity.BOTTOM, 0, 0);
			break;
		case R.id.medical_gy_cb:
			showhide(gy_cb, gy_ll, gy_select, true);
			break;
		case R.id.medical_gy_ll:
			gy_select.showAtLocation(findViewById(R.id.medical_root),
					Gravity.BOTTOM, 0, 0);
			break;
		case R.id.medical_ncz_cb:
			showhide(ncz_cb, ncz_ll, ncz_select, true);
			break;
		case R.id.medical_ncz_ll:
			ncz_select.showAtLocation(findViewById(R.id.medical_root),
					Gravity.BOTTOM, 0, 0);
			break;
		case R.id.medical_jhb_cb:
			showhide(jhb_cb, jhb_ll, jhb_select, true);
			break;
		case R.id.medical_jhb_ll:
			jhb_select.showAtLocation(findViewById(R.id.medical_root),
					Gravity.BOTTOM, 0, 0);
			break;
		case R.id.medical_jsjb_cb:
			showhide(jsjb_cb, jsjb_ll, jsjb_select, true);
			break;
		case R.id.medical_jsjb_ll:
			jsjb_select.showAtLocation(findViewById(R.id.medical_root),
					Gravity.BOTTOM, 0, 0);
			break;
		case R.id.medical_zsxfb_cb:
			showhide(zsxfb_cb, zsxfb_ll, zsxfb_select, true);
			break;
		case R.id.medical_zsxfb_ll:
			zsxfb_select.showAtLocation(findViewById(R.id.medical_root),
					Gravity.BOTTOM, 0, 0);
			break;
		// Only toggles the field's visibility; its text is read and stored when the user saves or
		// goes forward.
		case R.id.medical_other_cb:
			if (other_cb.isChecked()) {
				other_et.setVisibility(View.VISIBLE);
			} else {
				other_et.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * Marks the form as changed, then shows the row when the box is ticked, opening the picker at
	 * the bottom of medical_root only when type is true. Unticking dismisses the picker and hides
	 * the row but keeps the date texts. getDiseases skips unticked rows, so an old date is sent
	 * only if the box is ticked again.
	 */
	private void showhide(CheckBox cb, final LinearLayout ll,
			MedicalSelectDate msd, boolean type) {
		changed = true;
		if (cb.isChecked()) {
			ll.setVisibility(View.VISIBLE);
			if (type) {
				msd.showAtLocation(findViewById(R.id.medical_root),
						Gravity.BOTTOM, 0, 0);
			}
		} else {
			msd.dismiss();
			ll.setVisibility(View.GONE);
		}
	}

	/**
	 * Picker callback: the code given at construction picks the row whose texts receive the chosen
	 * date, and an unknown code is ignored. It does not set changed.
	 */
	@Override
	public void result(int type, String result) {
		switch (type) {
		case 101:
			changeDate(result, gxy_year_tv, gxy_month_tv, gxy_day_tv);
			break;
		case 102:
			changeDate(result, tnb1_year_tv, tnb1_month_tv, tnb1_day_tv);
			break;
		case 103:
			changeDate(result, tnb2_year_tv, tnb2_month_tv, tnb2_day_tv);
			break;
		case 104:
			changeDate(result, gxb_year_tv, gxb_month_tv, gxb_day_tv);
			break;
		case 105:
			changeDate(result, exzl_year_tv, exzl_month_tv, exzl_day_tv);
			break;
		case 106:
			changeDate(result, gy_year_tv, gy_month_tv, gy_day_tv);
			break;
		case 107:
			changeDate(result, ncz_year_tv, ncz_month_tv, ncz_day_tv);
			break;
		case 108:
			changeDate(result, jhb_year_tv, jhb_month_tv, jhb_day_tv);
			break;
		case 109:
			changeDate(result, jsjb_year_tv, jsjb_month_tv, jsjb_day_tv);
			break;
		case 110:
			changeDate(result, zsxfb_year_tv, zsxfb_month_tv, zsxfb_day_tv);
			break;
		}
	}

	/**
	 * Joins each ticked row's record in a fixed order, each ending in ';'. Unticked rows add
	 * nothing, so an empty string means no row is ticked. The suffix passed is the subtype and
	 * code after the date; for example, a ticked tnb2 row dated 2010, 05, 03 adds
	 * "2010-05-03|II|tnb;".
	 */
	private String getDiseasesHistoryStr() {
		StringBuilder result = new StringBuilder();
		result.append(
				getDiseases(gxy_cb, gxy_year_tv, gxy_month_tv, gxy_day_tv,
						"|gxy")).append(
						getDiseases(tnb1_cb, tnb1_year_tv, tnb1_month_tv,
								tnb1_day_tv, "I|tnb")).append(
						getDiseases(tnb2_cb, tnb2_year_tv, tnb2_month_tv,
								tnb2_day_tv, "II|tnb")).append(
						getDiseases(gxb_cb, gxb_year_tv, gxb_month_tv,
								gxb_day_tv, "|gxb")).append(
						getDiseases(exzl_cb, exzl_year_tv, exzl_month_tv,
								exzl_day_tv, "|exzl")).append(
						getDiseases(gy_cb, gy_year_tv, gy_month_tv, gy_day_tv,
								"|gy")).append(
						getDiseases(ncz_cb, ncz_year_tv, ncz_month_tv,
								ncz_day_tv, "|ncz")).append(
						getDiseases(jhb_cb, jhb_year_tv, jhb_month_tv,
								jhb_day_tv, "|jhb")).append(
						getDiseases(jsjb_cb, jsjb_year_tv, jsjb_month_tv,
								jsjb_day_tv, "|zxjsjb")).append(
						getDiseases(zsxfb_cb, zsxfb_year_tv, zsxfb_month_tv,
								zsxfb_day_tv, "|mxzsxfjb"));
		return result.toString();
	}

	/**
	 * A ticked row with a year gives year-month-day, '|', type and ';'. With a blank year it gives
	 * '|', type and ';', so type "|gxy" yields "||gxy;". An unticked row gives the empty string.
	 * Month and day are not checked for blanks.
	 */
	private String getDiseases(CheckBox cb, TextView year, TextView month,
			TextView day, String type) {
		String str = "";
		if (cb.isChecked()) {
			if ("".equals(year.getText().toString().trim())) {
				str = "|" + type + ";";
			} else {
				str = year.getText().toString().trim()
						+ "-"
						+ month.getText().toString().trim()
						+ "-"
						+ day.getText().toString().trim() + "|" + type + ";";
			}
		}
		return str;
	}

	/**
	 * Sets the three texts only when result splits into exactly three parts on '-': "2015-3-7"
	 * gives 2015, 3 and 7, and any other shape leaves the row unchanged. A null result throws
	 * inside the try block and is only logged.
	 */
	private void changeDate(String result, TextView year, TextView month,
			TextView day) {
		try {
			String[] date = result.split("-");
			if (date.length == 3) {
				year.setText(date[0]);
				month.setText(date[1]);
				day.setText(date[2]);
			}
		} catch (Exception e) {
			LogUtil.d(e.toString());
		}
	}

	public void onBackPressed() {
		doBack();
	}

	/**
	 * Mode "1" steps the pager back one page and mode "0" closes the host; any other mode does
	 * nothing.
	 */
	public void doBack() {
		if ("1".equals(from)) {
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
		} else if ("0".equals(from)) {
			activity.finish(true);
		}
	}

	/**
	 * Searches inside the root view stored by findViews. The cast is unchecked, so a wrong target
	 * type fails with ClassCastException where the caller assigns the result.
	 */
	protected <A extends View> A getView(int id) {
		return (A) this.view.findViewById(id);
	}

	/**
	 * Routes every lookup in this class through getView, so ids resolve within the fragment's root
	 * view.
	 */
	public View findViewById(int id) {
		return getView(id);
	}
}
