/*
 * Lets the user choose whether steps are counted by the phone or by a wristband, with one of two
 * check boxes ticked. On start it fetches the saved choice from the server and ticks the matching
 * box. It also stores the choice under mydevices in shared settings and starts or stops
 * StepService to match. Each tap on a box does the same locally, and the return button posts the
 * chosen source back to the server before closing. Throughout, the code 1 means phone and 2 means
 * wristband, and deviceid carries the current choice from loading or tapping to saving.
 */
package com.dornevio.customer.pec.ui.activity.exercise;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.http.CustomHttpClient;
import com.dornevio.customer.pec.http.async.HttpAsyncExcutor;
import com.dornevio.customer.pec.http.data.HttpStatus;
import com.dornevio.customer.pec.http.data.NameValuePair;
import com.dornevio.customer.pec.http.exception.HttpException;
import com.dornevio.customer.pec.http.request.Request;
import com.dornevio.customer.pec.http.response.Response;
import com.dornevio.customer.pec.http.response.handler.HttpResponseHandler;
import com.dornevio.customer.pec.service.StepService;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;
import com.dornevio.customer.pec.util.setting.SettingUtils;

/**
 * 计步器设备选择
 * 
 */
public class ExerciseDeviceSetting extends BaseActivity
{
    private CheckBox phone_cb, bong_cb;// 两个多选按钮
    /**
     * Stays 0 until the server answer or a tap sets it; 1 is phone, 2 is wristband, and the return
     * button saves only when it is non-zero.
     */
    private int deviceid;// 标识每个多选按钮
    private HttpAsyncExcutor asyncExcutor;// 异步查询
    private CustomHttpClient client;// 查询用户设置的计步器
    private String uid;
    private ImageView btn_return;
    private TextView txt_title;// 标题栏
    private ProgressBar pb_loading;//加载没数据图标

    @Override
    protected void findViews()
    {
        btn_return = (ImageView) findViewById(R.id.btn_return);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("我的设备");
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
        phone_cb = (CheckBox) findViewById(R.id.exercise_device_setting_phonecb);
        phone_cb.setChecked(true);//默认使用手机计步
        bong_cb = (CheckBox) findViewById(R.id.exercise_device_setting_bongcb);
        // The user id is read from shared settings with an empty default and is sent as userId in
        // both the query and the save request.
        uid = SettingUtils.getSharedPreferences(getApplication(), "userId", "");
        asyncExcutor = new HttpAsyncExcutor();
        client = CustomHttpClient.getInstance(getApplicationContext());
    }

    @Override
    protected void setListener()
    {
        btn_return.setOnClickListener(this);
        phone_cb.setOnClickListener(this);
        bong_cb.setOnClickListener(this);
    }

