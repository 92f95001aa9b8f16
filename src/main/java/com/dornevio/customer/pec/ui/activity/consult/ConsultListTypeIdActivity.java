/*
 * Shows one consultation record handed in through the launching intent and marks it as read on the
 * server. getData reads the record from the intent's "bundle" extra, fills the title, content,
 * date and author views, and posts the record id to a read-status endpoint. The progress bar is
 * shown before the request and hidden by either callback. findViews must run before getData,
 * because getData uses the views and the HTTP client that it assigns.
 */
package com.dornevio.customer.pec.ui.activity.consult;

import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.ConsultListTypeBean;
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

/**
 * 话题内容查看
 * 
 */
public class ConsultListTypeIdActivity extends BaseActivity
{

    private AutoCompleteTextView txtcontent;
    private TextView             consultTypeAuthor;
    private ImageView            btn_return;
    private TextView             txt_title;

    String                       content, createUser;
    String                       completeTime;
    private TextView             consultTypeData;
    private ConsultListTypeBean  consultListTypeBean;
    int                          recordId;
    private ProgressBar          pb_loading;
    private HttpAsyncExcutor     asyncExcutor = new HttpAsyncExcutor();

    /**
     * Assigned in findViews and passed to the async executor in getData, so it is null until
     * findViews has run.
     */
    private CustomHttpClient     client       = null;
    String                       ptypeName;

    @Override
    protected void findViews()
    {
        btn_return = (ImageView) getView(R.id.btn_return);
        txt_title = (TextView) getView(R.id.txt_title);

        client = CustomHttpClient.getInstance(getApplicationContext());

        consultTypeData = (TextView) getView(R.id.consult_type_data);
        consultTypeAuthor = (TextView) getView(R.id.consult_type_author);
        txtcontent = (AutoCompleteTextView) getView(R.id.content);
        pb_loading = (ProgressBar) getView(R.id.pb_loading);

    }

    @Override
    protected void setListener()
    {

        // The activity itself is the click listener, and onKeyEv handles the return button's id.
        btn_return.setOnClickListener(this);
    }

    @Override
    protected void getData()
    {

        // The spinner stays visible until a callback of the read-status request hides it.
        pb_loading.setVisibility(View.VISIBLE);

        Bundle bundle = getIntent().getBundleExtra("bundle");
         if (bundle != null) {
        consultListTypeBean = (ConsultListTypeBean) bundle.getSerializable("consultListTypeBean");
        // The bundle must carry a ConsultListTypeBean under "consultListTypeBean", or
        // dereferencing it here throws.
        recordId = consultListTypeBean.getRecordId();
        content = consultListTypeBean.getContent();
        completeTime = consultListTypeBean.getCompleteTime();
        createUser = consultListTypeBean.getCreateUser();
        ptypeName = consultListTypeBean.getPtypeName();
        txt_title.setText(ptypeName);

        // Two leading tabs indent the first line of the body text.
        txtcontent.setText("\t\t" + content);
        consultTypeData.setText(completeTime);
        // createUser must be non-null; when it is empty, the author view keeps whatever its layout
        // sets.
        if (!createUser.isEmpty())
        {
            consultTypeAuthor.setText("作者：" + createUser);
        }

        // The read-status update is a POST whose id is sent as a decimal string, so a recordId of
        // 42 becomes "42".
        Request req = new Request("http://health-api.example/engine/push/readStatusUpdate.action").setMethod(HttpMethod.Post).addParam("recordId", recordId + "");
        asyncExcutor.execute(client, req, new HttpResponseHandler()
        {

            @Override
            protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers)
            {
                // Only the spinner is updated; the response body is not read.
                pb_loading.setVisibility(View.GONE);
            }

            protected void onFailure(Response res, HttpException e, int status)
            {
                pb_loading.setVisibility(View.GONE);
                // The shown message asks the user to retry later because the network is poor.
                showInfo("网络不佳，请稍后重试！");
            }

        });
        }

    }

    @Override
    protected int loadView()
    {
        return R.layout.activity_consult_list_typeid;
    }

    @Override
    public void onKeyEv(View v)
    {
        switch (v.getId())
        {

            case R.id.btn_return:
                finish(true);
                break;

            default:
                break;
        }
    }

}
