/*
 * Shows the summary of one health-management cycle, fetched by the hmId Intent extra, in a layout
 * shaped like the plan screen plus a base-condition text. findViews caches the views and client,
 * and getData logs and sends a GET through HttpAsyncExcutor. The success callback passes the
 * HealthSummarize to initData. initData renders three before/after lists with one identical row
 * builder, then fills the header from getSumBase() and the patient line from the local Account of
 * the logged-in user. The base condition has every ";" and then every "&nbsp" removed before HTML
 * rendering, so "a&nbsp;b;c" becomes "a&nbspbc" and then "abc".
 */
package com.dornevio.customer.pec.ui.activity;

import android.app.ActionBar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.Account;
import com.dornevio.customer.pec.bean.HealthSummarize;
import com.dornevio.customer.pec.bean.HmSumNormalBean;
import com.dornevio.customer.pec.database.AccountDBTask;
import com.dornevio.customer.pec.http.CustomHttpClient;
import com.dornevio.customer.pec.http.async.HttpAsyncExcutor;
import com.dornevio.customer.pec.http.exception.HttpException;
import com.dornevio.customer.pec.http.param.HttpMethod;
import com.dornevio.customer.pec.http.request.Request;
import com.dornevio.customer.pec.http.response.Response;
import com.dornevio.customer.pec.http.response.handler.HttpModelHandler;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;
import com.dornevio.customer.pec.util.common.DisplayUtil;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.setting.SettingUtils;

import java.util.List;

/*
 * 周期管理小结
 */
public class HealthSumupActivity extends BaseActivity {
	/**
	 * Executes the request asynchronously and delivers the parsed HealthSummarize to the handler
	 * callbacks.
	 */
	private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
	/**
	 * Set in findViews and read in getData, so the view hook must run before the data hook.
	 */
	private CustomHttpClient client;
	/**
	 * Holds -1 when the Intent has no "hmId" extra; the value is sent either way.
	 */
	private int hmId;
	// 生理指标
	private LinearLayout ll_3;
	// 饮食建议
	private LinearLayout ll_5;
	// 运动建议
	private LinearLayout ll_7;
	// 医生建议
	private TextView tv_doctor_remind;
	// 主管医生
	private TextView tv_doctor;
	// 方案生成时间
	private TextView tv_plan_time;
	// 周期
	private TextView tv_time;
	// 基本信息
	private TextView tv_info;
	// 健管基础
	private TextView tv_sumbase;
	private final String TAG = HealthSumupActivity.class.getSimpleName();

	@Override
	protected void findViews() {
		client = CustomHttpClient.getInstance(this);
		textView(R.id.txt_title).setText("健康小结");
		ll_3 = (LinearLayout) getView(R.id.ll_3);
		ll_5 = (LinearLayout) getView(R.id.ll_5);
		ll_7 = (LinearLayout) getView(R.id.ll_7);
		tv_doctor_remind = (TextView) getView(R.id.tv_doctor_remind);
		tv_doctor = (TextView) getView(R.id.tv_doctor);
		tv_plan_time = (TextView) getView(R.id.tv_plan_time);
		tv_time = (TextView) getView(R.id.tv_time);
		tv_info = (TextView) getView(R.id.tv_info);
		// Holds the base-condition text, the one view this screen has beyond the plan screen's
		// fields.
		tv_sumbase = (TextView) getView(R.id.tv_sumbase);
	}

	@Override
	protected void setListener() {
		getView(R.id.btn_return).setOnClickListener(this);
	}

	@Override
	protected void getData() {
		showLoading();
		hmId = getIntent().getIntExtra("hmId", -1);
		// The id is sent as a string query parameter, so 42 becomes hmId=42.
		Request req = new Request("http://health.example/engine/newhm/viewHmSummarize.action")
				.setMethod(HttpMethod.Get).addParam("hmId", hmId + "");
		// Logs the built request under the class's simple name before it is queued.
		LogUtil.d(TAG, "req:" + req.toString());
		asyncExcutor.execute(client, req, HealthSummarize.class,
				new HttpModelHandler<HealthSummarize>() {
					@Override
					protected void onSuccess(HealthSummarize data,
							Response res) {
						hideLoading();
						initData(data);
					}

					@Override
					protected void onFailure(HttpException e,
							Response res, int errorCode) {
						hideLoading();
						// No error code is exempt here: every failure shows the toast after hiding
						// the loader.
						showInfo("网络不佳，请稍后重试");
					}
				});
	}

