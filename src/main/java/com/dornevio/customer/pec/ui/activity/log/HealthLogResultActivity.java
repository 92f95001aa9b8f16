/*
 * Shows the outcome of a diet log from the "result" Bundle, whose values all arrive as strings.
 * When timeLength, hmStatus and planStatus are all present, a plan status of 3 or 4 shows a
 * one-time notice and sets "show_all_finish_state". The score and rate fill an HTML template.
 * Intake minus expenditure is printed, and its sign chooses between the exercise-minutes panel and
 * the other tip panel. The score chooses one of three medal images. The right-hand text opens
 * MainActivity with flag 103 and finishes this screen.
 */
package com.dornevio.customer.pec.ui.activity.log;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornevio.customer.pec.MyApplication;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.ui.activity.MainActivity;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.setting.SettingUtils;
import com.dornevio.customer.pec.view.MyWindow;

/**
 * 饮食填写--填写结果
 * 
 */

public class HealthLogResultActivity extends BaseActivity {
	/**
	 * Log tag taken from the class's simple name.
	 */
	private final String TAG = HealthLogResultActivity.class.getSimpleName() ;
	private ImageView btn_return;
	private TextView txt_title, tv_right;
 
	
	// 金牌牌面
	private ImageView iv_jinpai ;
	// 银牌牌面
	private ImageView iv_yinpai ;
	// 木牌牌面
	private ImageView iv_mupai ;
	
	private TextView tv_log_result; // 您23天一共摄入了4200（850）千卡的热量,配额的得分率为99.99%;
	private TextView tv_compute; // 2000-1800=200(Kcal)
	private TextView tv_manzou;  // 慢走
	private TextView tv_kuaizou; // 快走
	private TextView tv_manpao;  // 慢跑
	private TextView tv_youyong;  // 游泳
	private TextView tv_jiankangcao;  // 健康操
	
	// 显示金银牌运动模块
	private LinearLayout ll_health_jinpai_tip;
	
	// 显示未达到金牌日说明模块
	private LinearLayout ll_health_yinmu_tip;

	@Override
	protected void findViews() {
		btn_return = (ImageView)getView(R.id.btn_return);

		txt_title = (TextView)getView(R.id.txt_title);
		txt_title.setText("饮食日志");
		
		tv_right = (TextView)getView(R.id.tv_right);
		tv_right.setText("健康管理");
		tv_right.setVisibility(View.VISIBLE);
		iv_jinpai = (ImageView)getView(R.id.iv_jinpai);
		iv_yinpai = (ImageView)getView(R.id.iv_yinpai);
		iv_mupai = (ImageView)getView(R.id.iv_mupai);

		
		tv_log_result = (TextView)getView(R.id.tv_log2_result);
		tv_compute = (TextView)getView(R.id.tv_compute);
		

		// 计算分钟数
		tv_manzou = (TextView)getView(R.id.tv_manzou);
		tv_kuaizou = (TextView)getView(R.id.tv_kuaizou);
		tv_manpao = (TextView)getView(R.id.tv_manpao);
		tv_youyong = (TextView)getView(R.id.tv_youyong);
		tv_jiankangcao = (TextView)getView(R.id.tv_jiankangcao);
		 
		ll_health_jinpai_tip = (LinearLayout)getView(R.id.ll_health_jinpai_tip);
		ll_health_yinmu_tip = (LinearLayout)getView(R.id.ll_health_yinmu_tip);
	}

	@Override
	protected void setListener() {
		btn_return.setOnClickListener(this);
		tv_right.setOnClickListener(this);
	}
	 
