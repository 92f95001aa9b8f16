/*
 * Lets a user enter one blood-oxygen reading by hand and pass it to SPOSaveActivity. Date, time,
 * SpO2 value and pulse rate start with defaults and can be changed through pop-up selectors opened
 * from their rows, while a note is typed into an edit field. Selectors write back through
 * result(type, value), which routes the text to the matching view by type code. The Next icon
 * packs the shown text into intent extras, and when the save screen returns, this screen finishes
 * too.
 */
package com.dornevio.customer.pec.ui.activity.spo;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;
import com.dornevio.customer.pec.ui.view.select.BaseSelectPopupWindow;
import com.dornevio.customer.pec.ui.view.select.SelectBirthday;
import com.dornevio.customer.pec.ui.view.select.SelectPr;
import com.dornevio.customer.pec.ui.view.select.SelectSPO;
import com.dornevio.customer.pec.ui.view.select.SelectTime;
import com.dornevio.customer.pec.util.common.DateUtils;

public class SPOManualActivity extends BaseActivity implements BaseSelectPopupWindow.SelectResult {
    private ImageView iv_right;
    private TextView tv_title;
    private EditText et_bp_tip;
    private TextView tv_date;
    private TextView tv_time;
    private TextView tv_tizhong;
    private TextView tv_tizhifang;
    /**
     * Each tap creates a new pop-up, so these fields only hold the most recent one.
     */
    private SelectPr tizhifang;
    private SelectBirthday birth;
    private SelectTime time;
    private SelectSPO tizhong;

    @Override
    protected void findViews() {
        iv_right = (ImageView) getView(R.id.iv_right);
        tv_title = (TextView) getView(R.id.txt_title);
        et_bp_tip = (EditText) getView(R.id.et_bp_tip);
        tv_date = (TextView) getView(R.id.tv_date);
        tv_time = (TextView) getView(R.id.tv_time);
        tv_tizhong = (TextView) getView(R.id.tv_tizhong);
        tv_tizhifang = (TextView) getView(R.id.tv_tizhifang);
        tv_title.setText("血氧手动输入");
        // The right-hand icon acts as the Next button, and onKeyEv handles it under R.id.iv_right.
        show(iv_right);
        iv_right.setImageResource(R.drawable.btn_next);
        RelativeLayout rl_date = (RelativeLayout) getView(R.id.rl_date);
        RelativeLayout rl_day = (RelativeLayout) getView(R.id.rl_day);
        RelativeLayout rl_tizhong = (RelativeLayout) getView(R.id.rl_tizhong);
        RelativeLayout rl_tizhifang = (RelativeLayout) getView(R.id.rl_tizhifang);
        // The rows here, and their text views in setListener, all send clicks to this activity;
        // onKeyEv treats each row and its text view as one case.
        rl_date.setOnClickListener(this);
        rl_day.setOnClickListener(this);
        rl_tizhong.setOnClickListener(this);
        rl_tizhifang.setOnClickListener(this);
        getView(R.id.btn_return).setOnClickListener(this);
        // Defaults come from the clock and are formatted separately, so that onKeyEv can rejoin
        // them with a space into a "yyyy-MM-dd HH:mm:ss" time extra.
        String date = DateUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd");
        String time = DateUtils.getDate(System.currentTimeMillis(), "HH:mm:ss");
        tv_date.setText(date);
        tv_time.setText(time);
        // Initial SpO2 and pulse-rate text, sent unchanged if the user picks nothing.
        tv_tizhong.setText("98");
        tv_tizhifang.setText("75");

    }

    @Override
    protected void setListener() {
        iv_right.setImageResource(R.drawable.btn_next);
        tv_date.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        tv_tizhong.setOnClickListener(this);
        tv_tizhifang.setOnClickListener(this);

    }

    @Override
    protected void getData() {

    }

    @Override
    protected int loadView() {
        return R.layout.activity_spomanual;
    }

    @Override
    public void onKeyEv(View v) {
        switch (v.getId()) {
            case R.id.btn_return:
                finish(true);
                break;
            case R.id.tv_date:
            case R.id.rl_date:
                // Each selector is shown at the bottom of the root view and reports its pick back
                // through result(), registered here with setSelectResult(this); the date picker
                // starts at today.
                birth = new SelectBirthday(this, DateUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd"));
                birth.setSelectResult(this);
                birth.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_time:
            case R.id.rl_day:
                time = new SelectTime(this);
                time.setSelectResult(this);
                time.showAtLocation((View) findViewById(R.id.root),
                        Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_tizhong:
            case R.id.rl_tizhong:
                tizhong = new SelectSPO(this);
                tizhong.setSelectResult(this);
                tizhong.showAtLocation((View) findViewById(R.id.root),
                        Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_tizhifang:
            case R.id.tv_tizhifang:
                tizhifang = new SelectPr(this);
                tizhifang.setSelectResult(this);
                tizhifang.showAtLocation((View) findViewById(R.id.root),
                        Gravity.BOTTOM, 0, 0);
                break;

            case R.id.iv_right:
                // Every value is sent as the text currently shown, so whatever result() last wrote
                // is what the save screen receives.
                Intent intent = new Intent(getApplicationContext(), SPOSaveActivity.class);
                intent.putExtra("time", tv_date.getText().toString() + " " + tv_time.getText().toString());
                intent.putExtra("spo2", tv_tizhong.getText().toString());
                intent.putExtra("pr", tv_tizhifang.getText().toString());
                intent.putExtra("content", et_bp_tip.getText().toString());
                // Request code 0 is the value onActivityResult checks before closing this screen.
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the save screen closes this screen too, whatever the resultCode,
        // including a cancel.
        if (requestCode == 0) {
            finish(true);
        }
    }

    @Override
    public void result(int type, String result) {
        // Type codes map 0 to the date, 1 to the time, 12 to the SpO2 value and 13 to the pulse
        // rate; any other code is ignored.
        switch (type) {
            case 0:
                tv_date.setText(result);
                break;
            case 1:
                tv_time.setText(result);
                break;
            case 12:
                tv_tizhong.setText(result);
                break;
            case 13:
                tv_tizhifang.setText(result);
                break;
        }
    }
}
