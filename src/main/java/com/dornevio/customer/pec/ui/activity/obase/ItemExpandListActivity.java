package com.dornevio.customer.pec.ui.activity.obase;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.adapter.base.MySimpleExpandAdapter;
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
 * 带下拉刷新的可展开列表Activity基类.
 * 
 * @param <E>
 */
public abstract class ItemExpandListActivity<E> extends BaseActivity implements LoaderManager.LoaderCallbacks<List<E>> {

	/**
	 * The key is put in the loader args as true by forceRefresh.
	 */
	private static final String FORCE_REFRESH = "forceRefresh";
	/**
	 * TAG
	 */
	protected static final String TAG = "ItemListFragment";
	/**
	 * List of Item objects
	 */
	protected List<E> itemList = new ArrayList<>();
	/**
	 * Progress bar represent 'empty' view
	 */
	protected ProgressBar progressBar;
	/**
	 * TextView instance used to represent 'empty' view
	 */
	protected TextView emptyView;
	/**
	 * ExpandableListView object
	 */
	protected ExpandableListView listView;

	protected boolean listShown;
	/**
	 * current page for list item
	 */
	protected int currPage = 1;
	private MySimpleExpandAdapter adapter;
	private PullToRefreshExpandableListView mPullRefreshListView;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.base_expand_listview);

		if (!itemList.isEmpty()) {
			
			setListShown(true, false);
		}
		
		// Prepare to load list data
		getSupportLoaderManager().initLoader(0, null, this);
		// init() runs after initLoader, in the same onCreate.
		init();
	}

	protected void init() {

		mPullRefreshListView = (PullToRefreshExpandableListView) finder.find(R.id.pull_refresh_expandable_list);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.getRefreshableView();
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

				// Pull-down goes back to page 1. refresh() then clears itemList, so the new first
				// page replaces the old rows.
				currPage = 1;
				forceRefresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Pull-up moves to the next page without clearing itemList, so onLoadFinished
				// appends the new rows after the ones already shown. For example, pages 1 and 2 of
				// 10 rows each give 20 rows.
				currPage++;
				getSupportLoaderManager().restartLoader(0, null, ItemExpandListActivity.this);
			}
		});

		listView = mPullRefreshListView.getRefreshableView();
		// Passing null removes the default expand/collapse group indicator.
		listView.setGroupIndicator(null);
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				return onClildItemClick(parent, v, groupPosition, childPosition, id);
			}
		});
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return onGroupItemClick(parent, v, groupPosition, id);
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				
				// The parent is always the ExpandableListView the listener was set on, so the cast
				// holds.
				return ItemExpandListActivity.this.onItemLongClick((ExpandableListView) parent, view, position, id);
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
	 * @param listView2
	 */
	protected void configureList(Activity activity, ExpandableListView listView2) {

		listView2.setAdapter(createAdapter());
	}

	/**
	 * 强制刷新.
	 */
	protected void forceRefresh() {

		Bundle bundle = new Bundle();
		bundle.putBoolean(FORCE_REFRESH, true);
		refresh(bundle);
	}

	/**
	 * 上拉刷新.
	 */
	protected void pullUpToRefresh() {
	}

	protected void refresh(Bundle args) {

		// The list is cleared before the loader restarts, so the results of the next load replace
		// the old rows instead of adding to them.
		itemList.clear();
		getSupportLoaderManager().restartLoader(0, args, this);
	}

	/*--------------------------------- Refresh functionality ---------------------------------*/

	/**
	 * Create adapter to be used by this activity
	 * 
	 * @param items
	 * @return adapter
	 */
	protected abstract MySimpleExpandAdapter createAdapter(List<E> items);

	/**
	 * Create adapter and bind it to list view
	 * 
	 * @return adapter
	 */
	protected MySimpleExpandAdapter createAdapter() {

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

			handleError(exception);
			// A failed next-page load gives the page back, so the next pull-up asks for it again.
			if (currPage > 1) {
				currPage--;
			}
			showList();
		} else {

			// Null or empty results add nothing and leave currPage as it is. For example, an empty
			// page 3 keeps currPage at 3.
			if (items != null && items.size() > 0) {

				itemList.addAll(items);
				if(adapter != null) {
					
					adapter.setItems(itemList);
					// Every group is expanded again after each load, so all children stay visible.
					for(int i=0; i<adapter.getGroupCount(); i++) {
						listView.expandGroup(i);
					}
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
				ItemExpandListActivity.this.showInfo("服务暂时不可用");
			}
			
			@Override
			protected void onNetException(HttpNetException e, HttpNetException.NetException type) {
				
				// Other NetException types show no message.
				if (type == HttpNetException.NetException.NetworkError) {
					
					ItemExpandListActivity.this.showInfo("无可用网络");
				} else if (type == HttpNetException.NetException.UnReachable) {
					
					ItemExpandListActivity.this.showInfo("服务器不可访问(或网络不稳定)");
				} else if(type == HttpNetException.NetException.NetworkDisabled) {
					
					ItemExpandListActivity.this.showInfo("该网络类型已被设置禁用");
				}
			}
			
			@Override
			protected void onClientException(HttpClientException e, HttpClientException.ClientException type) {
				ItemExpandListActivity.this.showInfo("客户端有异常");
			}
			
			@Override
			protected void onInfoException(int errorCode) {
				
				ItemExpandListActivity.this.showInfo("数据错误");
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
	public ExpandableListView getListView() {

		return listView;
	}

	/**
	 * Set list adapter
	 * 
	 * @param adapter
	 */
	protected ItemExpandListActivity<E> setListAdapter(ListAdapter adapter) {

		if (listView != null) {

			listView.setAdapter(adapter);
		}
		return this;
	}

	/**
	 * @param shown
	 * @return this activity
	 */
	public ItemExpandListActivity<E> setListShown(boolean shown) {

		return setListShown(shown, true);
	}

	/**
	 * Set list shown or progress bar based on the given value
	 * 
	 * @param shown
	 * @param animate
	 * @return this activity
	 */
	public ItemExpandListActivity<E> setListShown(boolean shown, boolean animate) {

		// When the state is unchanged, only the view visibility is set again. No fade runs.
		if (shown == listShown) {
			if (shown) {
				
				if (itemList.isEmpty()) {
					show(emptyView);
				} else {
					show(listView);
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
			// The list view itself is not hidden here.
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
	protected ItemExpandListActivity<E> setEmptyText(String message) {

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
	protected ItemExpandListActivity<E> setEmptyText(int resId) {

		if (emptyView != null) {
			
			emptyView.setText(resId);
		}
		return this;
	}
	
	/**
	 * Called when a child {link View} from this adapter is clicked
	 * 
	 * @param l
	 * @param v
	 * @param groupPosition
	 * @param childPosition
	 * @param id
	 */
	public boolean onClildItemClick(final ExpandableListView l, final View v, int groupPosition, int childPosition,
			final long id) {
		
		return false;
	}
	
	/**
	 * Called when a group {link View} from this adapter is clicked
	 * 
	 * @param l
	 * @param v
	 * @param position
	 * @param id
	 */
	public boolean onGroupItemClick(final ExpandableListView l, final View v, int position,
			final long id) {
		
		return false;
	}

	/**
	 * Called when a {link View} from this adapter is long-clicked
	 * 
	 * @param l
	 * @param view
	 * @param position
	 * @param id
	 */
	public boolean onItemLongClick(final ExpandableListView l, final View view, final int position, final long id) {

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
