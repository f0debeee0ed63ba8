/*
 * Loads one page of the entries under a folder path in a space by syncing with the server, or
 * stops before any request when loadFromLocal is set. onPreExecute fills the inherited sync
 * request with the space, path, page length and loadMoreId. On a good response,
 * onSyncSuccessExecute picks one of three handlers: processMultiChange replaces the cached folder,
 * processResult keeps the cache and adds only new leading items, and processLoadMore appends a
 * later page. Each handler reads or updates the per-folder DentrySyncModel (server total and next
 * loadMoreId) and fills loadMoreResult, which sendMessage posts keyed by spaceId and path.
 */
package com.alibaba.alimei.cspace.task;

import android.text.TextUtils;

import com.alibaba.alimei.cspace.db.datasource.DatasourceCenter;
import com.alibaba.alimei.cspace.db.datasource.IDentrySyncDatasource;
import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.alimei.cspace.model.DentrySyncModel;
import com.alibaba.alimei.cspace.model.LoadMoreResult;
import com.alibaba.alimei.framework.SDKError;
import com.alibaba.alimei.framework.exception.AlimeiSdkException;
import com.alibaba.alimei.restfulapi.v2.data.Dentry;
import com.alibaba.alimei.restfulapi.v2.request.SyncQueryParam;
import com.alibaba.alimei.restfulapi.v2.response.SyncDentryResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页加载文件夹下的dentry任务
 */
public class LoadMoreDentryTask extends AbsCspaceTask {
    
    private static final String TAG = "LoadMoreDentryTask";
    
    /**
     * Sent as the request's data scope in onPreExecute; the scope id sent alongside it is always
     * empty.
     */
    private static final int DATA_SCOPE = 42;
    
    //查询的文件夹路径
    private String path;
    
    //前端给的重新拉取数据时候的，时间戳
    private String loadMoreId;
    
    //是否只从本地拉取
    private boolean loadFromLocal;
    
    //查询条数
    private int length;
    
    /**
     * Space being queried; together with path it locates the stored DentrySyncModel and forms the
     * message key in sendMessage.
     */
    private String spaceId;
    
    //文件同步model
    private DentrySyncModel dentrySyncModel;
    
    //数据操作对象
    private IDentrySyncDatasource dentrySyncDatasource;
    
    /**
     * Created in the constructor, so it is non-null even when no handler fills it, for example on
     * a local-only load or a failed sync.
     */
    private LoadMoreResult loadMoreResult;
    
    public LoadMoreDentryTask(String accountName, String spaceId, String path, String loadMoreId,
            boolean loadFromLocal, int length) {
        super(accountName, "cspace_dentry_loadmore", TAG);
        this.spaceId = spaceId;
        this.path = path;
        this.loadMoreId = loadMoreId;
        this.loadFromLocal = loadFromLocal;
        this.length = length;
        loadMoreResult = new LoadMoreResult();
    }
    
    /**
     * 参数设置
     *
     * @return 是否继续执行请求
     */
    @Override
    protected boolean onPreExecute() {
        //如果是只从本地加载
        if (loadFromLocal) {
            // Returning false stops the request, so no server data is fetched and none of the sync
            // handlers run.
            return false;
        }
        //获取文件同步数据源
        dentrySyncDatasource = DatasourceCenter.getDentrySyncDatasource();
        // The datasource is only fetched on this path, so onSyncSuccessExecute depends on
        // onPreExecute having returned true.
        syncReqeustData.setSpaceId(spaceId);
        syncReqeustData.setDataScope(DATA_SCOPE);
        syncReqeustData.setScopeId("");
        // An empty loadMoreId asks for the first page; a non-empty one asks for the page after it,
        // and this choice decides the branch taken in onSyncSuccessExecute.
        SyncQueryParam queryParam = new SyncQueryParam();
        queryParam.setPath(path);
        queryParam.setLength(length);
        queryParam.setLoadMoreId(loadMoreId);
        syncReqeustData.setQueryParam(queryParam);
        return true;
    }
    
    @Override
    protected void prepareError() {
        super.prepareError();
    }
    
