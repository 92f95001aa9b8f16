/*
 * Lets the user enter a blood pressure reading by hand and forwards it to BpSaveActivity. onCreate
 * fills the fields with the current date and time and with default readings. Tapping a field or
 * its row opens a bottom popup picker, and the picker reports back through result(), which writes
 * the chosen text into the matching field. The next button packs the field texts into an Intent,
 * and when that screen returns, this activity closes itself.
 */
package com.dornevio.customer.pec.ui.activity.bp;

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
import com.dornevio.customer.pec.ui.view.select.SelectDiastolic;
import com.dornevio.customer.pec.ui.view.select.SelectHeartrate;
import com.dornevio.customer.pec.ui.view.select.SelectSystolic;
import com.dornevio.customer.pec.ui.view.select.SelectTime;
import com.dornevio.customer.pec.util.common.DateUtils;

/**
 * 手动输入血压
 * 
 */
public class BPManualActivity extends BaseActivity implements View.OnClickListener,
		BaseSelectPopupWindow.SelectResult {

	private ImageView iv_right;
	private TextView tv_title;
	private EditText et_bp_tip;

	private TextView tv_date;
	private TextView tv_time;
	private TextView tv_shousuoya;
	private TextView tv_shuzhangya;
	private TextView tv_maibo;

	/**
	 * Each picker popup is rebuilt on every tap of its field, so these fields hold only the most
	 * recently opened instance.
	 */
	private SelectBirthday birth;
	private SelectSystolic systolic;
	private SelectDiastolic diastolic;
	private SelectHeartrate heartrate;
	private SelectTime time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manual_bp);

		iv_right = (ImageView) finder.find(R.id.iv_right);
		tv_title = (TextView) finder.find(R.id.tv_title);
		et_bp_tip = (EditText) finder.find(R.id.et_bp_tip);

		tv_date = (TextView) finder.find(R.id.tv_date);
		tv_time = (TextView) finder.find(R.id.tv_time);
		tv_shousuoya = (TextView) finder.find(R.id.tv_shousuoya);
		tv_shuzhangya = (TextView) finder.find(R.id.tv_shuzhangya);
		tv_maibo = (TextView) finder.find(R.id.tv_maibo);

		tv_title.setText("血压手动输入");

		show(iv_right);
		iv_right.setImageResource(R.drawable.btn_next);

		tv_date.setOnClickListener(this);
		iv_right.setOnClickListener(this);
		tv_time.setOnClickListener(this);
		tv_shousuoya.setOnClickListener(this);
		tv_shuzhangya.setOnClickListener(this);

		final RelativeLayout rl_date = (RelativeLayout) finder.find(R.id.rl_date);
		final RelativeLayout rl_day = (RelativeLayout) finder.find(R.id.rl_day);
		final RelativeLayout rl_shousuoya = (RelativeLayout) finder.find(R.id.rl_shousuoya);
		final RelativeLayout rl_shuzhangya = (RelativeLayout) finder.find(R.id.rl_shuzhangya);
		final RelativeLayout rl_maibo = (RelativeLayout) finder.find(R.id.rl_maibo);

		rl_date.setOnClickListener(this);
		rl_day.setOnClickListener(this);
		rl_shousuoya.setOnClickListener(this);
		rl_shuzhangya.setOnClickListener(this);
		rl_maibo.setOnClickListener(this);

		tv_maibo.setOnClickListener(this);
		finder.find(R.id.iv_arrow).setOnClickListener(this);

		// The clock is read separately for the date and the time, and the readings start at 120,
		// 80 and 75, so the form can be submitted without opening any picker.
		String date = DateUtils.getDate(System.currentTimeMillis(),
				"yyyy-MM-dd");
		String time = DateUtils.getDate(System.currentTimeMillis(), "HH:mm:ss");
		tv_date.setText(date);
		tv_time.setText(time);
		tv_shousuoya.setText("120");
		tv_shuzhangya.setText("80");
		tv_maibo.setText("75");

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_right:
			// Every value is sent as the displayed string and is not parsed; the date and time
			// texts are joined with one space into the single "time" extra, so a date text D and a
			// time text T give "D T".
			final Intent intent = new Intent(getApplicationContext(),
					BpSaveActivity.class);
			intent.putExtra("time", tv_date.getText().toString() + " "
					+ tv_time.getText().toString());

			intent.putExtra("shousuoya", tv_shousuoya.getText().toString());
			intent.putExtra("shuzhangya", tv_shuzhangya.getText().toString());
			intent.putExtra("maibo", tv_maibo.getText().toString());
			intent.putExtra("content", et_bp_tip.getText().toString());

			// Request code 0 is the one onActivityResult checks to close this screen.
			startActivityForResult(intent, 0);
			break;

		case R.id.iv_arrow:
			finish(true);
			break;

		case R.id.tv_shuzhangya:
		case R.id.rl_shuzhangya:
			// The popup is anchored to the bottom of the root view, and its selection arrives
			// later through result(), not here.
			diastolic = new SelectDiastolic(this, "舒张压", 0, 0, 0);
			diastolic.setSelectResult(this);
			diastolic.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0,
					0);
			break;

		case R.id.tv_shousuoya:
		case R.id.rl_shousuoya:
			systolic = new SelectSystolic(this, "收缩压", 1, 2, 0);
			systolic.setSelectResult(this);
			systolic.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0,
					0);
			break;

		case R.id.tv_maibo:
		case R.id.rl_maibo:
			heartrate = new SelectHeartrate(this);
			heartrate.setSelectResult(this);
			heartrate.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM,
					0, 0);
			break;

		case R.id.tv_date:
		case R.id.rl_date:
			// The date picker is seeded with today's date, not with the date currently shown in
			// tv_date.
			birth = new SelectBirthday(this,
					DateUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd"));
			birth.setSelectResult(this);
			birth.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0, 0);

			break;
		case R.id.rl_day:
		case R.id.tv_time:
			time = new SelectTime(this);
			time.setSelectResult(this);
			time.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the request code is checked, so this activity finishes whatever result code or data
		// BpSaveActivity returns, including when the user backs out of it.
		if (requestCode == 0) {
			finish(true);
		}

	}

	// 0.date;1.time;2.shousuoya;3.shuzhangya;4.maibo;
	@Override
	public void result(int type, String result) {
		// Any type outside 0 to 4 is ignored and the fields keep their text; the result string is
		// shown as given, without validation.
		switch (type) {
		case 0:// date
			tv_date.setText(result);
			break;
		case 1:// time
			tv_time.setText(result);
			break;
		case 2:// shousuoya
			tv_shousuoya.setText(result);
			break;
		case 3:// shuzhangya
			tv_shuzhangya.setText(result);
			break;
		case 4:// maibo
			tv_maibo.setText(result);
			break;
		}
	}

}
