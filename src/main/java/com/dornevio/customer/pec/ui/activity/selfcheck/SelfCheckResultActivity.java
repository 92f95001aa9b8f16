/*
 * Shows a self-check assessment report built from two sources: the JSON in the "questionResult"
 * intent extra and a constitution result fetched over HTTP. findViews binds the views, builds the
 * image options, reads userInBaiyao and starts getTCMData. getData parses the extra, fills the
 * disease row through setDisease, and lays out one card per assessment in one of two containers,
 * chosen by assessmentType. The fetch callback stores tcmList, parseArrayPrefer and index, then
 * calls showTCMData, which runs sortData before drawing them. Cards with sub-items fetch a
 * detailed report on tap, and the back and header buttons route by the "firstLogin" extra.
 */
package com.dornevio.customer.pec.ui.activity.selfcheck;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dornevio.customer.pec.DataCenter;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.selfcheck.AssessmentItem;
import com.dornevio.customer.pec.bean.selfcheck.AssessmentList;
import com.dornevio.customer.pec.bean.selfcheck.AssessmentTcm;
import com.dornevio.customer.pec.bean.selfcheck.Disease;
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
import com.dornevio.customer.pec.ui.activity.MainActivity;
import com.dornevio.customer.pec.ui.activity.SelfCheckWelcomeActivity;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.setting.SettingUtils;
import com.dornevio.customer.pec.util.view.ViewUtils;
import com.dornevio.customer.pec.view.dialog.ColorTitleDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Views are looked up once in findViews and then used by setDisease, getData and the asynchronous
 * TCM callback, so each of those depends on findViews having bound them.
 */
public class SelfCheckResultActivity extends BaseActivity {

    private ImageView btn_return;
    private TextView txt_title;
    private TextView disease;
    private LinearLayout ll_disease;
    private LinearLayout ll_result_fill;
    private LinearLayout ll_result_fill_second;
    private TextView tv_assessmenttime;
    private TextView tv_warm_warning;
    private TextView tv_illtitle;
    private TextView tv_habittitle;
    private TextView tv_tcm;
    private TextView tv_tcm_prefer;
    private TextView tv_right;
    private String firstLogin;
    private DisplayImageOptions options;
    /**
     * Holds one synthetic first entry built from the overall assessmentDes, followed by one parsed
     * entry per element of the assessmentList array; rebuilt on each getData call.
     */
    private ArrayList<AssessmentList> assessmentLists;
    /**
     * Read once in findViews. When false, disease frames hide their button and divider. Type "2"
     * assessment cards make their button visible only when this is true.
     */
    private boolean userInBaiyao;
    /**
     * A single executor shared by the constitution fetch in getTCMData and the report fetch on
     * card taps.
     */
    private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
    private CustomHttpClient client;
    /**
     * Constitution types from the fetched "assessment" array. Stays null until getTCMData succeeds
     * with status 0, and only code reached from that success path reads it.
     */
    private List<AssessmentTcm> tcmList;
    /**
     * Types from the fetched "prefer" array, set in the same step as tcmList and scored and sorted
     * the same way.
     */
    private List<AssessmentTcm> parseArrayPrefer;
    private LinearLayout ll_tcm;
    /**
     * Score object of the fetched result, keyed by the single-letter codes that sortData maps each
     * type name to.
     */
    private JSONObject index;
    private LinearLayout ll_tcm_prefer;

    @Override
    protected void findViews() {
        btn_return = (ImageView) findViewById(R.id.btn_return);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("健康评估报告");
        ll_disease = (LinearLayout) findViewById(R.id.ll_disease);
        disease = (TextView) findViewById(R.id.disease);
        // Obtained before getTCMData runs at the end of this method, because that request passes
        // it to the executor.
        client = CustomHttpClient.getInstance(getApplicationContext());
        ll_result_fill = (LinearLayout) findViewById(R.id.ll_result_fill);
        ll_result_fill_second = (LinearLayout) findViewById(R.id.ll_result_fill_second);
        tv_assessmenttime = (TextView) findViewById(R.id.tv_assessmenttime);
        tv_warm_warning = (TextView) findViewById(R.id.tv_warm_warning);
        tv_illtitle = (TextView) findViewById(R.id.tv_illtitle);
        tv_habittitle = (TextView) findViewById(R.id.tv_habittitle);
        tv_tcm = (TextView) findViewById(R.id.tv_tcm);
        ll_tcm = (LinearLayout) findViewById(R.id.ll_tcm);
        tv_tcm_prefer = (TextView) findViewById(R.id.tv_tcm_prefer);
        ll_tcm_prefer = (LinearLayout) findViewById(R.id.ll_tcm_prefer);
        tv_right = (TextView) findViewById(R.id.tv_right);
        // Made visible here. Its click goes to the tv_right case of onKeyEv, which restarts
        // MainActivity in a cleared task.
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("健康管理");

        // Options for the card pictures loaded in getData: cached in memory and on disk, with EXIF
        // orientation taken into account.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        // setDisease and getData read this flag when deciding whether the '调理建议' buttons are
        // shown.
        userInBaiyao = DataCenter.get().isUserInBaiyao();
        // Starts the asynchronous constitution fetch. The loading indicator it shows is hidden in
        // both the success and failure callbacks.
        getTCMData();
    }

