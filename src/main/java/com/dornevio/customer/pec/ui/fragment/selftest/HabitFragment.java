/*
 * Shows a submit button that, when tapped, requests assessment results for a fixed questionnaire
 * id and opens SelfCheckResultActivity with them. The request is a GET run on the fragment's
 * HttpAsyncExcutor through the CustomHttpClient obtained in findViews, with a progress bar shown
 * while it is in flight. On success the JSON body's status decides whether the result screen
 * starts, carrying the body's data field; on failure the exception kind is mapped to a short
 * on-screen message. The other lifecycle overrides only log, apart from onDestroy dropping the
 * progress bar reference.
 */
package com.dornevio.customer.pec.ui.fragment.selftest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import com.dornevio.customer.pec.ui.activity.selfcheck.SelfCheckResultActivity;
import com.dornevio.customer.pec.ui.fragment.base.BaseFragment;
import com.dornevio.customer.pec.util.debug.LogUtil;

public class HabitFragment extends BaseFragment
{

    private Button bt_submitQuestions;
    private CustomHttpClient client;
    /**
     * One executor per fragment instance, created with the field, so it exists before any click.
     */
    private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
    private ProgressBar progressBar;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        LogUtil.e("meridian", "HabitCreate");

    }

    @Override
    protected void findViews(View view)
    {
        bt_submitQuestions = (Button) view.findViewById(R.id.bt_submitQuestions);
        // The client is obtained from the application context rather than from the activity.
        client = CustomHttpClient.getInstance(getActivity().getApplicationContext());
        progressBar = (ProgressBar) view.findViewById(R.id.pb_loading);

    }

    @Override
    protected void setListener()
    {
        bt_submitQuestions.setOnClickListener(this);
    }

    @Override
    protected void getData()
    {
    }

    @Override
    protected int loadView()
    {
        return R.layout.fragment_selftest_habit;
    }

    @Override
    public void onKeyEv(View v)
    {

        switch (v.getId())
        {
            case R.id.bt_submitQuestions:
                SubmitData();

                break;
            default:
                break;
        }

    }

    /**
     * Builds the request, shows the progress bar, then hands both to the executor; the handler
     * callbacks below decide what the user sees.
     */
    private void SubmitData()
    {
        Request req = null;
        try
        {
            // Only the questionnaire id is sent, as a query parameter on a GET.
            req = new Request("http://hcc.example/App_Engine/selfcheck/queryAssessmentList.action").setMethod(HttpMethod.Get)
                    .addParam("questionnaireId", "2693");
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
        LogUtil.i("text", "请求==" + req);
        show(progressBar);
        asyncExcutor.execute(client, req, new HttpResponseHandler()
        {
            @Override
            protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers)
            {
                // The bar is hidden first, so it goes away even when the body is null or the
                // status is not 0.
                hide(progressBar);
                LogUtil.i("text", "onSuccess==" + res.getString());
                String jsonStr = res.getString();
                if (jsonStr != null)
                {
                    JSONObject json = JSON.parseObject(jsonStr);
                    // fastjson's getIntValue yields 0 when status is absent, and 0 is the only
                    // value that opens the result screen.
                    int statusCode = json.getIntValue("status");
                    // The data field is passed on as JSON text and reaches SelfCheckResultActivity
                    // under the "questionResult" extra.
                    String data = json.getString("data");
                    // A page left before the response arrives opens no result.
                    if (statusCode == 0 && getActivity() != null)
                    {
                        Intent intent = new Intent(getActivity().getApplicationContext(), SelfCheckResultActivity.class);
                        intent.putExtra("questionResult", data);
                        startActivity(intent);
                    }
                }

            }

            @Override
            protected void onFailure(Response res, HttpException e, int status)
            {
                // handleException routes e to one of the four callbacks below by its kind, each
                // showing a message; a network exception of a kind other than the three checked
                // shows none.
                new HttpExceptionHandler()
                {
                    @Override
                    protected void onServerException(HttpServerException responseException, HttpServerException.ServerException type, HttpStatus status)
                    {
                        LogUtil.e(TAG, "onServerException");
                        showInfo("服务暂时不可用");
                    }

                    @Override
                    protected void onNetException(HttpNetException httpNetException, HttpNetException.NetException type)
                    {
                        LogUtil.e(TAG, "onNetException");

                        if (type == HttpNetException.NetException.NetworkError)
                        {
                            showInfo("无可用网络");
                        } else if (type == HttpNetException.NetException.UnReachable)
                        {
                            showInfo("服务器不可访问(或网络不稳定)");
                        } else if (type == HttpNetException.NetException.NetworkDisabled)
                        {
                            showInfo("该网络类型已被设置禁用");
                        }
                    }

                    @Override
                    protected void onInfoException(int statusCode)
                    {
                        // Any informational status code ends in the same generic submission-failed
                        // message.
                        LogUtil.e(TAG, "onInfoException--statusCode" + statusCode);
                        showInfo("提交失败");
                    }

                    @Override
                    protected void onClientException(HttpClientException responseException, HttpClientException.ClientException type)
                    {
                        LogUtil.e(TAG, "onClientException");
                        showInfo("客户端有异常");
                    }
                }.handleException(e);
            }
        });
    }

    @Override
    public void onDestroy()
    {
        // Cleared before super.onDestroy, so the destroyed fragment no longer refers to the bar.
        progressBar = null;
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        // Pause and stop only log, under the same tag as the creation message in
        // onActivityCreated.
        LogUtil.e("meridian", "HabitPause");
        super.onPause();
    }

    @Override
    public void onStop()
    {
        LogUtil.e("meridian", "HabitStop");
        super.onStop();
    }

}
