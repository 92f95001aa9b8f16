/*
 * Shows and edits a user's physical and lab measurements (height, weight, waist and hip, blood
 * pressure, body fat, uric acid, glucose readings and blood lipids) inside one of two host
 * activities. findViews binds the layout and reads the FromActivity extra, which picks the mode:
 * "0" shows a save button, and "1" hides the top block and shows a forward arrow that pages a
 * ViewPager1. getData loads the stored values from the server into the text fields. Tapping a row
 * or its value opens a picker popup, and the choice comes back through result keyed by a type code
 * from 1001 to 1015. Submitting reads each field's trimmed text and posts it. On success it
 * updates the locally stored Account before leaving the page.
 */
package com.dornevio.customer.pec.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.Account;
import com.dornevio.customer.pec.database.AccountDBTask;
import com.dornevio.customer.pec.http.CustomHttpClient;
import com.dornevio.customer.pec.http.async.HttpAsyncExcutor;
import com.dornevio.customer.pec.http.data.HttpStatus;
import com.dornevio.customer.pec.http.data.NameValuePair;
import com.dornevio.customer.pec.http.exception.HttpException;
import com.dornevio.customer.pec.http.request.Request;
import com.dornevio.customer.pec.http.response.Response;
import com.dornevio.customer.pec.http.response.handler.HttpResponseHandler;
import com.dornevio.customer.pec.ui.activity.HealthInfoActivity;
import com.dornevio.customer.pec.ui.activity.HealthLogPhysicalIndex;
import com.dornevio.customer.pec.ui.activity.SelfTestActivity;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;
import com.dornevio.customer.pec.ui.fragment.base.BaseFragment;
import com.dornevio.customer.pec.ui.view.select.BaseSelectPopupWindow;
import com.dornevio.customer.pec.ui.view.select.SelectDiastolic;
import com.dornevio.customer.pec.ui.view.select.SelectSystolic;
import com.dornevio.customer.pec.ui.view.select.SelectThreeNum;
import com.dornevio.customer.pec.ui.view.select.SelectXuetang;
import com.dornevio.customer.pec.ui.view.select.State;
import com.dornevio.customer.pec.util.common.Utils;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.notification.DialogUtils;
import com.dornevio.customer.pec.util.notification.ToastUtils;
import com.dornevio.customer.pec.util.setting.SettingUtils;
import com.dornevio.customer.pec.view.ViewPager1;

/**
 * Implements SelectResult so every picker it opens can report back to result; the type code passed
 * to each picker constructor must match a case there or the choice is dropped.
 */
public class HealthLogPhysicalIndexFragment extends BaseFragment implements BaseSelectPopupWindow.SelectResult{
	/**
	 * Created in findViews and shared by the load request and both submit requests.
	 */
	private CustomHttpClient client;
	private HttpAsyncExcutor asyncExcutor;
	
	/**
	 * Read from shared preferences in getData; sent with every request and used to look up the
	 * Account in the local database.
	 */
	private String uid;
	/**
	 * The FromActivity extra: "0" is save-and-close mode, "1" is the step-by-step mode inside
	 * SelfTestActivity; with any other value the header buttons keep their layout state and the
	 * back case does nothing.
	 */
	private String from;

	/**
	 * Root view handed to findViews; getView searches only inside it, so it must be set before any
	 * lookup.
	 */
	private View view;
	
	private ImageView goBack,iv_right;
	private TextView title, txt_right;
	private ProgressBar pb_loading;
	/**
	 * Each measurement has a row layout and a value TextView; both are clickable and lead to the
	 * same picker case in onKeyEv.
	 */
	private RelativeLayout rl_sg, rl_tz, rl_yw, rl_tw, rl_gy, rl_dy;  
	private TextView height_et, weight_et, yaowei_et, tunwei_et, gy_et, dy_et;
	private SelectSystolic select_sg;
	private SelectDiastolic select_tz;
	private SelectThreeNum select_yw, select_tw, select_gy, select_dy;
	
