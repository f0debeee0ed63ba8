/*
 * Runs a keyword POI search through the AMap services SDK and passes the asynchronous result to a
 * caller-supplied callback. searchPoi requests the first page of at most PAGE_SIZE results,
 * optionally limited to a circle around a point, and onPoiSearched hands the result and code
 * straight to the stored callback.
 */
package com.alibaba.taurus.map.location.amapimpl.locate;

import android.content.Context;

import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.map.location.amapimpl.R;
import com.alibaba.taurus.map.location.amapimpl.utils.AMapLogger;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

/**
 * PoI Search Handler
 */

public class PoiSearchHandler implements PoiSearch.OnPoiSearchListener {
    private static final String TAG = "PoiSearchHandler";
    private PoiSearch poiSearch;
    private PoiSearchResultCall resultCall;


    //pagesize每页数据的大小
    private static final int PAGE_SIZE = 10;

    public interface PoiSearchResultCall {
        void onResult(PoiResult poiresult, int rcode);
    }

    /**
     * Returns true only when an async search was started. A null latLng returns false with no
     * search and no toast; a failed PoiSearch construction shows a no-result toast. One callback
     * is stored per handler, so a newer search replaces the earlier callback.
     */
    public boolean searchPoi(LatLng latLng, int radius, String title, PoiSearchResultCall resultCall, Context context, boolean isSearchInScope) {
        PoiSearch.Query query = new PoiSearch.Query(title, "", "");// 第二个参数表示poi搜索类型
        query.setPageSize(PAGE_SIZE);// 设置每页多少条数据
        query.setPageNum(0);// 设置查询第一页
        query.setExtensions("all");
        if (latLng != null) {
            LatLonPoint lp = new LatLonPoint(latLng.latitude, latLng.longitude);
            try {
                poiSearch = new PoiSearch(context, query);
            } catch (Exception e) {
                AMapLogger.error(TAG, "poisearch error:" + e.getMessage());
                ToastUtil.show(context, context.getString(R.string.taurus_map_no_result));
                return false;
            }
            poiSearch.setOnPoiSearchListener(this);
            this.resultCall = resultCall;

            // Without scope, latLng only gates the search, and results are not limited to the
            // area.
            if(isSearchInScope){
                // 第一个参数表示圆心点；第二个参数表示poi搜索半径
                poiSearch.setBound(new PoiSearch.SearchBound(lp, radius, true));
            }

            poiSearch.searchPOIAsyn();// 异步搜索
            return true;
        }
        return false;
    }


    @Override
    public void onPoiSearched(PoiResult poiresult, int rcode) {

        // Results, including failures reported through rcode, go to whichever callback was stored
        // last.
        if (resultCall != null) {
            resultCall.onResult(poiresult, rcode);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
}
