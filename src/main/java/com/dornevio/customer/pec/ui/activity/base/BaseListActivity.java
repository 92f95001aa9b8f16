/*
 * Base screen for paged lists fed by a support-library Loader with id 0. Subclasses supply the
 * loader, the adapter and the toolbar, while this class keeps the shared item list, the page
 * counter and the visibility of list, empty label and loading dialog. Pull-down resets to page 1
 * and restarts the loader with a forceRefresh flag; pull-up advances the page and restarts it with
 * no arguments. Every result comes back through onLoadFinished, which clears the list on refresh,
 * appends new pages, rolls the page back on error and finally calls showList.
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
import com.dornevio.customer.pec.util.notification.ToastUtils;
import com.dornevio.customer.pec.view.MyWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListActivity<E> extends BaseItemActivity implements LoaderManager.LoaderCallbacks<List<E>> {

    protected static final String TAG = BaseListActivity.class.getSimpleName();

    /**
     * Key set to true in the bundle built by forceRefresh; pull-up restarts pass no bundle at all.
     */
    private static final String FORCE_REFRESH = "forceRefresh";
    protected TextView emptyView;
    /**
     * Last state applied by setListShown; it starts false, so the first showList counts as a
     * change and dismisses the loading dialog.
     */
    protected boolean listShown;

    protected ListView listView;

    /**
     * The adapter is built over this same list, and it holds every page loaded since the last
     * refresh.
     */
    protected List<E> itemList = new ArrayList<E>();

    protected Dialog mDialog;

    protected PullToRefreshListView mPullRefreshListView;

    /**
     * Starts at 1, rises on each pull-up, returns to 1 on refresh and drops by one when a pull-up
     * load fails.
     */
    protected int currPage = 1;// 当前页的页码
    
    /**
     * True from a refresh request until its result is handled; it tells onLoadFinished to replace
     * the list instead of appending to it.
     */
    protected boolean isRefresh=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.base_expand_list);
        // itemList is new and empty at this point, so this normally does not run; the list is
        // first shown from onLoadFinished.
        if (!itemList.isEmpty())
            setListShown(true, false);
        // Loader 0 is registered before init() runs, and onLoadFinished calls
        // mPullRefreshListView, so init must have set that view before the first result is
        // delivered.
        getSupportLoaderManager().initLoader(0, null, this);

        // Created once here; the first setListShown(true) dismisses it and setListShown(false)
        // shows it again.
        if (mDialog == null) {
            mDialog = MyWindow.createLoadingDialog(this, "加载中，请稍候...");
            mDialog.setCancelable(true);
            mDialog.show();
        }

        init();
    }

    /**
     * 如果默认的初始化满足不了 子类可以重写此方法
     */
    protected void init() {

        mPullRefreshListView = (PullToRefreshListView) getView(R.id.pull_refresh_list);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        updateTobar();

        // Pull-down and forceRefresh both set page 1 and isRefresh, so the next result replaces
        // the list.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 顶部刷新
                currPage = 1;
                isRefresh=true;
                BaseListActivity.this.forceRefresh();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restarting with null arguments means the loader sees no forceRefresh flag; the
                // page wanted is known only through currPage.
                currPage++;
                // 使用Loader
                getSupportLoaderManager().restartLoader(0, null, BaseListActivity.this);

            }
        });

        listView = mPullRefreshListView.getRefreshableView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BaseListActivity.this.onListItemClick((ListView) parent, view, position, id);
            }

        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return BaseListActivity.this.onListItemLongClick((ListView) parent, view, position, id);
            }
        });
        // This label with android.R.id.empty is toggled against the list itself by setListShown.
        emptyView = (TextView) getView(android.R.id.empty);
        configureList(this, getListView());
    }

    @Override
    public void onDestroy() {
        // References are dropped so later callbacks find null; setEmptyText and setListAdapter
        // check for that.
        listShown = false;
        emptyView = null;
        mDialog = null;
        listView = null;
        mPullRefreshListView = null;
        super.onDestroy();
    }

    /**
     * Configure list
     * <p>
     * Subclasses should override this method if needed
     */
    protected void configureList(final Activity activity, final ListView listView) {
        // createAdapter() also stores the adapter in the field that onLoadFinished updates; an
        // override that installs an adapter another way leaves that field null.
        listView.setAdapter(createAdapter());
    }

    /**
     * Force a refresh of the list
     */
    protected void forceRefresh() {
        // Same state as a pull-down, plus a bundle carrying the forceRefresh flag for the subclass
        // loader to read.
        currPage = 1;
        isRefresh = true;
        Bundle bundle = new Bundle();
        bundle.putBoolean(FORCE_REFRESH, true);
        refresh(bundle);
    }

    /**
     * 上拉刷新(子类重写)
     */
    protected void pullUpToRefresh() {
    };

    /**
     * Refresh the list
     */
    protected void refresh(final Bundle args) {
        // restartLoader drops loader 0's current instance and creates a new one with these
        // arguments.
        getSupportLoaderManager().restartLoader(0, args, this);
    }

    @Override
    public void onLoadFinished(Loader<List<E>> loader, List<E> items) {
    	// On a refresh, any non-null result empties the list before the error check below; a null
    	// result keeps the old items.
    	if (items != null&&isRefresh) {
    		//刷新的时候 清空itemList
    		itemList.clear();
		}
        // Ends the pull indicator in both directions whether or not the load failed.
        mPullRefreshListView.onRefreshComplete();
        HttpException e = getException(loader);

        if (e != null)// code error
        {
            // A failed pull-up rolls the page back so the next pull-up asks for the same page:
            // page 3 failing leaves currPage at 2, and the next pull-up makes it 3 again. A failed
            // refresh stays on page 1.
            if (!isRefresh && currPage > 1)
                currPage--;
            isRefresh = false;
            handleError(e);
            showList();
            return;// 中断
        }
        if (items != null)
            if (itemList.size() < 1)// 第一次进页面
            {
                itemList.addAll(items);
                if (adapter != null)
                    adapter.setItems(itemList);
            } else// 滚动了页面
            {
                // A later page is appended only when its last element differs, by equals, from the
                // current last one, so a result ending in the same item, such as the same page
                // delivered again, is dropped whole; an empty result is dropped too.
                E item = itemList.get(itemList.size() - 1);
                if (!items.isEmpty() && !item.equals(items.get(items.size() - 1)))// 判断本次获取到的数据是否与末尾的元素相同,不相同则在加到列表中
                {
                    itemList.addAll(items);
                    if (adapter != null)
                        adapter.setItems(itemList);
                }
            }
        // Reached only on success, since the error path returns above; iv_base shows only while no
        // items are held.
        if (itemList.size() < 1) {
        	
            findViewById(R.id.iv_base).setVisibility(View.VISIBLE);
        	
		}else {
			findViewById(R.id.iv_base).setVisibility(View.GONE);
		}
        		
        // Cleared only after the result is merged, so one refresh replaces the list once.
        isRefresh=false;
        showList();
    }

    /**
     * Maps each exception category to a short toast; a network exception type other than the three
     * tested shows nothing.
     */
    private void handleError(HttpException e) {
        HttpExceptionHandler handler = new HttpExceptionHandler() {

            @Override
            protected void onServerException(HttpServerException e, HttpServerException.ServerException type, HttpStatus status) {
                showInfo("服务暂时不可用");
            }

            @Override
            protected void onNetException(HttpNetException e, HttpNetException.NetException type) {
                if (type == HttpNetException.NetException.NetworkError) {
                    showInfo("无可用网络");
                } else if (type == HttpNetException.NetException.UnReachable) {
                    showInfo("服务器不可访问(或网络不稳定)");
                } else if (type == HttpNetException.NetException.NetworkDisabled) {
                    showInfo("该网络类型已被设置禁用");
                }
            }

            @Override
            protected void onClientException(HttpClientException e, HttpClientException.ClientException type) {
                showInfo("客户端有异常");
            }

            @Override
            protected void onInfoException(int status) {
                showInfo("数据错误");
            }
        };
        handler.handleException(e);
    }

    /**
     * Set only by createAdapter(); when it is null, onLoadFinished skips setItems and loaded items
     * reach only itemList.
     */
    private MySimpleAdapter<E> adapter;

    /**
     * 创建adapter
     */
    protected MySimpleAdapter<E> createAdapter() {
        adapter = createAdapter(itemList);
        return adapter;
    }

    protected abstract MySimpleAdapter<E> createAdapter(List<E> items);

    /**
     * Show list
     */
    protected void showList() {
        setListShown(true, true);
    }

    @Override
    protected void showInfo(String errorMessage) {
        ToastUtils.showShort(this, errorMessage);
    }

    @Override
    public void onLoaderReset(Loader<List<E>> loader) {
        // Do nothing
    }

    /**
     * Only a ThrowableLoader carries an error, read through clearException; any other loader
     * yields null, which onLoadFinished treats as success.
     */
    protected HttpException getException(Loader<List<E>> loader) {
        if (loader instanceof ThrowableLoader)
            return ((ThrowableLoader<?>) loader).clearException();
        return null;
    }

    /**
     * 更新tobar
     */
    protected abstract void updateTobar();

    /**
     * 获取ListView
     *
     * @return ListView
     */
    public ListView getListView() {

        return listView;
    }

    /**
     * Set ListAdapter for ListView
     */
    protected BaseListActivity<E> setListAdapter(final ListAdapter adapter) {
        if (listView != null)
            listView.setAdapter(adapter);
        return this;
    }

    /**
     * Set list shown or not
     */
    public BaseListActivity<E> setListShown(boolean shown) {
        return setListShown(shown, true);
    }

    /**
     * Set visibility of empty label based on presence of list items and shown
     * flag
     */
    public BaseListActivity<E> setListShown(boolean shown, boolean animate) {
        // When the state is unchanged, a shown list chooses again between empty label and list
        // from itemList, without touching the dialog or animating; an unchanged hidden state does
        // nothing. Only a change records the new state, settles the loading dialog and uses
        // animate.
        if (shown == listShown)
            if (shown)
                if (itemList.isEmpty())
                    show(emptyView);
                else
                    hide(emptyView).show(listView);
            else
                ;
        else {
            listShown = shown;
            if (shown) {
                if (!itemList.isEmpty()) {
                    // Becoming visible dismisses the loading dialog whether or not there are
                    // items.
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
                // Hiding the list brings the loading dialog back if it still exists.
                hide(emptyView);
                if (mDialog != null) {
                    if (!mDialog.isShowing()) {
                        mDialog.show();
                    }
                }
            }
        }

        return this;
    }

    /**
     * Set empty text
     *
     * @return this helper
     */
    protected BaseListActivity<E> setEmptyText(final String message) {
        // Has no effect before init() finds the label or after onDestroy clears it.
        if (emptyView != null)
            emptyView.setText(message);
        return this;
    }

    /**
     * Set empty text
     *
     * @return this helper
     */
    protected BaseListActivity<E> setEmptyText(final int resId) {
        if (emptyView != null)
            emptyView.setText(resId);
        return this;
    }

    /**
     * This method will be called when an item in the list is selected. Subclasses should override. Subclasses can call
     * getListView().getItemAtPosition(position) if they need to access the data associated with the selected item.
     *
     * @param l
     *            The ListView where the click happened
     * @param v
     *            The view that was clicked within the ListView
     * @param position
     *            The position of the view in the list
     * @param id
     *            The row id of the item that was clicked
     */
    public void onListItemClick(final ListView l, final View v, final int position, final long id) {
        // Empty implementation
    }

    /**
     * This method will be called when a long press in the list is selected. Subclasses should override. Subclasses can
     * call getListView().getItemAtPosition(position) if they need to access the data associated with the selected item.
     *
     * @param l
     *            The ListView where the click happened
     * @param v
     *            The view that was clicked within the ListView
     * @param position
     *            The position of the view in the list
     * @param id
     *            The row id of the item that was clicked
     */
    public boolean onListItemLongClick(final ListView l, final View v, final int position, final long id) {
        // Empty implementation
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking is paired: resume here, pause in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