	@Override
	protected void getData() {
		// Every field is read as a String and parsed where needed; a missing or non-numeric value
		// makes parseInt throw.
		Bundle bundle = getIntent().getBundleExtra("result");

		String totalScore = bundle.getString("totalScore");
		String totalRate = bundle.getString("totalRate");
		String engryOutTotal = bundle.getString("engryOutTotal");
		String totalInEngry = bundle.getString("totalInEngry");
 
		String sport1 = bundle.getString("sport1");
		String sport2 = bundle.getString("sport2");
		String sport3 = bundle.getString("sport3");
		String sport4 = bundle.getString("sport4");
		String sport5 = bundle.getString("sport5");
		
		String timeLength = bundle.getString("timeLength");
		String hmStatus = bundle.getString("hmStatus");
		String planStatus = bundle.getString("planStatus");
		
		// The dialog is built only when all three values are non-empty, and shown only for plan
		// status 3 or 4.
		if(!TextUtils.isEmpty(timeLength) && !TextUtils.isEmpty(hmStatus) && !TextUtils.isEmpty(planStatus)) {
			final MyWindow mw = new MyWindow(this);
			mw.setTitle("温馨提示");
	        // The negative button only dismisses the dialog; nothing else is done on close.
	        mw.setNegativeButton("我知道啦", new View.OnClickListener(){ 
	            public void onClick(View v) {
	              mw.dismiss();
	            }
	        });
			
			LogUtil.d(TAG, "planStatus:" + planStatus);
			// 只有计划完成了，才显示提示框
			if (Integer.parseInt(planStatus) == 3 ) {
				
				SettingUtils.setEditor(this, "show_all_finish_state", true);
				// The literal "%d" in the message template is replaced with timeLength; this is
				// plain text replacement, not formatting.
				mw.setMessage(getResources().getString(R.string.log_finish_msg).replace("%d", timeLength));
				mw.show();
			} else if(Integer.parseInt(planStatus) == 4) {
				SettingUtils.setEditor(this, "show_all_finish_state", true);
				mw.setMessage(getResources().getString(R.string.log_finish_hand_msg));
				mw.show();
			}
		}
		
		// Every occurrence of the words "score" and "percent" in the template is replaced before
		// the HTML is parsed.
		tv_log_result.setText(Html.fromHtml(getResources().getString(R.string.healthlog_result)
				.replace("score", totalScore)
				.replace("percent", totalRate)
				));
		// For example, intake 2000 and expenditure 1800 give 200, shown as "2000 - 1800 =
		// 200(Kcal)".
		int result = Integer.parseInt(totalInEngry) - Integer.parseInt(engryOutTotal);
		tv_compute.setText(
				  totalInEngry + " - "
				+ engryOutTotal + " = "
				+ result + "(Kcal)");
		// 热量差为负数时，运动推荐模块不显示
		if (result <= 0 && result != 0) {
			ll_health_yinmu_tip.setVisibility(View.VISIBLE);
			ll_health_jinpai_tip.setVisibility(View.GONE);
		} else {// 取反
			ll_health_jinpai_tip.setVisibility(View.VISIBLE);
			ll_health_yinmu_tip.setVisibility(View.GONE);
			
			// Sports 1 to 5 fill the five activity rows in fixed order, each with a minutes
			// suffix.
			tv_manzou.setText(sport1 + " 分钟");
			tv_kuaizou.setText(sport2 + " 分钟");
			tv_manpao.setText(sport3 + " 分钟");
			tv_youyong.setText(sport4 + " 分钟");
			tv_jiankangcao.setText(sport5 + " 分钟");
		}
		
		int score = Integer.parseInt(totalScore);
		
		// This branch is simply score >= 90. In the next one, && binds before ||, so it means 70
		// <= score < 90. For example, 90 shows gold, 85 silver and 69 wood.
		if (score == 90 || score > 90) { // 大于等于90显示金牌
			iv_jinpai.setVisibility(View.VISIBLE);
			iv_yinpai.setVisibility(View.GONE);
			iv_mupai.setVisibility(View.GONE);
		} else if (score == 70 || score > 70 
		&& score < 90) {	// 大于等于70小于90分显示银牌
			iv_jinpai.setVisibility(View.GONE);
			iv_yinpai.setVisibility(View.VISIBLE);
			iv_mupai.setVisibility(View.GONE);
		} else {// 木牌
			iv_jinpai.setVisibility(View.GONE);
			iv_yinpai.setVisibility(View.GONE);
			iv_mupai.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected int loadView() {
		return R.layout.activity_health_log_result;
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish();	
			break;
		case R.id.tv_right:
			Intent intent = new Intent(this, MainActivity.class);
			// Passes flag 103 and isLastLog=true to MainActivity and sets the log flag on the
			// application before starting it.
			intent.putExtra("flag", 103).putExtra("isLastLog", true);
			MyApplication.getInstance().setGoLog(true);
			// CLEAR_TOP drops activities above an existing MainActivity; finish() then removes
			// this screen as well.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			this.finish();
			break;

		default:
			break;
		}
	}
}
