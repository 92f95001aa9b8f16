/*
 * Supplies the two fragment pages of a tabbed pager, with a title and an icon for each page so
 * that an icon indicator can draw the tabs. getCount fixes the page count at two. getItem,
 * getPageTitle and getIconResId each map positions 0 and 1 to that page. instantiateItem records
 * the tag of each page fragment as the pager attaches it.
 */
package com.dornevio.customer.pec.adapter;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.ui.fragment.base.BaseFragment;
import com.dornevio.customer.pec.ui.fragment.info.HealthDynamicFragment;
import com.dornevio.customer.pec.ui.fragment.info.HealthcyClopediaFragment;
import com.dornevio.customer.pec.ui.fragment.info.InfoViewPagerFragment;
import com.dornevio.customer.pec.view.viewpagerindicator.IconPagerAdapter;

import java.util.HashSet;
import java.util.Set;

public class InfoPagerAdapter extends FragmentPagerAdapter implements
		IconPagerAdapter {
	private InfoViewPagerFragment mainViewPagerFragment;
	/**
	 * Tags that FragmentPagerAdapter gave to instantiated page fragments; being a set,
	 * re-instantiating a page adds no duplicate.
	 */
	private final Set<String> tags = new HashSet<String>();

	final private FragmentManager fragmentManager;
	final private Resources resources;

	public InfoPagerAdapter(FragmentActivity activity,
			InfoViewPagerFragment mainViewPagerFragment) {
		super(activity.getSupportFragmentManager());
		this.fragmentManager = activity.getSupportFragmentManager();
		this.resources = activity.getResources();
		this.mainViewPagerFragment = mainViewPagerFragment;
	}


	public Object instantiateItem(final ViewGroup container, final int position) {
		// The superclass reuses a fragment already held by the fragment manager under this
		// position's tag, and calls getItem only when none exists.
		final Object fragment = super.instantiateItem(container, position);

		if (fragment instanceof Fragment) {
			final Fragment fragment2 = (Fragment) fragment;
			tags.add(fragment2.getTag());
		}
		return fragment;
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as gone makes the pager rebuild all pages whenever
		// notifyDataSetChanged is called.
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public Fragment getItem(int position) {
		BaseFragment fragment = null;
		// Positions other than 0 and 1 return null; getCount keeps the pager within that range.
		switch (position) {
		case 0:
			fragment = new HealthDynamicFragment();
			break;
		case 1:
			fragment = new HealthcyClopediaFragment();
			break;
		}

		return fragment;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String title = null;
		switch (position) {
		case 0:
			title = "健康动态";
			break;
		case 1:
			title = "健康百科";
			break;
		}
		return title;
	}

	@Override
	public int getIconResId(int index) {
		// Stays 0 for an index other than 0 or 1.
		int id = 0;
		switch (index) {
		case 0:
			id = R.drawable.ico_dynamic_select;
			break;
		case 1:
			id = R.drawable.ico_cyclopedia_select;
			break;
		}
		return id;
	}

}
