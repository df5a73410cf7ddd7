// Stand-in for the AMap search SDK: keyword search in the place list /places.json on the class path.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private int pageSize = 20, pageNum;

        /**
         * Unlike the AMap query, ctgr and city are ignored here, so results are never limited by
         * category or city.
         */
        public Query(String keyword, String ctgr, String city) {
            this.keyword = keyword;
        }

        public void setPageSize(int size) { pageSize = size; }
        public void setPageNum(int num) { pageNum = num; }
    }

    private final Query query;
    private OnPoiSearchListener listener;

    private static JSONArray places;

    /** The place list /places.json on the class path, read once; the location stand-in uses it too. */
    public static synchronized JSONArray places() throws Exception {
        if (places == null) {
            try (InputStream in = PoiSearch.class.getResourceAsStream("/places.json")) {
                places = new JSONArray(new String(in.readAllBytes(), "UTF-8"));
            }
        }
        return places;
    }

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener l) { listener = l; }

    /** Answers on the main looper with rCode 1000; places match when name or address holds the keyword. */
    public void searchPOIAsyn() {
        List<PoiItem> found = new ArrayList<PoiItem>();
        try {
            JSONArray places = places();
            // The whole list is filtered on the caller's thread; only the callback is posted to
            // the main looper.
            for (int i = 0, skip = query.pageNum * query.pageSize; i < places.length() && found.size() < query.pageSize; i++) {
                JSONObject p = places.getJSONObject(i);
                if (!p.getString("name").contains(query.keyword) && !p.getString("address").contains(query.keyword)) continue;
                if (skip-- > 0) continue;
                found.add(new PoiItem(p.getString("name"), p.getString("address"), new LatLonPoint(p.getDouble("lat"), p.getDouble("lon")),
                        p.getString("province"), p.getString("city"), p.getString("district")));
            }
        } catch (Exception e) {
            // A missing or unreadable place list throws here, where the AMap search would report
            // failure through rCode.
            throw new IllegalStateException(e);
        }
        final PoiResult result = new PoiResult(query, found);
        new Handler(Looper.getMainLooper()).post(() -> listener.onPoiSearched(result, 1000));
    }
}
