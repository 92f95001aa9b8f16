/*
 * Shows a paged, pull-to-refresh list whose rows come from a loader with id 0 that delivers
 * List<E>. Views are looked up in onViewCreated, and the loader is started in onActivityCreated.
 * Pulling down resets curPage to 1 and restarts the loader with a force-refresh flag. Pulling up
 * advances curPage and calls a hook. Each finished load appends to itemList, which the adapter
 * shares, or shows a toast for an HttpException, and then setListShown switches between the
 * progress bar, the empty label and the list.
 */
package com.dornevio.customer.pec.ui.fragment.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.adapter.base.MySimpleAdapter;
import com.dornevio.customer.pec.http.data.HttpStatus;
import com.dornevio.customer.pec.http.exception.HttpClientException;
import com.dornevio.customer.pec.http.exception.HttpException;
import com.dornevio.customer.pec.http.exception.HttpNetException;
import com.dornevio.customer.pec.http.exception.HttpServerException;
import com.dornevio.customer.pec.http.loader.base.ThrowableLoader;
import com.dornevio.customer.pec.http.response.handler.HttpExceptionHandler;
import com.dornevio.customer.pec.util.debug.LogUtil;
import com.dornevio.customer.pec.util.notification.ToastUtils;
import com.dornevio.customer.pec.util.view.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFragment<E> extends BaseAppFragment implements
		LoaderManager.LoaderCallbacks<List<E>> {

	/**
	 * Bundle key set to true in the args that forceRefresh passes to restartLoader.
	 */
	private static final String FORCE_REFRESH = "forceRefresh";

	protected static final String TAG = "ItemListFragment";

	protected ListView listView;

	protected PullToRefreshListView mPullRefreshListView;
	/**
	 * Progress bar
	 */
	protected ProgressBar progressBar;

	/**
	 * Empty text label
	 */
	protected TextView emptyView;

	/**
	 * List shown state
	 */
	protected boolean listShown;

	/**
	 * Adapter
	 */
	protected MySimpleAdapter adapter;

	/**
	 * Item List
	 */
	protected List<E> itemList = new ArrayList<E>();

	/**
	 * One-based page counter. Pull-down resets it to 1, and pull-up increments it before calling
	 * pullUpToRefresh. No code here reads it.
	 */
	protected int curPage = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Leftover rows are dropped because the loader delivers its result again. With the list
		// now empty, setListShown(true, false) shows the empty label without animation.
		if (!itemList.isEmpty()) {
			itemList.clear();
			setListShown(true, false);
		}
		// initLoader reuses a live loader with id 0 and redelivers its last data. It creates one
		// only when none exists.
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the container's layout params are not applied to the
		// root.
		return inflater.inflate(R.layout.base_list, null);
	}

	@Override
	public void onDestroyView() {
		// Resetting listShown makes the first setListShown after the view is rebuilt run the full
		// state switch rather than the unchanged-state branch.
		listShown = false;
		emptyView = null;
		progressBar = null;
		listView = null;
		mPullRefreshListView = null;
		super.onDestroyView();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pull_refresh_list);

		// BOTH enables the pull-down gesture and the pull-up gesture.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						curPage = 1;
						forceRefresh();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The default pullUpToRefresh is empty, so the next page loads only when a
						// subclass overrides it. Its rows are appended, because itemList is not
						// cleared here.
						curPage++;
						pullUpToRefresh();
					}
				});

		listView = mPullRefreshListView.getRefreshableView();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onListItemClick((ListView) parent, view, position, id);
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				return onListItemLongClick((ListView) parent, view, position,
						id);
			}
		});

		progressBar = (ProgressBar) view.findViewById(R.id.pb_loading);
		emptyView = (TextView) view.findViewById(android.R.id.empty);

		// This must run after listView is found, because configureList attaches the adapter to it.
		configureList(getActivity(), getListView());
	}

	protected void configureList(Activity activity, ListView listView) {
		// The adapter is given the same itemList instance that onLoadFinished appends to.
		adapter = createAdapter(itemList);
		listView.setAdapter(adapter);
	}

	protected abstract MySimpleAdapter createAdapter(List<E> items);

	protected void forceRefresh() {
		// Clearing before the restart makes page 1 replace the rows instead of being appended to
		// them.
		itemList.clear();
		Bundle args = new Bundle();
		args.putBoolean(FORCE_REFRESH, true);
		refresh(args);
	}

	protected void pullUpToRefresh() {
	}

	protected void refresh(Bundle args) {
		if (isUsable()) {
			getActivity().setProgressBarIndeterminateVisibility(false);
			// restartLoader discards any existing loader with id 0 and starts a new load with
			// args.
			getLoaderManager().restartLoader(0, args, this);
		}
	}

	/**
	 * 加载完成
	 */
	@Override
	public void onLoadFinished(Loader<List<E>> loader, List<E> items) {
		// Ends the pull animation before the isUsable check.
		this.mPullRefreshListView.onRefreshComplete();
		if (isUsable()) {
			getActivity().setProgressBarIndeterminateVisibility(false);
			// The exception is cleared as it is read, so each failure is reported once.
			final HttpException exception = getException(loader);
			if (exception != null) {
				handleError(exception);
				showList();
			} else {
				// Null or empty results leave itemList unchanged. For example, a pull-up past the
				// last page keeps the existing rows visible.
				if (items != null && items.size() > 0) {
					itemList.addAll(items);
					LogUtil.i("onLoadFinished---success----"+itemList.size());
					adapter.setItems(itemList);
				}
				showList();
			}
		}
	}

	/**
	 * Maps each exception category to a toast. A network type other than the three checked shows
	 * no message.
	 */
	private void handleError(HttpException exception) {
		(new HttpExceptionHandler() {
			protected void onServerException(HttpServerException e,
					HttpServerException.ServerException type, HttpStatus status) {
				showError("服务暂时不可用");
			}

			protected void onNetException(HttpNetException e, HttpNetException.NetException type) {
				if (HttpNetException.NetException.NetworkError == type) {
					showError("无可用网络");
				} else if (HttpNetException.NetException.UnReachable == type) {
					showError("服务器不可访问(或网络不稳定)");
				} else if (HttpNetException.NetException.NetworkDisabled == type) {
					showError("该网络类型已被设置禁用");
				}
			}

			protected void onClientException(HttpClientException e,
					HttpClientException.ClientException type) {
				showError("客户端有异常");
			}

			@Override
			protected void onInfoException(int code) {

				showError("信息有误");
			}

		}).handleException(exception);
	}

	protected void showList() {
		setListShown(true, isResumed());
	}

	protected void showError(String errorMessage) {
		ToastUtils.showShort(getActivity(), errorMessage);

	}

	@SuppressWarnings("unchecked")
	protected HttpException getException(Loader<List<E>> loader) {
		// A loader that is not a ThrowableLoader yields null, which onLoadFinished treats as
		// success.
		return loader instanceof ThrowableLoader ? ((ThrowableLoader<List<E>>) loader)
				.clearException() : null;
	}

	public void onListItemClick(ListView l, View v, int position, long id) {
	}

	public boolean onListItemLongClick(ListView l, View v, int position,
			long id) {
		return false;
	}

	public ListView getListView() {
		return listView;
	}

	/**
	 * With animate false, this stops any running animation on the view. It returns this so calls
	 * can be chained.
	 */
	private BaseListFragment<E> fadeIn(final View view, boolean animate) {
		if (view != null)
			if (animate) {
				Animation anim = AnimationUtils.loadAnimation(getActivity(),
						android.R.anim.fade_in);
				view.startAnimation(anim);
			} else
				view.clearAnimation();
		return this;
	}

	protected BaseListFragment<E> show(View view) {
		ViewUtils.setGone(view, false);
		return this;
	}

	protected BaseListFragment<E> hide(View view) {
		ViewUtils.setGone(view, true);
		return this;
	}

	public BaseListFragment<E> setListShown(boolean shown) {
		return setListShown(shown, true);
	}

	/**
	 * The view is left alone when isUsable() is false. If the shown state is unchanged and true,
	 * this only chooses between the empty label and the list. For example, when rows arrive while
	 * the list is already shown, the empty label is hidden and the list is shown. On a change,
	 * shown with rows hides the progress bar and the empty label and fades in the list. Shown
	 * without rows fades in the empty label. Hidden fades in the progress bar.
	 */
	public BaseListFragment<E> setListShown(boolean shown, boolean animate) {
		if (!isUsable())
			return this;

		if (shown == listShown) {
			if (shown)
				if (itemList.isEmpty())
					show(emptyView);
				else
					hide(emptyView).show(listView);
			return this;
		}
		listShown = shown;

		if (shown)
			if (!itemList.isEmpty())
				hide(progressBar).hide(emptyView).fadeIn(listView, animate)
						.show(listView);
			else
				hide(progressBar).fadeIn(emptyView, animate).show(emptyView);
		else
			hide(emptyView).fadeIn(progressBar, animate).show(progressBar);
		return this;
	}

	/**
	 * Does nothing while the view is destroyed and emptyView is null.
	 */
	protected BaseListFragment<E> setEmptyText(final String text) {
		if (emptyView != null)
			emptyView.setText(text);
		return this;
	}

	protected BaseListFragment<E> setEmptyText(final int resId) {
		if (emptyView != null)
			emptyView.setText(resId);
		return this;
	}

	/**
	 * A reset leaves itemList and the adapter untouched.
	 */
	@Override
	public void onLoaderReset(Loader<List<E>> loader) {
	}

}
