package com.dornevio.customer.pec.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.ui.activity.base.BaseActivity;
import com.dornevio.customer.pec.ui.fragment.intelligent.FragmentFive;
import com.dornevio.customer.pec.ui.fragment.intelligent.FragmentFour;
import com.dornevio.customer.pec.ui.fragment.intelligent.FragmentOne;
import com.dornevio.customer.pec.ui.fragment.intelligent.FragmentThree;
import com.dornevio.customer.pec.ui.fragment.intelligent.FragmentTwo;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能导诊: 五页症状问卷, 各页用上一步/下一步按钮切换页面.
 */
public class IntelligentNavigationActivity extends BaseActivity {

	/**
	 * 各页通过它翻页 (0..4 = FragmentOne..FragmentFive).
	 */
	public static ViewPager vp_intellinggent;

	private List<Fragment> mFragments = new ArrayList<Fragment>();

	@Override
	protected int loadView() {
		return R.layout.activity_intelligent_navigation;
	}

	@Override
	protected void findViews() {
		vp_intellinggent = (ViewPager) findViewById(R.id.vp_intellinggent);
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void getData() {
		mFragments.add(new FragmentOne());
		mFragments.add(new FragmentTwo());
		mFragments.add(new FragmentThree());
		mFragments.add(new FragmentFour());
		mFragments.add(new FragmentFive());
		// 第五页提交时读取所有页的复选框, 所以五页都保留
		vp_intellinggent.setOffscreenPageLimit(mFragments.size() - 1);
		vp_intellinggent.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return mFragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mFragments.get(position);
			}
		});
	}

	@Override
	public void onKeyEv(View v) {

	}

}
