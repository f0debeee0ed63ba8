/*
 * Holds one page of favorites fetched for a space, together with the marker for the next page and
 * whether another page exists. The caller creates it with the space id and fills the other fields
 * through the setters.
 */
package com.alibaba.alimei.fav.model;

import java.util.List;

public class FavoriteLoadMoreResult {

    private boolean hasMore;
    private String spaceId;
    private String loadMoreId;
    private List<FavoriteModel> favoriteModels;

    /**
     * Only the space id is set here: hasMore starts false, and loadMoreId and favoriteModels stay
     * null until their setters are called.
     */
    public FavoriteLoadMoreResult(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getLoadMoreId() {
        return loadMoreId;
    }

    public void setLoadMoreId(String loadMoreId) {
        this.loadMoreId = loadMoreId;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setFavoriteModels(List<FavoriteModel> favoriteModels) {
        this.favoriteModels = favoriteModels;
    }

    public List<FavoriteModel> getFavoriteModels() {
        return favoriteModels;
    }
}