    @Override
    protected void setListener() {
        // This activity is the listener for both views, and onKeyEv switches on these two ids.
        btn_return.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    /**
     * Parses the "diseases" JSON array, writes a one-sentence summary into disease, and adds one
     * tappable frame per kept entry to ll_disease. An entry is kept only if its diseaseTitle is
     * not "" and its name does not already occur anywhere in the summary text, so repeated names
     * appear once. Example: names A, B, A, each with a title, build the prefix plus "A、B、"; the
     * trailing separator is cut and "患者。" is appended.
     */
    public void setDisease(String diseases) {
        List<Disease> parseArray = JSON.parseArray(diseases, Disease.class);
        final ArrayList<Disease> diseaseList = new ArrayList<>();
        // Set when at least one entry is kept. If it stays false, both the summary and the frame
        // row are hidden at the end.
        boolean isDisease = false;
        String title = "根据您提供的个人资料，我们得知您已是";
        for (Disease diseaseItem : parseArray) {
            if (!"".equals(diseaseItem.getDiseaseTitle()) && !title.contains(diseaseItem.getDiseaseName())) {
                isDisease = true;
                title += diseaseItem.getDiseaseName() + "、";
                diseaseList.add(diseaseItem);
            }
        }
        // Drops the last character, which after any kept entry is the trailing "、".
        title = title.substring(0, title.length() - 1);
        title += "患者。";
        disease.setText(title);
        for (int i = 0; i < diseaseList.size(); i++) {
            // Copy of the index captured by the frame's click listener, because the loop variable
            // itself is not effectively final.
            final int j = i;
            LinearLayout ll_frame = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_selfcheck_disease, null);
            TextView item_selfcheck_disease = (TextView) ll_frame.findViewById(R.id.tv_disease);
            Button bt_favproduct = (Button) ll_frame.findViewById(R.id.bt_favproduct);
            View divider = ll_frame.findViewById(R.id.divider);
            final String diseaseId = diseaseList.get(i).getDiseaseId();
            // Without userInBaiyao, the button and its divider are removed. The button still gets
            // a listener that opens ProductListActivity with this disease id.
            if (userInBaiyao == false) {
                bt_favproduct.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
            bt_favproduct.setText("调理建议");
            bt_favproduct.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("papId", diseaseId);// 问卷下的疾病id
                    Intent intent = new Intent(getApplicationContext(),
                            ProductListActivity.class);
                    // The id travels inside a Bundle stored under the extra "papId", so the
                    // receiver reads the bundle first and then the string inside it.
                    intent.putExtra("papId", bundle);
                    startActivity(intent);
                }
            });

