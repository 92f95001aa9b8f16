/*
 * Screen listing the clinical symptoms of one disease, whose ID and name arrive as Intent extras.
 * findViews reads the extras, sets the title, shows a blocking progress dialog and adds a list
 * footer. getData fetches the symptoms by GET and fills the list once the reply is in, closing the
 * dialog on both success and failure. The return button and the back key both close the screen
 * with the same reverse transition.
 */
package com.dornevio.customer.pec.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dornevio.customer.pec.DataCenter;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.adapter.SymptomAdapter;
import com.dornevio.customer.pec.bean.SymptomBean;
import com.dornevio.customer.pec.http.CustomHttpClient;
import com.dornevio.customer.pec.http.async.HttpAsyncExcutor;
import com.dornevio.customer.pec.http.data.HttpStatus;
import com.dornevio.customer.pec.http.data.NameValuePair;
import com.dornevio.customer.pec.http.exception.HttpException;
import com.dornevio.customer.pec.http.param.HttpMethod;
import com.dornevio.customer.pec.http.request.Request;
import com.dornevio.customer.pec.http.response.Response;
import com.dornevio.customer.pec.http.response.handler.HttpResponseHandler;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;
import com.dornevio.customer.pec.util.debug.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SymptomActivity extends BaseActivity {
    private ImageView btn_return;
    private ListView lv_symptom_data;
    private String diseaseId;
    private SymptomAdapter symptomAdapter;
    private String diseaseName;
    public ProgressDialog progressDialog;
    private Context context;
    private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
    /**
     * Starts empty, so the list still gets an adapter when the reply cannot be parsed.
     */
    private List<SymptomBean> entityList = new ArrayList<SymptomBean>();// 用来装将要填充到LsitView中的数据
    private CustomHttpClient client;

    @Override
    protected void findViews() {
        context = this;
        client = CustomHttpClient.getInstance(context);
        Intent intent = getIntent();
        diseaseId = intent.getStringExtra("diseaseId");
        diseaseName = intent.getStringExtra("diseaseName");

        textView(R.id.txt_title).setText(diseaseName);

        btn_return = (ImageView) getView(R.id.btn_return);
        progressDialog = new ProgressDialog(context);
        progressDialog.setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失
        progressDialog.show();
        // The custom layout is set after show(), once the dialog's window exists, and replaces the
        // default progress content.
        progressDialog.setContentView(R.layout.custom_progressdialog);
        lv_symptom_data = (ListView) getView(R.id.lv_symptom_data);
        /* footer 脚注 */
        View footerView = getLayoutInflater().inflate(
                R.layout.symptom_add_footer_text, null);
        // The footer is added here, before getData sets the adapter; older ListView versions
        // reject footers added after an adapter.
        lv_symptom_data.addFooterView(footerView);

    }

    @Override
    protected void setListener() {
        btn_return.setOnClickListener(this);
    }

    @Override
    protected void getData() {
        String registrationID = DataCenter.get().getRegistrationID();
        if (TextUtils.isEmpty(registrationID)) {
            JPushInterface.getRegistrationID(context);
        }
        Request req = new Request(
                "http://miot.health.example/p/intelligent/clinlcalsymptom").setMethod(HttpMethod.Get)
                .addParam("diseaseId", diseaseId);
        LogUtil.i(TAG, "url==" + req);
        asyncExcutor.execute(client, req, new HttpResponseHandler() {

            @Override
            protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
                // 将获取的数据，转换成JSONObject类型，方便提取数据
                progressDialog.dismiss();
                // Parsing reads the "data" field of the JSON reply into a list through Gson. A
                // missing field or bad JSON is caught and leaves the earlier list in place, and
                // the finally block still binds an adapter. A null result, such as from "data":
                // null, is turned into an empty list first.
                try {
                    JSONObject jsonObj = new JSONObject(res.getString());
                    entityList = (List<SymptomBean>) new Gson().fromJson(jsonObj.get("data").toString(), new TypeToken<List<SymptomBean>>() {
                    }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    if (entityList == null) {
                        entityList = new ArrayList<SymptomBean>();
                    }
                    symptomAdapter = new SymptomAdapter(entityList, context);
                    lv_symptom_data.setAdapter(symptomAdapter);
                }
            }

            @Override
            protected void onFailure(Response res, HttpException e, int status) {
                // On failure the list gets no adapter; only the dialog is closed.
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected int loadView() {
        return R.layout.symptom_activity;
    }

    /**
     * Dispatches clicks by view id; only the return button acts, finishing with the reverse slide
     * transition.
     */
    @Override
    public void onKeyEv(View v) {
        switch (v.getId()) {
            case R.id.btn_return:
                finish();
                overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event finishes the screen; repeats from a held key are ignored.
        // The event still goes on to the superclass afterwards.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            finish();
            overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
        }
        return super.onKeyDown(keyCode, event);
    }
}
