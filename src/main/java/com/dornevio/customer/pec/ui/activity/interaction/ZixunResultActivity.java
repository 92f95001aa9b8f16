/*
 * Displays the result of a sent consultation, using the Bundle "bundle" from the launching Intent:
 * content, topic, send time and a Serializable Doctor. The doctor line joins the name, a sex word
 * and a title word mapped from a numeric code. The return button is hidden, so the iv_main view is
 * the exit shown here; it brings MainActivity forward with extra flag 101 and finishes this
 * screen.
 */
package com.dornevio.customer.pec.ui.activity.interaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dornevio.customer.pec.MyApplication;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.Doctor;
import com.dornevio.customer.pec.ui.activity.MainActivity;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;

/**
 * 咨询后显示的界面
 */
public class ZixunResultActivity extends BaseActivity {
	
	private TextView tv_title;
	
	private String content;
	
	private Doctor doctor;
	
	private String sendTimeStr;

	private String topic;

	@Override
	protected void findViews() {
		tv_title = (TextView)getView(R.id.txt_title);
		tv_title.setText("咨询请求");
		
		// With the return button hidden, iv_main is the on-screen way out.
		hide(getView(R.id.btn_return));
		
		getView(R.id.iv_main).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZixunResultActivity.this, MainActivity.class);
				// CLEAR_TOP removes activities above an existing MainActivity, so this screen and
				// the ones above it are dropped.
				intent.setFlags(
						  Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT );
				intent.putExtra("flag", 101);
				MyApplication.getInstance().setGo(true);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void getData() {
		if(getIntent() == null) {
			this.finish();
		}
		// 从之前的界面获取话题id，内容和医生id
		Bundle bundle = getIntent().getBundleExtra("bundle");
		 
		// Every key is read from the nested Bundle "bundle", not directly from the Intent extras.
		content = bundle.getString("content");
		doctor = (Doctor)bundle.getSerializable("doctor");
		sendTimeStr = bundle.getString("sendTimeStr");
		topic = bundle.getString("topic");

		textView(R.id.tv_content).setText(content);
		
		textView(R.id.tv_topic).setText(topic);
		
		textView(R.id.tv_date).setText(sendTimeStr);
		
		String title = "";
	    // 1 住院医师，2 主治医师 ，3 副主任医师，4 主任医师，5 其他
		String doctor_title = "";
		// Codes 1 to 4 map to the titles listed above; code 5 and any unknown code leave the title
		// empty.
		switch (doctor.getTitle()) {
		case 1:
			doctor_title = "住院医师";
			break;
		case 2:
			doctor_title = "主治医师";
			break;
		case 3:
			doctor_title = "副主任医师";
			break;
		case 4:
			doctor_title = "主任医师";
			break;
		case 5:
			doctor_title = "";
			break;
		default:
			break;
		}// swith
		title = doctor_title;
		
		// A sex value of 1 gives "男" and any other value "女". For example, title code 2 with sex 1
		// gives "name  男  主治医师", with two spaces between parts.
		textView(R.id.tv_doctor).setText(doctor.getDoctorName() + "  " + 
				(doctor.getDoctorSex() == 1 ? "男" : "女") + "  " +
				title);
	}

	@Override
	protected int loadView() {
		return R.layout.zixun_result;
	}

	@Override
	public void onKeyEv(View v) {
		
	}

}
