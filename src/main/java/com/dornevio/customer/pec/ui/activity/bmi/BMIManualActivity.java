/*
 * Lets the user build a body-measurement entry by tapping rows that open popup selectors at the
 * bottom of the screen, then hands every value to BMiSaveActivity. onCreate binds the views, sends
 * clicks from each row container and from its text view to onClick, and fills in the current date
 * and time along with fixed starting figures. Each selector gets this activity as its
 * SelectResult, so a choice comes back through result(type, value), which writes it into the
 * matching text view. The right icon packs the text of all fields into an Intent and starts the
 * save screen for a result; when that screen returns, this one closes.
 */
package com.dornevio.customer.pec.ui.activity.bmi;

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
import com.dornevio.customer.pec.ui.view.select.SelectJirou;
import com.dornevio.customer.pec.ui.view.select.SelectNeizang;
import com.dornevio.customer.pec.ui.view.select.SelectTime;
import com.dornevio.customer.pec.ui.view.select.SelectTizhifang;
import com.dornevio.customer.pec.ui.view.select.SelectTizhong;
import com.dornevio.customer.pec.ui.view.select.Selectdaixie;
import com.dornevio.customer.pec.util.common.DateUtils;

public class BMIManualActivity extends BaseActivity implements View.OnClickListener, BaseSelectPopupWindow.SelectResult {

