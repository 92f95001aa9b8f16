/*
 * Shows a diet log as nine slider questions, lets the user fill in and submit it, and shows an
 * already filled log read-only. findViews binds and configures the views, then calls initView,
 * which picks a mode from the launching Intent: a prompt-only screen, a read-only screen that
 * fetches saved answers through initData and matchAnswer, a fill-in screen, or a placeholder when
 * no log object was passed. While the user fills in the log, onProgressChanged stores each slider
 * value in a QUESTION_ANSWER field and updates its label, tip count and thumb colour. submitData
 * scales those fields and packs them into one string for the server. The result screen is opened
 * with the server's score data, either by readResult or after a successful submit, and all three
 * requests share one client and one async executor.
 */
package com.dornevio.customer.pec.ui.activity.log;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.DataCenter;
import com.dornevio.customer.pec.MyApplication;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.HealthBlog;
import com.dornevio.customer.pec.bean.HealthBlogSum;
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
import com.dornevio.customer.pec.ui.activity.HealthDataActivity;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.notification.ToastUtils;
import com.dornevio.customer.pec.util.setting.SettingUtils;
import com.dornevio.customer.pec.view.KDView;
import com.dornevio.customer.pec.view.MyWindow;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 饮食日志内容
 */
public class HealthLogContentActivity extends BaseActivity implements KDView.ProgressChangeListener {

    public static final String           TAG               = HealthLogContentActivity.class.getSimpleName();

    private ImageView                    btn_return;                                                                                                           // 返回

    /**
     * Scroll container for the questions; hidden in prompt-only mode, where ll_prompt is shown
     * instead.
     */
    private ScrollView                   sv_if_show_view;

    private TextView                     txt_title;
    private TextView                     tv_right;                                                                                                             // 填写指导
    private TextView                     tv_question1;                                                                                                         // 已食用主食
    private TextView                     tv_question2;                                                                                                         // 已食蔬菜量
    private TextView                     tv_question3;                                                                                                         // 已食用水果量
    private TextView                     tv_question4;                                                                                                         // 已食用蛋白质
    private TextView                     tv_question5;                                                                                                         // 牛奶摄入
    private TextView                     tv_question6;                                                                                                         // 全天饮水
    private TextView                     tv_question7;                                                                                                         // 任意食物
    private TextView                     tv_question8;                                                                                                         // 果汁摄入
    private TextView                     tv_question9;                                                                                                         // 烹饪用油
    private TextView                     tv_tip1;                                                                                                              // 已食用主食量-小格
    private TextView                     tv_tip2;                                                                                                              // 已食蔬菜量-小格
    private TextView                     tv_tip3;                                                                                                              // 已食水果量-小格
    private TextView                     tv_tip4;                                                                                                              // 已食用蛋白质-小格
    private TextView                     tv_tip5;                                                                                                              // 牛奶摄入-小格 5一格
    private TextView                     tv_tip6;                                                                                                              // 全天饮水-小格 大格 一格200 小格50
    private TextView                     tv_tip7;                                                                                                              // 任意食物-小格 5一格
    private TextView                     tv_tip8;                                                                                                              // 果汁摄入-小格 5一杯
    private TextView                     tv_tip9;                                                                                                              // 烹饪用油-小格 大格 一格200 小格100
    private KDView                       kd_question1;                                                                                                         // 已食用主食量
    private KDView                       kd_question2;                                                                                                         // 已食蔬菜量
    private KDView                       kd_question3;                                                                                                         // 已食用水果量
    private KDView                       kd_question4;                                                                                                         // 已食用蛋白质
    private KDView                       kd_question5;                                                                                                         // 牛奶摄入
    private KDView                       kd_question6;                                                                                                         // 全天饮水
    private KDView                       kd_question7;                                                                                                         // 任意食物
    private KDView                       kd_question8;                                                                                                         // 果汁摄入
    private KDView                       kd_question9;                                                                                                         // 烹饪用油

    private Button                       btn_submit;                                                                                                           // 提交
    private Button                       btn_record;                                                                                                           // 记录血压
    private Button                       btn_result_once;                                                                                                      // 查看评估结果
    private Button                       btn_return_today;                                                                                                     // 返回当天

    private LinearLayout                 ll_prompt;                                                                                                            // 当天没有数据时提示

    /**
     * ll_answer is hidden and ll_future shown when the activity is opened outside prompt mode
     * without a HealthBlog extra.
     */
    private LinearLayout                 ll_answer;
    private LinearLayout                 ll_future;

    /**
     * Log being shown, read from the Intent extra under BLOG; null in prompt mode or when no
     * object was passed. A getState() of 4 marks a filled log, and getTime() is the key used to
     * update the cached list after a submit.
     */
    private HealthBlog                   healthBlog;

    private CustomHttpClient             client;

    /**
     * Questionnaire id sent by initData, readResult and submitData. It stays 0 unless initView
     * found a HealthBlog and parsed its id, which must be a decimal integer string or
     * Integer.parseInt throws.
     */
    private int                          questionnaireId   = 0;

    /**
     * One executor reused for all three requests; every success and failure handler calls
     * hideLoading to balance the showLoading made before the request.
     */
    private HttpAsyncExcutor             asyncExcutor      = new HttpAsyncExcutor();

    /**
     * Latest slider answers, written only by onProgressChanged and read by submitData. They start
     * at 0, so an untouched slider submits 0. Answers 1, 2 and 4 hold the raw slider step and are
     * multiplied by 50 at submit; answers 3, 6 and 9 are scaled when stored (25, 50 and 100 per
     * step); answers 5, 7 and 8 are the step itself.
     */
    private int                          QUESTION_ANSWER1  = 0;
    private int                          QUESTION_ANSWER2  = 0;
    private int                          QUESTION_ANSWER3  = 0;
    private int                          QUESTION_ANSWER4  = 0;
    private int                          QUESTION_ANSWER5  = 0;
    private int                          QUESTION_ANSWER6  = 0;
    private int                          QUESTION_ANSWER7  = 0;
    private int                          QUESTION_ANSWER8  = 0;
    private int                          QUESTION_ANSWER9  = 0;

