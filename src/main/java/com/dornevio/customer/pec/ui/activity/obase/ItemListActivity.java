package com.dornevio.customer.pec.ui.activity.obase;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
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
import com.dornevio.customer.pec.util.notification.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 带下拉刷新的列表Activity基类.
 * 
 * @param <E>
 */
public abstract class ItemListActivity<E> extends BaseActivity implements LoaderManager.LoaderCallbacks<List<E>> {

	/**
	 * The key is put in the loader args as true by forceRefresh and pullUpToRefresh.
	 */
	private static final String FORCE_REFRESH = "forceRefresh";
	/**
	 * TAG
	 */
	protected static final String TAG = "ItemListFragment";
	/**
	 * List of Item objects
	 */
	protected List<E> itemList = new ArrayList<E>();
	/**
	 * Progress bar represent 'empty' view
	 */
	protected ProgressBar progressBar;
	/**
	 * TextView instance used to represent 'empty' view
	 */
	protected TextView emptyView;
	/**
	 * ListView object
	 */
	protected ListView listView;

	protected boolean listShown;
	protected PullToRefreshListView mPullRefreshListView;
	/**
	 * current page for list item
	 */
	protected int currPage = 1;
	private MySimpleAdapter<E> adapter;
	private boolean loadingNextPage;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must contain pull_refresh_list, iv_arrow, pb_loading, android.R.id.empty and
		// iv_base, because the code looks up each of them.
		setContentView(R.layout.base_list_fragment_1);
		if (!itemList.isEmpty()) {
			
			setListShown(true, false);
		}
		