    @Override
    protected void onSyncSuccessExecute(SyncDentryResult result) {
        super.onSyncSuccessExecute(result);
        // A null result, a failed response or one without items leaves the cache untouched and
        // only sets throwable.
        if (result == null) {
            this.throwable = AlimeiSdkException.buildSdkException(SDKError.DentrySyncError);
        } else if (!result.isSuccess() || result.getItems() == null) {
            this.handleSpaceError(result.getErrorCode(), result.getErrorMessage());
        } else {
            // May be null on the first sync of this folder; updateSyncModel creates the record in
            // that case.
            dentrySyncModel = dentrySyncDatasource.getDentrySyncModel(spaceId, path);
            // A forced full sync always discards the cached folder contents, whatever loadMoreId
            // was.
            if (result.isForceFullSync()) {
                processMultiChange(result);
            } else {
                //没有loadmoreid，就是第一次拉取或者普通刷新
                if (TextUtils.isEmpty(loadMoreId)) {
                    // A first page shorter than length means the server returned the whole folder,
                    // so the cache is simply replaced.
                    if (result.getItems().size() < length) {
                        processMultiChange(result);
                    } else {
                        if (dentrySyncModel != null) {
                            // Worked example: a stored total of 47 and a server total of 50 give
                            // index 3. Both longs are cast to int before subtracting.
                            int index = (int) result.getTotal() - (int) dentrySyncModel.getTotalDentry();
                            // index counts the items the server gained since the stored total and
                            // must fall inside the page, 0 to length-1; with length 20, index 3
                            // continues here, while -2 (items removed) or 25 rebuilds the cache.
                            if (index < length && index >= 0) {
                                // Only the first cached entry returned is used below, as the
                                // anchor that should now sit at position index in the server page.
                                List<DentryModel> dentryModels = dentryDatasource
                                        .queryByPath(accountName, spaceId, path, false, 3,
                                                index + 1);
                                if (dentryModels != null && dentryModels.size() > 0) {
                                    String serverPath = result.getItems().get(index).getPath();
                                    String localPath = dentryModels.get(0).getPath();
                                    // A match means the first index server items are new and the
                                    // rest are already cached; with index 3, server items 0 to 2
                                    // are inserted.
                                    if (serverPath != null && serverPath.equals(localPath)) {
                                        if (index > 0) {
                                            List<DentryModel> models = new ArrayList<DentryModel>();
                                            for (int temp = 0; temp < index; temp++) {
                                                Dentry dentry = result.getItems().get(temp);
                                                DentryModel model = new DentryModel(dentry, accountName, spaceId);
                                                models.add(model);
                                            }
                                            if (models.size() > 0) {
                                                dentryDatasource
                                                        .insertDentrys(accountName, models);
                                            }
                                        }
                                        // saveReset is true only when new items were inserted, so
                                        // the stored total changes only then.
                                        processResult(result, index > 0);
                                    } else {
                                        // A mismatch means the cache no longer lines up with the
                                        // server page, so it is rebuilt.
                                        processMultiChange(result);
                                    }
                                } else {
                                    processMultiChange(result);
                                }
                            } else {
                                processMultiChange(result);
                            }
                        } else {
                            processMultiChange(result);
                        }
                    }
                } else {
                    // A continuation page is appended to what the caller already shows instead of
                    // replacing it.
                    processLoadMore(result);
                }
            }
        }
    }
    
    /**
     * Deletes every cached entry for the path before inserting the page, and stores the new total
     * and loadMoreId. hasMore is true only for a full page: 20 items with length 20 gives true, 12
     * gives false.
     */
    private void processMultiChange(SyncDentryResult result) {
        dentryDatasource.deleteByPath(accountName, spaceId, path, false);
        updateSyncModel(result.getLoadMoreId(), result.getTotal());
        List<DentryModel> models = new ArrayList<DentryModel>();
        for (Dentry dentry : result.getItems()) {
            DentryModel model = new DentryModel(dentry, accountName, spaceId);
            models.add(model);
        }
        if (models.size() > 0) {
            loadMoreResult.setDentryModels(dentryDatasource.insertDentrys(accountName, models));
        }
        if (result.getItems().size() < length) {
            loadMoreResult.setHasMore(false);
        } else {
            loadMoreResult.setHasMore(true);
        }
        loadMoreResult.setClearExist(true);
        loadMoreResult.setLoadMoreId(result.getLoadMoreId());
        loadMoreResult.setDentryModels(models);
    }
    