	private TextView tizhi_et;
	private TextView ns_et;
	private TextView kfxt_et;
	private TextView tnl_et;
	private TextView thxhdb_et;
	private TextView zdgc_et;
	private TextView gysz_et;
	private TextView gmdzdb_et;
	private TextView dmdzdb_et;
	private RelativeLayout healthlogphysicalindex_tiz;
	private RelativeLayout healthlogphysicalindex_ns;
	private RelativeLayout healthlogphysicalindex_kfxt;
	private RelativeLayout healthlogphysicalindex_tnl;
	private RelativeLayout healthlogphysicalindex_thxhdb;
	private RelativeLayout healthlogphysicalindex_zdgc;
	private RelativeLayout healthlogphysicalindex_gysz;
	private RelativeLayout healthlogphysicalindex_gmdzdb;
	private RelativeLayout healthlogphysicalindex_dmdzdb;
	
	private int backClickTime;	
	
	/**
	 * Host activity held as BaseActivity; its finish(true) is used to leave the page.
	 */
	private BaseActivity activity;
	/**
	 * Loaded from the local database in getData; the submit callbacks set its height and weight
	 * and write it back.
	 */
	private Account account;
	
	/**
	 * Last height and weight taken from the server reply or a picker; the submit code sends the
	 * text of the fields, not these numbers.
	 */
	private int height;
	private double weight;
	/**
	 * Found only when the host is SelfTestActivity; the back and forward actions move it by one
	 * page.
	 */
	private ViewPager1 mViewPager;
	/**
	 * Must run before setListener and getData, which dereference the views and the executor set up
	 * here.
	 */
	@Override
	protected void findViews(View view) {
		this.view = view;
		activity = (BaseActivity) getActivity();
		// The casts store back into the BaseActivity field, so the only effect of this branch
		// choice is the view pager lookup for SelfTestActivity.
		if(activity instanceof HealthLogPhysicalIndex){
			activity = (HealthLogPhysicalIndex) activity;
		} else if(activity instanceof SelfTestActivity){
			activity = (SelfTestActivity) activity;
			mViewPager = (ViewPager1) activity.findViewById(R.id.id_vp);
		}
		// The starting intent must carry extras; this value picks the header layout below and the
		// back and submit behaviour in onKeyEv.
		from = activity.getIntent().getExtras().getString("FromActivity");
		asyncExcutor = new HttpAsyncExcutor();
		client = CustomHttpClient.getInstance(activity);
		
		title = (TextView) findViewById(R.id.txt_title);
		title.setText("生理指标");
		txt_right = (TextView) findViewById(R.id.txt_right);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		// Mode "0" shows the save text and hides the arrow; mode "1" hides the
		// healthlogphysicalindex_top block and turns the image button into a forward arrow.
		if("0".equals(from)){
			txt_right.setText("保存");
			txt_right.setVisibility(View.VISIBLE);
			iv_right.setVisibility(View.GONE);
		} else if("1".equals(from)){
			getView(R.id.healthlogphysicalindex_top).setVisibility(View.GONE);
			iv_right.setImageResource(R.drawable.btn_forward);
			iv_right.setVisibility(View.VISIBLE);
		}
		goBack = (ImageView) findViewById(R.id.btn_return);
		pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
		// Ids pair each row layout with its value TextView; the same pairs appear as shared case
		// labels in onKeyEv.
		rl_sg = (RelativeLayout) findViewById(R.id.healthlogphysicalindex_sg);
		height_et = (TextView) findViewById(R.id.hpsi_tv4);
		rl_tz = (RelativeLayout) findViewById(R.id.healthlogphysicalindex_tz);
		weight_et = (TextView) findViewById(R.id.hpsi_tv9);
		rl_yw = (RelativeLayout) findViewById(R.id.healthlogphysicalindex_yw);
		yaowei_et = (TextView) findViewById(R.id.hpsi_tv13);
		rl_tw = (RelativeLayout) findViewById(R.id.healthlogphysicalindex_tw);
		tunwei_et = (TextView) findViewById(R.id.hpsi_tv17);
		rl_gy = (RelativeLayout) findViewById(R.id.healthlogphysicalindex_gy);
		gy_et = (TextView) findViewById(R.id.hpsi_tv51);
		rl_dy = (RelativeLayout) findViewById(R.id.healthlogphysicalindex_dy);
		dy_et = (TextView) findViewById(R.id.hpsi_tv55);
		tizhi_et = (TextView) findViewById(R.id.hpsi_tz_et);
		healthlogphysicalindex_tiz = getView(R.id.healthlogphysicalindex_tiz);
		ns_et = (TextView) findViewById(R.id.hpsi_ns_et);
		healthlogphysicalindex_ns = getView(R.id.healthlogphysicalindex_ns);
		kfxt_et = (TextView) findViewById(R.id.hpsi_kfxt_et);
		healthlogphysicalindex_kfxt = getView(R.id.healthlogphysicalindex_kfxt);
		tnl_et = (TextView) findViewById(R.id.hpsi_tnl_et);
		healthlogphysicalindex_tnl = getView(R.id.healthlogphysicalindex_tnl);
		thxhdb_et = (TextView) findViewById(R.id.hpsi_thxhdb_et);
		healthlogphysicalindex_thxhdb = getView(R.id.healthlogphysicalindex_thxhdb);
		zdgc_et = (TextView) findViewById(R.id.hpsi_zdgc_et);
		healthlogphysicalindex_zdgc = getView(R.id.healthlogphysicalindex_zdgc);
		gysz_et = (TextView) findViewById(R.id.hpsi_gysz_et);
		healthlogphysicalindex_gysz = getView(R.id.healthlogphysicalindex_gysz);
		gmdzdb_et = (TextView) findViewById(R.id.hpsi_gmddb_et);
		healthlogphysicalindex_gmdzdb = getView(R.id.healthlogphysicalindex_gmdzdb);
		dmdzdb_et = (TextView) findViewById(R.id.hpsi_dmdzdb_et);
		healthlogphysicalindex_dmdzdb = getView(R.id.healthlogphysicalindex_dmdzdb);
	}

