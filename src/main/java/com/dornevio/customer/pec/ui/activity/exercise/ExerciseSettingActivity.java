/*
 * Lets the user pick a daily step goal from 4000 to 30000, in steps of 2000, with a seek bar and
 * saves it to settings. getData reads the stored goal (10000 if none) under the key
 * exercise_aim_steps and sets the label and the bar. Moving the bar recomputes the goal and the
 * label, and confirm writes the goal back under the same key before closing.
 */
package com.dornevio.customer.pec.ui.activity.exercise;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.setting.SettingUtils;

public class ExerciseSettingActivity extends BaseActivity {

	private TextView txt_title;
	private ImageView btn_return;
	private SeekBar mSeekBar;
	private Button confirm;
	private TextView aimstep_tv;
	/**
	 * Shown in the label and saved on confirm; set from settings in getData and by the seek bar
	 * listener.
	 */
	private int step_aim;
	@Override
	protected void findViews() {
		btn_return = (ImageView) this.findViewById(R.id.btn_return);
		txt_title = (TextView) this	.findViewById(R.id.txt_title);
		txt_title.setText("活动设置");
		mSeekBar = (SeekBar) this.findViewById(R.id.exercise_setting_sb);
		// A maximum of 13 gives positions 0 to 13, which map to 4000 up to 4000 + 13×2000 = 30000
		// steps.
		mSeekBar.setMax(13);
		aimstep_tv = (TextView) this.findViewById(R.id.execrise_aimsteps_length);
		confirm = (Button) this.findViewById(R.id.exercise_setting_confirm);
	}

	@Override
	protected void setListener() {
		btn_return.setOnClickListener(this);
		mSeekBar.setOnSeekBarChangeListener(seekBarChangedListener);
		confirm.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		step_aim = SettingUtils.getSharedPreferences(getApplication(), "exercise_aim_steps", 10000);
		aimstep_tv.setText(step_aim+"步");
		// Inverts the listener's mapping with integer division: the default 10000 gives
		// (10000-4000)/2000 = 3, and a stored 9000 gives 2.
		mSeekBar.setProgress((step_aim-4000)/2000);
	}

	@Override
	protected int loadView() {
		return R.layout.activity_exercise_setting;
	}
	
	private SeekBar.OnSeekBarChangeListener seekBarChangedListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            LogUtil.d("progress:"+progress);
            switch (seekBar.getId()) {
                case R.id.exercise_setting_sb:
                	// Each bar position adds 2000 steps to a minimum of 4000
                	step_aim = progress*2000 + 4000;
                    aimstep_tv.setText(step_aim+"步");
                    break;
                default:
                    break;
            }

        }
    };

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			break;
		case R.id.exercise_setting_confirm:
			SettingUtils.setEditor(getApplication(), "exercise_aim_steps", step_aim);
			finish();
			break;
		}
	}

}
