/*
 * Edits a user's family disease history. Seven relation TextViews each show comma-separated
 * disease names picked in a multi-choice dialog, and a checkbox reveals a free-text field for
 * other conditions. getData downloads a semicolon-separated code string and decodes it into the
 * views through parseStr and setViewText. Save or forward re-encodes the views through
 * getFamilyDiseasesStr and posts them. The changed flag lets both actions skip the network when
 * nothing was touched. findViews must run first, because it sets the host activity, HTTP client
 * and executor that every other method uses.
 */
package com.dornevio.customer.pec.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.selfcheck.AnswerBean;
import com.dornevio.customer.pec.bean.selfcheck.QuestionBean;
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
import com.dornevio.customer.pec.ui.activity.FamMedicalHistoryActivity;
import com.dornevio.customer.pec.ui.activity.HealthInfoActivity;
import com.dornevio.customer.pec.ui.activity.MainActivity;
import com.dornevio.customer.pec.ui.activity.SelfTestActivity;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;
import com.dornevio.customer.pec.ui.fragment.base.BaseFragment;
import com.dornevio.customer.pec.util.common.SelfTestUtil;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.notification.DialogUtils;
import com.dornevio.customer.pec.util.notification.ToastUtils;
import com.dornevio.customer.pec.util.setting.SettingUtils;
import com.dornevio.customer.pec.view.ViewPager1;
import com.dornevio.customer.pec.view.dialog.MultiChoicAdapter;
import com.dornevio.customer.pec.view.dialog.MultiChoicDialog;

import java.util.List;

public class FamMedicalHistoryFragment extends BaseFragment {
    /**
     * Each relation view is tied to a digit used by both parseStr and getFamilyDiseasesStr: fq_tv
     * 1, mq_tv 2, brother 3, childs 4, grand1 5, grand2 6, sister 7.
     */
    private TextView title, txt_right, fq_tv, mq_tv, childs, brother, sister, grand1, grand2;
    private ImageView goBack, iv_right;
    /**
     * Mode read from the "FromActivity" extra: "0" is a standalone screen with a save button that
     * finishes the activity, and "1" is a ViewPager step with a forward arrow. Any other value
     * leaves both buttons as the layout defines them and makes doBack do nothing.
     */
    private String from;
    private CheckBox other_cb;
    private EditText other_et;

    private View view;
    /**
     * Assigned only when the host is SelfTestActivity; forward, doBack and getSelfCheckData all
     * move this pager, so those pager paths need that host.
     */
    private ViewPager1 mViewPager;
    /**
     * Placeholder label from resources; setViewText treats a view showing it the same as an empty
     * view.
     */
    private String deasese_default; // 默认首项

    /**
     * Index 0 is the placeholder and indices 1 to 5 are the diseases; SelectDefault's boolean
     * array uses the same indices, so the order must stay aligned with it.
     */
    private String[] desases;
    private CustomHttpClient client;
    private BaseActivity activity;
    private HttpAsyncExcutor asyncExcutor;
    private String uid;
    /**
     * Written by getSelfCheckData when firstHm is "1" and read by getAnswer, so getAnswer is only
     * meaningful after that call has succeeded.
     */
    private String questionnaireId;

    /**
     * When this extra is "2", forward leaves the pager and restarts MainActivity as a fresh task.
     */
    private String fillUserData;
    private ListView desaseslv;
    /**
     * Becomes true when a relation view is opened, when the other checkbox is clicked, or when the
     * other text changes. Loading a non-empty geneticText through setText also fires the watcher
     * and sets it.
     */
    private boolean changed = false;// 是否点击才提交信息
    private Dialog mDialog;

    /**
     * Replaced by the hmStatus returned from getSelfCheckData; getAnswer forwards it as an extra
     * and compares it with "1" when the questionnaire query reports status 1.
     */
    private String qStatus = "0";// 问卷填写状态，初始值为0；

