/*
 * Edits the current user's name, sex and birthday, either on its own with a save button (from "0")
 * or as one page of a pager flow with a forward arrow (from "1"). getData loads the locally stored
 * account for the saved user id and fills the form, so it relies on findViews having already bound
 * the views. The sex rows and the birthday popup's result callback keep the sex and birth_str
 * fields current. Save and forward both check that name and birthday are present, post them to the
 * server, and on success write them into the local account. Save then reopens the health info
 * screen, while forward moves the pager one page on. In mode "1" the back button logs the user
 * out.
 */
package com.dornevio.customer.pec.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.Account;
import com.dornevio.customer.pec.database.AccountDBTask;
import com.dornevio.customer.pec.database.DescDBTask;
import com.dornevio.customer.pec.http.CustomHttpClient;
import com.dornevio.customer.pec.http.async.HttpAsyncExcutor;
import com.dornevio.customer.pec.http.data.HttpStatus;
import com.dornevio.customer.pec.http.data.NameValuePair;
import com.dornevio.customer.pec.http.exception.HttpException;
import com.dornevio.customer.pec.http.request.Request;
import com.dornevio.customer.pec.http.response.Response;
import com.dornevio.customer.pec.http.response.handler.HttpResponseHandler;
import com.dornevio.customer.pec.service.StepService;
import com.dornevio.customer.pec.ui.activity.HealthInfoActivity;
import com.dornevio.customer.pec.ui.activity.HealthlogBaseInfoActivity;
import com.dornevio.customer.pec.ui.activity.LoginActivity;
import com.dornevio.customer.pec.ui.activity.SelfTestActivity;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;
import com.dornevio.customer.pec.ui.fragment.base.BaseFragment;
import com.dornevio.customer.pec.ui.view.select.BaseSelectPopupWindow;
import com.dornevio.customer.pec.ui.view.select.SelectBirthday;
import com.dornevio.customer.pec.util.common.DateUtils;
import com.dornevio.customer.pec.util.common.StringUtils;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.notification.DialogUtils;
import com.dornevio.customer.pec.util.notification.ToastUtils;
import com.dornevio.customer.pec.util.setting.SettingUtils;
import com.dornevio.customer.pec.view.ViewPager1;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Implements SelectResult so the birthday popup can hand its chosen date back through result().
 */
public class HealthlogBaseInfoFragment extends BaseFragment implements BaseSelectPopupWindow.SelectResult {

	// 返回键
	private ImageView btn_return, iv_right;
	// 标题
	private TextView txt_title;
	// 保存按钮
	private TextView txt_right;
	// 昵称输入框
	private EditText et_name;
	// 生日，性别
	private TextView tv_birthday, tv_man, tv_woman;
	// 性别图标
	private ImageView iv_man, iv_woman;
	// 性别点击事件
	private RelativeLayout rl_man, rl_woman, rl_birthday;
	/**
	 * from holds the "FromActivity" extra and picks the mode. birth_str is the birthday that gets
	 * submitted: getData sets it to the year-first form, and the popup replaces it.
	 */
	private String from, birth_str;
	private BaseActivity activity;
	private View view;
	// 生日选择器
	private SelectBirthday birth;
	/**
	 * Date string the birthday popup opens with.
	 */
	private String age;
	/**
	 * Looked up only when the host is SelfTestActivity and stays null otherwise. The forward path
	 * needs it.
	 */
	private ViewPager1 mViewPager;
	private String uid;
	private Account account;
	/**
	 * 1 means man and 2 means woman. getData maps any other stored value to 2.
	 */
	private int sex;
	private HttpAsyncExcutor asyncExcutor; // 异步执行
	private CustomHttpClient client; // http 请求客户端