            ViewGroup.LayoutParams layoutParams = ll_frame.getLayoutParams();
            // The inflated frame's own params are discarded for MATCH_PARENT with weight 1, so the
            // frames share ll_disease's space equally.
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            ll_frame.setLayoutParams(layoutParams);
            // Default icon and blue text color. The four ids tested below each swap in their own
            // drawable and color, and any other id keeps these defaults.
            Drawable drawable = getResources().getDrawable(R.drawable.active_step);
            int rgb = Color.rgb(118, 189, 233);
            if ("gxy".equals(diseaseId)) {
                drawable = getResources().getDrawable(R.drawable.gxy);
                rgb = Color.rgb(118, 189, 233);
            } else if ("tnb".equals(diseaseId)) {
                drawable = getResources().getDrawable(R.drawable.tnb);
                rgb = Color.rgb(245, 169, 47);
            } else if ("gxb".equals(diseaseId)) {
                drawable = getResources().getDrawable(R.drawable.gxb);
                rgb = Color.rgb(147, 209, 208);
            } else if ("ncz".equals(diseaseId)) {
                drawable = getResources().getDrawable(R.drawable.ncz);
                rgb = Color.rgb(241, 153, 169);
            }
            item_selfcheck_disease.setTextColor(rgb);
            final int color = rgb;
            // setCompoundDrawables needs explicit bounds. Using the minimum width and height draws
            // the icon at its natural size under the name.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // Only the last frame gets the border_selfcheck_right background; every earlier frame
            // gets border_selfcheck.
            if (i == diseaseList.size() - 1) {
                ll_frame.setBackgroundResource(R.drawable.border_selfcheck_right);
            } else {
                ll_frame.setBackgroundResource(R.drawable.border_selfcheck);
            }
            item_selfcheck_disease.setCompoundDrawables(null, null, null, drawable);
            item_selfcheck_disease.setText(diseaseList.get(i).getDiseaseName());
            ll_frame.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The dialog shows the tapped disease's name and its indented desc, tinted
                    // with the same color as the frame text.
                    ColorTitleDialog colorTitleDialog = new ColorTitleDialog(SelfCheckResultActivity.this, diseaseList.get(j).getDiseaseName(), "        " + diseaseList.get(j).getDesc(), color);
                    WindowManager m = getWindowManager();
                    Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
                    android.view.WindowManager.LayoutParams p = colorTitleDialog.getWindow().getAttributes();  //获取对话框当前的参数值
                    // The dialog width is 90% of the display width, e.g. 1080 px becomes 972 px.
                    // The height keeps the dialog's own setting.
                    p.width = (int) (d.getWidth() * 0.9);    //宽度设置为屏幕的0.9
                    colorTitleDialog.getWindow().setAttributes(p);     //设置生效

