package com.dornevio.customer.pec.ui.fragment.info;

import com.dornevio.customer.pec.adapter.InfoPagerAdapter;

/**
 * 健康资讯的两个标签页: 健康动态, 健康百科.
 */
public class InfoViewPagerFragment extends PagerFragment<InfoPagerAdapter> {

	@Override
	protected InfoPagerAdapter createAdapter() {
		return new InfoPagerAdapter(getActivity(), this);
	}

}