	@Override
	protected void findViews(View view) {
		this.view = view;
		activity = (BaseActivity) getActivity();
		if (activity instanceof HealthlogBaseInfoActivity) {
			activity = (HealthlogBaseInfoActivity) activity;
		} else if (activity instanceof SelfTestActivity) {
			activity = (SelfTestActivity) activity;
			mViewPager = (ViewPager1) activity.findViewById(R.id.id_vp);
		}
		// Requires the host activity's intent to carry extras. A from value other than "0" or "1"
		// leaves both header buttons as the layout defines them.
		from = this.activity.getIntent().getExtras().getString("FromActivity");
		
		asyncExcutor = new HttpAsyncExcutor();
		client = CustomHttpClient.getInstance(this.activity.getApplicationContext());
		
		btn_return = (ImageView) getView(R.id.btn_return);
		txt_title = (TextView) getView(R.id.txt_title);
		txt_title.setText(getResources().getString(R.string.healthlog_personal_info));
		// 保存按钮
		txt_right = (TextView) getView(R.id.txt_right);
		iv_right = (ImageView) getView(R.id.iv_right);
		// Mode "0" shows the text save button and hides the arrow. Mode "1" hides the all_top view
		// and shows iv_right as a forward arrow.
		if ("0".equals(from)) {
			txt_right.setText("保存");
			show(txt_right);
			iv_right.setVisibility(View.GONE);
		
		} else if ("1".equals(from)) {
			getView(R.id.all_top).setVisibility(View.GONE);
			iv_right.setImageResource(R.drawable.btn_forward);
			iv_right.setVisibility(View.VISIBLE);
		}
		
		et_name = (EditText) getView(R.id.et_name);
		
		tv_birthday = (TextView) getView(R.id.tv_birthday);
		iv_man = (ImageView) getView(R.id.iv_man);
		iv_woman = (ImageView) getView(R.id.iv_woman);
		tv_man = (TextView) getView(R.id.tv_man);
		tv_woman = (TextView) getView(R.id.tv_woman);
		rl_birthday = (RelativeLayout) getView(R.id.rl_birthday);
		rl_man = (RelativeLayout) getView(R.id.rl_man);
		rl_woman = (RelativeLayout) getView(R.id.rl_woman);
		// 修改软件盘样式
		this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
	}

	@Override
	protected void setListener() {
		btn_return.setOnClickListener(this);
		txt_right.setOnClickListener(this);
		rl_birthday.setOnClickListener(this);
		iv_right.setOnClickListener(this);
		rl_man.setOnClickListener(this);
		rl_woman.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		// Defaults to an empty id when none is stored. The account returned is used without a null
		// check, so one must exist for this id.
		uid = SettingUtils.getSharedPreferences(activity.getApplicationContext(), "userId", "");
		account = AccountDBTask.getAccount(uid);
		birth_str = account.getBirthDateStr();
		
		et_name.setText(account.getUserName());
		// 生日
		LogUtil.i(account.getBirthDateStr());
		// The date is normalised to year-first. In "05-12-1990" the first '-' is at index 2, so
		// mdyToYMD converts it. In "1990-05-12" it is at index 4, so the string is kept. A string
		// with no '-' gives -1, which is below 3, so it also goes through mdyToYMD.
		if (account.getBirthDateStr().indexOf("-") < 3) {
			age = DateUtils.mdyToYMD(account.getBirthDateStr());
		} else {
			age = account.getBirthDateStr();
		}
		// The normalised value is what gets submitted unless the popup changes it.
		birth_str = age;
		tv_birthday.setText(age);
		
		sex = account.getSex();
		// 性别
		if (sex == 1) {// 男 
			tv_man.setTextColor(Color.parseColor("#1087c4"));
			iv_man.setBackgroundResource(R.drawable.icon_man_down);
			
		} else { // 就是女
			// Forcing any value other than 1 (for example 0) to 2 ensures a submit always sends 1
			// or 2. Only the selected row is highlighted; the other keeps its layout look.
			sex = 2;
			tv_woman.setTextColor(Color.parseColor("#1087c4"));
			iv_woman.setBackgroundResource(R.drawable.icon_woman_down);
			
		}
		
	}

