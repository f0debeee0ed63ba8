/*
 * Syncs the dentries under one path, sending a sync key stored per local dentry and saving the new
 * key the server returns. onPreExecute looks up the local row for the path and its sync record.
 * The success callback writes the returned dentries, stores the key and notifies listeners. When
 * the server forces a full sync, local rows missing from the response are deleted unless dirty,
 * and the rest are split into updates and inserts. sendMessage posts a key built from space id and
 * path so receivers can match the result to the folder.
 */
package com.alibaba.alimei.cspace.task;

import com.alibaba.alimei.cspace.db.datasource.DatasourceCenter;
import com.alibaba.alimei.cspace.db.datasource.IDentrySyncDatasource;
import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.alimei.cspace.model.DentrySyncModel;
import com.alibaba.alimei.framework.SDKError;
import com.alibaba.alimei.framework.exception.AlimeiSdkException;
import com.alibaba.alimei.restfulapi.v2.data.Dentry;
import com.alibaba.alimei.restfulapi.v2.response.SyncDentryResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unchecked")
public class SyncDentryTask extends AbsCspaceTask {

    private static final int DATA_SCOPE = 22;
    private static final String TAG = "SyncDentryTask";
    private String spaceId;
    private String path;
    private long dentryId;
    private DentrySyncModel dentrySyncModel;
    private IDentrySyncDatasource dentrySyncDatasource;

    public SyncDentryTask(String userName, String spaceId, String path) {
        super(userName, "cspace_dentry_sync", TAG);
        this.spaceId = spaceId;
        this.path = path;
    }

    /**
     * 设置请求数据
     */
    @Override
    protected boolean onPreExecute() {
        // Without a local row, dentryId stays 0 and no sync record is read, so the request goes
        // out with an empty sync key.
        DentryModel dentryModel = dentryDatasource.getDentryModel(accountName, spaceId, path);
        // The sync datasource is fetched only here and is used in the success callback, which
        // therefore depends on onPreExecute having run first.
        dentrySyncDatasource = DatasourceCenter.getDentrySyncDatasource();
        if (dentryModel != null) {
            dentryId = dentryModel.getId();
            dentrySyncModel = dentrySyncDatasource.getDentrySyncModel(dentryModel.getId());
        }
        syncReqeustData.setSpaceId(spaceId);
        syncReqeustData.setDataScope(DATA_SCOPE);
        syncReqeustData.setScopeId(path);
        syncReqeustData.setSyncKey(dentrySyncModel != null ? dentrySyncModel.getSyncKey() : "");
        syncReqeustData.setWindowSize(20);
        return true;
    }

    @Override
    protected void sendMessage() {
        // For example, space "12" and path "/a" give the key "12_/a".
        String receiveKey = spaceId + "_" + path;
        postMessage(receiveKey, receiveKey);
    }

    @Override
    protected void onSyncSuccessExecute(SyncDentryResult syncDentryResult) {
        super.onSyncSuccessExecute(syncDentryResult);
        // A successful response with null items does not enter this branch; it goes to
        // handleSpaceError, and no data or sync key is written.
        if (syncDentryResult != null && syncDentryResult.isSuccess() && syncDentryResult.getItems() != null) {
            List<DentryModel> notifyDatas = new ArrayList<DentryModel>();
            if (syncDentryResult.isForceFullSync()) {
                // In a full sync the local rows under the path are compared with the server's list
                // by path.
                List<DentryModel> dentrysbyDB = dentryDatasource.queryByPath(accountName, spaceId, path, true);
                // The map is used only as a set of the paths the server returned.
                HashMap<String, String> dirDBPaths = new HashMap<String, String>();
                for (Dentry dentry : (List<Dentry>) (List) syncDentryResult.getItems()) {
                    dirDBPaths.put(dentry.getPath(), dentry.getPath());
                }
                HashMap<String, String> insertPaths = new HashMap<String, String>();
                for (DentryModel dentryModel : dentrysbyDB) {
                    if (!dirDBPaths.containsKey(dentryModel.getPath())) {
                        // Rows absent from the server are deleted only when not dirty, so unsent
                        // local changes survive. Example: local /a and /b, server /b and /c give
                        // /a deleted if clean, /b updated, /c inserted.
                        if (!dentryModel.isDirty()) {
                            dentryDatasource.delete(dentryModel.getId());
                        }
                    } else {
                        // Paths present on both sides are recorded so their server versions go to
                        // the update list instead of the insert list.
                        insertPaths.put(dentryModel.getPath(), dentryModel.getPath());
                    }
                }
                List<DentryModel> dentryModels4Insert = new ArrayList<DentryModel>();
                List<DentryModel> dentryModels4Update = new ArrayList<DentryModel>();
                for (Dentry dentry : (List<Dentry>) (List) syncDentryResult.getItems()) {
                    DentryModel model = new DentryModel(dentry, accountName, spaceId);
                    if (insertPaths.containsKey(dentry.getPath())) {
                        dentryModels4Update.add(model);
                    } else {
                        dentryModels4Insert.add(model);
                    }
                    notifyDatas.add(model);
                }
                if (dentryModels4Update != null && dentryModels4Update.size() > 0) {
                    dentryDatasource.updateDentrys(accountName, dentryModels4Update);
                }
                if (dentryModels4Insert != null && dentryModels4Insert.size() > 0) {
                    dentryDatasource.insertDentrys(accountName, dentryModels4Insert);
                }
            } else {
                // In incremental mode each returned dentry is upserted one at a time.
                for (Dentry dentry : (List<Dentry>) (List) syncDentryResult.getItems()) {
                    DentryModel model = new DentryModel(dentry, accountName, spaceId);
                    dentryDatasource.saveOrUpdate(accountName, model);
                    notifyDatas.add(model);
                }
            }
            // The first sync of this path creates a record tied to dentryId, which is 0 when no
            // local row was found.
            if (dentrySyncModel == null) {
                dentrySyncModel = new DentrySyncModel();
                dentrySyncModel.setDentryId(dentryId);
            }
            dentrySyncModel.setSyncKey(syncDentryResult.getSyncKey());
            dentrySyncDatasource.saveOrUpdate(dentrySyncModel);
            // Listeners get every model from the response in both modes; deleted rows are not part
            // of the notification.
            dentryDatasource.notifyDataChanged(notifyDatas, 1);
        } else if (syncDentryResult == null) {
            throwable = AlimeiSdkException.buildSdkException(SDKError.DentrySyncError);
        } else {
            handleSpaceError(syncDentryResult.getErrorCode(), syncDentryResult.getErrorMessage());
        }
    }

    @Override
    protected void handleSpaceError(long code, String message) {
        super.handleSpaceError(code, message);
        // Unlisted codes keep whatever throwable the superclass call left; this method sets no
        // fallback of its own.
        if (code == 13020003L || code == 13020001L) {
            throwable = AlimeiSdkException.buildSdkException(SDKError.DentrySyncError);
        } else if (code == 13020005L) {
            throwable = AlimeiSdkException.buildSdkException(SDKError.DentryNotAuth);
        } else if (code == 13024002L) {
            throwable = AlimeiSdkException.buildSdkException(SDKError.DentryNameTooLong);
        } else if (code == 13024000L) {
            throwable = AlimeiSdkException.buildSdkException(SDKError.DentryParentDirNotFound);
        }
    }
}