    @Override
    protected void findViews(View view) {

        // The root must be stored before any lookup, because findViewById delegates to getView,
        // which searches this view.
        this.view = view;
        activity = (BaseActivity) this.getActivity();
        if (activity instanceof FamMedicalHistoryActivity) {
            activity = (FamMedicalHistoryActivity) activity;
        } else if (activity instanceof SelfTestActivity) {
            activity = (SelfTestActivity) activity;
            // The pager belongs to the host activity's layout, not to this fragment's view, so it
            // is looked up through the activity.
            mViewPager = (ViewPager1) activity.findViewById(R.id.id_vp);
        }

        // getExtras() is dereferenced directly, so the host must be started with an extras bundle.
        from = activity.getIntent().getExtras().getString("FromActivity");
        fillUserData = activity.getIntent().getExtras().getString("fillUserData");
        deasese_default = getString(R.string.fam_medical_default);
        // The placeholder goes first so that dialog position 0 acts as the clear-all entry in
        // SelectDefault.
        desases = new String[] {
                deasese_default, "高血压", "糖尿病", "冠心病", "脑卒中", "肿瘤"
        };
        asyncExcutor = new HttpAsyncExcutor();
        client = CustomHttpClient.getInstance(activity);
        title = (TextView) findViewById(R.id.txt_title);
        title.setText(getString(R.string.healthlog_fam_disease));
        txt_right = (TextView) findViewById(R.id.txt_right);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        // In mode "0" the text button saves. In mode "1" the whole top bar is hidden and the arrow
        // icon carries the forward action instead.
        if ("0".equals(from)) {
            txt_right.setText("保存");
            txt_right.setVisibility(View.VISIBLE);
            iv_right.setVisibility(View.GONE);
        } else if ("1".equals(from)) {
            getView(R.id.all_top).setVisibility(View.GONE);
            iv_right.setImageResource(R.drawable.btn_forward);
            iv_right.setVisibility(View.VISIBLE);

        }

        goBack = (ImageView) findViewById(R.id.btn_return);
        fq_tv = (TextView) findViewById(R.id.fam_medical_fq_tv);
        mq_tv = (TextView) findViewById(R.id.fam_medical_mq_tv);
        grand1 = (TextView) findViewById(R.id.fam_medical_grand1_tv);
        grand2 = (TextView) findViewById(R.id.fam_medical_grand2_tv);
        childs = (TextView) findViewById(R.id.fam_medical_childs_tv);
        brother = (TextView) findViewById(R.id.fam_medical_brother_tv);
        sister = (TextView) findViewById(R.id.fam_medical_sister_tv);
        other_et = (EditText) findViewById(R.id.fam_medical_other_et);
        other_cb = (CheckBox) findViewById(R.id.fam_medical_other_cb);
    }

    @Override
    protected void setListener() {
        goBack.setOnClickListener(this);
        txt_right.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        fq_tv.setOnClickListener(this);
        mq_tv.setOnClickListener(this);
        grand1.setOnClickListener(this);
        grand2.setOnClickListener(this);
        childs.setOnClickListener(this);
        brother.setOnClickListener(this);
        sister.setOnClickListener(this);
        other_cb.setOnClickListener(this);
        // Typing in the other field counts as a change even if no relation was touched.
        setWatcher(other_et);
    }

