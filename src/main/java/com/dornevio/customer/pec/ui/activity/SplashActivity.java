/*
 * Launch screen that fades in for three seconds while, for a stored user, it asks the server
 * whether the self-check questionnaire has been answered, then routes to login, the main screen or
 * the questionnaire. Connectivity is checked in onCreate, and onResume does all setup only once
 * isConnected is true, which the no-network dialog forces on its way out. The end of the animation
 * and the server reply race each other, and whichever finishes second performs the navigation.
 * isSelfChecked carries the reply's outcome to redirectTo, and isAnimationEnd tells the reply
 * handler whether it may navigate itself. A second request, getAnswer, fetches earlier answers
 * before opening the questionnaire screen.
 */
package com.dornevio.customer.pec.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.DataCenter;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.DescBean;
import com.dornevio.customer.pec.bean.selfcheck.AnswerBean;
import com.dornevio.customer.pec.bean.selfcheck.QuestionBean;
import com.dornevio.customer.pec.database.DescDBTask;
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
import com.dornevio.customer.pec.util.common.SelfTestUtil;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.notification.ToastUtils;
import com.dornevio.customer.pec.util.setting.SettingUtils;
import com.dornevio.customer.pec.view.MyWindow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SplashActivity extends Activity {
    /**
     * Root of the inflated splash layout; the fade animation runs on it.
     */
    View view = null;
    /**
     * Outcome of the self-check query: -1 no reply yet, 0 request failed, 1 already answered, 2
     * questionnaire pending or reply data failed to parse. redirectTo branches on it, and the
     * loading dialogs appear only once it has left -1, so the first request sent during the
     * animation shows no dialog.
     */
    private int isSelfChecked = -1;
    private Dialog mDialog;
    private HttpAsyncExcutor asyncExcutor;
    private CustomHttpClient client;
    /**
     * hmStatus from the self-check reply, forwarded to the questionnaire screen; getAnswer
     * compares it with "1" when the answer query reports an info status.
     */
    private String qStatus;
    /**
     * Questionnaire to query in getAnswer and pass on to SelfTestActivity; it is set only by a
     * reply whose firstHm is "1".
     */
    private String questionnaireId;
    String uid;
    private DisplayImageOptions option;
    private ImageView iv_splash;
    /**
     * Gates onResume; either button or a dismissal of the no-network dialog sets it true, even if
     * the device is still offline.
     */
    private boolean isConnected = false;
    /**
     * Set when the fade finishes, so that a server reply arriving later navigates directly.
     */
    private boolean isAnimationEnd = false;
    private String TAG = "Splash";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When offline, the no-network dialog takes the place of the splash, and nothing else is
        // set up until the user leaves it.
        isConnected = isConn(getApplicationContext());
        if (!isConnected) {
            setNetworkMethod(this);
        }
        LogUtil.i("Splash on create");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each call with isConnected true rebuilds the view, restarts the animation and, for a
        // stored user, sends a new request, so returning from settings starts the splash over.
        if (isConnected) {
            asyncExcutor = new HttpAsyncExcutor();
            client = CustomHttpClient.getInstance(getApplicationContext());
            view = View.inflate(this, R.layout.splash, null);
            iv_splash = (ImageView) view.findViewById(R.id.iv_splash);
            option = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.splash_default) //设置图片在下载期间显示的图片
                    .showImageForEmptyUri(R.drawable.splash_default)  //设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.drawable.splash_default)  //设置图片加载/解码过程中错误时候显示的图片
                    .cacheInMemory(true)  //设置下载的图片是否缓存在内存中
                    .cacheOnDisk(true)  //设置下载的图片是否缓存在SD卡中
                    .considerExifParams(true)  //是否考虑JPEG图像EXIF参数（旋转，翻转）
                    .build();
            // An empty userId means nobody is logged in; the default splash drawable stays and
            // redirectTo sends the user to login.
            uid = SettingUtils.getSharedPreferences(getApplicationContext(), "userId", "");
            if (!TextUtils.isEmpty(uid)) {
                DescBean desc = DescDBTask.getDesc(uid);
                if (desc != null) {
                    // A welcome image from the user's stored description replaces the default; the
                    // options fall back to splash_default while loading or on failure.
                    ImageLoader.getInstance().displayImage(desc.getWelcomeImgPath(), iv_splash, option);
                }
            }

            setContentView(view);
            initData();
        }
    }

    private AlphaAnimation startAnima;

    /**
     * Starts the fade from 30% to full opacity over 3000 ms. The request is fired from
     * onAnimationStart so it runs alongside the fade. The end callback sets isAnimationEnd before
     * calling redirectTo, so a reply arriving afterwards navigates by itself.
     */
    public void initData() {
        // 3秒的淡入动画
        startAnima = new AlphaAnimation(0.3f, 1.0f);
        startAnima.setDuration(3000);
        view.startAnimation(startAnima);
        startAnima.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                if (uid != null && !"".equals(uid)) {
                    getSelfCheckData();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimationEnd = true;
                redirectTo();
            }
        });
    }

    /**
     * Called once the fade ends. Logged-out users go to login. For a logged-in user the route
     * follows isSelfChecked: 1 opens MainActivity, 2 loads earlier answers and 0 retries the
     * self-check query, this time with a loading dialog. At -1 nothing happens here, and the
     * pending reply navigates when it arrives, because isAnimationEnd is already true.
     */
    protected void redirectTo() {
        String registrationID = DataCenter.get().getRegistrationID();
        // Fills in the push registration ID from JPush when DataCenter has none yet.
        if (TextUtils.isEmpty(registrationID)) {
            DataCenter.get().setRegistrationID(
                    JPushInterface.getRegistrationID(this));
        }
        if (uid != null && !"".equals(uid)) {
            DescBean bean = DescDBTask.getDesc(uid);
            // A department name containing the fixed marker text flags the user in DataCenter;
            // this happens before any navigation.
            if (bean != null && bean.getDepartmentName().indexOf("白药") > -1) {
                DataCenter.get().setUserInBaiyao(true);
            }
            if (isSelfChecked == 1) {
                startActivity(new Intent(getApplicationContext(),
                        MainActivity.class));
                finish();
            } else if (isSelfChecked == 2) {
                getAnswer();
            } else if (isSelfChecked == 0) {
                getSelfCheckData();
            }

        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    /**
     * Posts the stored userId to the self-check endpoint. A reply with status 0 and firstHm "1"
     * means the questionnaire is pending, so hmStatus and questionnaireId are kept and the state
     * becomes 2. Any other firstHm means it is answered, and the state becomes 1. A parse error
     * sets 2 but goes to the main screen if the fade is over. Replies with a non-zero status or no
     * data leave the state as it was.
     */
    protected void getSelfCheckData() {
        // No second dialog opens while one is showing, and none opens on the first call from
        // onAnimationStart, when isSelfChecked is still -1.
        if ((mDialog == null || !mDialog.isShowing()) && isSelfChecked != -1) {
            mDialog = MyWindow.createLoadingDialog(this, "加载中，请稍候...");
            mDialog.setCancelable(true);
            mDialog.show();
        }
        // Reads userId again from preferences rather than using the uid field; both come from the
        // same key.
        String userId = SettingUtils.getSharedPreferences(this, "userId", "");
        //      根据userId号获得评估问卷信息。
        Request req = new Request(
                "http://hcc.health.example/App_Engine/newhm/getHmManage.action")
                .setMethod(HttpMethod.Post).addParam("userId", userId);
        asyncExcutor.execute(client, req, new HttpResponseHandler() {

            @Override
            protected void onSuccess(Response res, HttpStatus status,
                                     NameValuePair[] headers) {
                if (mDialog != null) {
                    mDialog.cancel();
                }
                String jsonStr = res.getString();
                LogUtil.i("text", "json===" + jsonStr);
                if (jsonStr != null) {
                    JSONObject json = JSON.parseObject(jsonStr);
                    int statusCode = json.getIntValue("status");
                    String data = json.getString("data");
                    if (statusCode == 0 && data != null) {
                        try {
                            JSONObject parse = (JSONObject) JSON.parse(data);
                            if ("1".equals(parse.getString("firstHm"))) {
                                LogUtil.i("从来没有答过");
                                String hmStatus = parse.getString("hmStatus");
                                qStatus = hmStatus;
                                LogUtil.i("从来没有生成过评估");
                                questionnaireId = parse.getString("questionnaireId");
                                // getAnswer runs before isSelfChecked becomes 2, so it still sees
                                // the old value; if that is -1, it shows no loading dialog.
                                if (isAnimationEnd) {//如果头部动画播完了，就跳转
                                    getAnswer();
                                }
                                // Recorded even after navigating, so that redirectTo takes the
                                // same route if the fade ends later.
                                isSelfChecked = 2;
                            }
                            // 如果查询到的是已经答过，就去主页面
                            else {
                                LogUtil.i("已经答过");
                                if (isAnimationEnd) {
                                    startActivity(new Intent(
                                            getApplicationContext(),
                                            MainActivity.class));
                                    finish();
                                }
                                isSelfChecked = 1;
                            }
                        } catch (Exception e) {
                            LogUtil.e("SelfCheck", e.getMessage());
                            if (isAnimationEnd) {
                                startActivity(new Intent(
                                        getApplicationContext(),
                                        MainActivity.class));
                                finish();
                            }
                            isSelfChecked = 2;
                        }

                    }
                }
            }

            @Override
            protected void onFailure(Response res, HttpException e,
                                     int status) {
                if (mDialog != null) {
                    mDialog.cancel();
                }
                // A failure after the fade still reaches MainActivity; a failure during the fade
                // leaves 0, so redirectTo retries the query.
                isSelfChecked = 0;
                if (isAnimationEnd) {
                    startActivity(new Intent(getApplicationContext(),
                            MainActivity.class));
                    finish();
                }
                LogUtil.e("获取失败");

                // The error goes to an HttpExceptionHandler whose overrides turn server and
                // network errors into toasts; client errors are only logged.
                new HttpExceptionHandler() {
                    private String TAG = "SplashActivity";

                    @Override
                    protected void onServerException(HttpServerException e,
                                                     HttpServerException.ServerException type, HttpStatus status) {
                        LogUtil.e(TAG, "onServerException");
                        showInfo("服务暂时不可用");

                    }

                    @Override
                    protected void onNetException(HttpNetException e,
                                                  HttpNetException.NetException type) {
                        LogUtil.e(TAG, "onNetException");
                        if (type == HttpNetException.NetException.NetworkError) {
                            showInfo("无可用网络");
                        } else if (type == HttpNetException.NetException.UnReachable) {
                            showInfo("服务器不可访问(或网络不稳定)");
                        } else if (type == HttpNetException.NetException.NetworkDisabled) {
                            showInfo("该网络类型已被设置禁用");
                        }

                    }

                    @Override
                    protected void onInfoException(int status) {
                        LogUtil.e(TAG, "onInfoException--statusCode"
                                + status);
                        // The info-status toast appears only once the fade has ended; during the
                        // fade the status is only logged.
                        if (isAnimationEnd) {
                            showInfo("请联系医生，开启疗程");
                        }
                    }

                    @Override
                    protected void onClientException(
                            HttpClientException e, HttpClientException.ClientException type) {
                        LogUtil.e(TAG, "onClientException");

                    }
                }.handleException(e);

            }
        });
    }

    protected void showInfo(String errorMessage) {
        ToastUtils.showShort(this, errorMessage);
    }

    /**
     * Returns true only when an active network exists and reports itself available; with no active
     * network it returns false.
     */
    public boolean isConn(Context context) {
        boolean bisConnFlag = false;
        ConnectivityManager conManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = conManager.getActiveNetworkInfo();
        if (network != null) {
            bisConnFlag = conManager.getActiveNetworkInfo().isAvailable();
        }
        return bisConnFlag;
    }

    /**
     * Shows the no-network prompt. Both buttons set isConnected before dismissing, so the dismiss
     * listener acts only when the dialog closes another way, such as the back key, and then calls
     * onResume itself. Skipping calls onResume directly; going to settings leaves it to the system
     * onResume when the user returns.
     */
    public void setNetworkMethod(final Context context) {
        final MyWindow win = new MyWindow(context);
        win.setMessage("您的设备没有连接网络，是否去设置？");
        win.setTitle("温馨提示");
        win.setNegativeButton("暂不设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isConnected = true;
                win.dismiss();
                onResume();
            }
        });
        win.setPositiveButton("去设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isConnected = true;
                Intent intent = null;
                // API level 11 and above open the general settings screen; older releases launch
                // the wireless settings component by name.
                if (Build.VERSION.SDK_INT > 10) {
                    //3.0以上打开设置界面，也可以直接用ACTION_WIRELESS_SETTINGS打开到wifi界面
                    intent = new Intent(
                            android.provider.Settings.ACTION_SETTINGS);
                } else {
                    intent = new Intent();
                    ComponentName component = new ComponentName(
                            "com.android.settings",
                            "com.android.settings.WirelessSettings");
                    intent.setComponent(component);
                    intent.setAction(Intent.ACTION_VIEW);
                }
                context.startActivity(intent);
                win.dismiss();

            }
        });
        win.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!isConnected) {
                    isConnected = true;
                    onResume();
                }
            }
        });
        win.show();

    }

    /**
     * Posts questionnaireId to fetch the answers already given. A reply with status 0 and data is
     * parsed into AnswerBean items, loaded into a QuestionBean through SelfTestUtil and sent with
     * qStatus to SelfTestActivity, marked as answered. An info status of 1 while qStatus is "1"
     * opens SelfTestActivity with only the questionnaire ID. Other failures show a toast.
     */
    protected void getAnswer() {
        if ((mDialog == null || !mDialog.isShowing()) && isSelfChecked != -1) {
            mDialog = MyWindow.createLoadingDialog(this, "加载中，请稍候...");
            mDialog.setCancelable(true);
            mDialog.show();
        }
        Request req = new Request(
                "http://hcc.health.example/App_Engine/newhm/queryQuestionnaire.action")
                .setMethod(HttpMethod.Post).addParam("questionnaireId",
                        questionnaireId);
        asyncExcutor.execute(client, req, new HttpResponseHandler() {
            @Override
            protected void onSuccess(Response res, HttpStatus status,
                                     NameValuePair[] headers) {
                if (mDialog != null) {
                    mDialog.cancel();
                }
                String jsonStr = res.getString();
                if (jsonStr != null) {
                    JSONObject json = JSON.parseObject(jsonStr);
                    int statusCode = json.getIntValue("status");
                    String data = json.getString("data");
                    if (statusCode == 0 && data != null) {
                        if (statusCode == 0) {
                            QuestionBean qb = new QuestionBean();
                            List<AnswerBean> answer = JSON.parseArray(data,
                                    AnswerBean.class);
                            SelfTestUtil.setDataStr(qb, answer);
                            Intent intent = new Intent(SplashActivity.this,
                                    SelfTestActivity.class);
                            intent.putExtra("firstLogin", "firstLogin");
                            intent.putExtra("questionnaireId", questionnaireId);
                            intent.putExtra("isAnswer", "answered");
                            intent.putExtra("qb", qb);
                            intent.putExtra("qStatus", qStatus);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            }

            @Override
            protected void onFailure(Response res, HttpException e, int status) {
                if (mDialog != null) {
                    mDialog.cancel();
                }
                new HttpExceptionHandler() {

                    @Override
                    protected void onServerException(HttpServerException e,
                                                     HttpServerException.ServerException type, HttpStatus status) {
                        LogUtil.e(TAG, "onServerException");
                        showInfo("服务暂时不可用");

                    }

                    @Override
                    protected void onNetException(HttpNetException e,
                                                  HttpNetException.NetException type) {
                        LogUtil.e(TAG, "onNetException");
                        if (type == HttpNetException.NetException.NetworkError) {
                            showInfo("无可用网络");
                        } else if (type == HttpNetException.NetException.UnReachable) {
                            showInfo("服务器不可访问(或网络不稳定)");
                        } else if (type == HttpNetException.NetException.NetworkDisabled) {
                            showInfo("该网络类型已被设置禁用");
                        }
                    }

                    @Override
                    protected void onInfoException(int status) {
                        if (status == 1 && "1".equals(qStatus)) {
                            LogUtil.i("Welcome", "没有填写问卷！");
                            Intent intent = new Intent(SplashActivity.this,
                                    SelfTestActivity.class);
                            intent.putExtra("questionnaireId", questionnaireId);
                            intent.putExtra("firstLogin", "firstLogin");
                            startActivity(intent);
                            finish();

                        } else {
                            LogUtil.e(TAG, "onInfoException--statusCode"
                                    + status);
                            showInfo("提交失败");
                        }
                    }

                    @Override
                    protected void onClientException(
                            HttpClientException e, HttpClientException.ClientException type) {
                        LogUtil.e(TAG, "onClientException");
                        showInfo("客户端有异常");

                    }
                }.handleException(e);

            }
        });

    }
}
