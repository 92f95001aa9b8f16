/*
 * Shows the result of a self-check assessment from two AssessmentList objects in the intent
 * bundle: the full list and a result list. The item ids of the result list form a set that picks
 * which items get a numbered description block. Type "2" shows the assessment image and risk text
 * and hides the table; type "1" adds a table row for every item. The title is the assessment name
 * plus a fixed suffix.
 */
package com.dornevio.customer.pec.ui.activity.selfcheck;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.selfcheck.AssessmentItem;
import com.dornevio.customer.pec.bean.selfcheck.AssessmentList;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;

public class SelfCheckAssessmentActivity extends BaseActivity {
    private ArrayList<AssessmentItem> assessmentItemsResult;
    private AssessmentList AssessmentListResult;
    private AssessmentList AssessmentList;

    private ImageView btn_return;
    private TextView tv_riskassessment;
    private TextView tv_assessment_title;
    private LinearLayout ll_assessmentDes;
    private TableLayout tl_assessment;

    private ImageView iv_food;
    private TextView txt_title;

    @Override
    protected void findViews() {
        iv_food = (ImageView) findViewById(R.id.iv_food);
        tl_assessment = (TableLayout) findViewById(R.id.tl_assessment);
        iv_food = (ImageView) findViewById(R.id.iv_food);
        btn_return = (ImageView) findViewById(R.id.btn_return);
        tv_riskassessment = (TextView) findViewById(R.id.tv_riskassessment);
        tv_assessment_title = (TextView) findViewById(R.id.tv_assessment_title);
        ll_assessmentDes = (LinearLayout) findViewById(R.id.ll_assessmentDes);
        txt_title = (TextView) findViewById(R.id.txt_title);
    }

    @Override
    protected void setListener() {
        btn_return.setOnClickListener(this);
    }

    @Override
    protected void getData() {
        // Expects a Bundle under "bundle" holding both lists under "AssessmentList" and
        // "AssessmentListResult".
        Bundle bundle = getIntent().getBundleExtra("bundle");
        AssessmentList = (AssessmentList) bundle.getSerializable("AssessmentList");
        AssessmentListResult = (AssessmentList) bundle.getSerializable("AssessmentListResult");

        assessmentItemsResult = AssessmentListResult.getAssessmentItems();
        // Holds the ids of the result items; duplicate ids collapse, and each lookup below is a
        // set check rather than a list scan.
        HashSet<String> set = new HashSet<String>();
        for (int i = 0; i < assessmentItemsResult.size(); i++) {
            set.add(assessmentItemsResult.get(i).getItemId());
        }

        LogUtil.i("传到结果页面的数据是" + AssessmentList.getAssessmentDes());
        LogUtil.i("assessmentType" + AssessmentList.getAssessmentType());
        String assessmentType = AssessmentList.getAssessmentType();
        // The table and its heading are hidden here; table rows are only built for type "1"
        // anyway.
        if ("2".equals(assessmentType)) {// 食物
            tv_riskassessment.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(AssessmentList.getAssessmentPicPath(), iv_food);

            tl_assessment.setVisibility(View.GONE);
            tv_assessment_title.setVisibility(View.GONE);
        }
        txt_title.setText(AssessmentList.getAssessmentName() + "风险评估");
        ArrayList<AssessmentItem> assessmentItems = AssessmentList.getAssessmentItems();
        // Numbers the description blocks one after another; j rises only when a block is added, so
        // if only items A and C of A, B, C are in the result, they read "1.A" and "2.C".
        int j = 1;
        for (int i = 0; i < assessmentItems.size(); i++) {
            AssessmentItem assessmentItem = assessmentItems.get(i);

            if ("1".equals(assessmentType)) {// 人群的显示在界面一
                // A row per item regardless of the result set; an empty reference string is shown
                // as a dash placeholder.
                TableRow table_row = (TableRow) LayoutInflater.from(this).inflate(R.layout.table_row, null);
                ((TextView) table_row.findViewById(R.id.attrib_name)).setText(assessmentItem.getItemName() + "："
                        + assessmentItem.getResultDes());
                ((TextView) table_row.findViewById(R.id.attrib_value)).setText("".equals(assessmentItem
                        .getReferenceDes()) ? "—— ——" : assessmentItem.getReferenceDes());
                tl_assessment.addView(table_row);
            }
            if (set.contains(assessmentItem.getItemId())) {// 这些选项的显示在界面二
                LinearLayout assessment_item = (LinearLayout) LayoutInflater.from(this).inflate(
                        R.layout.item_selfcheckresult_assessment, null);
                TextView assessment_item_title = (TextView) assessment_item.findViewById(R.id.assessment_item_title);
                TextView assessment_item_content = (TextView) assessment_item
                        .findViewById(R.id.assessment_item_content);

                String itemName = assessmentItem.getItemName();
                assessment_item_title.setText(j + "." + itemName);
                String itemDes = assessmentItem.getItemDes();
                // For the two item names matched here, angle brackets are turned into entities so
                // Html.fromHtml shows them as text; "<90" stays "<90" rather than being read as a
                // tag. The text gets an eight-space indent.
                if ("臀围".equals(itemName) || "饮酒".equals(itemName)) {// 转义尖括号，避免被当作标签解析掉
                    itemDes = itemDes.replaceAll("<", "&lt;").replaceAll(">", "&gt;");
                    assessment_item_content.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
                            + itemDes));
                } else {
                    // Removes only the first opening and first closing p tags and adds no indent;
                    // "<p>a</p><p>b</p>" becomes "a<p>b</p>". Text without p tags gets the
                    // eight-space indent instead.
                    if (itemDes.contains("<p>")) {// 去掉首个段落标签
                        assessment_item_content.setText(Html.fromHtml(itemDes.replaceFirst("<p>", "").replaceFirst(
                                "</p>", "")));
                    } else {
                        assessment_item_content.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
                                + itemDes));
                    }
                }
                LogUtil.i("Result", assessmentItem.getItemDes());
                ll_assessmentDes.addView(assessment_item);
                j++;
            }
        }
    }

    @Override
    protected int loadView() {
        return R.layout.activity_selfcheck_assessment;
    }

    /**
     * Only the return button is handled; it closes the screen.
     */
    @Override
    public void onKeyEv(View v) {
        switch (v.getId()) {
        case R.id.btn_return:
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
}
