/*
 * Hosts a FamMedicalHistoryFragment in the R.id.root container of its layout; setListener, getData
 * and onKeyEv do nothing. findViews needs the launching Intent to carry extras, because it reads
 * "FromActivity" from getExtras().
 */
package com.dornevio.customer.pec.ui.activity;

import android.view.View;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;
import com.dornevio.customer.pec.ui.fragment.FamMedicalHistoryFragment;

/**
 * 患者就医史界面
 *
 */
public class FamMedicalHistoryActivity extends BaseActivity {
    private String from;

    @Override
    protected void findViews() {
        //获取上一个Activity传过来的数据
        from=getIntent().getExtras().getString("FromActivity");
        FamMedicalHistoryFragment fwm = new FamMedicalHistoryFragment();
        // replace() rather than add(), so running findViews again swaps the fragment instead of
        // stacking a second one in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.root,
                fwm).commit();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void getData() {

    }

    @Override
    protected int loadView() {
        return R.layout.fam_medical_history_activity;
    }

    @Override
    public void onKeyEv(View v) {

    }

}
