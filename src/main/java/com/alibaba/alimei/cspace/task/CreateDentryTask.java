/*
 * Creates cloud-space entries on the server and mirrors the outcome into the local dentry store,
 * in one of two modes picked by the constructor. Create mode sends one request item per
 * caller-supplied model, using its temp URL. Save mode sends one item built from a download URL.
 * onPreExecute fills the shared updateRequestData, and onUpdateSuccessExecute stores results and
 * reports per-item failures through handleSpaceError. handleSpaceError turns server error codes
 * into the SDK exception kept in throwable, and sendMessage posts the resulting model list.
 */
package com.alibaba.alimei.cspace.task;

import android.text.TextUtils;

import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.alimei.framework.SDKError;
import com.alibaba.alimei.framework.exception.AlimeiSdkException;
import com.alibaba.alimei.restfulapi.v2.request.dentry.DentryCreateItem;
import com.alibaba.alimei.restfulapi.v2.request.dentry.DentryCreateItemExtend;
import com.alibaba.alimei.restfulapi.v2.response.DentryUpdateResult;
import com.alibaba.alimei.restfulapi.v2.response.DentryUpdateResultItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CreateDentryTask extends AbsCspaceTask {

    private static final String TAG = "CreateDentryTask";

    /**
     * In create mode this is the caller's list, and its entries are replaced in place by server
     * results; in save mode it is rebuilt from successful results only. It is also what
     * sendMessage posts and what handleSpaceError resets.
     */
    private List<DentryModel> dentryModels;
    /**
     * Fixed by the constructor that was used; it chooses the request builder, the result handling
     * and the SDK error flavour.
     */
    private boolean isSave = false;
    /**
     * In save mode this comes from the constructor; in create mode initRequestData takes it from
     * the first model. It is used to build models from results and to find the parent entry.
     */
    private String spaceId;
    /**
     * Set only by the save constructor, so in create mode sendMessage posts a null path.
     */
    private String path;
    private String downloadUrl;
    private boolean autoRename;
    private boolean overWrite;

    public CreateDentryTask(String accountName, List<DentryModel> dentryModels) {
        super(accountName, "cspace_dentry_create", TAG);
        this.dentryModels = dentryModels;
        isSave =false;
    }

    public CreateDentryTask(String accountName, String spaceId, String path, String downloadUrl,
                            boolean autoRename, boolean overWrite) {
        super(accountName, "cspace_dentry_save", TAG);
        isSave =true;
        this.spaceId = spaceId;
        this.path = path;
        this.downloadUrl = downloadUrl;
        this.autoRename = autoRename;
        this.overWrite = overWrite;
    }

    @Override
    protected boolean onPreExecute() {

        if(!isSave){
            initRequestData();
        }else {
            initSaveRequest();
        }

        // Both branches end here, so execution never stops at this step, even if initRequestData
        // skipped an empty list.
        return true;
    }

    @Override
    protected void onUpdateSuccessExecute(DentryUpdateResult value) {
        super.onUpdateSuccessExecute(value);
        // A null result or item list stores nothing and leaves throwable as the superclass left
        // it.
        if (value != null && value.getItems() != null) {

            if(!isSave){
                boolean hasFolder  = false;
                // index pairs the i-th result with the i-th model, because initRequestData built
                // the request items in list order. For example, results [ok, fail] for models [A,
                // B] replace A and report B's error.
                int index = 0;
                DentryModel dentryModel;
                DentryUpdateResultItem updateItem;
                for (Iterator<DentryUpdateResultItem> ite = value.getItems().iterator();
                     ite.hasNext(); index++) {
                    updateItem = ite.next();
                    if (updateItem.isSuccess()) {
                        dentryModel = new DentryModel(updateItem.getValue(), accountName, spaceId);
                        if ("folder".equals(dentryModel.getType())) {
                            hasFolder = true;

                        }
                        // Copies the local id onto the server-built model so it carries the same
                        // id as the entry it replaces.
                        dentryModel.setId(dentryModels.get(index).getId());
                        dentryModel.setDirty(false);
                        dentryDatasource.saveOrUpdate(accountName, dentryModel);
                        // Replaced in the list so that sendMessage posts the server version of
                        // each created entry.
                        dentryModels.set(index, dentryModel);
                        updateParentDentryModel(dentryModel);
                    } else {
                        dentryModel = dentryModels.get(index);
                        if (dentryModel != null
                                && "folder".equals(dentryModel.getType())) {
                            // Only a failed folder has its local row removed; a failed file keeps
                            // its local row.
                            dentryDatasource.delete(dentryModel.getId());
                        }
                        // Each failure overwrites throwable, so after the loop the error of the
                        // last failing item remains.
                        handleSpaceError(updateItem.getErrorCode(), updateItem.getErrorMessage());
                    }
                }
                // Notification code 1 is sent only if some folder was created, and it carries the
                // whole list, including the original models of failed entries.
                if (hasFolder) {
                    dentryDatasource.notifyDataChanged(dentryModels, 1);
                }
            }else {
                // Save mode starts from a fresh list because no local models existed before the
                // request.
                dentryModels=new ArrayList<>();
                for (Iterator<DentryUpdateResultItem> ite = value.getItems().iterator();
                     ite.hasNext();) {
                    DentryUpdateResultItem updateItem = ite.next();
                    if (updateItem.isSuccess()) {
                        DentryModel dentryModel = new DentryModel(updateItem.getValue(), accountName, spaceId);
                        dentryModels.add(dentryModel);
                    } else {
                        handleSpaceError(updateItem.getErrorCode(), updateItem.getErrorMessage());
                    }
                }
                // Inserting and notifying with code 4 happen only when at least one item
                // succeeded.
                if (dentryModels!=null && dentryModels.size()>0){
                    dentryDatasource.insertDentrys(accountName,dentryModels);
                    dentryDatasource.notifyDataChanged(dentryModels,4);
                }
            }
        }
    }

    /**
     * The parent is looked up by the child's parent path inside spaceId and stamped with the
     * child's modified time, then saved and notified alone with code 1. A parent that is not
     * stored locally is skipped.
     */
    private void updateParentDentryModel(DentryModel dentryModel) {
        DentryModel parentDentryModel = dentryDatasource
                .getDentryModel(accountName, spaceId,dentryModel.getParentPath());
        if(parentDentryModel != null) {
            parentDentryModel.setModifiedTime(dentryModel.getModifiedTime());
            dentryDatasource.saveOrUpdate(accountName, parentDentryModel);
            ArrayList<DentryModel> list = new ArrayList<DentryModel>(1);
            list.add(parentDentryModel);
            dentryDatasource.notifyDataChanged(list, 1);
        }
    }

    @Override
    protected void sendMessage() {
        postMessage(
                dentryModels,
                dentryModels,
                path,
                path
        );
    }

    private void initRequestData() {
        // A null or empty list leaves updateRequestData untouched; the space of the first model is
        // used for every item.
        if (dentryModels != null && dentryModels.size() > 0) {
            List<DentryCreateItem> items = new ArrayList<DentryCreateItem>();
            spaceId = dentryModels.get(0).getSpaceId();
            updateRequestData.setSpaceId(spaceId);
            for (Iterator<DentryModel> ite = dentryModels.iterator(); ite.hasNext();) {
                items.add(createDentryCreateItem(ite.next()));
            }
            updateRequestData.setItems(items);
        }
    }

    /**
     * Builds a single item from the constructor fields, giving a download URL where create mode
     * gives a temp URL.
     */
    private void initSaveRequest() {
        List<DentryCreateItem> items = new ArrayList<DentryCreateItem>();
        updateRequestData.setSpaceId(spaceId);
        DentryCreateItem item = new DentryCreateItem();
        item.setAction(1);
        item.setPath(path);
        item.setDownloadUrl(downloadUrl);
        item.setAutoRename(autoRename);
        item.setOverWrite(overWrite);
        items.add(item);
        updateRequestData.setItems(items);
    }

    @Override
    protected void handleSpaceError(long errorCode, String errorMsg) {
        // The superclass runs first, but throwable is replaced at the end in every case, so the
        // mapped exception below wins.
        super.handleSpaceError(errorCode, errorMsg);
        // temp url is no longer valid: reset upload progress so the content is uploaded again
        if (errorCode == 13023006L) {
            if (dentryModels != null) {
                // Every model in the list is reset, not just the failing one, and both the
                // in-memory model and its stored row are cleared.
                for (Iterator<DentryModel> ite = dentryModels.iterator(); ite.hasNext();) {
                    DentryModel model = ite.next();
                    model.setUploadedSize(0);
                    model.setTempUrl(null);
                    dentryDatasource.updateUploadedSizeAndUrl(
                            model.getId(), 0, null);
                }
            }
        }
        throwable = buildDentryError(errorCode, errorMsg, isSave);
    }

    public static DentryCreateItem createDentryCreateItem(DentryModel dentryModel) {
        DentryCreateItem item = new DentryCreateItem();
        item.setAction(1);
        item.setTempUrl(dentryModel.getTempUrl());
        item.setPath(dentryModel.getPath());
        item.setAutoRename(dentryModel.isAutoRename());
        item.setOverWrite(dentryModel.isOverWrite());
        // An extend block is attached only when the model has a non-empty extend string.
        if (!TextUtils.isEmpty(dentryModel.getExtend())) {
            DentryCreateItemExtend extend = new DentryCreateItemExtend();
            extend.setMessage(dentryModel.getExtend());
            item.setExtend(extend);
        }
        return item;
    }

    /**
     * Maps codes with create semantics, so the business and fallback cases yield
     * DentryCreateBusinessError.
     */
    public static AlimeiSdkException buildDentryError(long errorCode,
                                                      String errorMsg) {
        return buildDentryError(errorCode, errorMsg, false);
    }

    /**
     * Each branch matches a group of server codes to one SDKError. isSave matters only for the
     * business group and the fallback: 13020000 gives DentrySaveError when saving and
     * DentryCreateBusinessError otherwise, and an unlisted code follows the same choice.
     */
    private static AlimeiSdkException buildDentryError(long errorCode,
                                                       String errorMsg, boolean isSave) {
        AlimeiSdkException exception;
        if (errorCode == 2020000L || errorCode == 2020002L || errorCode == 2021000L) {
            exception = AlimeiSdkException.buildSdkException(SDKError.SpaceNotFound);
        } else if (errorCode == 13020003L || errorCode == 13020005L || errorCode == 13020000L
                || errorCode == 13020001L || errorCode == 13023009L) {
            exception = AlimeiSdkException
                    .buildSdkException(isSave ? SDKError.DentrySaveError : SDKError.DentryCreateBusinessError);
        } else if (errorCode == 13024002L) {
            exception = AlimeiSdkException.buildSdkException(
                    SDKError.DentryNameTooLong);
        } else if (errorCode == 13023001L) {
            exception = AlimeiSdkException.buildSdkException(
                    SDKError.DentryNameIllegal);
        } else if (errorCode == 13024000L) {
            exception = AlimeiSdkException.buildSdkException(
                    SDKError.DentryParentDirNotFound);
        } else if (errorCode == 13023003L || errorCode == 13023004L) {
            exception = AlimeiSdkException
                    .buildSdkException(SDKError.DentryExist);
        } else if (errorCode == 13026000L) {
            exception = AlimeiSdkException.buildSdkException(
                    SDKError.DentrySpaceFull);
        } else if (errorCode == 13023006L) {
            exception = AlimeiSdkException.buildSdkException(
                    SDKError.DentryTempUrlNotFound);
        } else if (errorCode == 13023000L) {
            exception = AlimeiSdkException.buildSdkException(
                    SDKError.DentrySourceNotFound);
        } else if (errorCode == 13026999L) {
            exception = AlimeiSdkException.buildSdkException(
                    SDKError.DentryServiceUpgrade);
        } else {
            exception = AlimeiSdkException
                    .buildSdkException(isSave ? SDKError.DentrySaveError
                            :SDKError.DentryCreateBusinessError);
        }
        return exception;
    }
}
