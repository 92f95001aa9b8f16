/*
 * Displays an SpO2 and pulse-rate reading passed in through the launching Intent, together with
 * its time and an editable note, and saves it when the confirm icon is tapped. findViews copies
 * the extras into fields and views, and setListener routes both clickable views to onKeyEv. The
 * history flag picks the confirm path: either a short spinner and then close, or an asynchronous
 * POST of the reading. On success the screen closes; on failure the icon comes back and a message
 * is shown.
 */
package com.dornevio.customer.pec.ui.activity.spo;

import android.net.Uri;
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
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;
import com.dornevio.customer.pec.util.common.ActivityUtils;
import com.dornevio.customer.pec.util.common.DateUtils;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.setting.SettingUtils;

public class SPOSaveActivity extends BaseActivity {
    private ImageView iv_right;
    private TextView txt_title;
    private EditText et_bp_tip;
    private TextView tv_date_title;
    /**
     * Raw strings from the "time", "spo2" and "pr" extras; the two values are posted exactly as
     * received, with no parsing or range check.
     */
    private String tizhong, zhifang, time;
    private CustomHttpClient client;
    /**
     * Filled from the "histrory" extra, so the sender must use that exact key; when the extra is
     * missing the default false selects the upload path.
     */
    private boolean history;
    /**
     * One executor per activity instance, reused for every confirm tap.
     */
    private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
    private ProgressBar pb_top_load;

    @Override
    protected void findViews() {
        if (getIntent() == null) {
            finish();
        }
        time = getIntent().getStringExtra("time");
        tizhong = getIntent().getStringExtra("spo2");
        zhifang = getIntent().getStringExtra("pr");
        String content = getIntent().getStringExtra("content");
        history = getIntent().getBooleanExtra("histrory", false);
        iv_right = (ImageView) getView(R.id.iv_right);
        txt_title = (TextView) getView(R.id.txt_title);
        et_bp_tip = (EditText) getView(R.id.et_bp_tip);
        TextView tv_save_tizhong = (TextView) getView(R.id.tv_spo);
        TextView tv_zhifang = (TextView) getView(R.id.tv_pr);
        tv_date_title = (TextView) getView(R.id.tv_date_title);
        txt_title.setText("血氧");
        pb_top_load = (ProgressBar) getView(R.id.pb_loading);
        // Starting state is icon visible and spinner hidden; onKeyEv swaps the two while work is
        // pending and swaps them back afterwards.
        show(iv_right);
        hide(pb_top_load);
        iv_right.setImageResource(R.drawable.wancheng);
        tv_date_title.setText(time);
        tv_save_tizhong.setText(tizhong);
        tv_zhifang.setText(zhifang);
        // The note is URI-decoded for display, but the save request sends whatever the edit box
        // holds without encoding it again.
        et_bp_tip.setText(Uri.decode(content));
        client = CustomHttpClient.getInstance(getApplicationContext());
        // Keeps the keyboard closed on entry even though the note field is editable.
        ActivityUtils.hideSoftInput(this);

    }

    @Override
    protected void setListener() {
        iv_right.setOnClickListener(this);
        getView(R.id.btn_return).setOnClickListener(this);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected int loadView() {
        return R.layout.activity_sposave;
    }

    @Override
    public void onKeyEv(View v) {
        switch (v.getId()) {
            case R.id.btn_return:
                finish(true);
                break;
            case R.id.iv_right:
                // History readings are never uploaded; the spinner is shown for 2000 ms through
                // the application's UI handler and the screen then closes.
                if (history) {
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
                } else {
                    hide(iv_right);
                    show(pb_top_load);
                    // If no userId was ever stored, the empty-string default is still sent as the
                    // parameter.
                    String userId = SettingUtils.getSharedPreferences(getApplicationContext(), "userId", "");
                    // measurementDate is derived in two steps: the date title text is parsed with
                    // the pattern yyyy-MM-dd HH:mm:ss into a millisecond count, then formatted
                    // again as yyyyMMddHHmmss, so the same moment is sent as a plain digit string.
                    // dataId is the current time in milliseconds, so every tap sends a new id.
                    Request req = new Request("https://api.example/App_Engine/bloodOximete/saveBloodOximete").setMethod(HttpMethod.Post).addParam("userId", userId).addParam("spo2", tizhong).addParam("pr", zhifang).
                            addParam("measurementDate", DateUtils.getDate(Long.valueOf(DateUtils.getDateForFormat(tv_date_title.getText().toString(), "yyyy-MM-dd HH:mm:ss")), "yyyyMMddHHmmss")).
                            addParam("content", et_bp_tip.getText().toString()).addParam("dataId", System.currentTimeMillis() + "").addParam("fromWhere", "1000009");
                    // The handler callbacks below change views and close the screen once the
                    // request completes.
                    asyncExcutor.execute(client, req, new HttpResponseHandler() {
                        @Override
                        protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
                            // Restores the icon and spinner before finishing, so the views are
                            // back in their starting state when the screen closes.
                            show(iv_right);
                            hide(pb_top_load);
                            finish(true);
                        }

                        @Override
                        protected void onFailure(Response res, HttpException e, int status) {
                            // Showing the icon again lets the user tap once more, which builds a
                            // fresh request with a new dataId.
                            show(iv_right);
                            hide(pb_top_load);
                            /** 这里统一处理 */
                            new HttpExceptionHandler() {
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
                                    // Only this branch logs the numeric status it receives.
                                    LogUtil.e(TAG, "onInfoException--statusCode" + status);
                                    showInfo("保存失败");
                                }

                                @Override
                                protected void onClientException(HttpClientException e, HttpClientException.ClientException type) {
                                    LogUtil.e(TAG, "onClientException");
                                    showInfo("保存失败");
                                }
                            }.handleException(e);
                        }
                    });
                }
                break;
        }
    }
}
