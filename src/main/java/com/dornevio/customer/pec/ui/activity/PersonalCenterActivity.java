/*
 * Shows a menu of four text entries, each opening another screen. findViews binds the four
 * TextViews from the layout that loadView names, and setListener registers this activity as their
 * click listener. onKeyEv then switches on the clicked view's id and starts the matching activity.
 */
package com.dornevio.customer.pec.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;
import com.dornevio.customer.pec.ui.activity.exercise.ExerciseDeviceSetting;

/**
 * 
 * 功能介绍:个人中心界面
 */
public class PersonalCenterActivity extends BaseActivity {

    private TextView tv_personal_information;
    private TextView tv_health_guidance;
    private TextView tv_setting;
    private TextView tv_mydevice;
    
    @Override
    protected void findViews() {
        tv_personal_information = (TextView) findViewById(R.id.tv_personal_information);
        tv_health_guidance = (TextView) findViewById(R.id.tv_health_guidance);
        tv_setting = (TextView) findViewById(R.id.tv_setting);
        // This field is bound to the id tv_health_mydevice, which is the id onKeyEv matches to
        // open ExerciseDeviceSetting.
        tv_mydevice = (TextView) findViewById(R.id.tv_health_mydevice);
    }

    @Override
    protected void setListener() {
        tv_personal_information.setOnClickListener(this);
        tv_health_guidance.setOnClickListener(this);
        tv_setting.setOnClickListener(this);
        tv_mydevice.setOnClickListener(this);
    }

    /**
     * No data is needed, because every entry only starts another activity.
     */
    @Override
    protected void getData() {

    }

    @Override
    protected int loadView() {
        return R.layout.activity_personal_center_fragment;
    }

    @Override
    public void onKeyEv(View v) {

        switch (v.getId()) {
        case R.id.tv_personal_information:
            startActivity(new Intent(PersonalCenterActivity.this,
                    HealthInfoActivity.class));
            break;
        case R.id.tv_health_guidance:
            startActivity(new Intent(PersonalCenterActivity.this,
                    HealthGuidanceActivity.class));
            break;
        case R.id.tv_health_mydevice:
            startActivity(new Intent(PersonalCenterActivity.this, ExerciseDeviceSetting.class));
            break;
        case R.id.tv_setting:
            startActivity(new Intent(PersonalCenterActivity.this,
                    SettingActivity.class));
            break;

        // Clicks from any other view are ignored.
        default:
            break;
        }

    }

}
