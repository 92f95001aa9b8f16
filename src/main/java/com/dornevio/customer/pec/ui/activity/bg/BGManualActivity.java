/*
 * A form for entering one reading by hand: date, time, value and a type, each chosen from a popup
 * opened at the bottom of the root view. Each popup reports back through result(type, result), and
 * the type code decides which field is updated. The next button passes all four values and the
 * note to BGSaveActivity, and this screen closes when that activity returns.
 */
package com.dornevio.customer.pec.ui.activity.bg;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.ui.activity.obase.BaseActivity;
import com.dornevio.customer.pec.ui.view.select.BaseSelectPopupWindow;
import com.dornevio.customer.pec.ui.view.select.SelectBirthday;
import com.dornevio.customer.pec.ui.view.select.SelectTime;
import com.dornevio.customer.pec.ui.view.select.SelectXuetang;
import com.dornevio.customer.pec.ui.view.select.SelectXuetangType;
import com.dornevio.customer.pec.ui.view.select.State;
import com.dornevio.customer.pec.util.common.DateUtils;

public class BGManualActivity extends BaseActivity implements View.OnClickListener,BaseSelectPopupWindow.SelectResult {

	private ImageView iv_right;
	private TextView tv_title;
	private EditText et_bp_tip;
	private TextView tv_date;	
	private TextView tv_time;	
	private TextView tv_shousuoya;	
	private TextView tv_shuzhangya;
	private SelectBirthday birth;
	private SelectTime time;
	private SelectXuetangType diastolic;
	private SelectXuetang systolic;
	private int type_result;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manual_bg);
		iv_right = (ImageView) finder.find(R.id.iv_right);
		tv_title = (TextView) finder.find(R.id.tv_title);
		et_bp_tip = (EditText)finder.find(R.id.et_bp_tip);
		tv_date = (TextView) finder.find(R.id.tv_date);	
		tv_time = (TextView) finder.find(R.id.tv_time);	
		tv_shousuoya = (TextView) finder.find(R.id.tv_shousuoya);
		tv_shuzhangya = (TextView) finder.find(R.id.tv_shuzhangya);
		RelativeLayout rl_date = (RelativeLayout)finder.find(R.id.rl_date);
		RelativeLayout rl_day = (RelativeLayout)finder.find(R.id.rl_day);
		RelativeLayout rl_shousuoya = (RelativeLayout)finder.find(R.id.rl_shousuoya);
		RelativeLayout rl_shuzhangya = (RelativeLayout)finder.find(R.id.rl_shuzhangya);
		
		rl_date.setOnClickListener(this);
		rl_day.setOnClickListener(this);
		rl_shousuoya.setOnClickListener(this);
		rl_shuzhangya.setOnClickListener(this);
		
		tv_title.setText("血糖手动输入");
		show(iv_right);
		iv_right.setImageResource(R.drawable.btn_next);
		
		tv_date.setOnClickListener(this);
		iv_right.setOnClickListener(this);
		tv_time.setOnClickListener(this);
		tv_shousuoya.setOnClickListener(this);
		tv_shuzhangya.setOnClickListener(this);
		finder.find(R.id.iv_arrow).setOnClickListener(this);
		
		// Date and time are kept in separate views and joined with a space when they are sent,
		// giving the pattern "yyyy-MM-dd HH:mm:ss".
		String date = DateUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd");
		String time= DateUtils.getDate(System.currentTimeMillis(), "HH:mm:ss");
		tv_date.setText(date);
		tv_time.setText(time);
		// The default label is the one result() shows for type 0, which matches the initial
		// type_result of 0. If the type picker is never opened, gluType 0 is sent.
		tv_shousuoya.setText("5.0");
		tv_shuzhangya.setText("空腹");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_date:
		case R.id.rl_date:
			// Every click builds a new popup and replaces the field. The date picker always starts
			// at today's date, not at the date tv_date currently shows.
			birth = new SelectBirthday(this, DateUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd"));
			birth.setSelectResult(this);
			birth.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.tv_shousuoya:
		case R.id.rl_shousuoya:
			// The pick comes back as type 5, which result() writes into tv_shousuoya.
			systolic = new SelectXuetang(this, 5, "血糖", State.State1_1, 0, 5, 0);
			systolic.setSelectResult(this);
			systolic.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.rl_day:
		case R.id.tv_time:
			time = new SelectTime(this);
			time.setSelectResult(this);
			time.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.rl_shuzhangya:
		case R.id.tv_shuzhangya:
			// The pick comes back as type 6 and is parsed to an int in result().
			diastolic = new SelectXuetangType(this);
			diastolic.setSelectResult(this);
			diastolic.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
			
			break;
		case R.id.iv_right:
			Intent intent = new Intent(getApplicationContext(),BGSaveActivity.class);
			// glu is sent as the shown text, not as a number, while gluType is sent as an int.
			intent.putExtra("measurementDate", tv_date.getText().toString()+" "+tv_time.getText().toString());
			intent.putExtra("glu", tv_shousuoya.getText().toString());
			intent.putExtra("gluType", type_result);
			intent.putExtra("content", et_bp_tip.getText().toString());
			startActivityForResult(intent,0);
			break;
		case R.id.iv_arrow:
			finish(true);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 0 is the only request code used. Any return from BGSaveActivity closes this screen,
		// whatever resultCode it carries, including a back press there.
		if(requestCode == 0){
			finish(true);
		}
	}

	@Override
	public void result(int type, String result) {	
		// Type codes: 0 is the date, 1 the time, 5 the value and 6 the type; any other code is
		// ignored.
		switch (type) {
		case 0:tv_date.setText(result);
			break;
		case 1:tv_time.setText(result);
			break;
		case 5:tv_shousuoya.setText(result);
			break;
		case 6:
			// A non-numeric result makes parseInt throw NumberFormatException. A number outside 0
			// to 3 is stored and sent, but the label stays unchanged.
			type_result = Integer.parseInt(result);
			switch (type_result) {
			case 0:
				tv_shuzhangya.setText("空腹");
				break;
			case 1:
				tv_shuzhangya.setText("餐前");
				break;
			case 2:
				tv_shuzhangya.setText("餐后");
				break;
			case 3:
				tv_shuzhangya.setText("睡前");
				break;
			}
			break;
		}
	}

}