    @Override
    protected void getData()
    {
         // The spinner is hidden in both callbacks, whatever status the server returns.
         show(pb_loading);
        Request req = new Request("http://health-api.example/engine/user/queryBaseInfo.action").addParam("userId", uid);
        asyncExcutor.execute(client, req, new HttpResponseHandler()
        {
            @Override
            protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers)
            {
                JSONObject jsonobj = JSON.parseObject(res.getString());
                int rescode = jsonobj.getIntValue("status");
                // Only status 0 applies the server choice; any other status leaves the boxes as
                // findViews set them, with phone ticked.
                if (rescode == 0)
                {
                    JSONObject data = jsonobj.getJSONObject("data");
                    try
                    {
                    // If data is null this call throws and the catch falls back to phone (1); a
                    // missing pedometerSource reads as 0 in fastjson, and display then changes
                    // nothing.
                    deviceid = data.getIntValue("pedometerSource");
                    } catch (Exception e)
                    {
                        deviceid = 1;
                    }
                    display(deviceid);
                }
                hide(pb_loading);
            }

            @Override
            protected void onFailure(Response res, HttpException e, int status)
            {
                // On a network failure the server choice is unknown, so the boxes reset to phone
                // and the locally saved mydevices value, default 1, decides whether to start
                // StepService. deviceid stays 0, so the return button then closes without saving.
                bong_cb.setChecked(false);
                phone_cb.setChecked(true);
                // 获取设置的计步器，默认时为true
                boolean moblie = SettingUtils.getSharedPreferences(getApplication(), "mydevices", 1) == 1 ? true : false;
                if (moblie)
                {
                    // stepService运行判断
                    if (!StepService.flag)
                    {
                        // 开启计步服务
                        Intent intent = new Intent(getApplication(), StepService.class);
                        // 开启服务
                        startService(intent);
                    }
                }
                hide(pb_loading);
                Toast.makeText(getApplication(), getString(R.string.network_anomaly),
                        Toast.LENGTH_SHORT).show();
            }

        });

    }

    // 根据选择的多选修改提示状态
    private void display(int deviceid)
    {

        // Any value other than 1 or 2 matches no case and leaves the boxes, settings and service
        // untouched.
        switch (deviceid)
        {
            case 1:// 手机测
                bong_cb.setChecked(false);
                phone_cb.setChecked(true);
                SettingUtils.setEditor(getApplication(), "mydevices", 1);
                // StepService.flag is checked first so the service is started only when it is not
                // already running.
                if (!StepService.flag)
                {
                    // 开启计步服务
                    Intent intent = new Intent(getApplication(), StepService.class);
                    // 开启服务
                    startService(intent);
                }
                break;
            case 2:// 手环测

                phone_cb.setChecked(false);
                bong_cb.setChecked(true);
                SettingUtils.setEditor(getApplication(), "mydevices", 2);
                if (StepService.flag)
                {
                    stopService(new Intent(getApplication(), StepService.class));
                }

                break;
        }
    }

    @Override
    protected int loadView()
    {
        return R.layout.activity_exercise_device_setting;
    }

    @Override
    public void onKeyEv(View v)
    {
        // A CheckBox flips its checked state before the click listener runs, so isChecked here is
        // the state after the tap.
        switch (v.getId())
        {
            case R.id.exercise_device_setting_phonecb:

                if (phone_cb.isChecked())
                {
                    deviceid = 1;
                    bong_cb.setChecked(false);
                    SettingUtils.setEditor(getApplication(), "mydevices", 1);
                    if (!StepService.flag)
                    {
                        // 开启计步服务
                        Intent intent = new Intent(getApplication(), StepService.class);
                        // 开启服务
                        startService(intent);
                    }
                }
                else
                {
                    // Unticking the only ticked box re-ticks it, so a tap cannot leave both
                    // unticked; for example, tapping a ticked phone box while the wristband is off
                    // leaves phone ticked and changes nothing else.
                    if (!bong_cb.isChecked())
                    {
                        phone_cb.setChecked(true);// 两个不能同时不选
                    }
                }
                break;
            case R.id.exercise_device_setting_bongcb:
                if (bong_cb.isChecked())
                {
                    deviceid = 2;
                    phone_cb.setChecked(false);
                    SettingUtils.setEditor(getApplication(), "mydevices", 2);
                    // Unlike the phone branch, this stops the service without checking
                    // StepService.flag.
                    stopService(new Intent(getApplication(), StepService.class));

                }
                else
                {
                    if (!phone_cb.isChecked())
                    {
                        bong_cb.setChecked(true);// 两个不能同时不选
                    }

                }
                break;
            // 退出当前页面
            case R.id.btn_return:

                // deviceid 0 means nothing was loaded or chosen here, so there is nothing to save.
                if (deviceid == 0)
                {
                    finish();
                    break;
                }
                // 保存信息
                show(pb_loading);
                // pedometerSource is sent as text, for example "2" for the wristband.
                Request req = new Request("http://health-api.example/engine/user/submitBaseInfo.action").addParam("userId", uid).addParam("pedometerSource",
                        deviceid + "");
                asyncExcutor.execute(client, req, new HttpResponseHandler()
                {
                    @Override
                    protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers)
                    {
                        
                    }

                    @Override
                    protected void onFailure(Response res, HttpException e, int status)
                    {
                    }
                });

                // finish runs right after the request is queued, without waiting; both handlers
                // are empty, so the result of the save has no effect on this screen.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish()
    {
        super.finish();
    }
}
