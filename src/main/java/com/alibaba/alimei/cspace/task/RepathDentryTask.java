/*
 * Renames or moves a list of dentries with one batch request, then mirrors each successful change
 * in the local database. onPreExecute builds one request item per dentry, first replacing unsaved
 * models with their stored copies. onUpdateSuccessExecute walks the response items in the same
 * order as dentryModels, saves each changed entry, updates folder children and notifies listeners,
 * then refreshes the modified time of the source parent and target folder. The rename flag picks
 * the event name, how new paths are built and which errors are reported.
 */
package com.alibaba.alimei.cspace.task;

import android.text.TextUtils;

import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.alimei.framework.SDKError;
import com.alibaba.alimei.framework.exception.AlimeiSdkException;
import com.alibaba.alimei.restfulapi.v2.request.dentry.DentryRepathItem;
import com.alibaba.alimei.restfulapi.v2.response.DentryUpdateResult;
import com.alibaba.alimei.restfulapi.v2.response.DentryUpdateResultItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 批量重命名、移动dentry任务
 */
public class RepathDentryTask extends AbsCspaceTask {

    private static final String TAG = "RepathDentryTask";

    //新的文件路径，或者新的文件夹路径
    private String newPath;

    //自动重命名
    private boolean autoRename;

    //重命名 or 移动
    private boolean rename;

    //待操作的dentry列表
    private List<DentryModel> dentryModels;

    /**
     * Entries as saved after a successful change; sendMessage posts them as the message data.
     */
    private List<DentryModel> repathFile;

    /**
     * Original models whose change succeeded, used for notifications and to find the parent
     * folder.
     */
    private List<DentryModel> successList;

    public RepathDentryTask(String accountName, List<DentryModel> dentryModels, String newPath,
                               boolean autoRename, boolean rename) {
        super(accountName, rename ? "cspace_dentry_rename" : "cspace_dentry_repath", TAG);
        this.dentryModels = dentryModels;
        this.newPath = newPath;
        this.autoRename = autoRename;
        this.rename = rename;
    }

    @Override
    protected boolean onPreExecute() {
        if (dentryModels != null && dentryModels.size() > 0) {
            List items = new ArrayList<DentryRepathItem>();
            // Every item is sent under the space of the first dentry.
            updateRequestData.setSpaceId(dentryModels.get(0).getSpaceId());
            int index = 0;
            for (DentryModel dentryModel : dentryModels) {
                // An id of 0 marks a model not loaded from the database; the stored copy replaces
                // it in the list so later id and path lookups use it.
                if (dentryModel.getId() == 0) {
                    DentryModel tempModel = dentryDatasource.getDentryModel(accountName,
                            dentryModel.getSpaceId(), dentryModel.getPath());
                    if (tempModel != null) {
                        dentryModels.set(index, tempModel);
                        dentryModel = dentryModels.get(index);
                    }
                }
                DentryRepathItem item = new DentryRepathItem();
                item.setAction(3);
                item.setAutoRename(autoRename);
                //有serverId时用serverId作为旧路径
                item.setOldPath(TextUtils.isEmpty(dentryModel.getServerId()) ? dentryModel.getPath() : dentryModel.getServerId());
                //如果是重命名
                if (rename) {
                    // For a rename newPath is only the new base name, joined straight onto the
                    // parent path: a file report.pdf in /docs/ renamed to plan becomes
                    // /docs/plan.pdf, and a folder becomes /docs/plan/.
                    if ("file".equals(dentryModel.getType())) {
                        if (TextUtils.isEmpty(dentryModel.getExtension())) {
                            item.setNewPath(dentryModel.getParentPath() + newPath);
                        } else {
                            item.setNewPath(dentryModel.getParentPath() + newPath + "." + dentryModel.getExtension());
                        }
                    } else {
                        item.setNewPath(dentryModel.getParentPath() + newPath + "/");
                    }
                    //如果已经存在就返回失败
                    if (dentryDatasource.dentryExist(accountName, dentryModel.getSpaceId(), item.getNewPath())) {
                        // A name already present locally stops the whole batch before any request
                        // is sent.
                        return false;
                    }
                } else {
                    // For a move newPath is the target folder and the entry keeps its name, so
                    // /dest/ with a.txt gives /dest/a.txt.
                    item.setNewPath(getNewPath(dentryModel));
                }
                items.add(item);
                index++;
            }
            updateRequestData.setItems(items);
        }
        return true;
    }

    @Override
    protected void prepareError() {
        super.prepareError();
        // Reports DentryExist for a rename and a move error otherwise, then posts the message at
        // once.
        throwable = AlimeiSdkException.buildSdkException(rename ? SDKError.DentryExist :
                SDKError.DentryMoveBusinessError);
        postMessage();
    }

    private String getNewPath(DentryModel model) {
        if (model != null && !TextUtils.isEmpty(model.getPath())) {
            if ("file".equals(model.getType())) {
                return newPath + model.getName();
            } else {
                return newPath + model.getName() + "/";
            }
        } else {
            return newPath;
        }
    }