	@Override
	protected int loadView() {
		return R.layout.activity_personal_healthlog_information;
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		// 标题栏点击事件
		// 返回键
		case R.id.btn_return:
			// Mode "1" clears local user data and goes to login. Mode "0" just closes the
			// activity. Any other mode does nothing.
			if ("1".equals(from)) {
				// 登出
				logout();
				
			} else if ("0".equals(from)) {
				activity.finish(true);
			}
			break;
		// 生日
		case R.id.rl_birthday:
			// The popup is seeded with birth_str when it contains a '-', and otherwise with the
			// age value from getData.
			if (birth_str != "" && birth_str.contains("-")) {
				age = birth_str;
			}
			birth = new SelectBirthday(activity, age);
			birth.setSelectResult(this); // 回调
			// Anchored at the bottom of the root view. The user's choice arrives later through
			// result().
			birth.showAtLocation((View) view.findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
			break;
		// 性别(男)
		case R.id.rl_man:
			// Both rows are restyled so that exactly one sex appears selected.
			sex = 1;
			tv_man.setTextColor(Color.parseColor("#1087c4"));
			iv_man.setBackgroundResource(R.drawable.icon_man_down);
			tv_woman.setTextColor(Color.parseColor("#272727"));
			iv_woman.setBackgroundResource(R.drawable.icon_woman);
			showInfo("男");
			break;
		// 性别(女)
		case R.id.rl_woman:
			sex = 2;
			tv_woman.setTextColor(Color.parseColor("#1087c4"));
			iv_woman.setBackgroundResource(R.drawable.icon_woman_down);
			tv_man.setTextColor(Color.parseColor("#272727"));
			iv_man.setBackgroundResource(R.drawable.icon_man);
			showInfo("女");
			break;
		// 保存
		case R.id.txt_right: 
			// The name is checked after trimming, so whitespace alone counts as empty. Both checks
			// must pass before the confirm dialog appears.
			if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
				showInfo("用户名不能为空");
				
			} else if (TextUtils.isEmpty(birth_str)) {
				showInfo("生日不能为空");
				
			} else {
				DialogUtils.newYesNoDialog(activity, "提示", "您确定要修改信息",
						android.R.drawable.ic_dialog_info, "确定", "取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Only the positive button sends the request; cancel just closes
								// the dialog.
								if (which == DialogInterface.BUTTON_POSITIVE) { // 点击确认
									// Hiding the button blocks a second submit while the request
									// runs. Both callbacks show it again.
									hide(txt_right); // 隐藏提交按钮
									
									showLoading(); // 显示加载
									
									// The save path passes the name through doEncodeUTF8 before
									// sending, whereas the forward path sends the trimmed text as
									// is.
									String nametmp = StringUtils
											.doEncodeUTF8(et_name.getText()
													.toString().trim());
									LogUtil.d(TAG, uid
											+ " " + nametmp + " "
											+ sex + "  "
											+ birth_str);
									
									// 构建请求
									Request req = new Request("http://api.service.example/App_Engine/user/submitBaseInfo.action")
										.addParam("userId", uid)
										.addParam("userName", nametmp)
										.addParam("sex", sex + "")
										.addParam("birthDateStr", birth_str);
									
									asyncExcutor.execute(client, req, new HttpResponseHandler() {
										@Override
										protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
											show(txt_right); // 提交按钮显示
											
											hideLoading(); // 提交结束 消失加载
											
											LogUtil.e(TAG, "onSuccess---" + res.getString());
							
											try {
												JSONObject json = JSON.parseObject(res.getString());
												int statuscode = json.getIntValue("status");
												
												// Status 0 means the server accepted the change. Its
												// data array is parsed as accounts, and the first
												// entry's age and image path are copied into the
												// local account. An empty array throws here and is
												// caught below.
												if (statuscode == 0) {
													String data = json.getString("data");
													List<Account> accounts = JSON.parseArray(data, Account.class);
													
													account.setAge(accounts.get(0).getAge());
													account.setImgPath(accounts.get(0).getImgPath());
													ToastUtils.showShort(activity, "成功修改信息");
												} 
											} catch (Exception e) {
												// Parse errors are only logged. Execution falls
												// through to the local save anyway.
												e.printStackTrace();
											}
											
											
											// 其他信息 存入数据库
											account.setBirthDateStr(birth_str);
											account.setUserName(et_name.getText().toString().trim());
											account.setSex(sex);
											
											// Runs whatever the status code or parse outcome, so
											// the local account takes the form values whenever the
											// HTTP request itself succeeded.
											AccountDBTask.addOrUpdateAccount(account);
											Intent intent = new Intent(
													activity,
													HealthInfoActivity.class);
											// CLEAR_TOP brings back an existing HealthInfoActivity
											// and drops the activities above it. This activity
											// then finishes itself.
											intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(intent);
											activity.finish(true);
										}

										@Override
										protected void onFailure(Response res, HttpException e, int status) {
											// On failure nothing is written locally, so the stored
											// account keeps its old values.
											show(txt_right); // 提交按钮显示
											
											hideLoading(); // 提交结束 消失加载
											e.printStackTrace();
											
											ToastUtils.showShort(activity, "修改信息失败");
										}
									});
								}
							}
				}).show();
			}
			break;
		case R.id.iv_right: // 下一步
			// The same checks as save, but with no confirm dialog.
			if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
				showInfo("用户名不能为空");
			} else if (TextUtils.isEmpty(birth_str)) {
				showInfo("生日不能为空");
			} else {
				// 显示加载
				hide(iv_right);
				showLoading();
				LogUtil.d(TAG, uid + " " + et_name.getText().toString().trim() + " " + sex + "  " + birth_str);
				
				// http请求
				Request req = new Request("http://api.service.example/App_Engine/user/submitBaseInfo.action")
					.addParam("userId", uid)
					.addParam("userName", et_name.getText().toString().trim())
					.addParam("sex", sex + "")
					.addParam("birthDateStr", birth_str);
				
				asyncExcutor.execute(client, req, new HttpResponseHandler(){
					@Override
					protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
						show(iv_right);
						
						hideLoading();
						
						LogUtil.e(TAG, "onSuccess---" + res.getString());
						try {
							JSONObject json = JSON.parseObject(res.getString());
							int statuscode = json.getIntValue("status");
							
							if (statuscode == 0) {
								String data = json.getString("data");
								List<Account> accounts = JSON.parseArray(data, Account.class);
								
								account.setAge(accounts.get(0).getAge());
								account.setImgPath(accounts.get(0).getImgPath());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						// 其他信息 存入数据库
						account.setBirthDateStr(birth_str);
						account.setUserName(et_name.getText().toString().trim());
						account.setSex(sex);
						AccountDBTask.addOrUpdateAccount(account);
						
						// Moves to the next pager page. This relies on mViewPager having been
						// found, which only happens in SelfTestActivity.
						mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
					}
					
					@Override
					protected void onFailure(Response res, HttpException e, int status) {
						show(iv_right);
						hideLoading();
						e.printStackTrace();
						ToastUtils.showShort(activity, "修改信息失败");
					}
				});
			}
			break;
		}
	}

	@Override
	public void result(int type, String result) {
		// Only type 0, the birthday, is handled; other types are ignored. The popup's string is
		// stored and shown unchanged.
		switch (type) { // 0 生日
		case 0:
			birth_str = result;
			tv_birthday.setText(result);
			break;
		}
	}
	
	// 登出
	public void logout() {
		// The cleanup steps sit in a try block with a finally, so login always opens even if a
		// step throws. Those exceptions are only printed.
		try {
			// The id is read into a local first because the preference is removed on the next
			// line, and the later deletes still need it.
			String  uid = SettingUtils.getSharedPreferences(activity.getApplicationContext(), "userId", "");
			// 删除用户ID记录
			SettingUtils.remove(activity.getApplicationContext(), "userId");
			// 删除本地缓存
			AccountDBTask.removeAccount(uid);
			// 删除描述数据
			DescDBTask.removeDesc(uid);
			// 清除本地图片缓存
			ImageLoader.getInstance().clearDiskCache();
			// 清除计步
			if (StepService.flag) {
				// The step service is stopped only while StepService.flag is set.
				activity.stopService(new Intent(activity.getApplication(), StepService.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Intent intent = new Intent(activity.getApplicationContext(), LoginActivity.class);
			// NEW_TASK together with CLEAR_TASK empties the task, so back cannot return to the
			// logged-in screens.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		}
	}
	
	@SuppressWarnings("unchecked")
	protected <A extends View> A getView(int id) {
		// Unchecked cast to whatever type the caller assigns, so a wrong target type fails at that
		// assignment. It searches the view saved in findViews, so it cannot be called before that.
		return (A) view.findViewById(id);
	}
}
