/*
 * Shows one health log entry as a page. onCreateView reads the HealthBlog that newInstance stored
 * in the arguments and sets the icon from the entry's state. When there is no entry, it shows the
 * "future" panel instead. The return-today button broadcasts a "change_date" action carrying
 * today's date, and the icon opens HealthLogContentActivity with the same entry. The list view is
 * hidden when the view is built, and nothing here shows it again.
 */
package com.dornevio.customer.pec.ui.fragment.selftest;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.adapter.HealthInfoListAdapter;
import com.dornevio.customer.pec.bean.ConsultListTypeBean;
import com.dornevio.customer.pec.bean.HealthBlog;
import com.dornevio.customer.pec.http.CustomHttpClient;
import com.dornevio.customer.pec.http.async.HttpAsyncExcutor;
import com.dornevio.customer.pec.ui.activity.log.HealthLogContentActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SelftestDetailFragment extends Fragment {
    public static final String BLOG = "healthBlog";
    public static final String MTIMES = "mtimes";
    private HealthBlog healthBlog;
    private static String pushTime;

    private ImageView iv_food_diary;
    private ListView infoList;
    private RelativeLayout rl_loading;
    private LinearLayout ll_future;
    private Button btn_return_today;
    private CustomHttpClient client;
    private HealthInfoListAdapter adapter;
    private View view;
    private int currPage = 1;
    private HttpAsyncExcutor asyncExcutor = new HttpAsyncExcutor();
    private List<ConsultListTypeBean> itemList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root's layout_ attributes from the XML are not resolved against
        // the container.
        view = inflater.inflate(R.layout.activity_health_log_detail_fragment, null);
        client = CustomHttpClient.getInstance(getActivity());

        iv_food_diary = (ImageView)view.findViewById(R.id.iv_food_diary);
        infoList = (ListView)view.findViewById(R.id.lv_info);
        // The list starts hidden; no code in this class makes it visible again.
        infoList.setVisibility(View.GONE);
        rl_loading = (RelativeLayout)view.findViewById(R.id.rl_loading);
        ll_future = (LinearLayout)view.findViewById(R.id.ll_future);
        btn_return_today = (Button)view.findViewById(R.id.btn_return_today);

        // healthBlog is restored from the arguments stored by newInstance before it is read here.
        if (getArguments() != null) {
            healthBlog = (HealthBlog) getArguments().getSerializable(BLOG);
        }
        if(healthBlog != null){
            // A state of exactly 4 selects ico_food_diary; every other state selects the "down"
            // variant.
            if(healthBlog.getState() == 4) {
                iv_food_diary.setBackgroundResource(R.drawable.ico_food_diary);
            }else{
                iv_food_diary.setBackgroundResource(R.drawable.ico_food_diary_down);
            }
        }else{
            // No entry: the icon, list and loading panel are hidden and only ll_future is shown.
            // The icon's click listener is still set below, but a GONE view receives no clicks.
            iv_food_diary.setVisibility(View.GONE);
            infoList.setVisibility(View.GONE);
            rl_loading.setVisibility(View.GONE);
            ll_future.setVisibility(View.VISIBLE);
        }

        btn_return_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setAction("change_date");
                // The date is formatted as four-digit year, two-digit month and two-digit day
                // joined by dashes, in the device's default locale and time zone.
                i.putExtra("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                getActivity().sendBroadcast(i);
            }
        });
        iv_food_diary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the entry on under the same BLOG key that newInstance uses. This is only
                // reachable when healthBlog is non-null, because the icon is hidden otherwise.
                startActivity(new Intent(getActivity(), HealthLogContentActivity.class).putExtra(BLOG, healthBlog));
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the list reference once the fragment is destroyed.
        infoList = null;
    }
    /**
     * Puts the entry and the time string into the arguments under BLOG and MTIMES so they survive
     * recreation; the entry is read back in onCreateView.
     */
    public static SelftestDetailFragment newInstance(HealthBlog healthBlog, String mtime) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(BLOG, healthBlog);
        // The time string is stored under MTIMES, but onCreateView only reads BLOG back.
        bundle.putString(MTIMES, mtime);
        SelftestDetailFragment fragment = new SelftestDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
