/*
 * Shows a paged list in a pull-to-refresh list view that is filled by loader 0, whose
 * onCreateLoader and row adapter come from subclasses. A pull-down resets currPage to 1 and sets
 * isRefresh, so the next result replaces itemList. A pull-up advances currPage and restarts the
 * loader, so the result is appended. onLoadFinished merges each result into the shared itemList
 * that the adapter was built on, reports failures as toasts and calls setListShown. setListShown
 * switches between the list, the empty view and a loading dialog. init() looks its views up, so it
 * must run after setContentView.
 */
package com.dornevio.customer.pec.ui.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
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
import com.dornevio.customer.pec.view.MyWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListNoTopActivity<E> extends BaseItemActivity implements
		LoaderManager.LoaderCallbacks<List<E>> {
	protected static final String TAG = "BaseListActivity";

	private static final String FORCE_REFRESH = "forceRefresh";

	protected List<E> itemList = new ArrayList<E>();
	
	protected int currPage = 1;
	
	/**
	 * Set by a pull-down so the next finished load replaces itemList instead of appending to it;
	 * cleared again after a successful load and by a pull-up.
	 */
	protected boolean isRefresh = false;

	private MySimpleAdapter<E> adapter;

	protected TextView emptyView;
	protected ListView listView;
	protected PullToRefreshListView mPullRefreshListView;
	protected boolean listShown;
	protected Dialog mDialog;

	protected abstract MySimpleAdapter<E> createAdapter(List<E> items);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_no_top_list);
		if(!itemList.isEmpty()){
			this.setListShown(true, false);
		}
		getSupportLoaderManager().initLoader(0, null, this);
		// mDialog is null on every fresh creation because onDestroy clears it, so each new
		// instance shows its own cancellable loading dialog; setListShown dismisses it once the
		// list or the empty view appears.
		if (mDialog == null) {
			mDialog = MyWindow.createLoadingDialog(this, "加载中，请稍候...");
			mDialog.setCancelable(true);
			mDialog.show();
		}
		init();
	}

	protected void init() {
		mPullRefreshListView = (PullToRefreshListView) getView(R.id.pull_refresh_list);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {		
				currPage = 1;
				isRefresh = true;
				forceRefresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {	
				// The loader is restarted with null args, so subclasses read currPage when
				// onCreateLoader runs; currPage is stepped back in onLoadFinished if the load fails.
				currPage++;
				isRefresh = false;
				getSupportLoaderManager().restartLoader(0,null, BaseListNoTopActivity.this);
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
		listView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						return onListItemLongClick((ListView) parent, view,
								position, id);
					}
				});
		emptyView = (TextView) getView(android.R.id.empty);
		configureList(this, getListView());
	}

	@Override
	public void onDestroy() {
		listShown = false;
		emptyView = null;
		mDialog = null;
		listView = null;
		mPullRefreshListView = null;
		super.onDestroy();
	}

	protected void configureList(Activity activity, ListView listView) {
		// The no-argument createAdapter() also stores the adapter in the field, which
		// onLoadFinished needs in order to push itemList into it.
		listView.setAdapter(createAdapter());
	}

	/**
	 * The FORCE_REFRESH flag reaches the subclass through the args of onCreateLoader.
	 */
	protected void forceRefresh() {
		currPage = 1;
		Bundle bundle = new Bundle();
		bundle.putBoolean(FORCE_REFRESH, true);
		refresh(bundle);
	}
	
	protected void pullUpToRefresh(){
		
	}

	protected void refresh(final Bundle args) {
		// restartLoader with id 0 replaces the running loader with a new one built by
		// onCreateLoader(0, args).
		getSupportLoaderManager().restartLoader(0, args, this);
	}

	@Override
	public void onLoadFinished(Loader<List<E>> loader, List<E> items) {
		// Clearing happens before the exception check, so a refresh that returns a non-null list
		// along with an exception still empties itemList.
		if(items != null && isRefresh){
            	itemList.clear();
            	LogUtil.i("onLoadFinished size  ", items.size() + "");
		}
		// The pull indicator is stopped on every outcome, success or error.
		mPullRefreshListView.onRefreshComplete();
		LogUtil.i("BaseListNoTop", "Load finished!");
		HttpException exception = getException(loader);
		if (exception != null) {
			handleError(exception);
			// A failed pull-up steps the page back. For example, if loading page 3 fails, currPage
			// returns to 2, and the next pull-up asks for page 3 again.
			if (!isRefresh && currPage > 1) {
				currPage--;
			}
			showList();
		} else {
			if (items != null) {
				// An empty itemList, after a first load or a refresh that cleared it, takes the
				// whole result.
				if (itemList.size() < 1) {
					itemList.addAll(items);
					if(adapter != null){
						adapter.setItems(itemList);
					}
				} else {
					// Only the last elements are compared with equals. If the shown list ends with
					// item X and the loaded page also ends with X, nothing is added. An empty page
					// is never appended.
					E lastItem = (E) itemList.get(itemList.size() - 1);
					// only append when the loaded page is not the one already shown
					if (!items.isEmpty() && !lastItem.equals(items.get(items.size() - 1))) {
						itemList.addAll(items);
						if(adapter != null){
							adapter.setItems(itemList);
						}
					}
				}
			}
			// iv_base is visible only when a successful load leaves itemList empty.
			if(itemList.size() < 1){
				findViewById(R.id.iv_base).setVisibility(View.VISIBLE);
			}else{
				findViewById(R.id.iv_base).setVisibility(View.GONE);
			}
			
			// Reset on success; after a failed pull-down the flag stays set until a pull-up clears it.
			isRefresh = false;
			showList();

		}
	}

	private void handleError(HttpException exception) {
		// Each HttpException kind maps to its own toast; a net error other than the three checked
		// below shows nothing.
		new HttpExceptionHandler() {
			protected void onServerException(HttpServerException se,
					HttpServerException.ServerException error, HttpStatus httpStatus) {
				showInfo("服务暂时不可用");
			}

			protected void onNetException(HttpNetException ne,
					HttpNetException.NetException error) {
				if (error == HttpNetException.NetException.NetworkError) {
					showInfo("无可用网络");
				} else if (error == HttpNetException.NetException.UnReachable) {
					showInfo("服务器不可访问(或网络不稳定)");
				} else if (error == HttpNetException.NetException.NetworkDisabled) {
					showInfo("该网络类型已被设置禁用");
				}
			}

			protected void onClientException(HttpClientException ce,
					HttpClientException.ClientException error) {
				showInfo("客户端有异常");
			}

			protected void onInfoException(int statusCode) {
				showInfo("数据错误");
			}
		}.handleException(exception);
	}

	protected MySimpleAdapter<E> createAdapter() {
		adapter = createAdapter(itemList);
		return adapter;
	}

	protected void showList() {
		setListShown(true, true);
	}

	@Override
	protected void showInfo(final String errorMessage) {
		ToastUtils.showShort(BaseListNoTopActivity.this, errorMessage);
	}

	protected HttpException getException(Loader<List<E>> loader) {
		// Only a ThrowableLoader can report an exception; any other loader counts as a successful
		// load.
		if (loader instanceof ThrowableLoader) {
			return ((ThrowableLoader<List<E>>) loader).clearException();
		}
		return null;
	}

	public ListView getListView() {
		return listView;
	}

	protected BaseListNoTopActivity<E> setListAdapter(ListAdapter adapter) {
		if (listView != null) {
			listView.setAdapter(adapter);
		}
		return this;
	}

	public BaseListNoTopActivity<E> setListShown(boolean shown) {
		return setListShown(shown, true);
	}

	public BaseListNoTopActivity<E> setListShown(boolean shown, boolean animate) {
		// When the state does not change and shown is true, the view is picked again from
		// itemList, so a later load can swap between the empty view and the list.
		if (shown == listShown) {
			if (shown) {
				if (itemList.isEmpty()) {
					show(emptyView);
				} else {
					hide(emptyView).show(listView);
				}
			}
		} else {
			// If the first load brings 0 items, listShown goes from false to true, the dialog is
			// dismissed and the empty view fades in.
			listShown = shown;
			if (shown) {
				if (!itemList.isEmpty()) {
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					hide(emptyView).fadeIn(listView, animate).show(listView);
				} else {
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					fadeIn(emptyView, animate).show(emptyView);
				}
			} else {
				hide(emptyView);
				// Hiding the list brings the loading dialog back, provided it still exists.
				if (mDialog != null && !mDialog.isShowing()) {
					mDialog.show();
				}
			}
		}
		return this;
	}

	protected BaseListNoTopActivity<E> setEmptyText(String message) {
		if (emptyView != null) {
			emptyView.setText(message);
		}
		return this;
	}

	protected BaseListNoTopActivity<E> setEmptyText(int resId) {
		if (emptyView != null) {
			emptyView.setText(resId);
		}
		return this;
	}

	/** click */
	public void onListItemClick(ListView l, View v, int position, long id) {
	}

	public boolean onListItemLongClick(ListView l, View v, int position,
			long id) {
		return false;
	}

	@Override
	public void onLoaderReset(Loader<List<E>> loader) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MobclickAgent onResume and onPause calls are paired so the analytics service can
		// time each visit to this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
