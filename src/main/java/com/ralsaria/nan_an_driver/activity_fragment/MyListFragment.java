/*
 * Base for paged list tabs. setupList binds a PullDownListView, an adapter, the array type used to
 * parse each page and a cache key, then shows cached items at once. loadFirstPage clears the
 * paging state and sends page 0 with page_size, token and get_list_fields. onLoadMore sends the
 * next page to the same URL with the same parameters. onSuccess appends the parsed page, ends
 * paging when a page's size differs from pageSize, and saves all items to the cache; failures,
 * parse failures included, roll back the page counter and close both indicators.
 */
package com.ralsaria.nan_an_driver.activity_fragment;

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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public abstract class MyListFragment<T> extends MyTitleLoadingFragment
        implements AdapterView.OnItemClickListener, PullDownListView.OnRefreshListener {

    protected PullDownListView pullList;
    protected ListView listView;
    protected ListDataAdapter<T> adapter;
    protected Class<T[]> itemClass;
    private int totalCount;
    /**
     * Zero-based number of the page last requested; at 0 the next success replaces items instead
     * of appending to them.
     */
    private int pageIndex;
    /**
     * Sent as page_size and compared with each page's size to detect the end of the list.
     */
    private int pageSize = 10;
    private boolean noMore;
    /**
     * URL of the last first-page request, reused by loadNextPage.
     */
    private String lastUrl;
    private String cacheKey;

    /**
     * Parameters kept across pages; loadNextPage replaces only page and resends the rest.
     */
    protected List<NameValuePair> params = new ArrayList<NameValuePair>(0);

    protected List<T> items = new ArrayList<T>();

    protected void setupList(ListDataAdapter<T> adapter, Class<T[]> itemClass,
                             String cacheKey) {
        this.adapter = adapter;
        this.itemClass = itemClass;
        this.cacheKey = cacheKey;
        pullList = (PullDownListView) getView().findViewById(R.id.pull_list);
        pullList.setRefreshListioner(this);
        // Inflated without a parent and shown by the pull list as its empty-data header.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.sys_pull_down_empty_data, null);
        pullList.setEmptyHeaderView(emptyView);
        listView = pullList.listView;
        listView.setOnItemClickListener(this);
        listView.setAdapter(this.adapter);
        // The cache is read after the adapter is set, so cached items appear at once.
        loadCache();
    }

    protected void loadCache() {
        CacheDataUtil<T> cache = new CacheDataUtil<T>();
        List<T> list = cache.getList(cacheKey, itemClass);
        // Cached items are appended to items, not swapped in; the first successful page clears
        // them because pageIndex is then 0.
        if (list != null && list.size() > 0) {
            this.items.addAll(list);
            adapter.updateItems(items);
        }
    }

    /**
     * Clears paging state and the shown items.
     */
    private void resetPaging() {
        this.totalCount = 0;
        this.params.clear();
        this.lastUrl = null;
        this.items.clear();
        this.pageIndex = 0;
        this.noMore = false;
    }

    protected void stopRefresh() {

        pullList.onRefreshComplete();
    }

    protected void finishLoad() {

        pullList.onLoadMoreComplete();
        pullList.setMore(hasMore());
    }

    protected boolean hasMore() {
        return !noMore;
    }

    protected void putParam(String name, String value) {
        // Removing the old entry first keeps each name once; removeParam stops after one match,
        // which holds as long as names are added only here or after resetPaging.
        removeParam(name);
        BasicNameValuePair param = new BasicNameValuePair(name, value);
        params.add(param);
    }

    protected void removeParam(String name) {
        Iterator<NameValuePair> it = params.iterator();
        while (it.hasNext()) {
            NameValuePair p = it.next();
            if (p.getName().equals(name)) {
                it.remove();
                break;
            }
        }
    }

    protected void loadFirstPage(String url, List<NameValuePair> extParams) {
        resetPaging();
        if (extParams != null) {
            params.addAll(extParams);
        }
        // resetPaging has set pageIndex to 0, so a first-page request always asks for page 0.
        params.add(new BasicNameValuePair("page", String.valueOf(pageIndex)));
        params
                .add(new BasicNameValuePair("page_size", String.valueOf(pageSize)));
        params.add(new BasicNameValuePair("token", MyApplication.getInstance()
                .getToken()));
        params.add(new BasicNameValuePair("get_list_fields", "1"));
        lastUrl = url;
        // The application context is passed, and this fragment receives the callbacks.
        HttpUtils.getContentAsync(MyApplication.getInstance(), url, params, this);
    }

    protected void loadNextPage() {
        // Incremented before the request is sent, and taken back if the request fails.
        pageIndex++;
        // For example, after page 0 loads, the first onLoadMore sends page=1 with every other
        // parameter unchanged.
        putParam("page", String.valueOf(pageIndex));
        HttpUtils.getContentAsync(MyApplication.getInstance(), lastUrl, params, this);
    }

    //-------------------------------------------------------------------------
    // override

    @Override
    public void onLoadMore() {
        loadNextPage();
    }

    @Override
    public void onException(Exception ex) {
        super.onException(ex);
        // Stepping back keeps the next onLoadMore on the page that failed, and page 0 never goes
        // below 0. For example, a failed request for page 2 leaves pageIndex at 1, and the retry
        // asks for page 2 again.
        if (pageIndex > 0) pageIndex--;
        finishLoad();
        stopRefresh();
    }

    @Override
    public void onError(String result) {
        super.onError(result);
        if (pageIndex > 0) pageIndex--;
        finishLoad();
        stopRefresh();
    }

    @Override
    public void onSuccess(String result) {
        try {
            // On page 0 the list is replaced, which also drops items restored from the cache.
            if (pageIndex == 0) {
                items.clear();
            }
            ListResult list = new JsonParser<T>().parseResult(result,
                    itemClass);
            totalCount = list.getCode();
            items.addAll(list.getList());
            adapter.updateItems(items);
            // Any size other than pageSize ends paging. With pageSize 10, a page of 10 keeps
            // load-more on and a page of 7 or 0 sets noMore; a last page of exactly 10 leaves it
            // on until the next request returns a short page.
            if (list.getList().size() != pageSize) {
                noMore = true;
            }
            stopRefresh();
            finishLoad();

            CacheDataUtil<T> cache = new CacheDataUtil<T>();
            // All items loaded so far, not only this page, are saved under cacheKey.
            cache.save(cacheKey, items);
        } catch (Exception ex) {
            // A parse failure is handled as a failed request.
            ex.printStackTrace();
            onException(ex);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
