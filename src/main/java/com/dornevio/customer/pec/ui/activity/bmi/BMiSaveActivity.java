/*
 * Shows a body-composition measurement handed in through intent extras, lets the user edit a note,
 * and posts the values to a remote save endpoint when the confirm icon is tapped. onCreate copies
 * the extras into fields and text views, and onClick later reads those same fields, along with the
 * date title and the edited note, to build a POST request. The request runs on the async executor.
 * Its handler swaps the progress bar back for the icon, then closes the screen on success or shows
 * one failure message for every exception category. onCreate must run before onClick, since it
 * assigns the client and the fields.
 */
package com.dornevio.customer.pec.ui.activity.bmi;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dornevio.customer.pec.MyApplication;
import com.dornevio.customer.pec.R;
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
import com.dornevio.customer.pec.util.common.ActivityUtils;
import com.dornevio.customer.pec.util.common.DateUtils;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.setting.SettingUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * @ClassName: BMiSaveActivity.java
 * @Description: 体重保存
 */
public class BMiSaveActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = BMiSaveActivity.class.getSimpleName();
    private TextView tv_title, tv_date_title;
    private ImageView iv_right;
    /**
     * Raw extra strings kept for the save request; _jiRouLv is the muscle percentage without a
     * sign, while jiLouLv is the text shown to the user.
     */
    private String tizhong, daixie, bmi, time, zhifang, content, neizang, jirou, jiLouLv, _jiRouLv;
    private ProgressBar pb_top_load;
    private EditText et_bp_tip;
    private CustomHttpClient client;
    /**
     * One executor per activity instance; every save tap submits a single request to it.
     */
    private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
    private boolean history;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bmi_save);
        if (getIntent() == null) {
            finish();
        }

        time = getIntent().getStringExtra("time");
        tizhong = getIntent().getStringExtra("tizhong");
        zhifang = getIntent().getStringExtra("zhifang");
        neizang = getIntent().getStringExtra("neizang");
        jirou = getIntent().getStringExtra("jirou");
        // Muscle mass as a percent of weight, for example jirou 30 and tizhong 70 give 30/70*100 =
        // 42.857, formatted "42.9". Locale.US forces a dot decimal separator, so the later
        // Double.parseDouble in onClick can read the value back. Both extras must be numeric
        // strings, or parseDouble throws.
        _jiRouLv = String.format(Locale.US, "%.1f", Double.parseDouble(jirou) / Double.parseDouble(tizhong) * 100);
        jiLouLv = _jiRouLv + "%";

        daixie = getIntent().getStringExtra("daixie");
        bmi = getIntent().getStringExtra("bmi");
        history = getIntent().getBooleanExtra("histrory", false);
        if (history) {
            // In the history case jirou is read as a fraction rather than a mass, so "0.42"
            // becomes 42.0 and is shown as "42.0%". _jiRouLv keeps its value from the weight-based
            // calculation.
            jiLouLv = Double.parseDouble(jirou) * 100 + "";
            jiLouLv = String.format("%.1f", Double.parseDouble(jiLouLv)) + "%";
        }
        content = getIntent().getStringExtra("content");
        iv_right = finder.find(R.id.iv_right);
        tv_title = finder.find(R.id.tv_title);
        et_bp_tip = finder.find(R.id.et_bp_tip);
        TextView tv_save_tizhong = finder.find(R.id.tv_save_tizhong);
        TextView tv_zhifang = finder.find(R.id.tv_zhifang);
        TextView tv_bmi = finder.find(R.id.tv_bmi);
        TextView tv_neizang = finder.find(R.id.tv_neizang);
        TextView tv_jirou = finder.find(R.id.tv_jirou);
        TextView tv_daixie = finder.find(R.id.tv_daixie);
        tv_date_title = finder.find(R.id.tv_date_title);

        tv_title.setText("体重");
        pb_top_load = finder.find(R.id.pb_top_load);
        show(iv_right);
        hide(pb_top_load);

        iv_right.setImageResource(R.drawable.wancheng);
        tv_date_title.setText(time);
        tv_save_tizhong.setText(tizhong);
        tv_bmi.setText(bmi);
        tv_zhifang.setText(zhifang);
        tv_neizang.setText(neizang);
        tv_jirou.setText(jiLouLv);
        tv_daixie.setText(daixie);
        // Uri.decode undoes percent-encoding, so the stored note appears as readable text in the
        // editable field.
        et_bp_tip.setText(Uri.decode(content));

        iv_right.setOnClickListener(this);
        finder.find(R.id.iv_arrow).setOnClickListener(this);
        // The shared client is fetched once here and reused by every save request in onClick.
        client = CustomHttpClient.getInstance(getApplicationContext());
        ActivityUtils.hideSoftInput(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_right:
            if (history) {
                // TODO 体重历史记录修改
                hide(iv_right);
                show(pb_top_load);
                MyApplication.getInstance().getUIHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        show(iv_right);
                        hide(pb_top_load);
                        finish(true);
                    }
                }, 2000);
                return;
            }
            // 保存
            hide(iv_right);
            show(pb_top_load);
            // The user id comes from stored settings, with a default used when none is saved.
            String userId = SettingUtils.getSharedPreferences(getApplicationContext(), "userId", "");
            // muscle is sent as a one-decimal ratio, so "42.9" becomes 0.429 and then "0.4".
            // measurementDate re-parses the visible date title with the pattern yyyy-MM-dd
            // HH:mm:ss and re-renders it as yyyyMMddHHmmss, so the title text must keep that
            // pattern. dataId uses the current milliseconds, which gives each save its own id.
            Request req = new Request("https://api.healthcenter.example/App_Engine/weight/saveWeight").setMethod(HttpMethod.Post).addParam("userId", userId)
                    .addParam("weight", tizhong).addParam("fatPercentage", zhifang).addParam("viscusFat", neizang).addParam("metabolism", daixie)
                    .addParam("muscle", String.format(Locale.US, "%.1f", Double.parseDouble(_jiRouLv) / 100)).addParam("muscleContent", jirou)
                    .addParam("measurementDate", DateUtils.getDate(Long.valueOf(DateUtils.getDateForFormat(tv_date_title.getText().toString(), "yyyy-MM-dd HH:mm:ss")), "yyyyMMddHHmmss"))
                    .addParam("content", et_bp_tip.getText().toString()).addParam("dataId", System.currentTimeMillis() + "").addParam("fromWhere", "1000009");
            LogUtil.d(TAG, "req:" + req.toString());
            // Callbacks from the executor update views, restoring the icon in both outcomes before
            // either closing or reporting failure.
            asyncExcutor.execute(client, req, new HttpResponseHandler() {
                @Override
                protected void onSuccess(Response response, HttpStatus status, NameValuePair[] headers) {
                    LogUtil.d(TAG, "success:" + response.getString());
                    show(iv_right);
                    hide(pb_top_load);
                    finish(true);
                }

                @Override
                protected void onFailure(Response rawData, HttpException e, int failCount) {
                    // rawData is logged before any check, so the failure path expects a non-null
                    // response object.
                    LogUtil.d(TAG, "failure:" + rawData.getString());
                    show(iv_right);
                    hide(pb_top_load);
                    // handleException sends the exception to one of four typed callbacks, and each
                    // of them reports the same save-failure message.
                    new HttpExceptionHandler() {
                        @Override
                        protected void onServerException(HttpServerException exception, HttpServerException.ServerException type, HttpStatus status) {
                            LogUtil.e(TAG, "onServerException");
                            showInfo("保存失败");
                        }

                        @Override
                        protected void onNetException(HttpNetException exception, HttpNetException.NetException type) {
                            LogUtil.e(TAG, "onNetException");
                            showInfo("保存失败");
                        }

                        @Override
                        protected void onInfoException(int statusCode) {
                            LogUtil.e(TAG, "onInfoException--statusCode" + statusCode);
                            showInfo("保存失败");
                        }

                        @Override
                        protected void onClientException(HttpClientException exception, HttpClientException.ClientException type) {
                            LogUtil.e(TAG, "onClientException");
                            showInfo("保存失败");
                        }
                    }.handleException(e);
                }
            });
            break;
        case R.id.iv_arrow:
            // The back arrow closes the screen without sending anything.
            finish(true);
            break;
        default:
            break;
        }
    }

    /**
     * 除法
     */
    private static String fix(Object a, Object b) {
        BigDecimal all = new BigDecimal(String.valueOf(a));
        BigDecimal num = new BigDecimal(String.valueOf(b));
        String result = all.divide(num, 2, 4)
                .toString();// 除法

        DecimalFormat df = new DecimalFormat("###,###.###");
        return df.format(Double.valueOf(result)).toString();
    }
}