	/**
	 * Registers the fragment itself for clicks on the header buttons and on both the row and the
	 * value view of every measurement, so either tap reaches the same case in onKeyEv.
	 */
	@Override
	protected void setListener() {	
		goBack.setOnClickListener(this);
		txt_right.setOnClickListener(this);
		iv_right.setOnClickListener(this);
		rl_sg.setOnClickListener(this);
		height_et.setOnClickListener(this);
		rl_tz.setOnClickListener(this);
		weight_et.setOnClickListener(this);
		rl_yw.setOnClickListener(this);
		yaowei_et.setOnClickListener(this);
		rl_tw.setOnClickListener(this);
		tunwei_et.setOnClickListener(this);
		rl_gy.setOnClickListener(this);
		gy_et.setOnClickListener(this);
		rl_dy.setOnClickListener(this);
		dy_et.setOnClickListener(this);
		tizhi_et.setOnClickListener(this);
		healthlogphysicalindex_tiz.setOnClickListener(this);
		ns_et.setOnClickListener(this);
		healthlogphysicalindex_ns.setOnClickListener(this);
		kfxt_et.setOnClickListener(this);
		healthlogphysicalindex_kfxt.setOnClickListener(this);
		tnl_et.setOnClickListener(this);
		healthlogphysicalindex_tnl.setOnClickListener(this);
		thxhdb_et.setOnClickListener(this);
		healthlogphysicalindex_thxhdb.setOnClickListener(this);
		zdgc_et.setOnClickListener(this);
		healthlogphysicalindex_zdgc.setOnClickListener(this);
		gysz_et.setOnClickListener(this);
		healthlogphysicalindex_gysz.setOnClickListener(this);
		gmdzdb_et.setOnClickListener(this);
		healthlogphysicalindex_gmdzdb.setOnClickListener(this);
		dmdzdb_et.setOnClickListener(this);
		healthlogphysicalindex_dmdzdb.setOnClickListener(this);
	}
	
