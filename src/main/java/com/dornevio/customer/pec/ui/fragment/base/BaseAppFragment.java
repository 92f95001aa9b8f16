package com.dornevio.customer.pec.ui.fragment.base;

import android.support.v4.app.Fragment;

/**
 * BaseListFragment 和 PagerFragment 的父类.
 */
public abstract class BaseAppFragment extends Fragment {

	/**
	 * @return true while the fragment is attached to an activity that is not finishing
	 */
	protected boolean isUsable() {

		return getActivity() != null && !getActivity().isFinishing();
	}
}
