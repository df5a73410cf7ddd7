/*
 * Base for list screens that load a server list one page at a time. init wires the pull-down list
 * and adapter and shows any cached items. loadPage resets the request parameters to page 0 and
 * sends them, and each load-more moves the page parameter on and resends to the same URL. Every
 * reply lands in onSuccess, onError or onException, which update the shared items list, cache it,
 * and turn loading more on or off.
 */
package com.ralsaria.nan_an_driver.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralsaria.nan_an_driver.MyApplication;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.adapter.ListDataAdapter;
import com.ralsaria.nan_an_driver.json.JsonParser;
import com.ralsaria.nan_an_driver.json.ListResult;
import com.ralsaria.nan_an_driver.util.CacheDataUtil;
import com.ralsaria.nan_an_driver.util.HttpUtils;
import com.ralsaria.nan_an_driver.view.PullDownListView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list screen, the activity counterpart of MyListFragment: pull-down refresh (onRefresh),
 * load-more and a cached copy of the loaded items. Subclasses call init after setContentView.
 */
public abstract class MyListActivity<T> extends MyTitleLoadingActivity
        implements AdapterView.OnItemClickListener, PullDownListView.OnRefreshListener {

    protected PullDownListView pullList;
    protected ListView listView;
    protected ListDataAdapter<T> adapter;
    protected Class<T[]> itemClass;
    private int pageIndex;
    /**
     * A reply whose row count differs from this value ends paging.
     */
    private int pageSize = 10;
    private boolean noMore;
    /**
     * URL of the last loadPage; onLoadMore reuses it, so loadPage must be called first.
     */
    private String lastUrl;
    private String cacheKey;
    /**
     * The exact object inside params, kept so onLoadMore can remove it before adding the next
     * page.
     */
    private NameValuePair pageParam;
    protected List<NameValuePair> params = new ArrayList<NameValuePair>();
    protected List<T> items = new ArrayList<T>();

    protected void init(ListDataAdapter<T> adapter, Class<T[]> itemClass, String cacheKey) {
        initViews();
        this.adapter = adapter;
        this.itemClass = itemClass;
        this.cacheKey = cacheKey;
        pullList = (PullDownListView) findViewById(R.id.pull_list);
        pullList.setRefreshListioner(this);
        listView = pullList.listView;
        // A layout's own empty text (listview_txt) replaces the list while it has no rows; a
        // layout without one shows the shared empty header.
        View emptyText = findViewById(R.id.listview_txt);
        if (emptyText != null) {
            listView.setEmptyView(emptyText);
        } else {
            pullList.setEmptyHeaderView(LayoutInflater.from(this).inflate(R.layout.sys_pull_down_empty_data, null));
        }
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        // Cached items appear before the network reply arrives.
        List<T> cached = new CacheDataUtil<T>().getList(cacheKey, itemClass);
        if (cached != null) {
            items.addAll(cached);
            adapter.updateItems(items);
        }
    }

    protected void loadPage(String url, List<NameValuePair> extParams) {
        params.clear();
        if (extParams != null) {
            params.addAll(extParams);
        }
        // Resetting here means a refresh always restarts from page 0 and allows loading more
        // again.
        pageIndex = 0;
        noMore = false;
        pageParam = new BasicNameValuePair("page", "0");
        params.add(pageParam);
        params.add(new BasicNameValuePair("page_size", String.valueOf(pageSize)));
        // The token is read at each loadPage, so a new login takes effect on the next refresh.
        params.add(new BasicNameValuePair("token", MyApplication.getInstance().getToken()));
        params.add(new BasicNameValuePair("get_list_fields", "1"));
        lastUrl = url;
        HttpUtils.getContentAsync(this, url, params, this);
    }

    @Override
    public void onLoadMore() {
        // Taken back if the request fails, so the next load-more asks for the same page.
        pageIndex++;
        params.remove(pageParam);
        pageParam = new BasicNameValuePair("page", String.valueOf(pageIndex));
        params.add(pageParam);
        HttpUtils.getContentAsync(this, lastUrl, params, this);
    }

    private void finishLoad() {
        pullList.onRefreshComplete();
        pullList.onLoadMoreComplete();
        pullList.setMore(!noMore);
    }

    @Override
    public void onSuccess(String result) {
        ListResult<T> list = new JsonParser<T>().parseResult(result, itemClass);
        if (list != null) {
            // A first-page reply replaces everything, including items restored from cache.
            if (pageIndex == 0) {
                items.clear();
            }
            items.addAll(list.getList());
            adapter.updateItems(items);
            // Example: with pageSize 10, a page of 10 rows keeps more enabled, while 7 rows, or 0,
            // ends paging.
            if (list.getList().size() != pageSize) {
                noMore = true;
            }
            // The whole accumulated list is cached, not just the page that arrived.
            new CacheDataUtil<T>().save(cacheKey, items);
        }
        // Runs even when the reply cannot be parsed, so the refresh and load-more indicators
        // always stop.
        finishLoad();
    }

    @Override
    public void onError(String result) {
        super.onError(result);
        // Page 0 stays at 0; a failed later page is undone. For example, if page 2 fails,
        // pageIndex goes back to 1 so the next load-more asks for page 2 again.
        if (pageIndex > 0) pageIndex--;
        finishLoad();
    }

    @Override
    public void onException(Exception e) {
        super.onException(e);
        // Same rollback as onError.
        if (pageIndex > 0) pageIndex--;
        finishLoad();
    }
}