    /**
     * The text views are the only store of the entry: result() writes into them and the next step
     * reads them back, so there is no separate model to keep in sync.
     */
    private TextView tv_title, tv_date, tv_time, tv_tizhong, tv_neizang, tv_jirou, tv_daixie, tv_tizhifang;
    private ImageView iv_right;
    private EditText et_bp_tip;
    // 选择
    private SelectTime time;
    /**
     * Each click builds a new popup and overwrites its field, so each field holds only the latest
     * selector of that kind.
     */
    private SelectBirthday birth;
    private SelectTizhong tizhong;
    private SelectTizhifang tizhifang;
    private SelectNeizang neizang;
    private SelectJirou jirou;
    private Selectdaixie daixie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_bmi);
        iv_right = finder.find(R.id.iv_right);
        tv_title = finder.find(R.id.tv_title);
        et_bp_tip = finder.find(R.id.et_bp_tip);
        tv_date = finder.find(R.id.tv_date);
        tv_time = finder.find(R.id.tv_time);
        tv_tizhong = finder.find(R.id.tv_tizhong);
        tv_tizhifang = finder.find(R.id.tv_tizhifang);
        tv_neizang = finder.find(R.id.tv_neizang);
        tv_jirou = finder.find(R.id.tv_jirou);
        tv_neizang = finder.find(R.id.tv_neizang);
        tv_daixie = finder.find(R.id.tv_daixie);

        tv_title.setText("体重手动输入");
        // The right icon is made visible and given the next image; in onClick its click leads to
        // the save screen.
        show(iv_right);
        iv_right.setImageResource(R.drawable.btn_next);

        tv_date.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        tv_tizhong.setOnClickListener(this);
        tv_tizhifang.setOnClickListener(this);
        tv_neizang.setOnClickListener(this);
        tv_jirou.setOnClickListener(this);
        tv_daixie.setOnClickListener(this);

        RelativeLayout rl_date = finder.find(R.id.rl_date);
        RelativeLayout rl_day = finder.find(R.id.rl_day);
        RelativeLayout rl_tizhong = finder.find(R.id.rl_tizhong);
        RelativeLayout rl_tizhifang = finder.find(R.id.rl_tizhifang);
        RelativeLayout rl_neizang = finder.find(R.id.rl_neizang);
        RelativeLayout rl_jirou = finder.find(R.id.rl_jirou);
        RelativeLayout rl_daixie = finder.find(R.id.rl_daixie);
        rl_date.setOnClickListener(this);
        rl_day.setOnClickListener(this);
        rl_tizhong.setOnClickListener(this);
        rl_tizhifang.setOnClickListener(this);
        rl_neizang.setOnClickListener(this);
        rl_jirou.setOnClickListener(this);
        rl_daixie.setOnClickListener(this);
        finder.find(R.id.iv_arrow).setOnClickListener(this);

        // Date and time are formatted separately, as yyyy-MM-dd and HH:mm:ss; onClick joins them
        // again with one space for the time extra.
        String date = DateUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd");
        String time = DateUtils.getDate(System.currentTimeMillis(), "HH:mm:ss");
        tv_date.setText(date);
        tv_time.setText(time);
        // These are starting values shown until a selector returns. If the user never opens a
        // selector, these strings go to the save screen unchanged.
        tv_tizhong.setText("65");
        tv_tizhifang.setText("25.0");
        tv_neizang.setText("80");
        tv_jirou.setText("30");
        tv_daixie.setText("1600");
    }

    @Override
    public void onClick(View v) {
        // Each row container shares a case with its text view, so a tap on either opens the same
        // popup.
        switch (v.getId()) {
        case R.id.tv_date:
        case R.id.rl_date:
            // The date picker is seeded with today's yyyy-MM-dd, not with the date currently shown
            // in tv_date.
            birth = new SelectBirthday(this, DateUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd"));
            birth.setSelectResult(this);
            // Every popup is anchored to the bottom of the root view with no offset.
            birth.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
            break;
        case R.id.rl_day:
        case R.id.tv_time:
            time = new SelectTime(this);
            time.setSelectResult(this);
            time.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
            break;
        case R.id.tv_neizang:
        case R.id.rl_neizang:
            neizang = new SelectNeizang(this);
            neizang.setSelectResult(this);
            neizang.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
            break;
        case R.id.tv_jirou:
        case R.id.rl_jirou:
            jirou = new SelectJirou(this);
            jirou.setSelectResult(this);
            jirou.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
            break;
        case R.id.tv_daixie:
        case R.id.rl_daixie:
            daixie = new Selectdaixie(this);
            daixie.setSelectResult(this);
            daixie.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
            break;
        case R.id.rl_tizhong:
        case R.id.tv_tizhong:
            tizhong = new SelectTizhong(this);
            tizhong.setSelectResult(this);
            tizhong.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
            break;
        case R.id.rl_tizhifang:
        case R.id.tv_tizhifang:
            tizhifang = new SelectTizhifang(this);
            tizhifang.setSelectResult(this);
            tizhifang.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
            break;
        case R.id.iv_right:
            // Extras are keyed by name, and the save screen must read the same keys. Measurements
            // are sent as the displayed text, not as parsed numbers, and content carries the
            // free-text note from et_bp_tip.
            Intent intent = new Intent(getApplicationContext(), BMiSaveActivity.class);
            intent.putExtra("time", tv_date.getText().toString() + " " + tv_time.getText().toString());
            intent.putExtra("tizhong", tv_tizhong.getText().toString());
            intent.putExtra("neizang", tv_neizang.getText().toString());
            intent.putExtra("daixie", tv_daixie.getText().toString());
            intent.putExtra("jirou", tv_jirou.getText().toString());
            intent.putExtra("zhifang", tv_tizhifang.getText().toString());
            intent.putExtra("content", et_bp_tip.getText().toString());
            // onActivityResult checks for request code 0 to close this screen once the save screen
            // ends.
            startActivityForResult(intent, 0);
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
        // resultCode is not checked, so this screen also closes when the save screen returns
        // without saving.
        if (requestCode == 0) {
            finish(true);
        }
    }

    @Override
    public void result(int type, String result) {
        // Type 0 sets the date, 1 the time, and 7 to 11 the five measurement fields. Any other
        // code falls to default and leaves the form unchanged.
        switch (type) {
        case 0:
            tv_date.setText(result);
            break;
        case 1:
            tv_time.setText(result);
            break;
        case 7:
            tv_tizhong.setText(result);
            break;
        case 8:
            tv_tizhifang.setText(result);
            break;
        case 9:
            tv_neizang.setText(result);
            break;
        case 10:
            tv_jirou.setText(result);
            break;
        case 11:
            tv_daixie.setText(result);
            break;
        default:
            break;
        }

    }

}
