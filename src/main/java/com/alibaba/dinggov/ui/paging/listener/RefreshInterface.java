/*
 * Callbacks through which a loader hands data back to a data source. The page-keyed callbacks add
 * onRefreshStart, which the data source uses to record the key for a later reload. In the initial
 * page callback, the int sent with the data becomes the page key.
 */
package com.alibaba.dinggov.ui.paging.listener;

import java.util.List;

public class RefreshInterface {


    //--------------------------pageKey------------------------------
    public interface OnRefreshPageInitialListener<T> {

        void onRefreshStart();

        void onRefresh(List<T> data, int index);

    }

    public interface OnRefreshPageRangeListener<T> {

        void onRefreshStart();

        void onRefresh(List<T> data);
    }
    //--------------------------pageKey------------------------------

    //--------------------------position------------------------------
    public interface OnRefreshPositionInitialListener<T> {
        void onRefresh(List<T> data);
    }

    public interface OnRefreshPositionRangeListener<T> {
        void onRefresh(List<T> data);
    }
    //--------------------------position------------------------------
}