		// Prepare to load list data
		getSupportLoaderManager().initLoader(0, null, this);
		init();
	}

	protected void init() {

		mPullRefreshListView = (PullToRefreshListView) finder.find(R.id.pull_refresh_list);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		finder.find(R.id.iv_arrow).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish(true);
			}
		});
		updateTobar();
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {

				currPage = 1;
				// Clears here and again in refresh(), so the page-1 results replace the old rows.
				itemList.clear();
				forceRefresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Pull-up keeps itemList, so onLoadFinished appends the next page to the rows
				// already shown.
				currPage++;
				loadingNextPage = true;
				getSupportLoaderManager().restartLoader(0, null, ItemListActivity.this);
			}
		});

		listView = mPullRefreshListView.getRefreshableView();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The parent is always the ListView the listener was set on, so the cast holds.
				onListItemClick((ListView) parent, view, position, id);
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return onListItemLongClick((ListView) parent, view, position, id);
			}
		});
		progressBar = (ProgressBar) finder.find(R.id.pb_loading);
		emptyView = (TextView) finder.find(android.R.id.empty);

		configureList(this, getListView());
	}

	/**
	 * Destroy views
	 */
	@Override
	public void onDestroy() {
		// Drops the view references once the activity is being destroyed.
		listShown = false;
		emptyView = null;
		progressBar = null;
		listView = null;
		mPullRefreshListView = null;
		super.onDestroy();
	}

	
	/**
	 * Configure list after it was loaded
	 * 
	 * @param activity
	 * @param lV
	 */
	protected void configureList(Activity activity, ListView lV) {

		lV.setAdapter(createAdapter());
	}

	/**
	 * 强制刷新.
	 */
	protected void forceRefresh() {

		// Resets to the first page, because refresh() empties the list.
		currPage = 1;
		Bundle bundle = new Bundle();
		bundle.putBoolean(FORCE_REFRESH, true);
		refresh(bundle);
	}

	/**
	 * 上拉刷新.
	 */
	protected void pullUpToRefresh() {
		// Unlike the pull-up listener, this clears itemList through refresh(), and it leaves
		// currPage unchanged.
		Bundle bundle = new Bundle();
		bundle.putBoolean(FORCE_REFRESH, true);
		refresh(bundle);
	}

	protected void refresh(Bundle args) {

		// The list is cleared before the loader restarts, so the results of the next load replace
		// the old rows.
		itemList.clear();
		loadingNextPage = false;
		getSupportLoaderManager().restartLoader(0, args, this);
	}

	/*--------------------------------- Refresh functionality ---------------------------------*/

	/**
	 * Create adapter to be used by this activity
	 * 
	 * @param items
	 * @return adapter
	 */
	protected abstract MySimpleAdapter<E> createAdapter(List<E> items);

	/**
	 * Create adapter and bind it to list view
	 * 
	 * @return adapter
	 */
	protected MySimpleAdapter<E> createAdapter() {

		// The adapter is given the same itemList instance that later loads append to.
		adapter = createAdapter(itemList);

		return adapter;
	}

	/*--------------------------------- Exception Handling ---------------------------------*/

	@Override
	public void onLoadFinished(Loader<List<E>> loader, List<E> items) {

		// 刷新完毕
		mPullRefreshListView.onRefreshComplete();

		// clearException() both returns and resets the stored error, so the next load does not
		// report it again.
		HttpException exception = getException(loader);
		if (exception != null) {

			if (loadingNextPage && currPage > 1) {
				currPage--;
			}
			loadingNextPage = false;
			handleError(exception);
			showList();
		} else {

			loadingNextPage = false;

			// Unlike the expandable version, an empty non-null result still calls setItems.
			if (items != null) {

				itemList.addAll(items);
				if(adapter != null) {
					
					adapter.setItems(itemList);
				}
			}
			
			// iv_base is shown only while no rows are held, counting rows from earlier pages too.
			if (itemList.size() < 1) {

				findViewById(R.id.iv_base).setVisibility(View.VISIBLE);
			} else {

				findViewById(R.id.iv_base).setVisibility(View.GONE);
			}
			showList();
		}
	}

	protected void showList() {
		setListShown(true, true);
	}

	/**
	 * Common exception handler for Http exception load failures
	 * 
	 * @param exception
	 */
	private void handleError(HttpException exception) {
		
		new HttpExceptionHandler() {
	
			@Override
			protected void onServerException(HttpServerException e, HttpServerException.ServerException type, HttpStatus httpStatus) {
				ItemListActivity.this.showInfo("服务暂时不可用");
			}
			
			@Override
			protected void onNetException(HttpNetException e, HttpNetException.NetException type) {
				
				// Other NetException types show no message.
				if (type == HttpNetException.NetException.NetworkError) {
					
					ItemListActivity.this.showInfo("无可用网络");
				} else if (type == HttpNetException.NetException.UnReachable) {
					
					ItemListActivity.this.showInfo("服务器不可访问(或网络不稳定)");
				} else if(type == HttpNetException.NetException.NetworkDisabled) {
					
					ItemListActivity.this.showInfo("该网络类型已被设置禁用");
				}
			}
			
			@Override
			protected void onClientException(HttpClientException e, HttpClientException.ClientException type) {
				ItemListActivity.this.showInfo("客户端有异常");
			}
			
			@Override
			protected void onInfoException(int errorCode) {
				
				ItemListActivity.this.showInfo("数据错误");
			}
		}.handleException(exception);
	}

	/**
	 * Show given message to the user
	 * 
	 * @param errorMessage
	 */
	@Override
	protected void showInfo(String errorMessage) {

		ToastUtils.showShort(this, errorMessage);
	}

	/**
	 * Get exception from a load failure (loader)
	 * 
	 * @param loader
	 * @return exception
	 */
	protected HttpException getException(Loader<List<E>> loader) {

		// A loader that is not a ThrowableLoader always counts as a success.
		return (loader instanceof ThrowableLoader) ? ((ThrowableLoader) loader).clearException() : null;
	}

	/*--------------------------------- ListView functionality ---------------------------------*/
	
	/**
	 * @return
	 */
	public ListView getListView() {

		return listView;
	}

	/**
	 * Set list adapter
	 * 
	 * @param adapter
	 */
	protected ItemListActivity<E> setListAdapter(ListAdapter adapter) {

		if (listView != null) {

			listView.setAdapter(adapter);
		}
		return this;
	}

	/**
	 * @param shown
	 * @return this activity
	 */
	public ItemListActivity<E> setListShown(boolean shown) {

		return setListShown(shown, true);
	}

	/**
	 * Set list shown or progress bar based on the given value
	 * 
	 * @param shown
	 * @param animate
	 * @return this activity
	 */
	public ItemListActivity<E> setListShown(boolean shown, boolean animate) {

		// When the state is unchanged, only the view visibility is set again. No fade runs.
		if (shown == listShown) {
			
			if (shown) {
				
				if (itemList.isEmpty()) {
					
					show(emptyView);
				} else {
					
					// The empty view is hidden as well, so it does not stay on top of rows that
					// arrived later.
					hide(emptyView).show(listView);
				}
			}
			return this;
		}

		listShown = shown;
		if (shown) {
			
			if (!itemList.isEmpty()) {
				
				// The progress bar and empty view are hidden before the list fades in, so only one
				// of the three is visible at a time.
				hide(progressBar).hide(emptyView).fadeIn(listView, animate).show(listView);
			} else {
				hide(progressBar).fadeIn(emptyView, animate).show(emptyView);
			}
		} else {
			hide(emptyView).fadeIn(progressBar, animate).show(progressBar);
		}

		return this;
	}

	/**
	 * Set empty list text
	 * 
	 * @param message
	 * @return this activity
	 */
	protected ItemListActivity<E> setEmptyText(String message) {

		if (emptyView != null) {
			
			emptyView.setText(message);
		}
		return this;
	}

	/**
	 * Set empty list text
	 * 
	 * @param resId
	 * @return this activity
	 */
	protected ItemListActivity<E> setEmptyText(int resId) {

		if (emptyView != null) {
			
			emptyView.setText(resId);
		}
		return this;
	}
	
	/**
	 * Called when a {link View} from this adapter is clicked
	 * 
	 * @param l
	 * @param v
	 * @param position
	 * @param id
	 */
	public void onListItemClick(final ListView l, final View v, final int position, final long id) {
	}
	
	/**
	 * Called when a {link View} from this adapter is long-clicked
	 * 
	 * @param l
	 * @param v
	 * @param position
	 * @param id
	 */
	public boolean onListItemLongClick(final ListView l, final View v, final int position, final long id) {

		return false;
	}

	/*--------------------------------- Memory management ---------------------------------*/

	@Override
	public void onLoaderReset(Loader<List<E>> loader) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		MobclickAgent.onPause(this);
	}
	
	protected abstract void updateTobar();
}
