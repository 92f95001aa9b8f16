/*
 * Personal-center screen whose three text rows act as navigation links, each opening its own
 * activity. findViews binds the rows and setListener registers this fragment as their click
 * listener. The order matters: setListener dereferences the fields that findViews fills. onKeyEv
 * then picks the target activity from the clicked view's id. getData does nothing here.
 */
package com.dornevio.customer.pec.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.ui.activity.HealthGuidanceActivity;
import com.dornevio.customer.pec.ui.activity.PersonalInformationActivity;
import com.dornevio.customer.pec.ui.activity.SettingActivity;
import com.dornevio.customer.pec.ui.fragment.base.BaseFragment;

public class PersonalCenterFragment extends BaseFragment {

    private TextView tv_personal_information;//个人信息
    private TextView tv_health_guidance;//健康指导
    private TextView tv_setting;//设置

    @Override
    protected void getData() {
    }

    @Override
    protected void findViews(View parentView) {
        tv_personal_information = (TextView) parentView.findViewById(R.id.tv_personal_information);
        tv_health_guidance = (TextView) parentView.findViewById(R.id.tv_health_guidance);
        tv_setting = (TextView) parentView.findViewById(R.id.tv_setting);
    }

    @Override
    protected void setListener() {
        tv_personal_information.setOnClickListener(this);
        tv_health_guidance.setOnClickListener(this);
        tv_setting.setOnClickListener(this);
    }

    @Override
    protected int loadView() {
        return R.layout.activity_personal_center_fragment;
    }

    @Override
    public void onKeyEv(View v) {
        // Any id other than these three falls through with no action. Each Intent is built from
        // getActivity(), so the fragment must still be attached when a click arrives.
        switch (v.getId()) {
            case R.id.tv_personal_information:
                startActivity(new Intent(getActivity(), PersonalInformationActivity.class));
                break;
            case R.id.tv_health_guidance:
                startActivity(new Intent(getActivity(), HealthGuidanceActivity.class));
                break;
            case R.id.tv_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
        }
    }

}
