/*
 * Lets the user enter one activity record by hand (date, time and distance, from which step count
 * and energy are derived) and uploads it as a GET request. Tapping a field opens a bottom popup
 * selector that calls back into result(), which writes the chosen value into the matching
 * TextView. The save icon then reads those TextView texts, so the views are the only state shared
 * between selection and upload. While the request runs, the icon is swapped for a progress bar,
 * and a successful save closes the screen.
 */
package com.dornevio.customer.pec.ui.activity.active;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.Account;
import com.dornevio.customer.pec.database.AccountDBTask;
import com.dornevio.customer.pec.http.CustomHttpClient;
import com.dornevio.customer.pec.http.async.HttpAsyncExcutor;
import com.dornevio.customer.pec.http.data.HttpStatus;
import com.dornevio.customer.pec.http.data.NameValuePair;
import com.dornevio.customer.pec.http.exception.HttpClientException;
import com.dornevio.customer.pec.http.exception.HttpException;
import com.dornevio.customer.pec.http.exception.HttpNetException;
import com.dornevio.customer.pec.http.exception.HttpServerException;
import com.dornevio.customer.pec.http.param.HttpMethod;
import com.dornevio.customer.pec.http.request.Request;
import com.dornevio.customer.pec.http.response.Response;
import com.dornevio.customer.pec.http.response.handler.HttpExceptionHandler;
import com.dornevio.customer.pec.http.response.handler.HttpResponseHandler;
import com.dornevio.customer.pec.ui.activity.obase.BaseActivity;
import com.dornevio.customer.pec.ui.view.select.BaseSelectPopupWindow;
import com.dornevio.customer.pec.ui.view.select.SelectBirthday;
import com.dornevio.customer.pec.ui.view.select.SelectKm;
import com.dornevio.customer.pec.ui.view.select.SelectTime;
import com.dornevio.customer.pec.ui.view.select.SelectXuetang;
import com.dornevio.customer.pec.ui.view.select.SelectXuetangType;
import com.dornevio.customer.pec.ui.view.select.State;
import com.dornevio.customer.pec.util.common.DateUtils;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.setting.SettingUtils;

/**
 * 功能：手动-活动信息跟踪器
 */
public class ActiveManualActivity extends BaseActivity implements View.OnClickListener, BaseSelectPopupWindow.SelectResult {

    private TextView tv_title, tv_km;
    private ImageView iv_right;
    private TextView tv_date;
    private RelativeLayout rl_date;
    private RelativeLayout rl_km;
    private SelectKm km;
    private TextView tv_time;
    private SelectXuetangType diastolic;
    private TextView tv_shousuoya;

    private SelectXuetang systolic;

    private EditText et_bp_tip;

    private SelectTime time;

    private int t;

    private ProgressBar pb_top_load;

    private SelectBirthday birth;
    private CustomHttpClient client;
    private RelativeLayout rl_shousuoya;
    private TextView tv_shuzhangya;
    private RelativeLayout rl_shuzhangya;