	/**
	 * Loads the current values asynchronously; the fields keep their layout text until the reply
	 * arrives, and a failed request only prints the trace and shows a toast.
	 */
	@Override
	protected void getData() {
		uid = SettingUtils.getSharedPreferences(activity, "userId", "");
		account = AccountDBTask.getAccount(uid);
		
		// Asks the server for this user's saved signs; the reply's data object is copied into the
		// fields key by key below.
		Request req = new Request("http://health.example/App_Engine/user/queryPhysicalSigns.action")
		.addParam("userId", uid);
		asyncExcutor.execute(client, req, new HttpResponseHandler() {
	  		@Override
	  		protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
	  			try {
	  				// Fields are filled only when the status is 0; a parse error anywhere in this
	  				// block stops filling at that point, and the outer catch ends handling without
	  				// a message.
	  				JSONObject jsonobj = JSON.parseObject(res.getString());
	  				int rescode = jsonobj.getIntValue("status");
	  				if (rescode == 0) {
	  					JSONObject data = (JSONObject) jsonobj.getJSONObject("data");
	  					boolean empty_flag = false;
	  					try {
	  						// Height must be an integer string and weight a decimal string; if
	  						// either is missing or unparsable, both fall back to 170 and 70 and
	  						// both fields are shown empty. Example: "172" and "65" show as "172"
	  						// and "65.0", while a height of "172.0" throws and leaves both blank.
	  						height = Integer.parseInt(data.getString("height"));
	  						weight = Double.parseDouble(data.getString("weight"));
		  				} catch (Exception e) {
		  					empty_flag =true;
		  					height = 170;
		  					weight = 70;
		  					LogUtil.e(e.toString());
		  				}
	  					height_et.setText((empty_flag ? "":height+""));
	  					weight_et.setText((empty_flag ? "":weight+""));
	  					// Other values are copied as returned; a missing key gives null from
	  					// getString, which setText shows as an empty field.
	  					yaowei_et.setText(data.getString("waistCircumference"));
	  					tunwei_et.setText(data.getString("hipCircumference"));

	  					tizhi_et.setText(data.getString("babyFat"));
	  					ns_et.setText(data.getString("uricAcid"));
	  					kfxt_et.setText(data.getString("bloodGlucose"));
	  					tnl_et.setText(data.getString("sugarToleranceTest"));	  					
	  					gy_et.setText(data.getString("systolicPressure"));
	  					dy_et.setText(data.getString("diastolicPressure"));
	  					thxhdb_et.setText(data.getString("glycosylatedHemoglobin"));
	  					zdgc_et.setText(data.getString("cholesterol"));
	  					gysz_et.setText(data.getString("triglycerides"));
	  					gmdzdb_et.setText(data.getString("hlipoprotein"));
	  					dmdzdb_et.setText(data.getString("llipoprotein"));
	  				}
	  			} catch (Exception e) {
	  				
	  			}
	  			// Runs after every successful reply, whatever its status, and logs the raw body.
	  			LogUtil.e(TAG, "onSuccess---" + res.getString());
	  		}
	  		
	  		@Override
	  		protected void onFailure(Response res, HttpException e, int status) {
	  			e.printStackTrace();
	  			ToastUtils.showShort(activity, "加载信息失败,请稍后重试");
	  		}
	  	});
	}

	@Override
	protected int loadView() {
		return R.layout.healthlogphysicalindex;
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			// In step mode back moves the pager one page left; in save mode it closes the host
			// activity.
			if("1".equals(from)){
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
			} else if("0".equals(from)){
				activity.finish(true);
			}
			break;
		case R.id.txt_right:
			// Values are captured as final strings at tap time, so the dialog callback sends what
			// was on screen when save was pressed.
			final String height1 = height_et.getText().toString().trim();
			final String weight1 = weight_et.getText().toString().trim();
			final String yaowei = yaowei_et.getText().toString().trim();
			final String tunwei = tunwei_et.getText().toString().trim();
			final String tizhi = tizhi_et.getText().toString().trim();
			final String ns = ns_et.getText().toString().trim();
			final String kfxt = kfxt_et.getText().toString().trim();
			final String tnl = tnl_et.getText().toString().trim();
			final String thxhdb = thxhdb_et.getText().toString().trim();
			final String gy = gy_et.getText().toString().trim();
			final String dy = dy_et.getText().toString().trim();
			final String zdgc = zdgc_et.getText().toString().trim();
			final String gysz = gysz_et.getText().toString().trim();
			final String gmdzdb = gmdzdb_et.getText().toString().trim();
			final String dmdzdb = dmdzdb_et.getText().toString().trim();
			
			// Only height and weight are required: "" or exactly "0" is rejected with a toast and
			// nothing is sent, while every other field may be empty.
			if("".equals(height1) || "0".equals(height1)){
				ToastUtils.showShort(activity, "身高不允许为空");
			}else if("".equals(weight1) || "0".equals(weight1)){
				ToastUtils.showShort(activity, "体重不允许为空");
			} else {
				// Nothing is sent until the user confirms; only the positive button starts the
				// request.
				DialogUtils.newYesNoDialog(activity, "提示", "您确定要提交信息",
						android.R.drawable.ic_dialog_info, "确定", "取消", new DialogInterface.OnClickListener() {  
		                    @Override 
		                    public void onClick(DialogInterface dialog, int which) { 
		                        if(which == DialogInterface.BUTTON_POSITIVE){
		        					// The save button stays hidden while the request runs so it
		        					// cannot be tapped again; both callbacks show it again and
		        					// stop the spinner.
		        					hide(txt_right);
		        					showLoading();
		        					
		        					// Every field is sent, including empty ones, under the same
		        					// keys the load reply uses, so a saved value reappears in the
		        					// same field on the next load.
		        					Request req = new Request("http://health.example/App_Engine/user/submitPhysicalSigns.action")
		        					.addParam("userId", uid)
		        					.addParam("height", height1)
		        					.addParam("weight", weight1)
		        					.addParam("waistCircumference", yaowei)
		        					.addParam("hipCircumference", tunwei)
		        					.addParam("babyFat", tizhi)
		        					.addParam("uricAcid", ns)
		        					.addParam("bloodGlucose", kfxt)
		        					.addParam("sugarToleranceTest", tnl)
		        					.addParam("glycosylatedHemoglobin", thxhdb)
		        					.addParam("systolicPressure", gy)
		        					.addParam("diastolicPressure", dy)
		        					.addParam("cholesterol", zdgc)
		        					.addParam("triglycerides", gysz)
		        					.addParam("hlipoprotein", gmdzdb)
		        					.addParam("llipoprotein", dmdzdb)
		        					;
		        					asyncExcutor.execute(client, req, new HttpResponseHandler() {
		        				  		@Override
		        				  		protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
		        				  			show(txt_right);
		        							hideLoading();
		        				  			ToastUtils.showShort(activity, "成功修改信息");
		        				  			LogUtil.e(TAG, "onSuccess---" + res.getString());
		        				  			
		        				  			// Only height and weight are set on the Account;
		        				  			// UpdateBasic then refreshes the profile fields from
		        				  			// the database, so saving this object keeps them
		        				  			// current.
		        				  			account.setHeight(height1);
		        				  			account.setWeight(weight1);		
		        				  			UpdateBasic();
		        				  			AccountDBTask.addOrUpdateAccount(account);
		        				  			
		        				  			// If HealthInfoActivity is already in the task,
		        				  			// CLEAR_TOP closes the activities above it instead of
		        				  			// stacking a new copy; this activity is then finished.
		        				  			Intent intent = new Intent(activity, HealthInfoActivity.class);
		        							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        							startActivity(intent);
		        							activity.finish(true);
		        				  		}
		        				  		
		        				  		@Override
		        				  		protected void onFailure(Response res, HttpException e, int status) {
		        				  			show(txt_right);
		        							hideLoading();
		        				  			e.printStackTrace();
		        				  			ToastUtils.showShort(activity, "修改信息失败");
		        				  		}
		        				  	});
		        				}   
		                    }   
		                }).show();
			}
			break;
		case R.id.iv_right:
			// Same reading and required-field check as the save case, but the request starts at
			// once without a confirmation dialog.
			final String height2 = height_et.getText().toString().trim();
			final String weight2 = weight_et.getText().toString().trim();
			final String yaowei2 = yaowei_et.getText().toString().trim();
			final String tunwei2 = tunwei_et.getText().toString().trim();
			final String tizhi2 = tizhi_et.getText().toString().trim();
			final String ns2 = ns_et.getText().toString().trim();
			final String kfxt2 = kfxt_et.getText().toString().trim();
			final String tnl2 = tnl_et.getText().toString().trim();
			final String thxhdb2 = thxhdb_et.getText().toString().trim();
			final String gy2 = gy_et.getText().toString().trim();
			final String dy2 = dy_et.getText().toString().trim();
			final String zdgc2 = zdgc_et.getText().toString().trim();
			final String gysz2 = gysz_et.getText().toString().trim();
			final String gmdzdb2 = gmdzdb_et.getText().toString().trim();
			final String dmdzdb2 = dmdzdb_et.getText().toString().trim();
			
			if("".equals(height2) || "0".equals(height2)){
				ToastUtils.showShort(activity, "身高不允许为空");
			}else if("".equals(weight2) || "0".equals(weight2)){
				ToastUtils.showShort(activity, "体重不允许为空");
			} else {
				// The forward arrow stays hidden until one of the callbacks answers.
				hide(iv_right);
				showLoading();
				
				Request req = new Request("http://health.example/App_Engine/user/submitPhysicalSigns.action")
				.addParam("userId", uid)
				.addParam("height", height2)
				.addParam("weight", weight2)
				.addParam("waistCircumference", yaowei2)
				.addParam("hipCircumference", tunwei2)
				.addParam("babyFat", tizhi2)
				.addParam("uricAcid", ns2)
				.addParam("bloodGlucose", kfxt2)
				.addParam("sugarToleranceTest", tnl2)
				.addParam("glycosylatedHemoglobin", thxhdb2)
				.addParam("systolicPressure", gy2)
				.addParam("diastolicPressure", dy2)
				.addParam("cholesterol", zdgc2)
				.addParam("triglycerides", gysz2)
				.addParam("hlipoprotein", gmdzdb2)
				.addParam("llipoprotein", dmdzdb2)
				;
				asyncExcutor.execute(client, req, new HttpResponseHandler() {
			  		@Override
			  		protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
			  			show(iv_right);
						hideLoading();
			  			LogUtil.e(TAG, "onSuccess---" + res.getString());
			  			
			  			// Besides updating the Account, six of the values are also kept in
			  			// settings under short keys; the lab values are only sent to the server.
			  			account.setHeight(height2);
			  			account.setWeight(weight2);		
			  			UpdateBasic();
			  			AccountDBTask.addOrUpdateAccount(account);
			  			
			  			SettingUtils.setEditor(activity, "height", height2);
			  			SettingUtils.setEditor(activity, "weight", weight2);
			  			SettingUtils.setEditor(activity, "yaowei", yaowei2);
			  			SettingUtils.setEditor(activity, "tunwei", tunwei2);
			  			SettingUtils.setEditor(activity, "gaoya", gy2);
			  			SettingUtils.setEditor(activity, "diya", dy2);
			  			
			  			// Advances the self-test pager and calls setBaseQb on the host; the cast
			  			// requires the host to be a SelfTestActivity.
			  			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
			  			((SelfTestActivity)activity).setBaseQb();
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
		// Each measurement case builds three starting values and passes them, with the field's
		// current text, to Utils.getDefaultNum. It then opens a picker at the bottom of the root
		// view under its own type code, and the pick comes back to result under that code.
		case R.id.healthlogphysicalindex_sg:
		case R.id.hpsi_tv4:
			int d_sg[]={1, 6, 5};
			d_sg = Utils.getDefaultNum(d_sg, height_et.getText().toString());
			SelectThreeNum num_sg = new SelectThreeNum(activity, "身高选择", 1001, d_sg[0], d_sg[1], d_sg[2]);
			num_sg.setSelectResult(this);
			num_sg.showAtLocation((View) activity.findViewById(R.id.healthlogphysicalindex_root), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.healthlogphysicalindex_tz:
		case R.id.hpsi_tv9:
			int d_tz[]={0, 6, 0};
			d_tz = Utils.getDefaultNum(d_tz, weight_et.getText().toString());
			SelectThreeNum num_tz = new SelectThreeNum(activity, "体重选择", 1002, d_tz[0], d_tz[1], d_tz[2]);
			num_tz.setSelectResult(this);
			num_tz.showAtLocation((View) activity.findViewById(R.id.healthlogphysicalindex_root), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.healthlogphysicalindex_yw:
		case R.id.hpsi_tv13:
			int d_yw[]={0, 6, 0};
			d_yw = Utils.getDefaultNum(d_yw, yaowei_et.getText().toString());
			SelectThreeNum num_yw = new SelectThreeNum(activity, "腰围选择", 1003, d_yw[0], d_yw[1], d_yw[2]);
			num_yw.setSelectResult(this);
			num_yw.showAtLocation((View) activity.findViewById(R.id.healthlogphysicalindex_root), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.healthlogphysicalindex_tw:
		case R.id.hpsi_tv17:
			int d_tw[]={0, 6, 0};
			d_tw = Utils.getDefaultNum(d_tw, tunwei_et.getText().toString());
			SelectThreeNum num_tw = new SelectThreeNum(activity, "臀围选择", 1004, d_tw[0], d_tw[1], d_tw[2]);
			num_tw.setSelectResult(this);
			num_tw.showAtLocation((View) activity.findViewById(R.id.healthlogphysicalindex_root), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.healthlogphysicalindex_gy:
		case R.id.hpsi_tv51:
			int d_gy[]={1, 2, 0};
			d_gy = Utils.getDefaultNum(d_gy, gy_et.getText().toString());
			SelectThreeNum num_gy = new SelectThreeNum(activity, "收缩压选择", 1005, d_gy[0], d_gy[1], d_gy[2]);
			num_gy.setSelectResult(this);
			num_gy.showAtLocation((View) activity.findViewById(R.id.healthlogphysicalindex_root), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.healthlogphysicalindex_dy:
		case R.id.hpsi_tv55:
			int d_dy[]={0, 8, 0};
			d_dy = Utils.getDefaultNum(d_dy, dy_et.getText().toString());
			SelectThreeNum num_dy = new SelectThreeNum(activity, "舒张压选择", 1006, d_dy[0], d_dy[1], d_dy[2]);
			num_dy.setSelectResult(this);
			num_dy.showAtLocation((View) activity.findViewById(R.id.healthlogphysicalindex_root), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.healthlogphysicalindex_tiz:
		case R.id.hpsi_tz_et:
			int d_tiz[]={0, 8, 0};
			d_tiz = Utils.getDefaultNum(d_tiz, tizhi_et.getText().toString());
			SelectThreeNum num_tiz = new SelectThreeNum(activity, "体脂选择", 1007, d_tiz[0], d_tiz[1], d_tiz[2]);
			num_tiz.setSelectResult(this);
			num_tiz.showAtLocation((View) activity.findViewById(R.id.healthlogphysicalindex_root), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.healthlogphysicalindex_ns:
		case R.id.hpsi_ns_et:
			int d_ns[]={0, 2, 0};
			d_ns = Utils.getDefaultNum(d_ns, ns_et.getText().toString());
			SelectThreeNum num_ns = new SelectThreeNum(activity, "尿酸选择", 1008, d_ns[0], d_ns[1], d_ns[2]);
			num_ns.setSelectResult(this);
			num_ns.showAtLocation((View) activity.findViewById(R.id.healthlogphysicalindex_root), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.healthlogphysicalindex_kfxt:
		case R.id.hpsi_kfxt_et:
			int d_kfxt[] = {0, 5, 0};
			// Glucose-type values use SelectXuetang with State.State2_1, and the lipid values
			// below use State.State1_2; the same State goes to getDefaultNum and to the picker, so
			// the defaults are computed for the format the picker shows.
			d_kfxt = Utils.getDefaultNum(State.State2_1, d_kfxt, kfxt_et.getText().toString());
			SelectXuetang select_kfxt = new SelectXuetang(activity, 1009, "空腹血糖", State.State2_1, d_kfxt[0], d_kfxt[1], d_kfxt[2]);
			select_kfxt.setSelectResult(this);
			select_kfxt.showAtLocation((View) activity.findViewById(R.id.healthlogphysicalindex_root), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.healthlogphysicalindex_tnl:
		case R.id.hpsi_tnl_et:
			int d_tnl[] = {0, 5, 0};
			d_tnl = Utils.getDefaultNum(State.State2_1, d_tnl, tnl_et.getText().toString());
			SelectXuetang select_tnl = new SelectXuetang(activity, 1010, "糖耐量", State.State2_1, d_tnl[0], d_tnl[1], d_tnl[2]);
			select_tnl.setSelectResult(this);
			select_tnl.showAtLocation((View) activity.findViewById(R.id.healthlogphysicalindex_root), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.healthlogphysicalindex_thxhdb:
		case R.id.hpsi_thxhdb_et:
			int d_thxhdb[] = {0, 5, 0};
			d_thxhdb = Utils.getDefaultNum(State.State2_1, d_thxhdb, thxhdb_et.getText().toString());
			SelectXuetang select_thxhdb = new SelectXuetang(activity, 1011, "糖化血红蛋白", State.State2_1, d_thxhdb[0], d_thxhdb[1], d_thxhdb[2]);
			select_thxhdb.setSelectResult(this);
			select_thxhdb.showAtLocation((View) activity.findViewById(R.id.healthlogphysicalindex_root), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.healthlogphysicalindex_zdgc:
		case R.id.hpsi_zdgc_et:
			int d_zdgc[] = {0, 5, 0};
			d_zdgc = Utils.getDefaultNum(State.State1_2, d_zdgc, zdgc_et.getText().toString());
			SelectXuetang select_zdgc = new SelectXuetang(activity, 1012, "总胆固醇", State.State1_2, d_zdgc[0], d_zdgc[1], d_zdgc[2]);
			select_zdgc.setSelectResult(this);
			select_zdgc.showAtLocation((View) activity.findViewById(R.id.healthlogphysicalindex_root), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.healthlogphysicalindex_gysz:
		case R.id.hpsi_gysz_et:
			int d_gysz[] = {0, 5, 0};
			d_gysz = Utils.getDefaultNum(State.State1_2, d_gysz, gysz_et.getText().toString());
			SelectXuetang select_gysz = new SelectXuetang(activity, 1013, "甘油三酯", State.State1_2, d_gysz[0], d_gysz[1], d_gysz[2]);
			select_gysz.setSelectResult(this);
			select_gysz.showAtLocation((View) activity.findViewById(R.id.healthlogphysicalindex_root), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.healthlogphysicalindex_gmdzdb:
		case R.id.hpsi_gmddb_et:
			int d_gmddb[] = {0, 5, 0};
			d_gmddb = Utils.getDefaultNum(State.State1_2, d_gmddb, gmdzdb_et.getText().toString());
			SelectXuetang select_gmddb = new SelectXuetang(activity, 1014, "高密度脂蛋白", State.State1_2, d_gmddb[0], d_gmddb[1], d_gmddb[2]);
			select_gmddb.setSelectResult(this);
			select_gmddb.showAtLocation((View) activity.findViewById(R.id.healthlogphysicalindex_root), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.healthlogphysicalindex_dmdzdb:
		case R.id.hpsi_dmdzdb_et:
			int d_dmddb[] = {0, 5, 0};
			d_dmddb = Utils.getDefaultNum(State.State1_2, d_dmddb, dmdzdb_et.getText().toString());
			SelectXuetang select_dmddb = new SelectXuetang(activity, 1015, "低密度脂蛋白", State.State1_2, d_dmddb[0], d_dmddb[1], d_dmddb[2]);
			select_dmddb.setSelectResult(this);
			select_dmddb.showAtLocation((View) activity.findViewById(R.id.healthlogphysicalindex_root), Gravity.BOTTOM, 0, 0);
			break;
		}	
	}

	/**
	 * Called by the pickers with their type code and the chosen text; a code without a case is
	 * ignored.
	 */
	@Override
	public void result(int type, String result) {
		switch (type) {
		case 1001:
			height_et.setText(result);
			// Height and weight are also kept as numbers, so result must be an integer string here
			// or parseInt throws.
			height = Integer.parseInt(result);
			break;
		case 1002:
			weight_et.setText(result);
			// Parsed as an int and widened into the double field.
			weight = Integer.parseInt(result);
			break;
		case 1003:
			yaowei_et.setText(result);
			break;
		case 1004:
			tunwei_et.setText(result);
			break;
		case 1005:
			gy_et.setText(result);
			break;
		case 1006:
			dy_et.setText(result);
			break;
		case 1007:
			tizhi_et.setText(result);
			break;
		case 1008:
			ns_et.setText(result);
			break;
		case 1009:
			// Strips one leading zero from the three glucose-type values: "05.6" becomes "5.6",
			// while "12.0" is left unchanged.
			result = result.startsWith("0") ? result.substring(1) : result;
			kfxt_et.setText(result);
			break;
		case 1010:
			result = result.startsWith("0") ? result.substring(1) : result;
			tnl_et.setText(result);
			break;
		case 1011:
			result = result.startsWith("0") ? result.substring(1) : result;
			thxhdb_et.setText(result);
			break;
		case 1012:
			zdgc_et.setText(result);
			break;
		case 1013:
			gysz_et.setText(result);
			break;
		case 1014:
			gmdzdb_et.setText(result);
			break;
		case 1015:
			dmdzdb_et.setText(result);
			break;
		}
	}
	
	/**
	 * Unchecked generic cast: the caller's target type decides the cast, so a mismatched id fails
	 * with ClassCastException at the assignment, not here.
	 */
	protected <A extends View> A getView(int id) {
		return (A)view.findViewById(id);
	}
	
	/**
	 * Returns a plain View so callers cast explicitly; findViews uses it for most lookups.
	 */
	public View findViewById(int id){
		return getView(id);
	}
	
	/**
	 * Reloads the stored Account for uid and copies birth date, sex, name, age and image path onto
	 * the account held since getData, just before that account is saved. The database must hold an
	 * account for uid.
	 */
	public void UpdateBasic(){
		Account basicaccount = AccountDBTask.getAccount(uid);
		account.setBirthDateStr(basicaccount.getBirthDateStr());
		account.setSex(basicaccount.getSex());
		account.setUserName(basicaccount.getUserName());
		account.setAge(basicaccount.getAge());   
		account.setImgPath(basicaccount.getImgPath());
	}
}
