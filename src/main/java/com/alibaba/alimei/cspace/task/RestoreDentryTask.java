/*
 * Restores a single dentry by sending an update request with one item built from the given model.
 * onPreExecute fills the shared updateRequestData. onUpdateSuccessExecute scans the per-item
 * results and hands each failure to handleSpaceError, which maps server codes to SDKError values
 * stored in throwable. sendMessage posts no payload, so callers learn the outcome only through
 * throwable.
 */
package com.alibaba.alimei.cspace.task;

import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.alimei.framework.SDKError;
import com.alibaba.alimei.framework.exception.AlimeiSdkException;
import com.alibaba.alimei.restfulapi.v2.request.dentry.DentryRestoreItem;
import com.alibaba.alimei.restfulapi.v2.response.DentryUpdateResult;
import com.alibaba.alimei.restfulapi.v2.response.DentryUpdateResultItem;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class RestoreDentryTask extends AbsCspaceTask {

    private static final String TAG = "RestoreDentryTask";
    private boolean autoReName;
    private boolean autoFixPath;
    private DentryModel dentryModel;

    public RestoreDentryTask(String userName, DentryModel dentryModel, boolean autoReName, boolean autoFixPath) {
        super(userName, "cspace_dentry_restore", TAG);
        this.dentryModel = dentryModel;
        this.autoReName = autoReName;
        this.autoFixPath = autoFixPath;
    }

    /**
     * 设置请求数据
     */
    @Override
    protected boolean onPreExecute() {
        // With a null model no items are set, yet true is still returned, so execution goes on
        // without a restore item from this task.
        if (dentryModel != null) {
            updateRequestData.setSpaceId(dentryModel.getSpaceId());
            DentryRestoreItem dentryRestoreItem = new DentryRestoreItem();
            // The action code 7 is passed through as is, and only one item is built, so each task
            // restores exactly one path.
            dentryRestoreItem.setAction(7);
            dentryRestoreItem.setAuthFixPath(autoFixPath);
            dentryRestoreItem.setAuthReName(autoReName);
            dentryRestoreItem.setPath(dentryModel.getPath());
            List<DentryRestoreItem> dentryRestoreItems = new ArrayList<DentryRestoreItem>();
            dentryRestoreItems.add(dentryRestoreItem);
            updateRequestData.setItems(dentryRestoreItems);
        }
        return true;
    }

    @Override
    protected void sendMessage() {
        postMessage();
    }

    @Override
    protected void onUpdateSuccessExecute(DentryUpdateResult dentryUpdateResult) {
        super.onUpdateSuccessExecute(dentryUpdateResult);
        if (dentryUpdateResult != null && dentryUpdateResult.getItems() != null) {
            // The raw double cast reinterprets the item list; an element of another type would
            // fail with ClassCastException inside the loop.
            List<DentryUpdateResultItem> items = (List<DentryUpdateResultItem>) (List) dentryUpdateResult.getItems();
            for (DentryUpdateResultItem resultItem : items) {
                // Every failed item calls handleSpaceError, so with several failures a later
                // listed code replaces the error set by an earlier one.
                if (!resultItem.isSuccess()) {
                    handleSpaceError(resultItem.getErrorCode(), resultItem.getErrorMessage());
                }
            }

        }
    }

    @Override
    protected void handleSpaceError(long code, String message) {
        super.handleSpaceError(code, message);
        // Listed codes overwrite throwable; for any other code it keeps what the superclass call
        // left, and the check below supplies the generic restore error only when nothing is set.
        if (code == 13020003L || code == 13020000L || code == 13020001L) {
            throwable = AlimeiSdkException.buildSdkException(SDKError.DentryRestoreBusinessError);
        } else if (code == 13023000L) {
            throwable = AlimeiSdkException.buildSdkException(SDKError.DentrySourceNotFound);
        } else if (code == 13026000L) {
            throwable = AlimeiSdkException.buildSdkException(SDKError.DentrySpaceFull);
        }
        if (throwable == null) {
            throwable = AlimeiSdkException.buildSdkException(SDKError.DentryRestoreBusinessError);
        }
    }

}
