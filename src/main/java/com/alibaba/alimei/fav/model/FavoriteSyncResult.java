/*
 * Reports whether a favorite sync left more data to fetch and whether it changed anything. Both
 * flags start false.
 */
package com.alibaba.alimei.fav.model;

public class FavoriteSyncResult {

    private boolean hasMore = false;
    private boolean hasChange = false;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isHasChange() {
        return hasChange;
    }

    public void setHasChange(boolean hasChange) {
        this.hasChange = hasChange;
    }
}