    /**
     * 发送eventCenter消息，需要带路径参数
     */
    @Override
    protected void sendMessage() {
        postMessage(repathFile, dentryModels, newPath, newPath);
    }

    @Override
    protected void onUpdateSuccessExecute(DentryUpdateResult result) {
        super.onUpdateSuccessExecute(result);
        // Created before the null check, so repathFile is non-null after any successful update
        // call, even with no items.
        repathFile = new ArrayList<DentryModel>();
        if (result != null && result.getItems() != null) {
            successList = new ArrayList<DentryModel>();
            int index = 0;
            for (DentryUpdateResultItem resultItem : result.getItems()) {
                // Response items are matched to dentryModels by position, so they must come back
                // in request order; index advances for failures too.
                if (resultItem.isSuccess()) {
                    DentryModel model = new DentryModel(resultItem.getValue(), accountName,
                            dentryModels.get(index).getSpaceId());
                    //把已经存在的id值赋给model
                    model.setId(dentryModels.get(index).getId());
                    dentryDatasource.saveOrUpdate(accountName, model);
                    repathFile.add(model);
                    //如果是文件夹，需要更新文件夹下面的子项
                    if ("folder".equals(model.getType())) {
                        // A renamed or moved folder also moves its stored children from the old
                        // path to the new one.
                        dentryDatasource.loopUpdateSubFolder(dentryModels.get(index).getPath(), model.getPath(), accountName, model.getSpaceId());
                    }
                    //这个是解析返回之前的的item， 操作失败的要去掉
                    successList.add(dentryModels.get(index));
                } else {
                    // A failed item sets throwable without stopping the loop, so one batch can
                    // save some entries and still report an error.
                    handleSpaceError(resultItem.getErrorCode(), resultItem.getErrorMessage());
                }
                index++;
            }
            // Only the first successful entry's parent is refreshed; the target lookup uses
            // newPath as given, and updateDentry ignores a null lookup.
            if (successList.size() > 0) {
                //通知数据变化
                dentryDatasource.notifyDataChanged(successList, rename ? 1 : 5);
                //如果是移动，通知新路径下的数据变化
                if (!rename) {
                    //通知数据变化
                    dentryDatasource.notifyDataChanged(repathFile, 1);
                }
                //更新原父目录和目标目录
                DentryModel model = successList.get(0);
                updateParentDentry(model);
                updateDentry(dentryDatasource.getDentryModel(accountName, model.getSpaceId(), newPath));
            }
        }
    }

    /**
     * 重命名/移动之后，更新上一级目录的dentryModel（修改时间）
     *
     * @param dentryModel
     */
    private void updateParentDentry(final DentryModel dentryModel) {
        DentryModel parentModel = dentryDatasource.getDentryModel(accountName, dentryModel.getSpaceId(), dentryModel.getParentPath());
        updateDentry(parentModel);
    }

    /**
     * 更新dentry修改时间,并通知数据更新
     *
     * @param dentryModel
     */
    private void updateDentry(DentryModel dentryModel) {
        // Sets the modified time to now only locally and notifies listeners with a one-item list.
        if (dentryModel != null) {
            dentryModel.setModifiedTime(new Date().getTime());
            dentryDatasource.saveOrUpdate(accountName, dentryModel);
            List<DentryModel> models = new ArrayList<DentryModel>(1);
            models.add(dentryModel);
            dentryDatasource.notifyDataChanged(models, 1);
        }
    }

    @Override
    protected void handleSpaceError(long errorCode, String errorMessage) {
        super.handleSpaceError(errorCode, errorMessage);
        // Codes not listed keep whatever throwable the base set; if it is still null, the generic
        // rename or move error is used.
        if (errorCode == 13020003L || errorCode == 13020000L
                || errorCode == 13020001L) {
            this.throwable = AlimeiSdkException.buildSdkException(rename ? SDKError.DentryRenameBusinessError :
                    SDKError.DentryMoveBusinessError);
        } else if (errorCode == 13024002L) {
            this.throwable = AlimeiSdkException.buildSdkException(SDKError.DentryNameTooLong);
        } else if (errorCode == 13023001L) {
            this.throwable = AlimeiSdkException.buildSdkException(SDKError.DentryNameIllegal);
        } else if (errorCode == 13023003L) {
            this.throwable = AlimeiSdkException.buildSdkException(SDKError.DentryExist);
        } else if (errorCode == 13023000L) {
            this.throwable = AlimeiSdkException.buildSdkException(SDKError.DentrySourceNotFound);
        } else if (errorCode == 13024000L) {
            this.throwable = AlimeiSdkException.buildSdkException(SDKError.DentryParentDirNotFound);
        } else if (errorCode == 13023004L) {
            this.throwable = AlimeiSdkException.buildSdkException(SDKError.DentryPathUnEnable);
        }
        if (this.throwable == null) {
            this.throwable = AlimeiSdkException.buildSdkException(rename ? SDKError.DentryRenameBusinessError :
                    SDKError.DentryMoveBusinessError);
        }
    }
}
