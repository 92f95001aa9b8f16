/*
 * Settings screen that opens the password, about, feedback and member screens, and performs
 * logout. The member row stays visible only when a DataCenter user flag is set, and logout resets
 * that flag to false. Exiting finishes the main screen through its static reference, wipes the
 * stored session and cached data, and then opens the login screen.
 */
package com.dornevio.customer.pec.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornevio.customer.pec.DataCenter;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.database.AccountDBTask;
import com.dornevio.customer.pec.database.DescDBTask;
import com.dornevio.customer.pec.service.StepService;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;
import com.dornevio.customer.pec.ui.activity.setting.AboutUsActivity;
import com.dornevio.customer.pec.ui.activity.setting.FeedbackActivity;
import com.dornevio.customer.pec.ui.activity.setting.ResetPwdActivity;
import com.dornevio.customer.pec.util.setting.SettingUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SettingActivity extends BaseActivity {
	private ImageView btn_return;
	private TextView txt_title;
	private TextView tv_reset_password;
	private TextView tv_member;
	private TextView tv_about_us;
	private TextView tv_feedback;
	private Button btn_exit;
	/**
	 * Read from preferences in getData. logout uses it to delete this user's account and
	 * description records, and it is "" when no userId is stored.
	 */
	private String uid;

	@Override
	protected void findViews() {
		btn_return = (ImageView) getView(R.id.btn_return);
		txt_title = (TextView) getView(R.id.txt_title);
		txt_title.setText("设置");
		tv_reset_password = (TextView) getView(R.id.tv_reset_password);
		tv_about_us = (TextView) getView(R.id.tv_about_us);
		tv_feedback = (TextView) getView(R.id.tv_feedback);
		btn_exit = (Button) getView(R.id.btn_exit);
		tv_member = (TextView) getView(R.id.tv_member);
		if (!DataCenter.get().isUserInBaiyao()) {
			tv_member.setVisibility(View.GONE);
		}
	}

	@Override
	protected void setListener() {
		btn_return.setOnClickListener(this);
		tv_reset_password.setOnClickListener(this);
		tv_about_us.setOnClickListener(this);
		tv_feedback.setOnClickListener(this);
		btn_exit.setOnClickListener(this);
		tv_member.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		uid = SettingUtils.getSharedPreferences(getApplicationContext(),
				"userId", "");
	}

	@Override
	protected int loadView() {
		return R.layout.activity_setting;
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish(true);
			break;
		case R.id.tv_reset_password:
			goByIntent(ResetPwdActivity.class, false);
			break;
		case R.id.tv_about_us:
			goByIntent(AboutUsActivity.class, false);
			break;
		case R.id.tv_member:
			goByIntent(MemberCenterActivity.class, false);
			break;
		case R.id.tv_feedback:
			goByIntent(FeedbackActivity.class, false);
			break;
		case R.id.btn_exit:
			// The main screen is finished before logout starts LoginActivity. This activity
			// finishes last, so login is left as the visible screen.
			MainActivity.fa.finish();
			logout();
			finish();

			break;
		}
	}

	/**
	 * 退出登录
	 */
	private void logout() {
		// An exception from any step skips the steps after it and is only printed. The finally
		// block still opens the login screen, so the user always leaves the logged-in flow. uid
		// was read in getData, so removing the stored userId first does not affect the two
		// database deletions.
		try {
			SettingUtils.remove(getApplicationContext(), "userId");
			AccountDBTask.removeAccount(uid);
			DescDBTask.removeDesc(uid);
			ImageLoader.getInstance().clearDiskCache();
			SettingUtils.clear(this);
			DataCenter.get().setBeginDate(null);
			DataCenter.get().setHmId("");
			DataCenter.get().setHmStatus(0);
			DataCenter.get().setLoadMoreLog(true);
			DataCenter.get().setRegistrationID("");
			DataCenter.get().setUserInBaiyao(false);
			// The step-counting service is stopped only when its static flag is set.
			if (StepService.flag) {
				Intent stepService = new Intent(getApplication(),
						StepService.class);
				stopService(stepService);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			goByIntent(LoginActivity.class, false);
		}

	}
}