                    colorTitleDialog.show();
                }
            });
            // 20 dp of padding above and below the name, converted to pixels for the device
            // density.
            int convertDpToPixel = (int) ViewUtils.convertDpToPixel(20, this);
            item_selfcheck_disease.setPadding(0, convertDpToPixel, 0, convertDpToPixel);
            ll_disease.addView(ll_frame);
        }
        if (isDisease == false) {
            disease.setVisibility(View.GONE);
            ll_disease.setVisibility(View.GONE);
        }
    }


    /**
     * Reads the "questionResult" extra as a JSON object and stores the "firstLogin" extra used by
     * back navigation, then builds the report. Each element of assessmentList becomes a card.
     * Cards with assessmentType "2" go to ll_result_fill under tv_illtitle and all others go to
     * ll_result_fill_second under tv_habittitle; a heading with no cards is hidden.
     */
    @Override
    protected void getData() {
        String data = getIntent().getStringExtra("questionResult");
        firstLogin = getIntent().getStringExtra("firstLogin");
        LogUtil.i("传到结果页面的数据是" + data);
        JSONObject json = JSON.parseObject(data);
        JSONArray jsonArray = json.getJSONArray("assessmentList");
        setDisease(json.getString("diseases"));
        String assessmentTime = json.getString("assessmentTime");
        // assessmentTime is expected as yyyy-MM-dd and is shown again in the year/month/day
        // pattern below. If parsing fails, the stack trace is printed and the label shows an empty
        // date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String time = "";
        try {
            Date date = sdf.parse(assessmentTime);
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年 MM月dd日");
            time = sdf1.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tv_assessmenttime.setText("评估报告生成日期：" + time);
        tv_warm_warning.setText("        " + json.getString("assessmentDes"));
        assessmentLists = new ArrayList<AssessmentList>();
        // Synthetic first entry that holds only the overall description, so assessmentLists ends
        // up one entry longer than the JSON array.
        AssessmentList firstAss = new AssessmentList();
        firstAss.setAssessmentPicPath("");
        firstAss.setAssessmentDes(json.getString("assessmentDes"));
        assessmentLists.add(firstAss);
        ArrayList<LinearLayout> lls = new ArrayList<>();
        ArrayList<LinearLayout> lls_notill = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            // Each element is turned back into a string and parsed into AssessmentList. The
            // variable is final because the click listeners below capture it.
            final AssessmentList parseObject = JSON
                    .parseObject(jsonArray.get(i).toString(),
                            AssessmentList.class);
            assessmentLists.add(parseObject);
            LinearLayout item_selfcheckresult = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_selfcheckresult, null);
            ImageView iv_selfcheck_result = (ImageView) item_selfcheckresult.findViewById(R.id.iv_selfcheck_result);
            ImageLoader.getInstance().displayImage(parseObject.getAssessmentPicPath(), iv_selfcheck_result, options);
            TextView tv_assessmentdes = (TextView) item_selfcheckresult.findViewById(R.id.tv_assessmentdes);
            tv_assessmentdes.setText(parseObject.getAssessmentDes());
            TextView tv_product_use = (TextView) item_selfcheckresult.findViewById(R.id.tv_product_use);
            tv_product_use.setText("您的危险因素：");
            TextView tv_selfcheck_name = (TextView) item_selfcheckresult.findViewById(R.id.tv_selfcheck_name);
            tv_selfcheck_name.setText(parseObject.getAssessmentName());

            Button bt_favproduct = (Button) item_selfcheckresult.findViewById(R.id.bt_favproduct);
            bt_favproduct.setText("调理建议");
            // A type "2" card shows its button only when userInBaiyao is true, and its description
            // is then replaced by a fixed notice in orange. Other cards keep the button visibility
            // set in the layout.
            if ("2".equals(parseObject.getAssessmentType()) && userInBaiyao) {
                bt_favproduct.setVisibility(View.VISIBLE);
                tv_assessmentdes.setText("养生产品不可替代医生为您开具的相关药品，请在健康管理师、药师的指导下使用或遵医嘱服用。");
                tv_assessmentdes.setTextColor(Color.rgb(254, 169, 32));
                bt_favproduct.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        LogUtil.i("Clicked!!!");
                        // The button sends the entry's apId, while a tap on the card further down
                        // requests the report by papId.
                        Bundle bundle = new Bundle();
                        bundle.putString("papId", parseObject.getApId());// 问卷下的疾病id
                        Intent intent = new Intent(getApplicationContext(),
                                ProductListActivity.class);
                        intent.putExtra("papId", bundle);
                        startActivity(intent);

                    }
                });
            }


            LinearLayout ll_selfcheck_result_left = (LinearLayout) item_selfcheckresult.findViewById(R.id.ll_selfcheck_result_left);
            ArrayList<AssessmentItem> assessmentItems = parseObject.getAssessmentItems();
            for (AssessmentItem assessmentItem : assessmentItems) {
                LinearLayout item_selfcheckresult_subitem = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_selfcheckresult_subitem, null);
                TextView tv_selfcheck_result_subitem = (TextView) item_selfcheckresult_subitem.findViewById(R.id.tv_selfcheck_result_subitem);
                TextView tv_selfcheck_result_subitem_value = (TextView) item_selfcheckresult_subitem.findViewById(R.id.tv_selfcheck_result_subitem_value);
                // The full-width colon is added after the item name only when a result description
                // follows it.
                if ("".equals(assessmentItem.getResultDes())) {
                    tv_selfcheck_result_subitem.setText(assessmentItem.getItemName());
                } else {
                    tv_selfcheck_result_subitem.setText(assessmentItem.getItemName() + "：");
                }
                tv_selfcheck_result_subitem_value.setText(assessmentItem.getResultDes());
                ll_selfcheck_result_left.addView(item_selfcheckresult_subitem);
            }
            // A card with an empty item list clears its description line and shows the description
            // in tv_product_use, in place of the fixed risk-factor label.
            if (assessmentItems != null && assessmentItems.size() < 1) {
                tv_assessmentdes.setText("");
                tv_product_use.setText(parseObject.getAssessmentDes());
            }
            // Only cards with at least one item are tappable. A tap fetches the detailed report
            // for this card's papId.
            if (assessmentItems != null && assessmentItems.size() > 0) {
                item_selfcheckresult.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final AssessmentList assessmentList = parseObject;
                        // Hidden again at the start of both onSuccess and onFailure.
                        showLoading();
                        Request req = null;
                        try {
                            req = new Request("http://hcc.example/App_Engine/newhm/viewAssessmentReport.action").setMethod(HttpMethod.Get).addParam("papId", assessmentList.getPapId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        LogUtil.i("text", "请求==" + req);
                        asyncExcutor.execute(client, req, new HttpResponseHandler() {
                            @Override
                            protected void onSuccess(Response res,
                                                     HttpStatus status, NameValuePair[] headers) {
                                hideLoading();
                                LogUtil.i("text", "onSuccess==" + res.getString());
                                String jsonStr = res.getString();
                                if (jsonStr != null) {
                                    // Only status 0 opens SelfCheckAssessmentActivity. Any other
                                    // status leaves the user on this screen with no message.
                                    JSONObject json = JSON.parseObject(jsonStr);
                                    int statusCode = json.getIntValue("status");
                                    String data = json.getString("data");
                                    AssessmentList assessmentList = JSON.parseObject(data, AssessmentList.class);
                                    if (statusCode == 0) {
                                        Bundle bundle = new Bundle();
                                        // The fetched report and the card's own entry both travel
                                        // in one Bundle under the extra "bundle".
                                        bundle.putSerializable("AssessmentList", assessmentList);
                                        bundle.putSerializable("AssessmentListResult", parseObject);
                                        Intent intent = new Intent(getApplicationContext(), SelfCheckAssessmentActivity.class);
                                        intent.putExtra("bundle", bundle);
                                        startActivity(intent);
                                    }
                                }
                            }


                            @Override
                            protected void onFailure(Response res, HttpException e, int statusCode) {
                                hideLoading();
                                // Maps each failure kind to a short message. Among network
                                // failures, only the three types tested produce a message.
                                new HttpExceptionHandler() {

                                    @Override
                                    protected void onServerException(HttpServerException e, HttpServerException.ServerException type, HttpStatus status) {
                                        LogUtil.e(TAG, "onServerException");
                                        showInfo("服务暂时不可用");
                                    }

                                    @Override
                                    protected void onNetException(HttpNetException e, HttpNetException.NetException type) {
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
                                    protected void onInfoException(int statusCode) {
                                        LogUtil.e(TAG, "onInfoException--statusCode" + statusCode);
                                        // Here an info exception also shows a message, unlike the
                                        // handler in getTCMData, which only logs it.
                                        showInfo("提交失败");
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
                });
            }
            // Groups the card by type. Nothing is added to a container until every element has
            // been processed.
            if ("2".equals(parseObject.getAssessmentType())) {
                lls.add(item_selfcheckresult);
            } else {
                lls_notill.add(item_selfcheckresult);
            }
        }
        if (lls.size() < 1) {
            tv_illtitle.setVisibility(View.GONE);
        }
        if (lls_notill.size() < 1) {
            tv_habittitle.setVisibility(View.GONE);
        }
        // Cards are added in array order within each group, and the last illness card's divider is
        // recolored green.
        int j = 0;
        for (int temp = 0; temp < lls.size(); temp++) {
            ll_result_fill.addView(lls.get(temp));
            j++;
            if (temp == lls.size() - 1) {
                lls.get(temp).findViewById(R.id.divider).setBackgroundColor(Color.rgb(81, 210, 145));
            }
        }
        for (LinearLayout linearLayout : lls_notill) {
            ll_result_fill_second.addView(linearLayout);
            j++;

        }

    }


    @Override
    protected int loadView() {
        return R.layout.activity_selfcheck_result;
    }

    /**
     * Handles the two click targets registered in setListener. btn_return uses the same routing as
     * onBackPressed, and tv_right always goes to MainActivity.
     */
    @Override
    public void onKeyEv(View v) {
        switch (v.getId()) {
            case R.id.btn_return:
                // The "firstLogin" extra decides where return leads: MainActivity in a fresh task,
                // or back to SelfCheckWelcomeActivity.
                if ("firstLogin".equals(firstLogin)) {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    // NEW_TASK combined with CLEAR_TASK replaces the whole task with a new
                    // MainActivity, and finish() ends this activity explicitly as well.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(getApplicationContext(), SelfCheckWelcomeActivity.class);
                    // CLEAR_TOP returns to an existing SelfCheckWelcomeActivity in the task and
                    // closes every activity above it, this one included. If none exists, a new one
                    // starts on top and this activity stays in the back stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

                break;
            case R.id.tv_right:
                // Goes to MainActivity in a cleared task whatever firstLogin holds.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Replaces the default back behavior with the same routing as the return button. super is not
     * called, so whether this screen closes depends on the flags used.
     */
    @Override
    public void onBackPressed() {
        if ("firstLogin".equals(firstLogin)) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(getApplicationContext(), SelfCheckWelcomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

    }

    /**
     * Requests the user's released constitution assessment. On status 0 it stores the two lists
     * and the score object, then renders them through showTCMData; failures only produce messages.
     */
    protected void getTCMData() {
        showLoading();
        // userId comes from shared preferences and defaults to "" when absent; paperId is the
        // fixed value "233".
        String userId = SettingUtils.getSharedPreferences(this, "userId", "");
        Request req = new Request("https://miot.example/p/assessment/release").setMethod(HttpMethod.Get).addParam("userId", userId).addParam("paperId", "233");
        asyncExcutor.execute(client, req, new HttpResponseHandler() {

            @Override
            protected void onSuccess(Response res, HttpStatus status, NameValuePair[] headers) {
                hideLoading();
                String jsonStr = res.getString();
                if (null != jsonStr) {
                    LogUtil.i("SlefCheckWelcome", jsonStr);
                    JSONObject json = JSON.parseObject(jsonStr);
                    int statusCode = json.getIntValue("status");
                    if (statusCode == 0) {
                        // Unwraps data, then assessment. The assessment value is read as a string
                        // and parsed again, and yields the "assessment" and "prefer" arrays plus
                        // the "index" score object.
                        json = json.getJSONObject("data");
                        json = JSON.parseObject(json.getString("assessment"));
                        String jsonString = json.getString("assessment");
                        String jsonStringPrefer = json.getString("prefer");
                        index = json.getJSONObject("index");
                        System.out.println(jsonString);
                        tcmList = JSON.parseArray(jsonString, AssessmentTcm.class);
                        parseArrayPrefer = JSON.parseArray(jsonStringPrefer, AssessmentTcm.class);
                        System.out.println("result" + tcmList.size());
                        // Called only after all three fields are set, because sortData reads index
                        // and both lists.
                        showTCMData();
                    }
                }

            }

            @Override
            protected void onFailure(Response res, HttpException e, int statusCode) {
                hideLoading();
                new HttpExceptionHandler() {

                    @Override
                    protected void onServerException(HttpServerException e, HttpServerException.ServerException type, HttpStatus status) {
                        LogUtil.e(TAG, "onServerException");
                        showInfo("服务暂时不可用");
                    }

                    @Override
                    protected void onNetException(HttpNetException e, HttpNetException.NetException type) {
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
                    protected void onInfoException(int statusCode) {
                        // Info exceptions are only logged here, and the user sees no message.
                        LogUtil.e(TAG, "onInfoException--statusCode" + statusCode);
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
     * Sorts both lists, then adds one row per type to ll_tcm and to ll_tcm_prefer, each showing
     * the name in blue followed by its explanation. It also builds the HTML summary sentences for
     * tv_tcm and tv_tcm_prefer.
     */
    public void showTCMData() {
        sortData();
        // Made visible only for a non-empty list; otherwise the view keeps the visibility set in
        // the layout.
        if (tcmList.size() > 0) {
            tv_tcm.setVisibility(View.VISIBLE);
        }
        String s = "通过中医体质辨识，您的体质是";
        StringBuilder sb = new StringBuilder();
        sb.append(s);
        // Pieces depend on position: the first name gets trailing spaces, middle names end with
        // "，", the last ends with "。", and "兼有" goes only before the second name. For [A, B, C]:
        // A, then 兼有 B，, then C。. For [A, B], B is the last and that branch is tested first, so
        // there is no 兼有. With one entry, i is both 0 and last, so only A。 is added.
        for (int i = 0; i < tcmList.size(); i++) {
            LinearLayout item_selfcheckresult = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_tcm, null);
            String name = tcmList.get(i).getName();
            String explain = tcmList.get(i).getExplain();
            TextView tv_product_use = (TextView) item_selfcheckresult.findViewById(R.id.tv_product_use);
            tv_product_use.setText(Html.fromHtml("<font color='#5C88B5'>" + name + "：</font>" + explain));
            ll_tcm.addView(item_selfcheckresult);
            if (i == tcmList.size() - 1) {
                // The last row's divider turns green only when no prefer rows follow, and it is
                // made visible either way.
                if (parseArrayPrefer.size() < 1) {
                    item_selfcheckresult.findViewById(R.id.divider).setBackgroundColor(Color.rgb(81, 210, 145));
                }
                item_selfcheckresult.findViewById(R.id.divider).setVisibility(View.VISIBLE);
                sb.append("<font color='#5C88B5'><big>  ");
                sb.append(tcmList.get(i).getName());
                sb.append("</big>。</font>");
            } else if (i > 0 && i != tcmList.size() - 1) {
                if (i < 2) {
                    sb.append("兼有");
                }
                sb.append("<font color='#5C88B5'><big>  ");
                sb.append(tcmList.get(i).getName());
                sb.append("  </big>，</font>");
            } else if (i == 0) {
                sb.append("<font color='#5C88B5'><big>  ");
                sb.append(tcmList.get(i).getName());
                sb.append("    </big></font>");
            }
        }
        tv_tcm.setText(Html.fromHtml(sb.toString()));
        if (parseArrayPrefer.size() > 0) {
            tv_tcm_prefer.setVisibility(View.VISIBLE);
        }
        // Prefer sentence: the first and middle names end with "，" and the last with "。". A single
        // entry takes the last-entry form.
        sb = new StringBuilder();
        sb.append("<font size='10'>" + "您的体质倾向" + "</font>");
        for (int i = 0; i < parseArrayPrefer.size(); i++) {
            LinearLayout item_selfcheckresult = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_tcm, null);
            String name = parseArrayPrefer.get(i).getName();
            String explain = parseArrayPrefer.get(i).getExplain();
            TextView tv_product_use = (TextView) item_selfcheckresult.findViewById(R.id.tv_product_use);
            tv_product_use.setText(Html.fromHtml("<font color='#5C88B5'>" + name + "：</font>" + explain));
            ll_tcm_prefer.addView(item_selfcheckresult);
            // The last prefer row always gets a visible green divider.
            if (i == parseArrayPrefer.size() - 1) {
                item_selfcheckresult.findViewById(R.id.divider).setBackgroundColor(Color.rgb(81, 210, 145));
                item_selfcheckresult.findViewById(R.id.divider).setVisibility(View.VISIBLE);
                sb.append("<font color='#5C88B5'><big>  ");
                sb.append(parseArrayPrefer.get(i).getName());
                sb.append("</big>。</font>");
            } else if (i > 0 && i != parseArrayPrefer.size() - 1) {
                sb.append("<font color='#5C88B5'><big>  ");
                sb.append(parseArrayPrefer.get(i).getName());
                sb.append("  </big>，</font>");
            } else if (i == 0) {
                sb.append("<font color='#5C88B5'><big>  ");
                sb.append(parseArrayPrefer.get(i).getName());
                sb.append("    </big>，</font>");
            }
        }
        tv_tcm_prefer.setText(Html.fromHtml(sb.toString()));

    }

    /**
     * Gives every entry in both lists a score from index, then sorts each list with
     * Collections.sort using AssessmentTcm's own ordering. Each of the nine type names maps to a
     * letter key from a to i, which is the key looked up in index; e.g. an entry named 气虚质 reads
     * index's "b" value.
     */
    public void sortData() {
        HashMap<String, String> typeMap = new HashMap<>();
        typeMap.put("平和质", "a");
        typeMap.put("气虚质", "b");
        typeMap.put("阳虚质", "c");
        typeMap.put("阴虚质", "d");
        typeMap.put("痰湿质", "e");
        typeMap.put("湿热质", "f");
        typeMap.put("血瘀质", "g");
        typeMap.put("气郁质", "h");
        typeMap.put("特禀质", "i");
        AssessmentTcm assessmentTcm;
        String name;
        for (int i = 0; i < tcmList.size(); i++) {
            assessmentTcm = tcmList.get(i);
            name = typeMap.get(assessmentTcm.getName());
            assessmentTcm.setScore(index.getFloatValue(name));
        }
        for (int i = 0; i < parseArrayPrefer.size(); i++) {
            assessmentTcm = parseArrayPrefer.get(i);
            name = typeMap.get(assessmentTcm.getName());
            assessmentTcm.setScore(index.getFloatValue(name));
        }
        // Sorting happens in place after all scores are set, so the rows and sentences in
        // showTCMData follow the sorted order.
        Collections.sort(tcmList);
        Collections.sort(parseArrayPrefer);
    }
}
