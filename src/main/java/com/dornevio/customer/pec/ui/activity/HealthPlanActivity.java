/*
 * Shows one health plan. It fetches the plan for the hmId passed in the Intent and fills a fixed
 * layout with it. findViews caches the views and the shared CustomHttpClient, and getData sends a
 * GET through HttpAsyncExcutor. The success callback hands the parsed HealthPlanBean to initData,
 * which appends one row per list entry to the three section containers and fills the header texts.
 * The patient name, sex and age do not come from the response but from the locally stored Account
 * of the logged-in user.
 */
package com.dornevio.customer.pec.ui.activity;

import android.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.Account;
import com.dornevio.customer.pec.bean.HealthPlanBean;
import com.dornevio.customer.pec.bean.NormalBean;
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
import com.dornevio.customer.pec.util.setting.SettingUtils;

import java.util.List;

/**
 * 查看健康计划
 */
public class HealthPlanActivity extends BaseActivity {
	/**
	 * Runs the request asynchronously and delivers the parsed bean to the HttpModelHandler
	 * callbacks in getData.
	 */
	private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
	/**
	 * Assigned in findViews and used by getData, so getData relies on findViews having run first.
	 */
	private CustomHttpClient client;
	/**
	 * Plan id read from the "hmId" Intent extra. It is -1 when the extra is absent, and that value
	 * is still sent.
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

	@Override
	protected void findViews() {
		client = CustomHttpClient.getInstance(this);
		textView(R.id.txt_title).setText("健康方案");
		ll_3 = (LinearLayout) getView(R.id.ll_3);
		ll_5 = (LinearLayout) getView(R.id.ll_5);
		ll_7 = (LinearLayout) getView(R.id.ll_7);
		tv_doctor_remind = (TextView) getView(R.id.tv_doctor_remind);
		tv_doctor = (TextView) getView(R.id.tv_doctor);
		tv_plan_time = (TextView) getView(R.id.tv_plan_time);
		tv_time = (TextView) getView(R.id.tv_time);
		tv_info = (TextView) getView(R.id.tv_info);
	}

	@Override
	protected void setListener() {
		getView(R.id.btn_return).setOnClickListener(this);
	}

	@Override
	protected void getData() {
		showLoading();
		hmId = getIntent().getIntExtra("hmId", -1);
		// The id goes into the query as text, so 42 becomes the parameter hmId=42.
		Request req = new Request("http://health.example/engine/newhm/viewHmPlan.action").setMethod(HttpMethod.Get).addParam(
				"hmId", hmId + "");
		asyncExcutor.execute(client, req, HealthPlanBean.class,
				new HttpModelHandler<HealthPlanBean>() {

					@Override
					protected void onSuccess(HealthPlanBean data, Response res) {
						hideLoading();
						initData(data);
					}

					@Override
					protected void onFailure(HttpException e, Response res, int errorCode) {
						hideLoading();
						// Error code 10001 only hides the loading indicator. Every other failure
						// also shows the network message.
						if (errorCode != 10001) {
							showInfo("网络不佳，请稍后重试");
						}
					}
				});
	}

	// 初始化数据
	private void initData(HealthPlanBean bean) {
		// 生理指标
		List<NormalBean> physiologicalIndexList = bean.getPhysiologicalIndexList();
		// Each entry adds two children: a 1dp grey divider, then an inflated two-column row. So n
		// indicators give 2n children in ll_3. Rows are only appended, never cleared, so a second
		// call to initData would list every entry twice.
		for (NormalBean nb : physiologicalIndexList) {
			View view = new View(this);
			view.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, DisplayUtil.dip2px(
					this, 1.0F)));
			view.setBackgroundColor(getResources().getColor(R.color.B7B7B7));
			ll_3.addView(view);
			View view2 = LayoutInflater.from(this).inflate(R.layout.activity_plan_2item, null);
			TextView tv1 = (TextView) view2.findViewById(R.id.tv1);
			tv1.setText(nb.getItemName());
			TextView tv2 = (TextView) view2.findViewById(R.id.tv2);
			// The second column of an indicator row shows its measure-advance end time string, not
			// a measured value.
			tv2.setText(nb.getMeasureAdvanceEndTimeStr());
			ll_3.addView(view2);
		}
		// 饮食
		List<NormalBean> dietList = bean.getDietList();
		for (NormalBean nb : dietList) {
			View view = new View(this);
			view.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, DisplayUtil.dip2px(
					this, 1.0F)));
			view.setBackgroundColor(getResources().getColor(R.color.B7B7B7));
			ll_5.addView(view);
			View view2 = LayoutInflater.from(this).inflate(R.layout.activity_plan_2item, null);
			TextView tv1 = (TextView) view2.findViewById(R.id.tv1);
			tv1.setText(nb.getItemName());
			TextView tv2 = (TextView) view2.findViewById(R.id.tv2);
			// Diet rows show the item's standard value with surrounding whitespace trimmed.
			tv2.setText(nb.getItemStandardValue().trim());
			ll_5.addView(view2);
		}
		// 运动
		List<NormalBean> movementList = bean.getMovementList();
		for (NormalBean nb : movementList) {
			View view = new View(this);
			view.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, DisplayUtil.dip2px(
					this, 1.0F)));
			view.setBackgroundColor(getResources().getColor(R.color.B7B7B7));
			ll_7.addView(view);
			// Exercise rows use the three-column layout: name, frequency and standard value.
			View view2 = LayoutInflater.from(this).inflate(R.layout.activity_plan_3item, null);
			TextView tv1 = (TextView) view2.findViewById(R.id.tv1);
			tv1.setText(nb.getItemName());
			TextView tv2 = (TextView) view2.findViewById(R.id.tv2);
			// The frequency shows "--" when either field is null, empty, or the literal text
			// "null". Otherwise day "3" and times "2" give "3天/周，2次/天".
			if (nb.getExerciseFrequencyDay() == null
					|| nb.getExerciseFrequencyDay().equals("null")
					|| nb.getExerciseFrequencyTimes() == null
					|| nb.getExerciseFrequencyTimes().equals("null")
					|| TextUtils.isEmpty(nb.getExerciseFrequencyDay())
					|| TextUtils.isEmpty(nb.getExerciseFrequencyTimes())) {
				tv2.setText("--");
			} else {
				tv2.setText(nb.getExerciseFrequencyDay() + "天/周，" + nb.getExerciseFrequencyTimes()
						+ "次/天");
			}
			TextView tv3 = (TextView) view2.findViewById(R.id.tv3);
			tv3.setText(nb.getItemStandardValue());
			ll_7.addView(view2);
		}
		// 医生建议
		tv_doctor_remind.setText(bean.getAdvice());
		// 主管医生
		tv_doctor.setText(bean.getCompetentPhysician());
		// 周期
		tv_time.setText("周期：" + bean.getTimeLength() + "天\t\t(" + bean.getStartTimeStr() + "--"
				+ bean.getEndTimeStr() + ")");
		// 姓名，性别，年龄
		String uid = SettingUtils.getSharedPreferences(getApplicationContext(), "userId", "");
		// The account is looked up by the userId saved in shared preferences, with an empty string
		// as the fallback key.
		Account account = AccountDBTask.getAccount(uid);
		// A sex of 1 shows 男 and any other value shows 女. The name, sex and age are separated by
		// three tabs each.
		tv_info.setText(account.getUserName() + "\t\t\t"
				+ (account.getSex() == 1 ? "男" : "女")
				+ "\t\t\t" + account.getAge());
		// 方案生成时间
		tv_plan_time.setText(bean.getCreateTimeStr());
	}

	@Override
	protected int loadView() {
		return R.layout.activity_plan;
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			// The reverse transition is set right after finish so the screen slides back out.
			overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			break;

		default:
			break;
		}
	}
}
