/*
 * Implements the favorite API for the account name given to the constructor. Most methods wrap one
 * datasource call from DatasourceCenter in an AccountCheckRunnable, run it through
 * executeInAnAsyncTask, and return the value placed in result.result to the listener. The favorite
 * space id is resolved in three steps: first an in-memory cache, then the stored sync record, then
 * a server request whose callback fills both the cache and the store. Push, sync and load-more
 * each hand work to a command object. Server search sends a paged query and, when the service or
 * network fails, falls back to a local search.
 */
package com.alibaba.alimei.fav.openapi.impl;

import android.text.TextUtils;

import com.alibaba.alimei.cspace.db.datasource.DatasourceCenter;
import com.alibaba.alimei.fav.db.datasource.IFavoriteDatasource;
import com.alibaba.alimei.fav.db.datasource.IFavoriteSyncDatasource;
import com.alibaba.alimei.fav.model.FavoriteModel;
import com.alibaba.alimei.fav.model.FavoriteSearchResult;
import com.alibaba.alimei.fav.model.FavoriteSyncModel;
import com.alibaba.alimei.fav.openapi.IFavoriteApi;
import com.alibaba.alimei.fav.task.cmmd.LoadMoreFavCommand;
import com.alibaba.alimei.fav.task.cmmd.SyncFavCommand;
import com.alibaba.alimei.fav.task.cmmd.UpdateFavCommand;
import com.alibaba.alimei.framework.SDKListener;
import com.alibaba.alimei.framework.api.AbsApiImpl;
import com.alibaba.alimei.framework.api.AccountCheckRunnable;
import com.alibaba.alimei.framework.api.ApiResult;
import com.alibaba.alimei.framework.model.UserAccountModel;
import com.alibaba.alimei.framework.utils.SDKLogger;
import com.alibaba.alimei.restfulapi.AlimeiResfulApi;
import com.alibaba.alimei.restfulapi.ApiConfiguration;
import com.alibaba.alimei.restfulapi.exception.NetworkException;
import com.alibaba.alimei.restfulapi.exception.ServiceException;
import com.alibaba.alimei.restfulapi.service.RpcCallback;
import com.alibaba.alimei.restfulapi.spi.OpenApiMethods;
import com.alibaba.alimei.restfulapi.v2.data.Favorite;
import com.alibaba.alimei.restfulapi.v2.data.Space;
import com.alibaba.alimei.restfulapi.v2.request.SyncQueryParam;
import com.alibaba.alimei.restfulapi.v2.request.V2SyncReqeustData;
import com.alibaba.alimei.restfulapi.v2.response.SyncFavoriteResult;
import com.alibaba.alimei.restfulapi.v2.response.SyncSpaceResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FavoriteApiImpl extends AbsApiImpl implements IFavoriteApi {

    private static final String TAG = "FavoriteApiImpl";
    /**
     * Caches the favorite space id by account name. It is filled either from the stored sync
     * record or from the server response, and this class only ever adds entries.
     */
    private HashMap<String, String> mFavSpaceMap = new HashMap<>();

    /**
     * The account name goes to the base class, and every method reads it back through
     * getAccountName().
     */
    public FavoriteApiImpl(String accountName) {
        super(accountName);
    }

    /**
     * Inserts the favorite locally for this account and returns the model produced by the
     * datasource.
     */
    @Override
    public void addFavorite(final String type, final String content, final String title, final String summary, SDKListener<FavoriteModel> listener) {
        executeInAnAsyncTask(new AccountCheckRunnable<FavoriteModel>(getAccountName()) {
            @Override
            public void handleExecuteResult(ApiResult result, UserAccountModel userAccountModel) {
                IFavoriteDatasource favoriteDatasource = DatasourceCenter.getFavoriteDatasource();
                FavoriteModel model = favoriteDatasource.insertFavorite(getAccountName(), type, content, title, summary);
                result.result = model;
            }
        }, listener);
    }

    /**
     * Inserts the whole list in one datasource call and returns the list that call produces.
     */
    @Override
    public void addFavorites(final List<FavoriteModel> models, SDKListener<List<FavoriteModel>> listener) {
        executeInAnAsyncTask(new AccountCheckRunnable<List<FavoriteModel>>(getAccountName()) {
            @Override
            public void handleExecuteResult(ApiResult result, UserAccountModel userAccountModel) {
                IFavoriteDatasource datasource = DatasourceCenter.getFavoriteDatasource();
                List<FavoriteModel> favoriteModels = datasource.insertFavorites(getAccountName(), models);
                result.result = favoriteModels;
            }
        }, listener);
    }

    /**
     * Returns every local favorite stored for this account.
     */
    @Override
    public void getFavoriteList(SDKListener<List<FavoriteModel>> listener) {
        executeInAnAsyncTask(new AccountCheckRunnable<List<FavoriteModel>>(getAccountName()) {
            @Override
            public void handleExecuteResult(ApiResult result, UserAccountModel userAccountModel) {
                IFavoriteDatasource datasource = DatasourceCenter.getFavoriteDatasource();
                List<FavoriteModel> modelList = datasource.queryAll(getAccountName());
                result.result = modelList;
            }
        }, listener);
    }

    /**
     * Updates by id alone, without passing the account name. The listener gets the model returned
     * by the datasource.
     */
    @Override
    public void updateFavorite(final long id, final String type, final String content, final String title, final String summary, SDKListener<FavoriteModel> listener) {
        executeInAnAsyncTask(new AccountCheckRunnable<FavoriteModel>(getAccountName()) {
            @Override
            public void handleExecuteResult(ApiResult result, UserAccountModel userAccountModel) {
                IFavoriteDatasource datasource = DatasourceCenter.getFavoriteDatasource();
                FavoriteModel favoriteModel = datasource.updateFavorite(id, type, content, title, summary);
                result.result = favoriteModel;
            }
        }, listener);
    }

    /**
     * The listener gets the boolean returned by markAsDelete, so the row is flagged through that
     * call rather than removed here.
     */
    @Override
    public void deleteFavorite(final long id, SDKListener<Boolean> listener) {
        executeInAnAsyncTask(new AccountCheckRunnable<Boolean>(getAccountName()) {
            @Override
            public void handleExecuteResult(ApiResult result, UserAccountModel userAccountModel) {
                IFavoriteDatasource datasource = DatasourceCenter.getFavoriteDatasource();
                result.result = datasource.markAsDelete(id);
            }
        }, listener);
    }

    /**
     * The listener gets the Integer returned by deleteAllFavorite for this account.
     */
    @Override
    public void deleteAllFavorite(SDKListener<Integer> listener) {
        executeInAnAsyncTask(new AccountCheckRunnable<Integer>(getAccountName()) {
            @Override
            public void handleExecuteResult(ApiResult result, UserAccountModel userAccountModel) {
                IFavoriteDatasource datasource = DatasourceCenter.getFavoriteDatasource();
                result.result = datasource.deleteAllFavorite(getAccountName());
            }
        }, listener);
    }

    @Override
    public void getFavorite(final long id, SDKListener<FavoriteModel> listener) {
        executeInAnAsyncTask(new AccountCheckRunnable<FavoriteModel>(getAccountName()) {
            @Override
            public void handleExecuteResult(ApiResult result, UserAccountModel userAccountModel) {
                IFavoriteDatasource datasource = DatasourceCenter.getFavoriteDatasource();
                FavoriteModel model = datasource.getFavoriteModel(id);
                result.result = model;
            }
        }, listener);
    }

    /**
     * Looks up the space id in order: the in-memory map, then the stored sync record, then a
     * server request for spaces of type "FAVORITES".
     */
    @Override
    public void getFavoriteSpaceId(SDKListener<String> listener) {
        executeInAnAsyncTask(new AccountCheckRunnable<String>(getAccountName()) {
            @Override
            public void handleExecuteResult(ApiResult result, UserAccountModel userAccountModel) {
                if (mFavSpaceMap.containsKey(getAccountName())) {
                    result.result = mFavSpaceMap.get(getAccountName());
                } else {
                    IFavoriteSyncDatasource datasource = DatasourceCenter.getFavoriteSyncDatasource();
                    FavoriteSyncModel model = datasource.querySyncInfo(getAccountName());
                    // The server is asked only when no sync record exists or its space id is
                    // empty.
                    if (model == null || TextUtils.isEmpty(model.getSpaceId())) {
                        OpenApiMethods method = null;
                        ApiConfiguration config = AlimeiResfulApi.getConfiguration();
                        // A dedicated sync method is chosen only when the configuration exists and
                        // both the feature switch and the "cspace" setting are on. Otherwise null
                        // is passed as the method.
                        if (config != null && config.isFeatureOpen("f_cspace_favorite_new_domain_enable", true) &&
                                config.getLemonBooleanValue("cspace", "favorite_new_domain_enable", false)) {
                            method = OpenApiMethods.METHOD_SYNC_ITEMS_V2_FAV;
                        }
                        AlimeiResfulApi.getV2SyncService(getAccountName(), false).syncSpaceByBizType(
                                "FAVORITES", method, new RpcCallback<SyncSpaceResult>() {
                                    @Override
                                    public void onPostExecute(SyncSpaceResult o) {

                                    }

                                    @Override
                                    public void onSuccess(SyncSpaceResult o) {
                                        // Takes the first space whose biz type is "FAVORITES" and
                                        // whose id is not empty, caches it in the map and stores
                                        // it as the sync record. Any later matching spaces are
                                        // skipped.
                                        if (o != null && o.isSuccess() && o.getItems() != null) {
                                            for (Space space : o.getItems()) {
                                                if ("FAVORITES".equals(space.getBizType()) && !TextUtils.isEmpty(space.getId())) {
                                                    mFavSpaceMap.put(getAccountName(), space.getId());
                                                    DatasourceCenter.getFavoriteSyncDatasource().insertSyncInfo(getAccountName(), space.getBizType(), space.getId());
                                                    break;
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onServiceException(ServiceException e) {
                                        SDKLogger.e(TAG + " onServiceException: " + e);
                                    }

                                    @Override
                                    public void onNetworkException(NetworkException e) {
                                        SDKLogger.e(TAG + " NetworkException: " + e);
                                    }
                                });
                    } else {
                        // A stored space id is copied into the map so later calls return from the
                        // cache without reading the database.
                        mFavSpaceMap.put(getAccountName(), model.getSpaceId());
                    }
                    // The listener gets whatever the map holds for this account after the steps
                    // above, which is null if nothing was stored.
                    result.result = mFavSpaceMap.get(getAccountName());
                }
            }
        }, listener);
    }

    /**
     * These three methods run their commands directly with executeCommand and report no result to
     * the caller.
     */
    @Override
    public void save2Server(String spaceId) {
        new UpdateFavCommand(getAccountName(), spaceId).executeCommand();
    }

    @Override
    public void syncFavorite(String spaceId) {
        new SyncFavCommand(getAccountName(), spaceId).executeCommand();
    }

    @Override
    public void loadMore(String spaceId, String loadMoreId) {
        new LoadMoreFavCommand(getAccountName(), spaceId, loadMoreId).executeCommand();
    }

    /**
     * Resets the stored sync record by its id, and only when a record exists with a non-empty sync
     * key. The listener always gets null.
     */
    @Override
    public void clearSyncKey(SDKListener<SDKListener.Void> listener) {
        executeInAnAsyncTask(new AccountCheckRunnable<SDKListener.Void>(getAccountName()) {
            @Override
            public void handleExecuteResult(ApiResult result, UserAccountModel userAccountModel) {
                IFavoriteSyncDatasource datasource = DatasourceCenter.getFavoriteSyncDatasource();
                FavoriteSyncModel model = datasource.querySyncInfo(getAccountName());
                if (model != null && !TextUtils.isEmpty(model.getSyncKey())) {
                    datasource.resetSyncInfo(model.getId());
                }
                result.result = null;
            }
        }, listener);
    }

    /**
     * With no keyword and no type filter, returns every local favorite and does not contact the
     * server. Otherwise it sends one paged query for the space. Each favorite the server returns
     * is inserted locally and added to the results. On a service or network exception, a local
     * keyword and type search supplies the results instead.
     */
    @Override
    public void searchFavoriteFromServer(final String spaceId, final String key, final List<String> appTypes, final int offset, final int size, SDKListener<FavoriteSearchResult> listener) {
        executeInAnAsyncTask(new AccountCheckRunnable<FavoriteSearchResult>(getAccountName()) {
            @Override
            public void handleExecuteResult(ApiResult result, UserAccountModel userAccountModel) {
                final IFavoriteDatasource favoriteDatasource = DatasourceCenter.getFavoriteDatasource();
                //如果有过滤条件，网络不通情况则走本地查询
                if (TextUtils.isEmpty(key) && (appTypes == null || appTypes.size() == 0)) {
                    FavoriteSearchResult searchResult = new FavoriteSearchResult();
                    searchResult.setHasMore(false);
                    searchResult.setOffset(offset + size);
                    searchResult.setModels(favoriteDatasource.queryAll(getAccountName()));
                    result.result = searchResult;
                    return;
                }

                // The page size is capped at 10. A size of 5 gives 5, while a size of 0, a
                // negative size or a size of 50 all give 10.
                int pageSize = 10;
                if (size > 0 && size <= 10) {
                    pageSize = size;
                }
                final int requestSize = pageSize;
                // A negative offset is sent to the server as 0.
                int start = offset;
                if (offset < 0) {
                    start = 0;
                }
                V2SyncReqeustData reqeustData = new V2SyncReqeustData();
                reqeustData.setDataScope(38);
                reqeustData.setSpaceId(spaceId);
                reqeustData.setScopeId("");
                SyncQueryParam queryParam = new SyncQueryParam();
                // A null key is sent as an empty condition. Types are sent only when the list is
                // non-empty.
                queryParam.setCondition(key != null ? key : "");
                queryParam.setOffset(start);
                queryParam.setSize(pageSize);
                if (appTypes != null && appTypes.size() > 0) {
                    queryParam.setTypes(appTypes);
                }
                reqeustData.setQueryParam(queryParam);
                // models and searchResult are final so the callback can add to them, and they form
                // the listener's result after syncFavorites returns.
                final List<FavoriteModel> models = new ArrayList<>();
                final FavoriteSearchResult searchResult = new FavoriteSearchResult();
                AlimeiResfulApi.getFavoriteService(getAccountName(), false).syncFavorites(reqeustData, new RpcCallback<SyncFavoriteResult>() {
                    @Override
                    public void onPostExecute(SyncFavoriteResult o) {

                    }

                    @Override
                    public void onSuccess(SyncFavoriteResult o) {
                        // hasMore stays false unless the server reports success with at least one
                        // item.
                        if (o != null && o.isSuccess() && o.getItems() != null && o.getItems().size() > 0) {
                            for (Favorite favorite : (List<Favorite>) (List) o.getItems()) {
                                FavoriteModel model = favoriteDatasource.insertFavorite(getAccountName(), favorite);
                                models.add(model);
                            }
                            // A full page suggests another page exists. Example: requestSize 5
                            // with 5 items gives true, and with 3 items gives false.
                            searchResult.setHasMore(o.getItems().size() >= requestSize);
                        }
                    }

                    @Override
                    public void onServiceException(ServiceException e) {
                        // On a service exception, results come from a local search with the same
                        // key and types.
                        models.addAll(favoriteDatasource.searchFavorites(getAccountName(), key, appTypes));
                    }

                    @Override
                    public void onNetworkException(NetworkException e) {
                        // On a network exception, results come from a local search with the same
                        // key and types.
                        models.addAll(favoriteDatasource.searchFavorites(getAccountName(), key, appTypes));
                    }
                });
                // The next offset is the caller's original offset plus the page size used.
                // Example: offset 20 and size 5 give 25, and offset 20 and size 0 give 30.
                searchResult.setOffset(offset + pageSize);
                searchResult.setModels(models);
                result.result = searchResult;
            }
        }, listener);
    }

    /**
     * Searches only the local store by key and types. The result always has offset 0 and hasMore
     * false.
     */
    @Override
    public void searchFavoriteFromLocal(final String key, final List<String> appTypes, SDKListener<FavoriteSearchResult> listener) {
        executeInAnAsyncTask(new AccountCheckRunnable<FavoriteSearchResult>(getAccountName()) {
            @Override
            public void handleExecuteResult(ApiResult result, UserAccountModel userAccountModel) {
                final IFavoriteDatasource favoriteDatasource = DatasourceCenter.getFavoriteDatasource();
                FavoriteSearchResult searchResult = new FavoriteSearchResult();
                searchResult.setHasMore(false);
                searchResult.setOffset(0);
                searchResult.setModels(favoriteDatasource.searchFavorites(getAccountName(), key, appTypes));
                result.result = searchResult;
            }
        }, listener);
    }
}