    @Override
    protected void getData() {
        // uid is also sent by both submission branches in onKeyEv, so those branches depend on
        // this load having run.
        uid = SettingUtils.getSharedPreferences(activity, "userId", "");
        Request req = new Request("http://health-service.example/app_engine/user/queryFamilyDisease.action")
                .addParam("userId", uid);
        asyncExcutor.execute(client, req, new HttpResponseHandler() {

            @Override
            protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
                // Only status 0 fills the views; any other status leaves the placeholders as laid
                // out.
                JSONObject jsonobj = JSON.parseObject(res.getString());
                int rescode = jsonobj.getIntValue("status");

                if (rescode == 0) {
                    JSONObject json = jsonobj.getJSONObject("data");
                    // For example "gxy_1;tnb_3;" splits into "gxy_1" and "tnb_3". Java's split
                    // drops the trailing empty piece, and parseStr ignores malformed pieces.
                    String[] strs = json.getString("familyDiseaseStr").split(";");
                    for (String str : strs) {
                        parseStr(str);
                    }
                    String otherdisease = json.getString("geneticText");
                    // Any geneticText other than the empty string checks the box and reveals the
                    // field holding that text.
                    if (!"".equals(otherdisease)) {
                        other_cb.setChecked(true);
                        other_et.setText(otherdisease);
                        other_et.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            protected void onFailure(Response res, HttpException e, int status) {
                ToastUtils.showShort(activity, R.string.timeout);
            }
        });
    }

    /**
     * Splits "code_digit". For example "tnb_3" puts "tnb" into the brother view. Pieces without
     * exactly one underscore, or with a digit outside 1 to 7, change nothing. The code itself maps
     * 3 to brother, 4 to childs and 7 to sister.
     */
    private void parseStr(String strtmp) {
        // gxy_1;tnb_3;ncz_2;,分别代表父系，母系，同胞，子代，祖辈1，祖辈2
        String[] strs = strtmp.split("_");
        if (strs.length == 2) {
            String tmp1 = strs[0];
            String tmp2 = strs[1];

            if ("1".equals(tmp2)) {
                setViewText(fq_tv, tmp1);
            } else if ("2".equals(tmp2)) {
                setViewText(mq_tv, tmp1);
            } else if ("3".equals(tmp2)) {
                setViewText(brother, tmp1);
            } else if ("4".equals(tmp2)) {
                setViewText(childs, tmp1);
            } else if ("5".equals(tmp2)) {
                setViewText(grand1, tmp1);
            } else if ("6".equals(tmp2)) {
                setViewText(grand2, tmp1);
            } else if ("7".equals(tmp2)) {
                setViewText(sister, tmp1);
            }

        }
    }

    /**
     * Prepends the new entry to what the view already shows. Starting from "tnb", a later "gxy"
     * gives "gxy,tnb". A view that is empty or shows the placeholder is overwritten instead.
     */
    private void setViewText(TextView tv, String tmp) {
        String str = tmp;
        String content = tv.getText().toString();
        if (!"".equals(content) && !deasese_default.equals(content)) {
            str = str + "," + content;
        }
        // Blue marks a relation with a value; SelectDefault's clear path switches back to black.
        tv.setTextColor(Color.BLUE);
        tv.setText(str);

    }

    @Override
    protected int loadView() {
        return R.layout.fam_medical_history;
    }

    @Override
    public void onKeyEv(View v) {
        switch (v.getId()) {

            case R.id.btn_return:
                doBack();

                break;
            case R.id.txt_right: {

                // An empty encoding with no recorded interaction means nothing to save, so the
                // screen returns to HealthInfoActivity without a request or a confirmation.
                final String familyDiseases = getFamilyDiseasesStr();
                if ("".equals(familyDiseases) && !changed) {
                    Intent intent = new Intent(activity, HealthInfoActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    activity.finish(true);
                    return;
                }

                final String otherDiseases = other_et.getText().toString().trim();

                // The request is only sent when the positive button is chosen; cancelling leaves
                // the screen and its state unchanged.
                DialogUtils.newYesNoDialog(activity, "提示", "您确定要提交信息", android.R.drawable.ic_dialog_info, "确定", "取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            hide(txt_right);
                            showLoading();

                            // geneticText is sent empty whenever the checkbox is unchecked, even
                            // if the hidden field still holds text.
                            Request req = new Request("https://health-service.example/app_engine/user/submitFamilyDisease.action").addParam("userId", uid)
                                    .addParam("familyDiseaseStr", familyDiseases)
                                    .addParam("geneticText", other_cb.isChecked() ? otherDiseases : "");
                            asyncExcutor.execute(client, req, new HttpResponseHandler() {

                                @Override
                                protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
                                    // The button and loading indicator are restored before
                                    // parsing, so a malformed body cannot leave them hidden.
                                    show(txt_right);
                                    hideLoading();
                                    LogUtil.e(TAG, "onSuccess---" + res.getString());
                                    try {

                                        // A body that fails to parse is only logged; the success
                                        // toast appears only for status 0.
                                        int statuscode = JSON.parseObject(res.getString()).getIntValue("status");
                                        if (statuscode == 0) {
                                            ToastUtils.showShort(activity, "成功修改信息");
                                        }
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }

                                    // Navigation back happens for any successful HTTP response,
                                    // whatever status the body reports.
                                    Intent intent = new Intent(activity, HealthInfoActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    activity.finish(true);
                                }

                                @Override
                                protected void onFailure(Response res, HttpException e, int status) {
                                    show(txt_right);
                                    hideLoading();
                                    // On transport failure the user stays on this screen with the
                                    // edits intact and can retry.
                                    ToastUtils.showShort(activity, "修改信息失败");
                                }
                            });
                        }
                    }
                }).show();

                break;
            }

            case R.id.iv_right: { // 转向下一个界面

                // The same skip rule as the save button applies, but here it moves to the next
                // step instead of returning.
                final String familyDiseases = getFamilyDiseasesStr();
                if ("".equals(familyDiseases) && !changed) {
                    forward();
                    return;
                }

                final String otherDiseases = other_et.getText().toString().trim();
                hide(txt_right);
                showLoading();

                Request req = new Request("https://health-service.example/app_engine/user/submitFamilyDisease.action").addParam("userId", uid)
                        .addParam("familyDiseaseStr", familyDiseases)
                        .addParam("geneticText", !other_cb.isChecked() ? "" : otherDiseases);
                // Unlike the save branch there is no confirmation dialog, and the response body is
                // not inspected; any successful HTTP response proceeds.
                asyncExcutor.execute(client, req, new HttpResponseHandler() {

                    @Override
                    protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
                        show(iv_right);
                        hideLoading();
                        LogUtil.e(TAG, "onSuccess---" + res.getString());

                        forward();
                    }

                    @Override
                    protected void onFailure(Response res, HttpException e, int status) {
                        show(iv_right);
                        hideLoading();
                        ToastUtils.showShort(activity, "修改信息失败");
                    }
                });

                break;
            }
            case R.id.fam_medical_fq_tv:
                SelectDefault(fq_tv);
                break;
            case R.id.fam_medical_mq_tv:
                SelectDefault(mq_tv);
                break;
            case R.id.fam_medical_grand1_tv:
                SelectDefault(grand1);
                break;
            case R.id.fam_medical_grand2_tv:
                SelectDefault(grand2);
                break;
            case R.id.fam_medical_childs_tv:
                SelectDefault(childs);
                break;
            case R.id.fam_medical_brother_tv:
                SelectDefault(brother);
                break;
            case R.id.fam_medical_sister_tv:
                SelectDefault(sister);
                break;
            case R.id.fam_medical_other_cb:
                changed = true;
                if (other_cb.isChecked()) {
                    other_et.setVisibility(View.VISIBLE);
                } else {
                    other_et.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Chooses the next destination: fillUserData "2" starts MainActivity, clearing the existing
     * task; any other value advances the pager by one page.
     */
    public void forward() {
        if ("2".equals(fillUserData)) { // 填写完善信息
            Intent intent = new Intent(activity, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);

        } else {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
        }

    }

    /**
     * Relation codes are appended in the order 1, 2, 4, 3, 5, 6, 7. For example, father "高血压,肿瘤"
     * and sister "糖尿病" give "gxy_1;zl_1;tnb_7;".
     */
    private String getFamilyDiseasesStr() {
        StringBuilder result = new StringBuilder();
        result.append(getFamilyDiseases(fq_tv, "1")).append(getFamilyDiseases(mq_tv, "2"))
                .append(getFamilyDiseases(childs, "4")).append(getFamilyDiseases(brother, "3"))
                .append(getFamilyDiseases(grand1, "5")).append(getFamilyDiseases(grand2, "6"))
                .append(getFamilyDiseases(sister, "7"));
        return result.toString();
    }

    /**
     * Uses substring tests, so each disease name present in the text adds its own "code_type;"
     * entry in fixed order. For example "肿瘤,高血压" with type "2" yields "gxy_2;zl_2;". Text matching
     * none of the five names yields an empty string.
     */
    private String getFamilyDiseases(TextView tv, String type) {
        String s = tv.getText().toString().trim();
        StringBuilder sb = new StringBuilder();
        // Empty or "请选择" text contributes nothing, so such a relation is simply absent from the
        // submitted string.
        if ("".equals(s) || "请选择".equals(s)) {
            return sb.toString();
        }
        if (s.contains("高血压")) {
            sb.append("gxy_" + type + ";");
        }
        if (s.contains("糖尿病")) {
            sb.append("tnb_" + type + ";");
        }
        if (s.contains("冠心病")) {
            sb.append("gxb_" + type + ";");
        }
        if (s.contains("脑卒中")) {
            sb.append("ncz_" + type + ";");
        }
        if (s.contains("肿瘤")) {
            sb.append("zl_" + type + ";");
        }

        return sb.toString();
    }

    /**
     * Opens the multi-choice dialog for one relation view. It pre-checks diseases already named in
     * the view's text and writes the OK result back as comma-separated names. Opening the dialog
     * alone sets changed, even if the user then cancels.
     */
    private void SelectDefault(TextView view) {
        changed = true;
        final TextView view1 = view;
        final MultiChoicAdapter<String> mMultiChoicAdapter;
        final MultiChoicDialog mMultiChoicDialog;
        // Six flags, indexed like desases. The OK listener reads this same array, passed to both
        // the adapter and the dialog, to learn the final selection.
        final boolean[] result = new boolean[6];
        String content = view1.getText().toString();
        if (!"".equals(content)) {

            // Index 0 is never pre-checked, because a new boolean array starts all false.
            if (content.equals(deasese_default)) {
                result[0] = false;
            }
            if (content.contains("高血压")) {
                result[1] = true;
            }
            if (content.contains("糖尿病")) {
                result[2] = true;
            }
            if (content.contains("冠心病")) {
                result[3] = true;
            }
            if (content.contains("脑卒中")) {
                result[4] = true;
            }
            if (content.contains("肿瘤")) {
                result[5] = true;
            }

        }
        mMultiChoicAdapter = new MultiChoicAdapter<String>(activity, desases, result);
        mMultiChoicDialog = new MultiChoicDialog(activity, desases, result, mMultiChoicAdapter);

        mMultiChoicDialog.setTitle("家族史");
        mMultiChoicDialog.setOnOKButtonListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Joins the checked names with a leading comma and then drops the first character.
                // For example, flags at 1 and 5 give ",高血压,肿瘤", which becomes "高血压,肿瘤".
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < desases.length; i++) {
                    if (result[i]) {
                        sb.append("," + desases[i]);
                    }
                }
                String s = sb.toString();
                // With nothing checked the string is empty, so the view keeps its previous text.
                if (s.length() > 1) {
                    view1.setText(s.substring(1));
                    view1.setTextColor(Color.BLUE);
                }

            }
        });
        mMultiChoicAdapter.setMyOnClickListener(new MultiChoicAdapter.myOnItemClickListener() {

            @Override
            public void onMyClick(int position) {
                LogUtil.i("Dialog from fragment", position + "");
                // Position 0 is the placeholder entry: it closes the dialog and clears every flag.
                // Afterwards the view shows the placeholder again in black.
                if (position == 0) {
                    mMultiChoicDialog.dismiss();
                    for (int i = 0; i < desases.length; i++) {
                        result[i] = false;
                    }
                }

                view1.setText(deasese_default);
                view1.setTextColor(Color.BLACK);
            }
        });
        mMultiChoicDialog.show();
    }

    /**
     * The watcher only records that a change happened; the text itself is read at submit time.
     */
    private void setWatcher(EditText et) {
        et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changed = true;

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Asks the server whether the user has a pending health assessment. When firstHm is "1", it
     * stores hmStatus and questionnaireId for getAnswer and advances the pager. Otherwise it opens
     * MainActivity.
     */
    protected void getSelfCheckData() {
        showLoading();
        String userId = SettingUtils.getSharedPreferences(activity, "userId", "");
        Request req = new Request("http://health-service.example/app_engine/newhm/getHmManage.action").setMethod(HttpMethod.Post).addParam("userId", userId);
        asyncExcutor.execute(client, req, new HttpResponseHandler() {
            @Override
            protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
                hideLoading();
                String jsonStr = res.getString();
                LogUtil.i("text", "json===" + jsonStr);
                if (jsonStr == null) {
                    return;
                }
                // A null body returns early, but the loading indicator has already been hidden
                // above.
                JSONObject json = JSON.parseObject(jsonStr);
                int statusCode = json.getIntValue("status");
                String data = json.getString("data");
                if (statusCode == 0 && data != null) {
                    try {
                        // The cast and the field reads throw if data is not a JSON object; the
                        // catch below turns that into a toast.
                        JSONObject parse = (JSONObject) JSON.parse(data);
                        if ("1".equals(parse.getString("firstHm"))) {
                            String hmStatus = parse.getString("hmStatus");
                            qStatus = hmStatus;
                            LogUtil.i("从来没有生成过评估");
                            String questionnaireId = parse.getString("questionnaireId");
                            FamMedicalHistoryFragment.this.questionnaireId = questionnaireId;
                            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                        } else {
                            // 跳转到MainActivity
                            startActivity(new Intent(activity, MainActivity.class));
                            LogUtil.i("已经生成过评估");
                        }
                    } catch (Exception e) {
                        ToastUtils.showShort(activity, "请先联系医生，开启疗程");
                        LogUtil.e("SelfCheck", e.getMessage());
                    }

                }
            }

            @Override
            protected void onFailure(Response res, HttpException e, int status) {
                hideLoading();
                // Transport failures are routed by exception type to a message. An info exception
                // is reported with the same toast as a missing assessment.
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
                        if (type == HttpNetException.NetException.NetworkError)
                            showInfo("无可用网络");
                        else if (type == HttpNetException.NetException.UnReachable)
                            showInfo("服务器不可访问(或网络不稳定)");
                        else if (type == HttpNetException.NetException.NetworkDisabled)
                            showInfo("该网络类型已被设置禁用");
                    }

                    @Override
                    protected void onInfoException(int statusCode) {
                        LogUtil.e(TAG, "onInfoException--statusCode" + statusCode);

                        ToastUtils.showShort(activity, "请先联系医生，开启疗程");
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
     * Posts the stored questionnaireId and, if answers come back, converts them into a
     * QuestionBean. It then reopens SelfTestActivity in answered mode, carrying qStatus, and
     * finishes the host.
     */
    protected void getAnswer() {
        showLoading();
        Request req = new Request("http://health-service.example/app_engine/newhm/queryQuestionnaire.action").setMethod(HttpMethod.Post).addParam("questionnaireId",
                questionnaireId);
        asyncExcutor.execute(client, req, new HttpResponseHandler() {
            @Override
            protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
                hideLoading();
                String jsonStr = res.getString();
                if (jsonStr == null) {
                    return;
                }

                JSONObject json = JSON.parseObject(jsonStr);
                int statusCode = json.getIntValue("status");
                String data = json.getString("data");
                if (statusCode == 0 && data != null) {
                    if (statusCode == 0) {
                        QuestionBean qb = new QuestionBean();
                        // The data field is parsed as an array of AnswerBean; SelfTestUtil copies
                        // those answers into the new QuestionBean that travels as an extra.
                        List<AnswerBean> answer = JSON.parseArray(data, AnswerBean.class);
                        SelfTestUtil.setDataStr(qb, answer);
                        Intent intent = new Intent(activity, SelfTestActivity.class);
                        intent.putExtra("firstLogin", "firstLogin");
                        intent.putExtra("questionnaireId", questionnaireId);
                        intent.putExtra("isAnswer", "answered");
                        intent.putExtra("qb", qb);
                        intent.putExtra("qStatus", qStatus);
                        startActivity(intent);
                        activity.finish(true);
                    }
                }
            }

            @Override
            protected void onFailure(Response res, HttpException e, int status) {
                hideLoading();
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
                        if (type == HttpNetException.NetException.NetworkError)
                            showInfo("无可用网络");
                        else if (type == HttpNetException.NetException.UnReachable)
                            showInfo("服务器不可访问(或网络不稳定)");
                        else if (type == HttpNetException.NetException.NetworkDisabled)
                            showInfo("该网络类型已被设置禁用");
                    }

                    @Override
                    protected void onInfoException(int statusCode) {
                        // Status 1 together with qStatus "1" means there are no stored answers
                        // yet, so SelfTestActivity opens for a blank first fill-in. Any other
                        // status reports a failure.
                        if (statusCode == 1 && "1".equals(qStatus)) {
                            LogUtil.i("Welcome", "没有填写问卷！");
                            Intent intent = new Intent(activity, SelfTestActivity.class);
                            intent.putExtra("questionnaireId", questionnaireId);
                            intent.putExtra("firstLogin", "firstLogin");
                            startActivity(intent);
                            activity.finish(true);
                        } else {
                            LogUtil.e(TAG, "onInfoException--statusCode" + statusCode);
                            showInfo("提交失败");
                        }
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

    public void onBackPressed() {
        doBack();
    }

    /**
     * In pager mode, back moves one page left instead of leaving; in standalone mode it finishes
     * the host.
     */
    public void doBack() {
        if ("1".equals(from)) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
        } else if ("0".equals(from)) {
            activity.finish(true);
        }
    }

    /**
     * The cast is unchecked, so a caller choosing the wrong type gets a ClassCastException where
     * the result is used, not here.
     */
    protected <A extends View> A getView(int id) {
        return (A) view.findViewById(id);
    }

    /**
     * Lets view lookups in findViews use the activity-style call while searching only this
     * fragment's root view.
     */
    public View findViewById(int id) {
        return getView(id);
    }
}