    private List<DentryModel> processList(SyncDentryResult result) {
        List<DentryModel> dentryModels = new ArrayList<DentryModel>();
        for (Dentry dentry : result.getItems()) {
            DentryModel model = new DentryModel(dentry, accountName, spaceId);
            // Each item is saved one at a time and takes back the id the datasource returns,
            // unlike the batch insert in processMultiChange.
            model.setId(dentryDatasource.saveOrUpdate(accountName, model));
            dentryModels.add(model);
        }
        return dentryModels;
    }
    
    /**
     * Keeps the cached rows and returns the whole cached folder with clearExist set. hasMore is
     * always true because this is reached only when the first page was full, and the loadMoreId
     * returned is the stored one rather than the server's.
     */
    private void processResult(SyncDentryResult result, boolean saveReset) {
        //保存最新的总数
        if (dentrySyncModel != null && saveReset) {
            dentrySyncModel.setTotalDentry(result.getTotal());
            dentrySyncDatasource.saveOrUpdate(dentrySyncModel);
        }
        loadMoreResult.setHasMore(true);
        loadMoreResult.setClearExist(true);
        loadMoreResult.setLoadMoreId(dentrySyncModel.getLoadmoreId());
        loadMoreResult.setDentryModels(dentryDatasource.queryByPath(accountName, spaceId, path, 3, true,null));
    }
    
    private void processLoadMore(SyncDentryResult result) {
        updateSyncModel(result.getLoadMoreId(), result.getTotal());
        // Same full-page rule as processMultiChange: 20 items with length 20 gives true.
        loadMoreResult.setHasMore(result.getItems().size() >= length);
        loadMoreResult.setLoadMoreId(result.getLoadMoreId());
        loadMoreResult.setClearExist(false);
        loadMoreResult.setDentryModels(processList(result));
    }
    
    /**
     * 更新syncModel对象
     *
     * @param timeLine
     * @param total
     */
    private void updateSyncModel(String timeLine, long total) {
        // Updates the stored record or creates one for this spaceId and path; both branches
        // persist it, and the model is kept in the field for the rest of this task.
        if (dentrySyncModel != null) {
            dentrySyncModel.setTotalDentry(total);
            dentrySyncModel.setLoadmoreId(timeLine);
            dentrySyncDatasource.saveOrUpdate(dentrySyncModel);
        } else {
            dentrySyncModel = new DentrySyncModel();
            dentrySyncModel.setSpaceId(spaceId);
            dentrySyncModel.setPath(path);
            dentrySyncModel.setTotalDentry(total);
            dentrySyncModel.setLoadmoreId(timeLine);
            dentrySyncDatasource.saveOrUpdate(dentrySyncModel);
        }
    }
    
    /**
     * 发送eventCenter消息
     */
    @Override
    protected void sendMessage() {
        // For example space s1 and path /docs/ give the key s1_/docs/, passed as both key
        // arguments.
        String taskKey = spaceId + "_" + path;
        postMessage(loadMoreResult, loadMoreResult, taskKey, taskKey);
    }

    @Override
    protected void handleSpaceError(long errorCode, String errorMessage) {
        super.handleSpaceError(errorCode, errorMessage);
        // These codes map to a sync error and 13024000 to a missing source; codes not listed keep
        // whatever throwable the base set.
        if (errorCode == 13020003L || errorCode == 13020000L
                || errorCode == 13020001L) {
            this.throwable = AlimeiSdkException.buildSdkException(SDKError.DentrySyncError);
        } else if (errorCode == 13024000L) {
            this.throwable = AlimeiSdkException.buildSdkException(SDKError.DentrySourceNotFound);
        }
        // Ensures a throwable is always set after a server error, even for codes not mapped above.
        if (this.throwable == null) {
            this.throwable = AlimeiSdkException.buildSdkException(SDKError.DentrySyncError);
        }
    }
}
