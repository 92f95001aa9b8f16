/*
 * Hosts HealthLogPhysicalIndexFragment in its root container and keeps the FromActivity extra
 * passed by the screen that opened it. The selection-result callback and the other BaseActivity
 * hooks have empty bodies here.
 */
package com.dornevio.customer.pec.ui.activity;

import android.view.View;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;
import com.dornevio.customer.pec.ui.fragment.HealthLogPhysicalIndexFragment;
import com.dornevio.customer.pec.ui.view.select.BaseSelectPopupWindow;

public class HealthLogPhysicalIndex extends BaseActivity implements BaseSelectPopupWindow.SelectResult {
    private String from;// 记录是哪个页面来的

    @Override
    protected void findViews() {
        // getExtras() must be non-null, so callers have to start this screen with at least one
        // extra, as HealthInfoActivity does.
        from = getIntent().getExtras().getString("FromActivity");
        HealthLogPhysicalIndexFragment fragment = new HealthLogPhysicalIndexFragment();
        // replace removes whatever is already in the container before adding the new fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.healthlogphysicalindex_root, fragment).commit();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void getData() {

    }

    @Override
    protected int loadView() {
        return R.layout.healthlogphysicalindex_activity;
    }

    @Override
    public void onKeyEv(View v) {

    }

    @Override
    public void result(int type, String result) {

    }

}