    /**
     * Question codes used three ways: as each slider's flag so onProgressChanged can tell the
     * sliders apart, as the prefix of each entry in submitData's answerStr, and as the questionNum
     * matched against the data initData loads.
     */
    public static final String           QUESTION_NUM1     = "log0000001";
    public static final String           QUESTION_NUM2     = "log0000002";
    public static final String           QUESTION_NUM3     = "log0000003";
    public static final String           QUESTION_NUM4     = "log0000004";
    public static final String           QUESTION_NUM5     = "log0000005";
    public static final String           QUESTION_NUM6     = "log0000006";
    public static final String           QUESTION_NUM7     = "log0000007";
    public static final String           QUESTION_NUM8     = "log0000008";
    public static final String           QUESTION_NUM9     = "log0000009";

    /**
     * Three scale labels per slider. The first is 0, and the last equals the slider max times the
     * factor onProgressChanged applies: values3 ends at 400 = 16 × 25, values6 at 600 = 12 × 50
     * and values9 at 3000 = 30 × 100.
     */
    private String[]                     values1           = new String[] { "0", "8", "15" };
    private String[]                     values2           = new String[] { "0", "8", "16" };
    private String[]                     values3           = new String[] { "0", "200", "400" };
    private String[]                     values4           = new String[] { "0", "8", "16" };
    private String[]                     values5           = new String[] { "0", "40", "80" };
    private String[]                     values6           = new String[] { "0", "300", "600" };
    private String[]                     values7           = new String[] { "0", "25", "50" };
    private String[]                     values8           = new String[] { "0", "6", "12" };
    private String[]                     values9           = new String[] { "0", "1500", "3000" };
    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat                     format            = new SimpleDateFormat("yyyy-MM-dd");                                                         // 格式化时间

    /**
     * Intent extra key under which the caller passes the Serializable HealthBlog.
     */
    public static final String           BLOG              = "healthBlog";

    /**
     * Layout for BaseActivity to inflate; findViews can only look up ids that exist in it.
     */
    @Override
    protected int loadView() {
        return R.layout.activity_health_log_content;
    }

