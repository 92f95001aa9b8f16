/*
 * Smoking-and-drinking page of the self-test pager. findViews binds the answer rows and sets the
 * title, setListener wires the rows and the page button to this fragment, and onActivityCreated
 * takes the activity and its shared QuestionBean. onKeyEv handles only the page button: it moves
 * the pager forward one page when checkSmoke accepts the bean. None of the row IDs has a case in
 * onKeyEv, and result() does nothing, so the rows change no answers.
 */
package com.dornevio.customer.pec.ui.fragment.selftest;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.bean.selfcheck.QuestionBean;
import com.dornevio.customer.pec.ui.activity.SelfTestActivity;
import com.dornevio.customer.pec.ui.fragment.base.BaseFragment;
import com.dornevio.customer.pec.ui.view.select.BaseSelectPopupWindow;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.view.ViewPager1;

public class SmokeFragment extends BaseFragment implements BaseSelectPopupWindow.SelectResult {
    private ViewPager1 mViewPager;
    private LinearLayout root;
    private TextView txt_title;
    private RelativeLayout rl_isdrink, rl_isstopdrink, rl_stopdrinktime, rl_smokestate, rl_smoketime, rl_smoked, rl_smoke_amount;
    private Button bt_selfcheck_baseinfo;
    private QuestionBean qb;
    private SelfTestActivity activity;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.e("meridian", "BaseCreate");
        // activity and qb are set here, not in findViews, and onKeyEv reads both when the page
        // button is pressed.
        activity = (SelfTestActivity) getActivity();
        qb = activity.getQb();
    }

    @Override
    protected void findViews(View view) {
        // The pager is found in the activity's layout, shared with the other self-test pages.
        mViewPager = (ViewPager1) getActivity().findViewById(R.id.id_vp);

        bt_selfcheck_baseinfo = (Button) view.findViewById(R.id.bt_selfcheck_baseinfo);
        root = (LinearLayout) view.findViewById(R.id.baseinfo_root);

        //绑定吸烟与饮酒控件
        rl_isdrink = (RelativeLayout) view.findViewById(R.id.rl_isdrink);
        rl_isstopdrink = (RelativeLayout) view.findViewById(R.id.rl_isstopdrink);
        rl_stopdrinktime = (RelativeLayout) view.findViewById(R.id.rl_stopdrinktime);
        rl_smokestate = (RelativeLayout) view.findViewById(R.id.rl_smokestate);
        rl_smoketime = (RelativeLayout) view.findViewById(R.id.rl_smoketime);

        rl_smoke_amount = (RelativeLayout) view.findViewById(R.id.rl_smoke_amount);
        rl_smoked = (RelativeLayout) view.findViewById(R.id.rl_smoked);

        txt_title = (TextView) view.findViewById(R.id.txt_title);
        // The page title is set in code rather than taken from the layout.
        txt_title.setText("吸烟与饮酒");
    }

    @Override
    protected void setListener() {
        // onKeyEv has no case for any of these row IDs, so their clicks fall through to default.
        rl_isdrink.setOnClickListener(this);
        rl_isstopdrink.setOnClickListener(this);
        rl_stopdrinktime.setOnClickListener(this);
        rl_smokestate.setOnClickListener(this);
        rl_smoketime.setOnClickListener(this);
        rl_smoke_amount.setOnClickListener(this);
        rl_smoked.setOnClickListener(this);
        bt_selfcheck_baseinfo.setOnClickListener(this);
    }


    @Override
    protected void getData() {
    }

    @Override
    protected int loadView() {
        return R.layout.fragment_selftest_smoke;
    }

    @Override

    public void onKeyEv(View v) {
        switch (v.getId()) {


            case R.id.bt_selfcheck_baseinfo:
                // This page has no editing-mode bypass, so checkSmoke must pass before the pager
                // moves forward.
                if (activity.checkSmoke(qb)) {
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void result(int type, String sResult) {

    }
}