    /**
     * Used only by the save action; the handler passed with each request restores the save icon
     * however the request ends.
     */
    private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_manual_active);

        iv_right = (ImageView) finder.find(R.id.iv_right);
        tv_title = (TextView) finder.find(R.id.tv_title);
        et_bp_tip = (EditText) finder.find(R.id.et_bp_tip);
        tv_date = (TextView) finder.find(R.id.tv_date);
        tv_km = (TextView) finder.find(R.id.tv_km);
        tv_shousuoya = (TextView) finder.find(R.id.tv_shousuoya);
        tv_shuzhangya = (TextView) finder.find(R.id.tv_shuzhangya);

        rl_date = (RelativeLayout) finder.find(R.id.rl_date);
        rl_km = (RelativeLayout) finder.find(R.id.rl_km);
        rl_shousuoya = (RelativeLayout) finder.find(R.id.rl_shousuoya);
        rl_shuzhangya = (RelativeLayout) finder.find(R.id.rl_shuzhangya);

        tv_title.setText("活动信息跟踪器");

        pb_top_load = (ProgressBar) finder.find(R.id.pb_top_load);

        RelativeLayout rl_day = (RelativeLayout) finder.find(R.id.rl_day);

        tv_time = (TextView) finder.find(R.id.tv_time);

        // The save icon starts visible and the progress bar hidden; the save action swaps them and
        // both response callbacks swap them back.
        show(iv_right);
        hide(pb_top_load);

        iv_right.setImageResource(R.drawable.save);

        rl_day.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        tv_date.setOnClickListener(this);

        iv_right.setOnClickListener(this);

        tv_km.setOnClickListener(this);
        rl_date.setOnClickListener(this);
        rl_km.setOnClickListener(this);

        finder.find(R.id.iv_arrow).setOnClickListener(this);
        // Date and time default to the current moment and distance to 5.0; the step and energy
        // fields keep whatever the layout gives them until a distance is chosen, since only result
        // type 20 fills them.
        String date = DateUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd");
        String time = DateUtils.getDate(System.currentTimeMillis(), "HH:mm:ss");
        tv_date.setText(date);
        tv_time.setText(time);
        tv_km.setText("5.0");
        client = CustomHttpClient.getInstance(getApplicationContext());

    }

    @Override
    public void onClick(View v) {
        // Each selector is created anew on every tap and shown at the bottom of the root view; it
        // reports back through result(type, value), where the type code decides which field is
        // written.
        switch (v.getId()) {
        case R.id.tv_date:
        case R.id.rl_date:
            birth = new SelectBirthday(this, null);
            birth.setSelectResult(this);
            birth.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
            break;
        case R.id.tv_km:
        case R.id.rl_km:
            km = new SelectKm(this);
            km.setSelectResult(this);
            km.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
            break;
        case R.id.tv_shousuoya:
            systolic = new SelectXuetang(this, 5, "血糖", State.State2_1, 0, 5, 0);
            systolic.setSelectResult(this);
            systolic.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
            break;
        case R.id.rl_day:
        case R.id.tv_time:
            time = new SelectTime(this);
            time.setSelectResult(this);
            time.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
            break;
        case R.id.tv_shuzhangya:
            diastolic = new SelectXuetangType(this);
            diastolic.setSelectResult(this);
            diastolic.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
            break;
        // The icon is taken out of view while a request is pending and comes back in onSuccess or
        // onFailure.
        case R.id.iv_right:
            hide(iv_right);
            show(pb_top_load);
            // An unset userId falls back to the empty default and is sent as is.
            String userId = SettingUtils.getSharedPreferences(getApplicationContext(), "userId", "");
            // steps is the integer part of the derived step text, so "10000.0" is sent as 10000;
            // Float.parseFloat throws on non-numeric text, so the step field must already hold a
            // value written by result type 20. createTime joins the date and time texts, parses
            // them as yyyy-MM-dd HH:mm:ss and formats the result again as yyyy-MM-dd, so only the
            // day is sent and the time only has to parse. The remaining parameters are sent empty.
            Request req = new Request("http://hcc.health.example/App_Engine/pedometer/updateBongPedometer").setMethod(HttpMethod.Get).addParam("userId", userId)
                    .addParam("steps", new StringBuilder().append((int) Float.parseFloat(tv_shousuoya.getText().toString().trim())).toString())
                    .addParam("distance", new StringBuilder().append(tv_km.getText().toString().trim()).toString())
                    .addParam("energyConsumption", new StringBuilder().append(tv_shuzhangya.getText().toString().trim()).toString()).addParam("exerciseTime", "")
                    .addParam("exerciseType", "").addParam("stepLength", "")
                    .addParam(
                            "createTime",
                            DateUtils.getDate(
                                    Long.valueOf(DateUtils.getDateForFormat(new StringBuilder().append(tv_date.getText().toString()).append(" ").append(tv_time.getText().toString()).toString(),
                                            "yyyy-MM-dd HH:mm:ss")), "yyyy-MM-dd")).addParam("dataId", "").addParam("fromWhere", "");
            asyncExcutor.execute(client, req, new HttpResponseHandler() {

                // Success closes the screen without reading the response body.
                @Override
                protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
                    show(iv_right);
                    hide(pb_top_load);
                    finish(true);
                }

                @Override
                protected void onFailure(Response res, HttpException e, int status) {
                    show(iv_right);
                    hide(pb_top_load);
                    HttpExceptionHandler handler = new HttpExceptionHandler() {

                        @Override
                        protected void onServerException(HttpServerException e, HttpServerException.ServerException type, HttpStatus status) {
                            LogUtil.e(TAG, "onServerException");
                            showInfo("保存失败");

                        }

                        @Override
                        protected void onNetException(HttpNetException e, HttpNetException.NetException type) {
                            LogUtil.e(TAG, "onNetException");
                            showInfo("保存失败");
                        }

                        @Override
                        protected void onInfoException(int status) {
                            LogUtil.e(TAG, "onInfoException--" + "statusCode" + status);
                            showInfo("保存失败");
                        }

                        @Override
                        protected void onClientException(HttpClientException e, HttpClientException.ClientException type) {
                            LogUtil.e(TAG, "onClientException");
                            showInfo("保存失败");
                        }
                    };
                    handler.handleException(e);
                }
            });

            break;
        // The back arrow leaves without saving.
        case R.id.iv_arrow:
            finish(true);
            break;
        default:
            break;
        }
    }

    /**
     * Receives each selector's choice: type 0 sets the date text, 1 the time text, and 20 the
     * distance together with its derived fields; any other type is ignored.
     */
    @Override
    public void result(int type, String result) {
        switch (type) {
        case 0:
            tv_date.setText(result);
            break;

        case 20:
            tv_km.setText(result);
            String userId = SettingUtils.getSharedPreferences(getApplicationContext(), "userId", "");
            // The stored account of the current user supplies the weight; Float.parseFloat below
            // needs getWeight() to return numeric text.
            Account account = AccountDBTask.getAccount(userId);
            // Steps are km × 1000 × 2, kept to two decimals by Math.round(x * 100) / 100f; for 5.0
            // km that is 1000000 / 100 = 10000.0.
            tv_shousuoya.setText(new StringBuilder().append(Math.round(Float.parseFloat(result) * 1000 * 2 * 100) / (float) 100).toString());
            // Energy is weight × km × 1.036, rounded the same way; a weight of 60 and 5.0 km give
            // 31080 / 100 = 310.8, which the save action sends as energyConsumption.
            tv_shuzhangya.setText(new StringBuilder().append(Math.round(Float.parseFloat(account.getWeight()) * Float.parseFloat(result) * 1.036 * 100) / (float) 100)
                    .toString());
            break;
        case 1:
            tv_time.setText(result);
            break;
        default:
            break;
        }

    }
}
