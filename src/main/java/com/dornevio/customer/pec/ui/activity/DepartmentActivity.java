/*
 * Shows one department's introduction: a header row at the top of a list shows the name and
 * description passed in the launching Intent, and the rest of the list is filled from an HTTP GET
 * keyed by the department id. findViews must run before setListener and getData, because both use
 * the views and extras it stores. A progress dialog opened in findViews stays up until the
 * request's success or failure callback dismisses it. The parsed result then decides which adapter
 * mode the list gets.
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
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dornevio.customer.pec.DataCenter;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.adapter.DepartmentAdapter;
import com.dornevio.customer.pec.bean.DepartmentBean;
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

/**
 * 科室页面
 */
public class DepartmentActivity extends BaseActivity {

    private List<DepartmentBean> entityList;
    public ProgressDialog progressDialog;
    private ImageView btn_return;
    private ListView lv_department_page;
    private DepartmentAdapter departmentAdapter;
    private Context context;
    private View headerViewTop;
    /**
     * Comes from the "id" extra and is 0 when that extra is absent; it is sent as the "did" query
     * parameter.
     */
    private int id;
    private String name;
    private String userId;
    private String describe;

    /*网络请求*/
    private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
    private CustomHttpClient client;

    @Override
    protected void findViews() {
        // The Activity itself is the context for the HTTP client, the dialog and the adapters
        // built later in the response callback.
        context =this;
        client = CustomHttpClient.getInstance(context);
        progressDialog = new ProgressDialog(context);
        // Touching outside the dialog will not close it; it is closed only by dismiss() in one of
        // the response callbacks.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        //设置进度条的自定义布局
        progressDialog.setContentView(R.layout.custom_progressdialog);
        Intent intent=getIntent();
        id=intent.getIntExtra("id",0);
        name=intent.getStringExtra("name");
        userId=intent.getStringExtra("userId");
        describe=intent.getStringExtra("describe");
        textView(R.id.txt_title).setText("科室介绍");
        btn_return=(ImageView)getView(R.id.btn_return);
        // Inflated with no parent, so it is attached only when setListener adds it to the list as
        // a header.
        headerViewTop= this.getLayoutInflater().inflate(R.layout.activity_department_lv_top,null);
        lv_department_page=(ListView)getView(R.id.lv_department_page);

    }

    @Override
    protected void setListener() {
        // The header is added here, before the response callback calls setAdapter; older ListView
        // versions reject headers added after an adapter is set.
        lv_department_page.addHeaderView(headerViewTop);
        btn_return.setOnClickListener(this);
    }

    @Override
    protected void getData() {
        TextView textViewName=(TextView)headerViewTop.findViewById(R.id.tv_department_name);
        TextView textViewDetails=(TextView)headerViewTop.findViewById(R.id.tv_department_details);
        // String concatenation turns a missing "name" extra into the literal text "null" followed
        // by the suffix.
        textViewName.setText(name+"介绍");
        textViewDetails.setText(describe);
        getRequestData();
    }

    private void getRequestData(){
        String regId = DataCenter.get().getRegistrationID();
        if (TextUtils.isEmpty(regId))
            JPushInterface.getRegistrationID(context);

        Request req = new Request("http://api.example/p/intelligent/diseases")
                .setMethod(HttpMethod.Get)
                .addParam("did", id + "");


        LogUtil.i(TAG, "url==" + req);
        asyncExcutor.execute(client, req, new HttpResponseHandler() {

            @Override
            protected void onFailure(Response res, HttpException e, int status) {
                // On failure no adapter is set, so the list shows only the header row.
                progressDialog.dismiss();
            }

            @Override
            protected void onSuccess(Response res, HttpStatus status,
                                     NameValuePair[] headers) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObj = new JSONObject(res.getString());
                    Gson gson=new Gson();
                    // Expects a top-level JSON object whose "data" value is an array of department
                    // items; if "data" is missing, get throws a JSONException and entityList stays
                    // as it was.
                    entityList = gson.fromJson(jsonObj.get("data").toString(), new TypeToken<List<DepartmentBean>>() {}.getType());

                } catch (JSONException e) {
                    e.printStackTrace();
                }finally {
                    // The finally block runs after the parse whether or not a JSONException was
                    // thrown. If "data" is JSON null, Gson returns null for the text "null", and
                    // this check turns that into an empty list.
                    if (entityList == null) {
                        entityList = new ArrayList<DepartmentBean>();
                    }
                    // A non-empty list gets adapter mode 2 and an empty list gets mode 1, so the
                    // list always has an adapter after a successful response.
                    if (entityList.size()>0){
                        departmentAdapter=new DepartmentAdapter(entityList,context,2);
                        lv_department_page.setAdapter(departmentAdapter);
                    }else {
                        departmentAdapter=new DepartmentAdapter(entityList,context,1);
                        lv_department_page.setAdapter(departmentAdapter);
                    }
                }
            }
        });

    }

    @Override
    protected int loadView() {
        return R.layout.activity_department_lv;
    }

    @Override
    public void onKeyEv(View v) {
        // Only the return button is handled; any other view id is ignored.
        switch (v.getId()) {
            case R.id.btn_return:
                finish();
                // Called right after finish() so that the closing screen uses the tran_pre_in and
                // tran_pre_out animations.
                overridePendingTransition(R.anim.tran_pre_in,R.anim.tran_pre_out);
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A repeat count of 0 limits this to the first key-down event, so holding Back does not
        // call finish() again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.tran_pre_in,R.anim.tran_pre_out);
        }
        return super.onKeyDown(keyCode, event);
    }
}
