/*
 * Fetches the info for one dentry named by space id and path, stores the first returned dentry
 * locally and posts the resulting model. On any failure it still posts a placeholder model built
 * from the path and space id, while throwable carries the error. handleSpaceError maps known
 * server codes to specific SDKError values and any other code to DentryFileInfoError.
 */
package com.alibaba.alimei.cspace.task;

import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.alimei.framework.SDKError;
import com.alibaba.alimei.framework.exception.AlimeiSdkException;
import com.alibaba.alimei.restfulapi.v2.data.Dentry;
import com.alibaba.alimei.restfulapi.v2.response.SyncDentryResult;

@SuppressWarnings("unchecked")
public class ShowSharedFileTask extends AbsCspaceTask {

    private static final int DATA_SCOPE = 36;
    private static final String TAG = "ShowSharedFileTask";
    private String spaceId;
    private String path;
    private DentryModel dentryModel;

    public ShowSharedFileTask(String userName, String spaceId, String path) {
        super(userName, "cspace_dentry_info", TAG);
        this.spaceId = spaceId;
        this.path = path;
    }

    /**
     * 设置请求数据
     */
    @Override
    protected boolean onPreExecute() {
        syncReqeustData.setDataScope(DATA_SCOPE);
        syncReqeustData.setSpaceId(spaceId);
        // The path is sent as the scope id, so the request addresses that single entry.
        syncReqeustData.setScopeId(path);
        return true;
    }

    @Override
    protected void onSyncSuccessExecute(SyncDentryResult syncDentryResult) {
        super.onSyncSuccessExecute(syncDentryResult);
        if (syncDentryResult != null && syncDentryResult.isSuccess()
                && syncDentryResult.getItems() != null && syncDentryResult.getItems().size() > 0) {
            // Only the first item is used; any further items in the response are ignored.
            Dentry dentry = (Dentry) syncDentryResult.getItems().get(0);
            dentryModel = new DentryModel(dentry, accountName, spaceId);
            long dentryId = dentryDatasource.saveOrUpdate(accountName, dentryModel);
            // When the freshly built model still has id 0, it is replaced by the row read back
            // with the id saveOrUpdate returned.
            if (dentryModel.getId() == 0) {
                dentryModel = dentryDatasource.getDentryById(dentryId);
            }
        } else {
            // The placeholder also uses the path as its server id, so listeners still receive a
            // model that names the requested entry.
            dentryModel = new DentryModel();
            dentryModel.setServerId(path);
            dentryModel.setPath(path);
            dentryModel.setSpaceId(spaceId);
            // A null response gets the generic info error directly, while a non-null failure or an
            // empty item list is mapped by its own error code.
            if (syncDentryResult == null) {
                throwable = AlimeiSdkException.buildSdkException(SDKError.DentryFileInfoError);
            } else {
                handleSpaceError(syncDentryResult.getErrorCode(), syncDentryResult.getErrorMessage());
            }
        }
    }

    @Override
    protected void sendMessage() {
        // If the sync callback never ran, dentryModel is still null when it is posted.
        postMessage(dentryModel, dentryModel);
    }

    @Override
    protected void handleSpaceError(long code, String message) {
        super.handleSpaceError(code, message);
        // Listed codes overwrite throwable; any other code keeps what the superclass call left,
        // and the fallback below applies only when nothing is set.
        if (code == 13020003L || code == 13020000L || code == 13020001L) {
            throwable = AlimeiSdkException.buildSdkException(SDKError.DentryFileInfoError);
        } else if (code == 13020005L) {
            throwable = AlimeiSdkException.buildSdkException(SDKError.DentryNotAuth);
        } else if (code == 13024002L) {
            throwable = AlimeiSdkException.buildSdkException(SDKError.DentryNameTooLong);
        } else if (code == 13023001L) {
            throwable = AlimeiSdkException.buildSdkException(SDKError.DentryNameIllegal);
        } else if (code == 13023000L) {
            throwable = AlimeiSdkException.buildSdkException(SDKError.DentrySourceNotFound);
        }
        if (throwable == null) {
            throwable = AlimeiSdkException.buildSdkException(SDKError.DentryFileInfoError);
        }
    }
}