	// 初始化数据
	private void initData(HealthSummarize data) {
		// 生理指标
		List<HmSumNormalBean> sumPhysiologicalIndexesList = data
				.getSumPhysiologicalIndexesList();
		// Each indicator adds a 1dp grey divider, then a five-column row (name, before, after,
		// direction, standard). So n entries give 2n children in ll_3, appended without clearing.
		for (HmSumNormalBean hnb : sumPhysiologicalIndexesList) {
			View view = new View(this);
			view.setLayoutParams(new ActionBar.LayoutParams(
					ActionBar.LayoutParams.WRAP_CONTENT, DisplayUtil.dip2px(this, 1.0F)));
			view.setBackgroundColor(getResources().getColor(R.color.B7B7B7));
			ll_3.addView(view);
			View view2 = LayoutInflater.from(this).inflate(
					R.layout.activity_plan_5item, null);
			TextView tv1 = (TextView) view2.findViewById(R.id.tv1);
			// Every text field is trimmed, so each getter here must return a non-null string.
			tv1.setText(hnb.getItemName().trim());
			TextView tv2 = (TextView) view2.findViewById(R.id.tv2);
			// The before and after columns show the item's values at the start and end of the
			// cycle side by side.
			tv2.setText(hnb.getMagBeforeData().trim());
			TextView tv3 = (TextView) view2.findViewById(R.id.tv3);
			tv3.setText(hnb.getMagAfterData().trim());
			TextView tv4 = (TextView) view2.findViewById(R.id.tv4);
			// Direction "1" reads 升高 and "2" reads 降低. Anything else, null included, leaves the
			// cell empty, because equals is called on the literal.
			tv4.setText("1".equals(hnb.getChangeDirection()) ? "升高"
				: "2".equals(hnb.getChangeDirection()) ? "降低" : "");
			TextView tv5 = (TextView) view2.findViewById(R.id.tv5);
			tv5.setText(hnb.getItemStandardValue().trim());
			ll_3.addView(view2);
		}
		// 饮食
		List<HmSumNormalBean> sumDietList = data.getSumDietList();
		// Diet entries are rendered exactly like the indicators, into ll_5.
		for (HmSumNormalBean hnb : sumDietList) {
			View view = new View(this);
			view.setLayoutParams(new ActionBar.LayoutParams(
					ActionBar.LayoutParams.WRAP_CONTENT, DisplayUtil.dip2px(this, 1.0F)));
			view.setBackgroundColor(getResources().getColor(R.color.B7B7B7));
			ll_5.addView(view);
			View view2 = LayoutInflater.from(this).inflate(
					R.layout.activity_plan_5item, null);
			TextView tv1 = (TextView) view2.findViewById(R.id.tv1);
			tv1.setText(hnb.getItemName().trim());
			TextView tv2 = (TextView) view2.findViewById(R.id.tv2);
			tv2.setText(hnb.getMagBeforeData().trim());
			TextView tv3 = (TextView) view2.findViewById(R.id.tv3);
			tv3.setText(hnb.getMagAfterData().trim());
			TextView tv4 = (TextView) view2.findViewById(R.id.tv4);
			tv4.setText("1".equals(hnb.getChangeDirection()) ? "升高"
				: "2".equals(hnb.getChangeDirection()) ? "降低" : "");
			TextView tv5 = (TextView) view2.findViewById(R.id.tv5);
			tv5.setText(hnb.getItemStandardValue().trim());
			ll_5.addView(view2);
		}
		// 运动
		List<HmSumNormalBean> sumMovementList = data.getSumMovementList();
		// Exercise entries use the same five-column row, into ll_7.
		for (HmSumNormalBean hnb : sumMovementList) {
			View view = new View(this);
			view.setLayoutParams(new ActionBar.LayoutParams(
					ActionBar.LayoutParams.WRAP_CONTENT, DisplayUtil.dip2px(this, 1.0F)));
			view.setBackgroundColor(getResources().getColor(R.color.B7B7B7));
			ll_7.addView(view);
			View view2 = LayoutInflater.from(this).inflate(
					R.layout.activity_plan_5item, null);
			TextView tv1 = (TextView) view2.findViewById(R.id.tv1);
			tv1.setText(hnb.getItemName().trim());
			TextView tv2 = (TextView) view2.findViewById(R.id.tv2);
			tv2.setText(hnb.getMagBeforeData().trim());
			TextView tv3 = (TextView) view2.findViewById(R.id.tv3);
			tv3.setText(hnb.getMagAfterData().trim());
			TextView tv4 = (TextView) view2.findViewById(R.id.tv4);
			tv4.setText("1".equals(hnb.getChangeDirection()) ? "升高"
				: "2".equals(hnb.getChangeDirection()) ? "降低" : "");
			TextView tv5 = (TextView) view2.findViewById(R.id.tv5);
			tv5.setText(hnb.getItemStandardValue().trim());
			ll_7.addView(view2);
		}
		// 医生建议
		tv_doctor_remind.setText(Html.fromHtml(data.getSumBase()
				.getDoctorSummarizeContent()));
		// 主管医生
		tv_doctor.setText(data.getSumBase().getDoctorName().trim() + "\\"
				+ data.getSumBase().getDoctorTitleStr().trim());
		// 周期
		tv_time.setText("周期："
				+ data.getSumBase().getCycle()
				+ "天\t\t("
				+ data.getSumBase().getStartTimeStr()
				+ "--"
				+ data.getSumBase().getEndTimeStr() + ")");
		// 姓名，性别，年龄
		String uid = SettingUtils.getSharedPreferences(
				getApplicationContext(), "userId", "");
		// The patient line comes from the stored Account keyed by the saved userId, not from the
		// response.
		Account account = AccountDBTask.getAccount(uid);
		// A sex of 1 gives 男 and every other value gives 女; the name is trimmed first.
		tv_info.setText(account.getUserName().trim()
				+ "\t\t\t"
				+ (account.getSex() == 1 ? "男" : "女")
				+ "\t\t\t" + account.getAge());
		// 健管基础
		tv_sumbase.setText(Html.fromHtml(data.getSumBase().getHmCondition()
				.replaceAll(";", "").replace("&nbsp", "")));
		// 方案生成时间
		tv_plan_time.setText(data.getSumBase().getCreateTimeStr());
	}

	@Override
	protected int loadView() {
		return R.layout.activity_sumup;
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			break;

		default:
			break;
		}
	}
}