    @Override
    protected void findViews() {
        // The client is obtained first because initView, called at the end of this method, may
        // start initData at once.
        client = CustomHttpClient.getInstance(getApplicationContext());
        btn_return = (ImageView) getView(R.id.btn_return);
        txt_title = (TextView) getView(R.id.txt_title);
        txt_title.setText("饮食日志");// 饮食日志

        tv_right = (TextView) getView(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("填写指导");
        btn_return_today = (Button) findViewById(R.id.btn_return_today);
        tv_tip1 = (TextView) getView(R.id.tv_tip1);
        tv_tip2 = (TextView) getView(R.id.tv_tip2);
        tv_tip3 = (TextView) getView(R.id.tv_tip3);
        tv_tip4 = (TextView) getView(R.id.tv_tip4);
        tv_tip5 = (TextView) getView(R.id.tv_tip5);
        tv_tip6 = (TextView) getView(R.id.tv_tip6);
        tv_tip7 = (TextView) getView(R.id.tv_tip7);
        tv_tip8 = (TextView) getView(R.id.tv_tip8);
        tv_tip9 = (TextView) getView(R.id.tv_tip9);
        tv_question1 = (TextView) getView(R.id.tv_question1);
        // Each label starts from String.format on its question's string resource with a fixed
        // argument (10 for questions 2 and 7, 1 for the rest), passed through Html.fromHtml.
        // onProgressChanged and matchAnswer later rewrite the label with the same resource and a
        // new number.
        tv_question1.setText(Html.fromHtml(String.format(getResources().getString(R.string.tv_question1), 1)));
        tv_question2 = (TextView) getView(R.id.tv_question2);
        tv_question2.setText(Html.fromHtml(String.format(getResources().getString(R.string.tv_question2), 10)));
        tv_question3 = (TextView) getView(R.id.tv_question3);
        tv_question3.setText(Html.fromHtml(String.format(getResources().getString(R.string.tv_question3), 1)));
        tv_question4 = (TextView) getView(R.id.tv_question4);
        tv_question4.setText(Html.fromHtml(String.format(getResources().getString(R.string.tv_question4), 1)));
        tv_question5 = (TextView) getView(R.id.tv_question5);
        tv_question5.setText(Html.fromHtml(String.format(getResources().getString(R.string.tv_question5), 1)));
        tv_question6 = (TextView) getView(R.id.tv_question6);
        tv_question6.setText(Html.fromHtml(String.format(getResources().getString(R.string.tv_question6), 1)));
        tv_question7 = (TextView) getView(R.id.tv_question7);
        tv_question7.setText(Html.fromHtml(String.format(getResources().getString(R.string.tv_question7), 10)));
        tv_question8 = (TextView) getView(R.id.tv_question8);
        tv_question8.setText(Html.fromHtml(String.format(getResources().getString(R.string.tv_question8), 1)));
        tv_question9 = (TextView) getView(R.id.tv_question9);
        tv_question9.setText(Html.fromHtml(String.format(getResources().getString(R.string.tv_question9), 1)));
        // Every slider is wired the same way: this activity as listener, its QUESTION_NUM as flag,
        // its scale labels and its max step count. A new question needs all four, plus a branch in
        // onProgressChanged, in matchAnswer and in submitData.
        kd_question1 = (KDView) getView(R.id.kd_question1);
        kd_question1.setProgressChangeListener(this);
        kd_question1.setFlag(QUESTION_NUM1);
        kd_question1.setValues(values1);
        kd_question1.setMax(15);
        kd_question2 = (KDView) getView(R.id.kd_question2);
        kd_question2.setProgressChangeListener(this);
        kd_question2.setFlag(QUESTION_NUM2);
        kd_question2.setValues(values2);
        kd_question2.setMax(16);
        kd_question3 = (KDView) getView(R.id.kd_question3);
        kd_question3.setProgressChangeListener(this);
        kd_question3.setFlag(QUESTION_NUM3);
        kd_question3.setValues(values3);
        // 16 steps at 25 per step cover the 0–400 range of values3.
        kd_question3.setMax(16);
        kd_question4 = (KDView) getView(R.id.kd_question4);
        kd_question4.setProgressChangeListener(this);
        kd_question4.setFlag(QUESTION_NUM4);
        kd_question4.setValues(values4);
        kd_question4.setMax(16);
        kd_question5 = (KDView) getView(R.id.kd_question5);
        kd_question5.setProgressChangeListener(this);
        kd_question5.setFlag(QUESTION_NUM5);
        kd_question5.setValues(values5);
        kd_question5.setMax(80);
        kd_question6 = (KDView) getView(R.id.kd_question6);
        kd_question6.setProgressChangeListener(this);
        kd_question6.setFlag(QUESTION_NUM6);
        kd_question6.setValues(values6);
        // 12 steps at 50 per step cover the 0–600 range of values6.
        kd_question6.setMax(12);
        kd_question7 = (KDView) getView(R.id.kd_question7);
        kd_question7.setProgressChangeListener(this);
        kd_question7.setFlag(QUESTION_NUM7);
        kd_question7.setValues(values7);
        kd_question7.setMax(50);
        kd_question8 = (KDView) getView(R.id.kd_question8);
        kd_question8.setProgressChangeListener(this);
        kd_question8.setFlag(QUESTION_NUM8);
        kd_question8.setValues(values8);
        kd_question8.setMax(12);
        kd_question9 = (KDView) getView(R.id.kd_question9);
        kd_question9.setProgressChangeListener(this);
        kd_question9.setFlag(QUESTION_NUM9);
        kd_question9.setValues(values9);
        // 30 steps at 100 per step cover the 0–3000 range of values9.
        kd_question9.setMax(30);
        ll_prompt = (LinearLayout) getView(R.id.ll_prompt);
        sv_if_show_view = (ScrollView) getView(R.id.sv_if_show_view);
        btn_record = (Button) getView(R.id.btn_record);
        ll_future = (LinearLayout) getView(R.id.ll_future);
        ll_answer = (LinearLayout) getView(R.id.ll_answer);
        btn_submit = (Button) getView(R.id.btn_submit);
        btn_result_once = (Button) getView(R.id.btn_result_once);
        // Called last because it changes the visibility and enabled state of the views bound
        // above, and it may start a request.
        initView();
    }

    /**
     * Chooses the screen mode from the Intent and the plan status. A non-empty firstShowstype
     * gives the prompt screen only. Otherwise, a finished plan makes every slider read-only and
     * then either loads a filled log or shows a closing dialog. An unfinished plan loads a filled
     * log (state 4), offers submit for an unfilled one, or shows the placeholder layout when no
     * HealthBlog was passed.
     */
    private void initView() {
        Intent intent = getIntent();
        String firstShowstype = intent.getStringExtra("firstShowstype");
        // 假如计划已经完成了，就不让继续填写日志了
        boolean isAllFinish;
        // isAllFinish is computed before the branches but only the HealthBlog branch uses it.
        if (DataCenter.get().getHmStatus() >= 8) { // 8表示健康计划已完成
            isAllFinish = true;
        } else {
            isAllFinish = false;
        }
        // Prompt mode reads no HealthBlog, so questionnaireId stays 0 and no request is started
        // from here.
        if (!TextUtils.isEmpty(firstShowstype)) {
            btn_submit.setVisibility(View.GONE);
            sv_if_show_view.setVisibility(View.GONE);
            ll_prompt.setVisibility(View.VISIBLE);
            tv_right.setVisibility(View.GONE);
            // The record button closes this screen before opening HealthDataActivity, so going
            // back from there does not land here.
            btn_record.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                    Intent intent = new Intent(HealthLogContentActivity.this, HealthDataActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            // getSerializable returns null when nothing is stored under BLOG; both branches below
            // allow for a null healthBlog.
            healthBlog = (HealthBlog) intent.getExtras().getSerializable(BLOG);
            // Sliders are disabled and submit is hidden before the state check, so neither
            // sub-case can submit.
            if (isAllFinish) {
                kd_question1.setEnable(false);
                kd_question2.setEnable(false);
                kd_question3.setEnable(false);
                kd_question4.setEnable(false);
                kd_question5.setEnable(false);
                kd_question6.setEnable(false);
                kd_question7.setEnable(false);
                kd_question8.setEnable(false);
                kd_question9.setEnable(false);
                btn_submit.setVisibility(View.GONE);
                // A filled log stays viewable after the plan has ended. questionnaireId must be
                // parsed before initData, which sends it.
                if (healthBlog != null && healthBlog.getState() == 4) {
                    questionnaireId = Integer.parseInt(healthBlog.getQuestionnaireId());
                    btn_result_once.setVisibility(View.VISIBLE);
                    initData();
                } else {
                    // The dialog cannot be cancelled, so only its positive button closes it; the
                    // activity stays open behind it with disabled sliders.
                    final MyWindow mw = new MyWindow(HealthLogContentActivity.this);
                    mw.setTitle("温馨提示");
                    mw.setCancelable(false);
                    mw.setMessage("该计划已经结束,无法再填写日志！");// 内容
                    mw.setPositiveButton("我知道啦", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) { // 点击事件
                            mw.dismiss(); // 消失
                        }
                    });
                    mw.show(); // 显示
                }
            } else {
                if (healthBlog != null) {
                    questionnaireId = Integer.parseInt(healthBlog.getQuestionnaireId());
                    // State 4 is the filled state that submitData writes into the cached list, so
                    // saved answers are loaded and the result button offered instead of submit.
                    if (healthBlog.getState() == 4) {
                        btn_submit.setVisibility(View.GONE);
                        btn_result_once.setVisibility(View.VISIBLE);
                        initData();
                    } else {
                        // Sliders stay enabled here, and every answer stays 0 until its slider
                        // moves.
                        btn_submit.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Without a HealthBlog there is no questionnaire id, so the answer area and
                    // submit are hidden.
                    ll_answer.setVisibility(View.GONE);
                    btn_submit.setVisibility(View.GONE);
                    ll_future.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Fetches the saved answers for questionnaireId and passes them to matchAnswer. The body must
     * carry status 0 and a non-empty data array. Any other status, an empty array or a null body
     * only hides the loading state, and a failed request shows a network message.
     */
    private void initData() {
        showLoading();
        // Submit is hidden before the request, so a filled log cannot be submitted again while it
        // loads.
        btn_submit.setVisibility(View.GONE);
        // userId comes from shared preferences, with an empty string as the default when none is
        // stored.
        String userId = SettingUtils.getSharedPreferences(this, "userId", "");
        // 请求服务器数据
        Request req = new Request("http://health.example/App_Engine/healthblog/viewQuestionnaire.action").setMethod(HttpMethod.Post)
                .addParam("questionnaireId", questionnaireId + "")
                .addParam("userId", userId);
        LogUtil.e(TAG, "req:" + req.toString());

        asyncExcutor.execute(client, req, new HttpResponseHandler() {

            @Override
            protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
                hideLoading();
                String jsonStr = res.getString();
                if (jsonStr != null) {
                    JSONObject json = (JSONObject) JSONObject.parse(jsonStr);
                    // Only status 0 in the parsed body counts as success; reaching onSuccess alone
                    // does not.
                    int _status = json.getIntValue("status");
                    if (_status == 0) {
                        // 请求成功处理数据
                        JSONArray array = (JSONArray) json.get("data");
                        // matchAnswer is skipped for an empty array, so the sliders keep whatever
                        // enabled state initView gave them.
                        if (array.size() > 0) {
                            matchAnswer(array);
                        }
                    }
                }
            }

            @Override
            protected void onFailure(Response res, HttpException e, int status) {
                hideLoading();
                showInfo("网络不佳，请稍后重试！");
            }
        });
    }

    /**
     * 数据匹配
     */
    private void matchAnswer(JSONArray array) {
        // Loaded answers are shown read-only, so all nine sliders are disabled first, whatever the
        // array holds.
        kd_question1.setEnable(false);
        kd_question2.setEnable(false);
        kd_question3.setEnable(false);
        kd_question4.setEnable(false);
        kd_question5.setEnable(false);
        kd_question6.setEnable(false);
        kd_question7.setEnable(false);
        kd_question8.setEnable(false);
        kd_question9.setEnable(false);
        // Each element is an object with questionNum and answer. Elements whose code matches no
        // QUESTION_NUM are ignored, and a repeated code overwrites the views set by the earlier
        // one.
        for (int i = 0; i < array.size(); i++) {
            String questionNum = ((JSONObject) array.get(i)).getString("questionNum");
            int answer = ((JSONObject) array.get(i)).getIntValue("answer");
            int a;
            if (questionNum.equals(QUESTION_NUM1)) {
                // 已食用主食量
                tv_question1.setText(Html.fromHtml(String.format(getResources().getString(R.string.tv_question1),
                        answer / 50)));
                // Questions 1, 2 and 4 are stored on the server as step × 50, so dividing by 50
                // restores the step. For example, answer 350 gives a = 7: label 7, tip 7 / 2 + 1 =
                // 4 and slider step 7.
                a = answer / 50;
                // The tip is the ceiling of a / 2, the same rule onProgressChanged uses for this
                // question.
                if (a % 2 == 0) {
                    tv_tip1.setText(a / 2 + "");
                } else {
                    tv_tip1.setText((a / 2) + 1 + "");
                }
                kd_question1.setProgress(a);
            } else if (questionNum.equals(QUESTION_NUM2)) {
                // 已食用蔬菜量
                tv_question2.setText(Html.fromHtml(String.format(getResources().getString(R.string.tv_question2),
                        answer / 50)));
                a = answer / 50;
                if (a % 2 == 0) {
                    tv_tip2.setText(a / 2 + "");
                } else {
                    tv_tip2.setText((a / 2) + 1 + "");
                }
                kd_question2.setProgress(a);
            } else if (questionNum.equals(QUESTION_NUM3)) {
                // 已食用水果量
                tv_question3.setText(Html.fromHtml(String.format(getResources().getString(R.string.tv_question3),
                        answer)));
                // Question 3 is stored already scaled by 25, so the label shows the raw answer,
                // the tip is ceil(answer / 50) and the step is answer / 25. For example, 175 gives
                // tip 3 + 1 = 4 and step 7.
                if (answer % 50 == 0) {
                    tv_tip3.setText(answer / 50 + "");
                } else {
                    tv_tip3.setText((answer / 50) + 1 + "");
                }
                kd_question3.setProgress(answer / 25);
            } else if (questionNum.equals(QUESTION_NUM4)) {
                // 已食用蛋白质量
                tv_question4.setText(Html.fromHtml(String.format(getResources().getString(R.string.tv_question4),
                        answer / 50)));
                // The tip rounds up in thirds: answer 250 gives a = 5 and tip 5 / 3 + 1 = 2.
                a = answer / 50;
                if (a % 3 == 0) {
                    tv_tip4.setText(a / 3 + "");
                } else {
                    tv_tip4.setText((a / 3) + 1 + "");
                }
                kd_question4.setProgress(a);
            } else if (questionNum.equals(QUESTION_NUM5)) {
                // 牛奶摄入量
                tv_question5.setText(Html.fromHtml(String.format(getResources().getString(R.string.tv_question5),
                        answer)));
                // Questions 5, 7 and 8 are stored as the step itself, so the answer is the slider
                // position and the tip is ceil(answer / 5); for example, 12 gives 3.
                kd_question5.setProgress(answer);
                if (answer % 5 == 0) {
                    tv_tip5.setText(answer / 5 + "");
                } else {
                    tv_tip5.setText((answer / 5) + 1 + "");
                }
            } else if (questionNum.equals(QUESTION_NUM6)) {
                // 全天饮水 小格50 大格200
                tv_question6.setText(Html.fromHtml(String.format(getResources().getString(R.string.tv_question6),
                        answer)));
                // The step is answer / 50 and the tip is ceil(answer / 200): 250 gives step 5 and
                // tip 1 + 1 = 2.
                kd_question6.setProgress(answer / 50);
                if (answer % 200 == 0) {
                    tv_tip6.setText(answer / 200 + "");
                } else {
                    tv_tip6.setText((answer / 200) + 1 + "");
                }
            } else if (questionNum.equals(QUESTION_NUM7)) {
                // 任意食物 小格5
                tv_question7.setText(Html.fromHtml(String.format(getResources().getString(R.string.tv_question7),
                        answer)));
                kd_question7.setProgress(answer);
                if (answer % 5 == 0) {
                    tv_tip7.setText(answer / 5 + "");
                } else {
                    tv_tip7.setText((answer / 5) + 1 + "");
                }

            } else if (questionNum.equals(QUESTION_NUM8)) {
                // 果汁摄入 小格5
                tv_question8.setText(Html.fromHtml(String.format(getResources().getString(R.string.tv_question8),
                        answer)));
                kd_question8.setProgress(answer);
                if (answer % 5 == 0) {
                    tv_tip8.setText(answer / 5 + "");
                } else {
                    tv_tip8.setText((answer / 5) + 1 + "");
                }

            } else if (questionNum.equals(QUESTION_NUM9)) {
                // 烹饪用油 小格100 大格200
                tv_question9.setText(Html.fromHtml(String.format(getResources().getString(R.string.tv_question9),
                        answer)));
                // The step is answer / 100 and the tip is ceil(answer / 200): 700 gives step 7 and
                // tip 3 + 1 = 4.
                kd_question9.setProgress(answer / 100);
                if (answer % 200 == 0) {
                    tv_tip9.setText(answer / 200 + "");
                } else {
                    tv_tip9.setText((answer / 200) + 1 + "");
                }
            }
        }
    }

    /**
     * All five clicks go to this activity, and onKeyEv tells them apart by view id.
     */
    @Override
    protected void setListener() {
        btn_return.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        btn_return_today.setOnClickListener(this);
        btn_result_once.setOnClickListener(this);
    }

    /**
     * Both return buttons only finish; submit and result each start their own request.
     */
    @Override
    public void onKeyEv(View v) {
        switch (v.getId()) {
        case R.id.btn_submit: // 提交按钮
            submitData();
            break;
        case R.id.btn_result_once: // 查看评估结果
            readResult();
            break;
        case R.id.btn_return_today: // 返回当天
            finish();
            break;
        case R.id.btn_return: // 返回
            finish();
            break;
        case R.id.tv_right: // 填写指导
            Intent intent = new Intent(HealthLogContentActivity.this, HealthLogHelpActivity.class);
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    /**
     * Left empty; loading is started from initView through initData instead.
     */
    @Override
    protected void getData() {

    }

    /**
     * 读取评估结果
     */
    private void readResult() {
        // Requests the score report for questionnaireId. On status 0, nine fields of data are
        // copied as strings into a Bundle, which is passed under "result" to
        // HealthLogResultActivity; any other status shows a server error message.
        String userId = SettingUtils.getSharedPreferences(HealthLogContentActivity.this, "userId", "");
        Request req = new Request("http://health.example/App_Engine/healthblog/dietLogScoreReport.action")
                .setMethod(HttpMethod.Post)
                .addParam("userId", userId)
                .addParam("questionnaireId", questionnaireId + "");
        showLoading();
        LogUtil.d(TAG, "req:" + req.toString());
        asyncExcutor.execute(client, req, new HttpResponseHandler() {
            @Override
            protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
                hideLoading();
                JSONObject json = (JSONObject) JSONObject.parse(res.getString());
                int _status = json.getIntValue("status");
                // As in initData, only status 0 in the body is treated as success.
                if (_status == 0) {
                    // 请求成功时如何处理
                    JSONObject dataObj = json.getJSONObject("data");
                    Bundle bundle = new Bundle();
                    bundle.putString("totalScore", dataObj.getString("totalScore"));
                    bundle.putString("totalRate", dataObj.getString("totalRate"));
                    bundle.putString("engryOutTotal", dataObj.getString("engryOutTotal"));
                    bundle.putString("totalInEngry", dataObj.getString("totalInEngry"));
                    bundle.putString("sport1", dataObj.getString("sport1"));
                    bundle.putString("sport2", dataObj.getString("sport2"));
                    bundle.putString("sport3", dataObj.getString("sport3"));
                    bundle.putString("sport4", dataObj.getString("sport4"));
                    bundle.putString("sport5", dataObj.getString("sport5"));
                    Intent intent = new Intent(HealthLogContentActivity.this, HealthLogResultActivity.class);
                    intent.putExtra("result", bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
                } else {
                    showInfo("服务器端异常！");
                }
            }

            @Override
            protected void onFailure(Response res, HttpException e, int status) {
                hideLoading();
                // handleException routes the failure to one of four callbacks by exception kind;
                // each one logs and shows its own message.
                new HttpExceptionHandler() {
                    @Override
                    protected void onServerException(HttpServerException e, HttpServerException.ServerException type,
                            HttpStatus status) {
                        LogUtil.e(TAG, "onServerException");
                        showInfo("服务暂时不可用");
                    }

                    @Override
                    protected void onNetException(HttpNetException e, HttpNetException.NetException type) {
                        LogUtil.e(TAG, "onNetException");
                        // Net exception types other than the three checked here produce only the
                        // log line, with no message for the user.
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
                        LogUtil.e(TAG, "onInfoException--statusCode" + status);
                        showInfo("信息有误");
                    }

                    @Override
                    protected void onClientException(HttpClientException e, HttpClientException.ClientException type) {
                        LogUtil.e(TAG, "onClientException");
                        showInfo("客户端有异常");
                    }
                }.handleException(e);
            }
        });
    }

    /**
     * Builds answerStr from the nine stored answers and posts it. Each entry is code + ",,," +
     * value, and entries are joined by "|". For example, slider 1 at step 7, slider 3 at step 5
     * and the rest untouched give "log0000001,,,350|log0000002,,,0|log0000003,,,125|…", with nine
     * entries in all.
     */
    private void submitData() {
        String userId = SettingUtils.getSharedPreferences(this, "userId", "");
        // The × 50 is the inverse of matchAnswer's / 50 for questions 1, 2 and 4, so a submitted
        // log reloads at the same slider steps.
        String s1 = QUESTION_NUM1 + ",,," + (QUESTION_ANSWER1 * 50);
        String s2 = QUESTION_NUM2 + ",,," + (QUESTION_ANSWER2 * 50);
        // Answers 3 and 5–9 are sent as stored; 3, 6 and 9 were already scaled in
        // onProgressChanged.
        String s3 = QUESTION_NUM3 + ",,," + (QUESTION_ANSWER3);
        String s4 = QUESTION_NUM4 + ",,," + (QUESTION_ANSWER4 * 50);
        String s5 = QUESTION_NUM5 + ",,," + (QUESTION_ANSWER5);
        String s6 = QUESTION_NUM6 + ",,," + (QUESTION_ANSWER6);
        String s7 = QUESTION_NUM7 + ",,," + (QUESTION_ANSWER7);
        String s8 = QUESTION_NUM8 + ",,," + (QUESTION_ANSWER8);
        String s9 = QUESTION_NUM9 + ",,," + (QUESTION_ANSWER9);
        showLoading();
        Request req = new Request("http://health.example/App_Engine/healthblog/submitQuestionnaire.action")
                .setMethod(HttpMethod.Post)
                .addParam("userId", userId)
                .addParam("questionnaireId", questionnaireId + "")
                .addParam("answerStr", s1 + "|" + s2 + "|" + s3 + "|" + s4 + "|" + s5 + "|" + s6 + "|" + s7 + "|" + s8
                        + "|" + s9);

        // Success is again status 0 in the body; on any other status the submit button stays
        // visible, so the user can retry.
        asyncExcutor.execute(client, req, new HttpResponseHandler() {

            @Override
            protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
                LogUtil.d(TAG, "res:" + res.getString());
                hideLoading();
                JSONObject json = (JSONObject) JSONObject.parse(res.getString());
                int _status = json.getIntValue("status");
                if (_status == 0) {
                    ToastUtils.showShort(HealthLogContentActivity.this, "提交成功");
                    // 显示评估结果
                    JSONObject dataObj = json.getJSONObject("data");
                    Bundle bundle = new Bundle();
                    bundle.putString("totalScore", dataObj.getString("totalScore"));
                    bundle.putString("totalRate", dataObj.getString("totalRate"));
                    bundle.putString("engryOutTotal", dataObj.getString("engryOutTotal"));
                    bundle.putString("totalInEngry", dataObj.getString("totalInEngry"));
                    bundle.putString("sport1", dataObj.getString("sport1"));
                    bundle.putString("sport2", dataObj.getString("sport2"));
                    bundle.putString("sport3", dataObj.getString("sport3"));
                    bundle.putString("sport4", dataObj.getString("sport4"));
                    bundle.putString("sport5", dataObj.getString("sport5"));
                    // Only the submit path passes these three extra fields on top of the nine that
                    // readResult sends.
                    bundle.putString("hmStatus", dataObj.getString("hmStatus"));
                    bundle.putString("planStatus", dataObj.getString("planStatus"));
                    bundle.putString("timeLength", dataObj.getString("timeLength"));
                    Intent intent = new Intent(HealthLogContentActivity.this, HealthLogResultActivity.class);
                    intent.putExtra("result", bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
                    // Submit is hidden and the saved answers are requested again before the cached
                    // list is updated and the activity finishes.
                    btn_submit.setVisibility(View.GONE);
                    initData();

                    // 同步本地缓存中的日志状态
                    HealthBlogSum bs = MyApplication.getInstance().getBlog();
                    List<HealthBlog> blogs = bs.getHealthBlogList();
                    for (HealthBlog blog : blogs) {
                        if (blog.getTime().equals(healthBlog.getTime())) {
                            blog.setState(4);// 状态设为已填
                            break;
                        }
                    }
                    // Finishing after startActivity leaves the result screen on top.
                    finish();// 成功之后直接返回

                } else {
                    showInfo("提交失败，请稍后重试");
                }
            }

            @Override
            protected void onFailure(Response res, HttpException e, int status) {
                hideLoading();
                showInfo("网络不佳，请售后重试");
            }
        });
    }

    /**
     * Called for each slider change with the slider step and the flag set in findViews. It stores
     * the answer, rewrites the label, sets the tip as a rounded-up count and picks the thumb image
     * from fixed bands, checked in order.
     */
    @Override
    public void onProgressChanged(int progress, String flag) {
        if (QUESTION_NUM1.equals(flag)) {
            // Stored as the raw step; submitData multiplies it by 50.
            QUESTION_ANSWER1 = Integer.valueOf(progress);
            tv_question1.setText(Html.fromHtml(String.format(getResources().getString(R.string.tv_question1),
                    QUESTION_ANSWER1)));
            // The tip is ceil(progress / 2). Thumb bands: steps 0–2 and 12–15 red, 3–5 and 9–11
            // orange, 6–8 green. Step 7 gives tip 4 and green.
            if (progress % 2 == 0) {
                tv_tip1.setText(progress / 2 + "");
            } else {
                tv_tip1.setText((progress / 2) + 1 + "");
            }
            // 主食量0-15：0-2红色 3-5橙色 6-8绿色 9-11橙色 12-15红色
            if (progress >= 0 && progress <= 2 || progress > 11) {
                kd_question1.changeSeekThumb(R.drawable.red);
            } else if (progress > 2 && progress <= 5 || progress > 8 && progress <= 11) {
                kd_question1.changeSeekThumb(R.drawable.orange);
            } else if (progress > 5 && progress <= 8) {
                kd_question1.changeSeekThumb(R.drawable.green);
            }
        } else if (QUESTION_NUM2.equals(flag)) {
            QUESTION_ANSWER2 = Integer.valueOf(progress);
            tv_question2.setText(Html.fromHtml(String.format(getResources().getString(R.string.tv_question2),
                    QUESTION_ANSWER2)));
            // Same halving as question 1. Bands: 0–2 and 15–16 red, 3–6 and 11–14 orange, 7–10
            // green; for example, 4 gives tip 2 and orange.
            if (progress % 2 == 0) {
                tv_tip2.setText(progress / 2 + "");
            } else {
                tv_tip2.setText((progress / 2) + 1 + "");
            }
            // 蔬菜0-16：0-2红色 3-6橙色 7-10绿色 11-14橙色 15-16红色
            if (progress >= 0 && progress <= 2 || progress > 14) {
                kd_question2.changeSeekThumb(R.drawable.red);
            } else if (progress > 2 && progress <= 6 || progress > 10 && progress <= 14) {
                kd_question2.changeSeekThumb(R.drawable.orange);
            } else if (progress > 6 && progress <= 10) {
                kd_question2.changeSeekThumb(R.drawable.green);
            }
        } else if (QUESTION_NUM3.equals(flag)) {
            // Stored as 25 × step, so step 5 stores 125.
            QUESTION_ANSWER3 = 25 * Integer.valueOf(progress);
            tv_question3.setText(Html.fromHtml(String.format(getResources().getString(R.string.tv_question3),
                    QUESTION_ANSWER3)));
            // The tip is ceil(25 × step / 50): step 5 gives 125 and tip 2 + 1 = 3.
            if ((25 * progress) % 50 == 0) {
                tv_tip3.setText((25 * progress) / 50 + "");
            } else {
                tv_tip3.setText((25 * progress) / 50 + 1 + "");
            }
            // 水果0-400：0-50红色 51-70橙色 71-125绿色 126-200橙色 200以上红色
            int t = 25 * progress;
            // t moves in steps of 25, so the bands fall at 0–50 red, 75–125 green, 150–200 orange,
            // and 225 and above red; no step lands in 51–70.
            if (t >= 0 && t <= 50 || t > 200) {
                kd_question3.changeSeekThumb(R.drawable.red);
            } else if (t > 50 && t <= 70 || t > 125 && t <= 200) {
                kd_question3.changeSeekThumb(R.drawable.orange);
            } else if (t > 70 && t <= 125) {
                kd_question3.changeSeekThumb(R.drawable.green);
            }
        } else if (QUESTION_NUM4.equals(flag)) {
            QUESTION_ANSWER4 = Integer.valueOf(progress);
            tv_question4.setText(Html.fromHtml(String.format(getResources().getString(R.string.tv_question4),
                    QUESTION_ANSWER4)));
            // The tip rounds up in thirds: step 5 gives 2. Bands: 3–4 orange, 5–8 green, 9–12
            // orange, the rest red.
            if (progress % 3 == 0) {
                tv_tip4.setText(progress / 3 + "");
            } else {
                tv_tip4.setText((progress / 3) + 1 + "");
            }
            // 蛋白质0-16：0-2红色 3-4橙色 5-8绿色 9-12橙色 13-16红色
            if (progress >= 0 && progress <= 2 || progress > 12) {
                kd_question4.changeSeekThumb(R.drawable.red);
            } else if (progress > 2 && progress <= 4 || progress > 8 && progress <= 12) {
                kd_question4.changeSeekThumb(R.drawable.orange);
            } else if (progress > 4 && progress <= 8) {
                kd_question4.changeSeekThumb(R.drawable.green);
            }
        } else if (QUESTION_NUM5.equals(flag)) {
            QUESTION_ANSWER5 = Integer.valueOf(progress);
            tv_question5.setText(Html.fromHtml(String.format(getResources().getString(R.string.tv_question5),
                    QUESTION_ANSWER5)));
            // The tip is ceil(progress / 5): step 33 gives 6 + 1 = 7, and 33 lies in the green
            // band 31–50.
            if (progress % 5 == 0) {
                tv_tip5.setText(progress / 5 + "");
            } else {
                tv_tip5.setText((progress / 5) + 1 + "");
            }
            // 牛奶0-80：0-15红色 16-30橙色 31-50绿色 51-70橙色 71-80红色
            if (progress >= 0 && progress <= 15 || progress > 70) {
                kd_question5.changeSeekThumb(R.drawable.red);
            } else if (progress > 15 && progress <= 30 || progress > 50 && progress <= 70) {
                kd_question5.changeSeekThumb(R.drawable.orange);
            } else if (progress > 30 && progress <= 50) {
                kd_question5.changeSeekThumb(R.drawable.green);
            }
        } else if (QUESTION_NUM6.equals(flag)) {
            // Stored as 50 × step, so step 6 stores 300, with tip 1 + 1 = 2.
            QUESTION_ANSWER6 = 50 * Integer.valueOf(progress);
            tv_question6.setText(Html.fromHtml(String.format(getResources().getString(R.string.tv_question6),
                    QUESTION_ANSWER6)));
            if ((50 * progress) % 200 == 0) {
                tv_tip6.setText((50 * progress) / 200 + "");
            } else {
                tv_tip6.setText((50 * progress) / 200 + 1 + "");
            }
            // 全天饮水0-600：0-100红色 300绿色 其余至500橙色 500以上红色
            int t = 50 * progress;
            // Only t = 300 (step 6) is green. 150–250 and 350–500 are orange, 0–100 and 550–600
            // red.
            if (t >= 0 && t <= 100 || t > 500) {
                kd_question6.changeSeekThumb(R.drawable.red);
            } else if (t > 100 && t < 300 || t > 300 && t <= 500) {
                kd_question6.changeSeekThumb(R.drawable.orange);
            } else if (t == 300) {
                kd_question6.changeSeekThumb(R.drawable.green);
            }
        } else if (QUESTION_NUM7.equals(flag)) {
            QUESTION_ANSWER7 = Integer.valueOf(progress);
            tv_question7.setText(Html.fromHtml(String.format(getResources().getString(R.string.tv_question7),
                    QUESTION_ANSWER7)));
            // Step 27 gives tip 5 + 1 = 6 and green. Anything above 45 is red, and that check
            // comes first.
            if (progress % 5 == 0) {
                tv_tip7.setText(progress / 5 + "");
            } else {
                tv_tip7.setText((progress / 5) + 1 + "");
            }
            // 任意食物0-50：0-25橙色 26-30绿色 31-45橙色 45以上红色
            if (progress > 45) {
                kd_question7.changeSeekThumb(R.drawable.red);
            } else if (progress >= 0 && progress <= 25 || progress > 30 && progress <= 45) {
                kd_question7.changeSeekThumb(R.drawable.orange);
            } else if (progress > 25 && progress <= 30) {
                kd_question7.changeSeekThumb(R.drawable.green);
            }
        } else if (QUESTION_NUM8.equals(flag)) {
            QUESTION_ANSWER8 = Integer.valueOf(progress);
            tv_question8.setText(Html.fromHtml(String.format(getResources().getString(R.string.tv_question8),
                    QUESTION_ANSWER8)));
            // The tip is ceil(progress / 5). Bands in order: 0–2 and 7–10 orange, 4–6 green, then
            // only 11–12 red, because 10 is caught by the orange branch first. Step 3 matches no
            // branch, so the thumb keeps its previous image.
            if (progress % 5 == 0) {
                tv_tip8.setText(progress / 5 + "");
            } else {
                tv_tip8.setText((progress / 5) + 1 + "");
            }
            // 果汁0-12：0-2、7-10橙色 4-6绿色 11-12红色
            if (progress >= 0 && progress < 3 || progress > 6 && progress <= 10) {
                kd_question8.changeSeekThumb(R.drawable.orange);
            } else if (progress > 3 && progress <= 6) {
                kd_question8.changeSeekThumb(R.drawable.green);
            } else if (progress >= 10) {
                kd_question8.changeSeekThumb(R.drawable.red);
            }
        } else if (QUESTION_NUM9.equals(flag)) {
            // Stored as 100 × step, so step 15 stores 1500, with tip 7 + 1 = 8.
            QUESTION_ANSWER9 = 100 * Integer.valueOf(progress);
            tv_question9.setText(Html.fromHtml(String.format(getResources().getString(R.string.tv_question9),
                    QUESTION_ANSWER9)));
            if ((100 * progress) % 200 == 0) {
                tv_tip9.setText((100 * progress) / 200 + "");
            } else {
                tv_tip9.setText((100 * progress) / 200 + 1 + "");
            }
            // 烹饪用油0-3000：0-250红色 251-1200橙色 1201-1799绿色 1800以上橙色
            int t = 100 * progress;
            // t moves in steps of 100: 0–200 red, 300–1200 orange, 1300–1700 green, 1800 and above
            // orange.
            if (t >= 0 && t <= 250) {
                kd_question9.changeSeekThumb(R.drawable.red);
            } else if (t > 250 && t <= 1200 || t >= 1800) {
                kd_question9.changeSeekThumb(R.drawable.orange);
            } else if (t > 1200 && t < 1800) {
                kd_question9.changeSeekThumb(R.drawable.green);
            }
        }
    }
}
