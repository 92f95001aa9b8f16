/*
 * Base for screens that show tabbed pages in a ViewPager with a tab indicator; subclasses supply
 * only the adapter, through createAdapter. The adapter is created whenever the field is null,
 * either in onCreateView or in onResume, and otherwise it is reattached to the new pager when the
 * view is rebuilt. The fragment registers itself as the page-change listener on both the pager and
 * the indicator, and those callbacks only log.
 */
package com.dornevio.customer.pec.ui.fragment.info;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.ui.fragment.base.BaseAppFragment;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.view.viewpagerindicator.TabPageIndicatorForCustomer;

/**
 * 多标签页的基类
 * 
 */
public abstract class PagerFragment<V extends PagerAdapter> extends
		BaseAppFragment implements ViewPager.OnPageChangeListener {
	protected static final String TAG = PagerFragment.class.getSimpleName();
	protected V adapter; // 适配器
	protected TabPageIndicatorForCustomer indicator;// viewPagerIndicator
	protected TextView txt_title; // 标题
	protected ImageView btn_return; // 返回按钮
	protected ViewPager pager; // viewpager

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The instance is not kept across configuration changes, so the cached adapter lives only
		// as long as this fragment instance.
		setRetainInstance(false);
		setHasOptionsMenu(true);
	}

	protected String getTitle(int position) {
		// Requires the adapter to exist and to return a non-null title for the given position.
		return adapter.getPageTitle(position).toString();
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pager_with_tabs, null);
		pager = (ViewPager) view.findViewById(R.id.vp_pages);
		pager.setOnPageChangeListener(this);
		indicator = (TabPageIndicatorForCustomer) view
				.findViewById(R.id.indicator);
		// Reuses an existing adapter on view re-creation and hands it to the new pager.
		if (adapter == null) {
			// The pager and the indicator are bound above because createPager uses both.
			createPager();
		} else {
			pager.setAdapter(adapter);
			indicator.setViewPager(pager);
		}

		indicator.setOnPageChangeListener(this);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Creates the adapter here if it is still null after onCreateView.
		if (adapter == null) {
			createPager();
		}
	}

	private void createPager() {
		adapter = createAdapter();
		pager.setAdapter(adapter);
		indicator.setViewPager(pager);
	}

	/**
	 * Called only while the adapter field is null; the returned adapter is stored and reused on
	 * later view re-creations.
	 */
	protected abstract V createAdapter();

	@Override
	public void onPageScrollStateChanged(int arg0) {
		LogUtil.i(TAG,"onPageScrollStateChanged----sss--");

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		LogUtil.i(TAG,"onPageScrolled----sss--");

	}

	@Override
	public void onPageSelected(int index) {
		LogUtil.i(TAG,"onPageSelected----sss--"+index);

	}
}
