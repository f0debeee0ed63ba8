/*
 * Copies or moves a batch of dentries into a target folder with one transfer request, inserts the
 * dentries the server reports as created into the local database, and posts the transfer info with
 * a key naming the operation. The isCut flag selects move or copy both in the request and in the
 * generic error chosen by handleSpaceError. The source space id comes from the first model only,
 * so every model is sent as if it belonged to that space.
 */
package com.alibaba.alimei.cspace.task;

import android.text.TextUtils;

import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.alimei.cspace.model.TransferInfo;
import com.alibaba.alimei.framework.SDKError;
import com.alibaba.alimei.framework.exception.AlimeiSdkException;
import com.alibaba.alimei.restfulapi.v2.data.Dentry;
import com.alibaba.alimei.restfulapi.v2.data.DentryTransfer;
import com.alibaba.alimei.restfulapi.v2.request.dentry.DentryTransferItem;
import com.alibaba.alimei.restfulapi.v2.response.DentryTransferResult;
import com.alibaba.alimei.restfulapi.v2.response.DentryTransferResultItem;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class TransferDentryTask extends AbsCspaceTask {

    private static final String TAG = "TransterDentryTask";
    private TransferInfo dataTranser;
    private List<DentryModel> dentryModels;
    private boolean isCut;
    private String targetSpaceId;
    private String targetPath;
    private boolean overWrite;
    private boolean autoRename;
    private String key;

    public TransferDentryTask(String userName, List<DentryModel> dentryModels, String targetSpaceId, String targetPath, boolean isCut, boolean autoRename, boolean overWrite) {
        super(userName, "cspace_dentry_transfer", TAG);
        this.dentryModels = dentryModels;
        this.targetSpaceId = targetSpaceId;
        this.targetPath = targetPath;
        this.isCut = isCut;
        this.autoRename = autoRename;
        this.overWrite = overWrite;
    }

    /**
     * 设置请求数据
     */
    @Override
    protected boolean onPreExecute() {
        // A null or empty list builds no request and no key but still returns true, so key stays
        // null when it is posted.
        if (dentryModels != null && dentryModels.size() > 0) {
            List<DentryTransferItem> tranferItems = new ArrayList<DentryTransferItem>();
            updateRequestData.setSpaceId(dentryModels.get(0).getSpaceId());
            // Example: first model in space "1" at "/a" with target "2" and "/b" gives
            // "1_/a_2_/b"; only the first source path takes part.
            key = dentryModels.get(0).getSpaceId() + "_" + dentryModels.get(0).getPath() + "_" + targetSpaceId + "_" + targetPath;
            List<String> paths = new ArrayList<String>();
            for (DentryModel dentryModel : dentryModels) {
                // The server id is preferred, and the path is used only when the server id is null
                // or empty.
                paths.add(TextUtils.isEmpty(dentryModel.getServerId()) ? dentryModel.getPath() : dentryModel.getServerId());
            }
            DentryTransferItem tranferItem = new DentryTransferItem();
            // All source paths go into this single item; the action code 15 is passed through as
            // is.
            tranferItem.setAction(15);
            tranferItem.setAutoRename(autoRename);
            tranferItem.setCut(isCut);
            tranferItem.setOverwrite(overWrite);
            tranferItem.setSrcSpaceId(dentryModels.get(0).getSpaceId());
            tranferItem.setTargetSpaceId(targetSpaceId);
            tranferItem.setTargetFolderPath(targetPath);
            tranferItem.setSrcPaths(paths);
            tranferItems.add(tranferItem);
            updateRequestData.setItems(tranferItems);
        }
        return true;
    }

    @Override
    protected void onTransferSuccessExecute(DentryTransferResult dentryTransferResult) {
        super.onTransferSuccessExecute(dentryTransferResult);
        if (dentryTransferResult != null && dentryTransferResult.getItems() != null && dentryTransferResult.getItems().size() > 0) {
            List<DentryTransferResultItem> items = (List<DentryTransferResultItem>) (List) dentryTransferResult.getItems();
            for (DentryTransferResultItem item : items) {
                if (item.isSuccess()) {
                    DentryTransfer dentryTransfer = item.getValue();
                    if (dentryTransfer != null && dentryTransfer.getDentries() != null && dentryTransfer.getDentries().size() > 0) {
                        // This local list shadows the field of the same name, so the source models
                        // held by the field are left untouched.
                        List<DentryModel> dentryModels = new ArrayList<DentryModel>();
                        for (Dentry dentry : (List<Dentry>) (List) dentryTransfer.getDentries()) {
                            // New models are tagged with the target space id, since the created
                            // dentries live in the target space.
                            DentryModel dentryModel = new DentryModel(dentry, accountName, targetSpaceId);
                            dentryModels.add(dentryModel);
                        }
                        if (dentryModels != null && dentryModels.size() > 0) {
                            dentryDatasource.insertDentrys(accountName, dentryModels);
                        }
                    }
                    // A TransferInfo is built even when the value is null or holds no dentries;
                    // with several successful items only the last one is kept.
                    dataTranser = new TransferInfo(dentryTransfer);
                } else {
                    // A failure does not stop the loop, so later items are still processed and a
                    // later listed code replaces an earlier error.
                    handleSpaceError(item.getErrorCode(), item.getErrorMessage());
                }
            }
        }
    }

    @Override
    protected void handleSpaceError(long code, String message) {
        super.handleSpaceError(code, message);
        // Unlisted codes keep any throwable already set; when none exists, the fallback names a
        // move error if isCut is true and a copy error otherwise.
        if (code == 13020000L || code == 13020001L) {
            throwable = AlimeiSdkException.buildSdkException(isCut ? SDKError.DentryMoveBusinessError : SDKError.DentryCopyBusinessError);
        } else if (code == 13024002L) {
            throwable = AlimeiSdkException.buildSdkException(SDKError.DentryNameTooLong);
        } else if (code == 13023001L) {
            throwable = AlimeiSdkException.buildSdkException(SDKError.DentryNameIllegal);
        } else if (code == 13023003L) {
            throwable = AlimeiSdkException.buildSdkException(SDKError.DentryExist);
        } else if (code == 13023000L) {
            throwable = AlimeiSdkException.buildSdkException(SDKError.DentrySourceNotFound);
        } else if (code == 13024000L) {
            throwable = AlimeiSdkException.buildSdkException(SDKError.DentryParentDirNotFound);
        } else if (code == 13023004L) {
            throwable = AlimeiSdkException.buildSdkException(SDKError.DentryPathUnEnable);
        } else if (code == 13026000L) {
            throwable = AlimeiSdkException.buildSdkException(SDKError.DentrySpaceFull);
        }
        if (throwable == null) {
            throwable = AlimeiSdkException.buildSdkException(isCut ? SDKError.DentryMoveBusinessError : SDKError.DentryCopyBusinessError);
        }
    }

    @Override
    protected void sendMessage() {
        // dataTranser stays null when no item succeeded, and key is null when onPreExecute built
        // no request.
        postMessage(dataTranser, dataTranser, key, key);
    }
}
