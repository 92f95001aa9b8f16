/*
 * Lists the questions for one disease and opens the chosen one. getData reads the disease name
 * from the launching intent and shows it as the title. It picks a string-array resource by exact
 * match on that name and fills the list from it. Tapping a row sends that row's text to
 * ClopediaShowActivity as "answerStr", which uses it to choose the page to show. The return button
 * closes the screen.
 */
package com.dornevio.customer.pec.ui.fragment.answers;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;

public class ClopediaAnswerActivity extends BaseActivity {

    private ImageView btn_return;//返回
    private TextView txt_title;//标题
    private ListView lv_clopedia;
    private String clopediaStr;
    private TextView clopedia_title;
    private String answerStr;
    /**
     * Resource id of the string array behind the list; it keeps its default of 0 when the name
     * matches none of the five checks below.
     */
    private int data;

    @Override
    protected void findViews() {
        btn_return = (ImageView) getView(R.id.btn_return);
        txt_title = (TextView) getView(R.id.txt_title);
        lv_clopedia = (ListView) getView(R.id.lv_clopedia);
    }

    @Override
    protected void setListener() {
        btn_return.setOnClickListener(this);
    }

    @Override
    protected void getData() {
        if (getIntent() != null) {
            clopediaStr = getIntent().getStringExtra("clopediaStr");
            txt_title.setText(clopediaStr);
            // The checks are exact string matches, and the "clopediaStr" extra must be present
            // because equals is called on it directly.
            if (clopediaStr.equals("高血脂")) {
                //获取小项数组
                data = R.array.gxzwenda;
            }
            if (clopediaStr.equals("高血压")) {
                //获取小项数组
                data = R.array.gxywenda;
            }
            if (clopediaStr.equals("糖尿病")) {
                //获取小项数组
                data = R.array.tnbwenda;
            }
            if (clopediaStr.equals("冠心病")) {
                //获取小项数组
                data = R.array.gxbwenda;
            }
            if (clopediaStr.equals("脑卒中")) {
                //获取小项数组
                data = R.array.nzzwenda;
            }
            // Each entry of the chosen array becomes one row, drawn with the clopedia_item layout.
            ArrayAdapter<CharSequence> list = ArrayAdapter.createFromResource(ClopediaAnswerActivity.this, data, R.layout.clopedia_item);
            lv_clopedia.setAdapter(list);
            lv_clopedia.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The text is read back from the clicked row's view, so clopedia_item must
                    // contain a TextView with id clopedia_title. Trimming removes stray
                    // whitespace, since ClopediaShowActivity matches this text exactly.
                    clopedia_title = (TextView) view.findViewById(R.id.clopedia_title);
                    answerStr = clopedia_title.getText().toString().trim();
                    startActivity(new Intent(getApplicationContext(), ClopediaShowActivity.class).putExtra("answerStr", answerStr));
                }
            });
        }
    }

    @Override
    protected int loadView() {
        return R.layout.activity_clopedia_answer;
    }

    @Override
    public void onKeyEv(View v) {
        // Only the return button is handled here; any other id does nothing.
        switch (v.getId()) {
            case R.id.btn_return:
                finish(true);
                break;
        }
    }
}
