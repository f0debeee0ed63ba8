/*
 * Defines one account's favorite operations. Local create, read, update, delete and search calls
 * return their results through an SDKListener. The push, sync and load-more calls are driven by a
 * space id and take no listener. Server search takes an offset and page size so callers can page
 * through results.
 */
package com.alibaba.alimei.fav.openapi;

import com.alibaba.alimei.fav.model.FavoriteModel;
import com.alibaba.alimei.fav.model.FavoriteSearchResult;
import com.alibaba.alimei.framework.SDKListener;

import java.util.List;

public interface IFavoriteApi {

    void addFavorite(String type, String content, String title, String summary, SDKListener<FavoriteModel> listener);

    void addFavorites(List<FavoriteModel> models, SDKListener<List<FavoriteModel>> listener);

    void getFavoriteList(SDKListener<List<FavoriteModel>> listener);

    void updateFavorite(long id, String type, String content, String title, String summary, SDKListener<FavoriteModel> listener);

    void deleteFavorite(long id, SDKListener<Boolean> listener);

    void deleteAllFavorite(SDKListener<Integer> listener);

    void getFavorite(long id, SDKListener<FavoriteModel> listener);

    void getFavoriteSpaceId(SDKListener<String> listener);

    void save2Server(String spaceId);

    void syncFavorite(String spaceId);

    /**
     * loadMoreId is the marker that selects which page to fetch next within the given space.
     */
    void loadMore(String spaceId, String loadMoreId);

    void clearSyncKey(SDKListener<SDKListener.Void> listener);

    void searchFavoriteFromLocal(String key, List<String> appTypes, SDKListener<FavoriteSearchResult> listener);

    void searchFavoriteFromServer(String spaceId, String key, List<String> appTypes, int offset, int size, SDKListener<FavoriteSearchResult> listener);
}
