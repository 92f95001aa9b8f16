/*
 * Shows a paged list in a pull-to-refresh view, loading each page through the support
 * LoaderManager with loader id 0 and keeping every page received so far in itemList. Pulling down
 * resets currPage to 1, clears itemList and restarts the loader with a force-refresh flag. Pulling
 * up increments currPage and restarts the loader. onLoadFinished appends the new items, pushes the
 * whole list into the wrapped SingleTypeAdapter and switches between progress bar, empty view and
 * list; on a failed load it steps the page back and shows a toast. Subclasses supply the loader,
 * the row adapter and the top bar.
 */
package com.dornevio.customer.pec.ui.activity.obase;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dornevio.customer.pec.R;
import com.dornevio.customer.pec.adapter.base.HeaderFooterListAdapter;
import com.dornevio.customer.pec.adapter.base.SingleTypeAdapter;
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

public abstract class ItemListActivity_1<E> extends BaseActivity implements LoaderManager.LoaderCallbacks<List<E>> {

    protected static final String TAG = "ItemListFragment";
    /**
     * Bundle key that forceRefresh sets to true in the loader args; only a subclass's
     * onCreateLoader can read it.
     */
    private static final String FORCE_REFRESH = "forceRefresh";
    /**
     * Items from every page loaded so far. The adapter is built over this list and refreshed from
     * its array, so pages accumulate here until a pull-down clears it.
     */
    protected List<E> itemList = new ArrayList<E>();
    protected PullToRefreshListView mPullRefreshListView;
    /**
     * Page number starting at 1. It is incremented before a pull-up load, decremented again if
     * that load fails, and reset to 1 by pull-down and forceRefresh.
     */
    protected int currPage = 1;
    protected ListView listView;
    protected TextView emptyView;
    protected ProgressBar progressBar;
    /**
     * Records whether setListShown last put the screen in the shown state; a request for the same
     * state only re-checks empty versus list, with no animation.
     */
    protected boolean listShown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_list_fragment_1);
        // With items already present, the list is shown at once without animation instead of
        // waiting for the first load.
        if (!itemList.isEmpty()) {
            setListShown(true, false);
        }
        // Every load and restart in this class uses loader id 0, so a restart replaces the current
        // load.
        getSupportLoaderManager().initLoader(0, null, this);
        init();
    }

    protected abstract void updateTobar();

    protected void init() {
        mPullRefreshListView = (PullToRefreshListView) finder.find(R.id.pull_refresh_list);
        // BOTH enables the pull-down and pull-up gestures that the listener below maps to reload
        // and next page.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        finder.find(R.id.iv_arrow).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish(true);
            }
        });
        updateTobar();
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resets to the first page and drops the old items before reloading, because
                // onLoadFinished appends rather than replaces.
                currPage = 1;
                itemList.clear();
                forceRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances the page before restarting with null args, so no force-refresh flag is
                // set; if page 3 fails, onLoadFinished steps currPage back to 2.
                currPage++;
                getSupportLoaderManager().restartLoader(0, null, ItemListActivity_1.this);
            }
        });
        listView = mPullRefreshListView.getRefreshableView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onListItemClick((ListView) parent, view, position, id);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return onListItemLongClick((ListView) parent, view, position, id);
            }
        });
        progressBar = ((ProgressBar) finder.find(R.id.pb_loading));
        emptyView = (TextView) finder.find(android.R.id.empty);
        configureList(this, getListView());
    }

    @Override
    public void onDestroy() {
        // Clears the view references; getListAdapter, setListAdapter and setEmptyText check for
        // null, so later calls to them do nothing.
        listShown = false;
        emptyView = null;
        progressBar = null;
        listView = null;
        mPullRefreshListView = null;
        super.onDestroy();
    }

    protected void configureList(Activity activity, ListView listView) {
        listView.setAdapter(createAdapter());
    }

    /**
     * Builds the subclass's row adapter over itemList and wraps it in a HeaderFooterListAdapter
     * bound to the list view; getListAdapter and onLoadFinished cast back to this shape.
     */
    protected HeaderFooterListAdapter<SingleTypeAdapter<E>> createAdapter() {
        SingleTypeAdapter<E> wrapped = createAdapter(itemList);
        return new HeaderFooterListAdapter<SingleTypeAdapter<E>>(getListView(), wrapped);
    }

    protected void forceRefresh() {
        currPage = 1;
        Bundle bundle = new Bundle();
        bundle.putBoolean(FORCE_REFRESH, true);
        refresh(bundle);
    }

    protected void pullUpToRefresh() {
    }

    protected void refresh(Bundle args) {
        getSupportLoaderManager().restartLoader(0, args, this);
    }

    @Override
    public void onLoadFinished(Loader<List<E>> loader, List<E> items) {
        // Stops the pull indicator on success and on failure alike.
        mPullRefreshListView.onRefreshComplete();
        // clearException hands back the stored exception and clears it, so the same error is not
        // reported again on a later delivery.
        HttpException exception = getException(loader);
        if (exception != null) {
            // A failed first page stays at 1; only pages after it are rolled back so the next
            // pull-up retries the same page.
            if (currPage > 1) {
                currPage--;
            }
            handleError(exception);
            showList();
        } else {
            // A null result leaves itemList unchanged, yet the adapter is still refreshed from the
            // full accumulated list and the list shown.
            if(items!=null){
                itemList.addAll(items);
            }
            ((SingleTypeAdapter<E>) getListAdapter().getWrappedAdapter()).setItems(itemList.toArray());
            showList();
        }
    }

    /**
     * Maps each exception category to a short toast through HttpExceptionHandler callbacks.
     */
    private void handleError(HttpException e) {
        new HttpExceptionHandler() {
            @Override
            protected void onServerException(HttpServerException e, HttpServerException.ServerException type,
                    HttpStatus httpStatus) {
                showInfo("服务暂时不可用");
            }

            @Override
            protected void onNetException(HttpNetException e, HttpNetException.NetException type) {
                // Only these three network failure types produce a toast; any other NetException
                // type shows nothing.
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
            protected void onInfoException(int statusCode) {
                showInfo("数据错误");
            }
        }.handleException(e);
    }

    @Override
    public void onLoaderReset(Loader<List<E>> loader) {    
    }

    public void onListItemClick(ListView l, View v, int position, long id) {
    }

    /**
     * Returning false leaves the long press unconsumed.
     */
    public boolean onListItemLongClick(ListView l, View v, int position, long id) {
        return false;
    }
    
    protected void showList() {
        setListShown(true, true);
    }

    protected abstract SingleTypeAdapter<E> createAdapter(List<E> elements);

    @Override
    protected void showInfo(String errorMessage) {
        ToastUtils.showShort(this, errorMessage);
    }

    /**
     * Loaders that are not ThrowableLoader give null here, so their results are always handled as
     * a success.
     */
    protected HttpException getException(Loader<List<E>> loader) {
        HttpException e = null;
        if (loader instanceof ThrowableLoader) {
            e = ((ThrowableLoader<List<E>>) loader).clearException();
        }
        return e;
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * ListView wraps its adapter in a HeaderViewListAdapter when it has header or footer views, so
     * the inner adapter is unwrapped in that case. Both branches expect a HeaderFooterListAdapter,
     * as configureList sets; null is returned once listView is cleared.
     */
    protected HeaderFooterListAdapter<SingleTypeAdapter<E>> getListAdapter() {
        HeaderFooterListAdapter<SingleTypeAdapter<E>> wrappedAdapter = null;
        if (listView != null) {
            if (listView.getAdapter() instanceof HeaderViewListAdapter) {
                HeaderViewListAdapter adapter = (HeaderViewListAdapter) listView.getAdapter();
                wrappedAdapter = (HeaderFooterListAdapter<SingleTypeAdapter<E>>) adapter.getWrappedAdapter();
            } else {
                wrappedAdapter = (HeaderFooterListAdapter<SingleTypeAdapter<E>>) listView.getAdapter();
            }
        }
        return wrappedAdapter;
    }

    /**
     * Returns this so calls can be chained.
     */
    protected ItemListActivity_1<E> notifyDataSetChanged() {
        HeaderFooterListAdapter<SingleTypeAdapter<E>> wrappedAdapter = getListAdapter();
        if (wrappedAdapter != null) {
            SingleTypeAdapter<E> adapter = (SingleTypeAdapter<E>) wrappedAdapter.getWrappedAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        return this;
    }

    protected ItemListActivity_1<E> setListAdapter(ListAdapter adapter) {
        if (listView != null) {
            listView.setAdapter(adapter);
        }
        return this;
    }

    public ItemListActivity_1<E> setListShown(boolean shown) {
        return setListShown(shown, true);
    }

    /**
     * Toggles between progress bar, empty view and list. On a change to shown, the progress bar is
     * hidden and either the list or the empty view fades in, by whether itemList is empty; on a
     * change to hidden, the progress bar fades in. Example: the first load returns 0 items, so
     * listShown goes false to true and the empty view fades in. A repeated shown call only swaps
     * empty view and list.
     */
    public ItemListActivity_1<E> setListShown(boolean shown, boolean animate) {
        if (shown == listShown) {
            if (shown) {
                if (itemList.isEmpty()) {
                    show(emptyView);
                } else {
                    hide(emptyView).show(listView);
                }
            }
        } else {
            listShown = shown;
            if (shown) {
                if (!itemList.isEmpty()) {
                    hide(progressBar).hide(emptyView).fadeIn(listView, animate).show(listView);
                } else {
                    hide(progressBar).fadeIn(emptyView, animate).show(emptyView);
                }
            } else {
                hide(emptyView).fadeIn(progressBar, animate).show(progressBar);
            }
        }
        return this;
    }

    protected ItemListActivity_1<E> setEmptyText(String message) {
        if (emptyView != null) {
            emptyView.setText(message);
        }
        return this;
    }

    protected ItemListActivity_1<E> setEmptyText(int resId) {
        if (emptyView != null) {
            emptyView.setText(resId);
        }
        return this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics session calls, kept in step with onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
