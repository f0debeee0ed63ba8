/*
 * Deletes cloud-space entries, removing local-only entries at once and sending a delete request
 * for the rest. onPreExecute resolves models that lack a local id, deletes dirty ones locally and
 * builds request items for the others. onBooleanSuccessExecute matches each server result back to
 * a non-dirty model, removes the successes from the store and refreshes the parent's modified
 * time. handleSpaceError maps failure codes to delete-specific SDK exceptions kept in throwable.
 */
package com.alibaba.alimei.cspace.task;

import android.text.TextUtils;

import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.alimei.framework.SDKError;
import com.alibaba.alimei.framework.exception.AlimeiSdkException;
import com.alibaba.alimei.restfulapi.v2.request.dentry.DentryDeleteItem;
import com.alibaba.alimei.restfulapi.v2.response.DentryBooleanResult;
import com.alibaba.alimei.restfulapi.v2.response.DentryBooleanResultItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class DeleteDentryTask extends AbsCspaceTask {

    private static final String TAG = "DeleteDentryTask";
    /**
     * dentryModels is the caller's list, and its entries may be swapped for stored rows.
     * deleteModels is rebuilt twice, once for dirty entries removed locally and once for
     * server-confirmed deletions.
     */
    private List<DentryModel> dentryModels, deleteModels;
    /**
     * The parent path of the first model, which is the path sendMessage posts.
     */
    private String mPath;
    private boolean physical;

    public DeleteDentryTask(
            String accountName, List<DentryModel> dentryModels, boolean physical) {
        super(accountName, "cspace_dentry_delete", TAG);
        this.dentryModels = dentryModels;
        this.physical = physical;
    }

    @Override
    protected boolean onPreExecute() {
        if (dentryModels != null && dentryModels.size() > 0) {
            List<DentryDeleteItem> items = new ArrayList<DentryDeleteItem>();
            updateRequestData.setSpaceId(dentryModels.get(0).getSpaceId());
            mPath = dentryModels.get(0).getParentPath();
            deleteModels = new ArrayList<DentryModel>();
            for (int index = 0; index < dentryModels.size(); index++) {
                DentryModel dentryModel = dentryModels.get(index);
                // A model with id 0 is replaced by the stored row with the same space and path,
                // both in the caller's list and for the rest of this iteration. If no such row
                // exists, the original is kept.
                if (dentryModel.getId() == 0) {
                    DentryModel tempModel = dentryDatasource.getDentryModel(
                            accountName, dentryModel.getSpaceId(), dentryModel.getPath());
                    if (tempModel != null) {
                        dentryModels.set(index, tempModel);
                        dentryModel = tempModel;
                    }
                }
                // dirty entries are local only, so they are removed without a server request
                if (dentryModel.isDirty()) {
                    dentryDatasource.delete(dentryModel.getId());
                    deleteModels.add(dentryModel);
                } else {
                    DentryDeleteItem item = new DentryDeleteItem();
                    item.setAction(5);
                    // The server item names the entry by its server id when one exists, and by its
                    // path otherwise.
                    item.setPath(TextUtils.isEmpty(dentryModel.getServerId()) ?
                            dentryModel.getPath() : dentryModel.getServerId());
                    item.setPhysical(physical);
                    items.add(item);
                }
            }
            updateRequestData.setItems(items);
            // Local-only deletions are announced with code 5 before the request is sent.
            if (deleteModels.size() > 0) {
                dentryDatasource.notifyDataChanged(deleteModels, 5);
            }
        }
        return true;
    }

    @Override
    protected void sendMessage() {
        postMessage(
                dentryModels,
                dentryModels,
                mPath,
                mPath
        );
    }

    @Override
    protected void onBooleanSuccessExecute(DentryBooleanResult value) {
        super.onBooleanSuccessExecute(value);
        if (value != null && value.getItems() != null) {
            // Each successful result deletes the matching non-dirty model in dentryModels.
            deleteModels = new ArrayList<DentryModel>();
            int index = 0;
            for (Iterator<DentryBooleanResultItem> ite = value.getItems().iterator();
                 ite.hasNext(); index++) {
                // Results exist only for non-dirty models, in list order, so dirty models are
                // skipped. For models [A, B dirty, C], result 0 maps to A and result 1 maps to C
                // at index 2.
                while (dentryModels.get(index).isDirty()) {
                    index++;
                }
                DentryBooleanResultItem item = ite.next();
                if (item.isSuccess()) {
                    dentryDatasource.delete(dentryModels.get(index).getId());
                    deleteModels.add(dentryModels.get(index));
                }
            }
            if (deleteModels.size() > 0) {
                // Only the parent of the first deleted model is refreshed.
                updateParentDentry(deleteModels.get(0));
            }
            // The notification is sent even when no deletion succeeded.
            dentryDatasource.notifyDataChanged(deleteModels, 5);
        }
    }

    private void updateParentDentry(DentryModel deleteModel) {
        // Unlike creation, the parent is stamped with the current clock time, because no server
        // time comes back.
        DentryModel parentDentryModel = dentryDatasource.getDentryModel(
                accountName, deleteModel.getSpaceId(), deleteModel.getParentPath());
        if (parentDentryModel != null) {
            parentDentryModel.setModifiedTime(new Date().getTime());
            dentryDatasource.saveOrUpdate(accountName, parentDentryModel);
            ArrayList<DentryModel> list = new ArrayList<DentryModel>(1);
            list.add(parentDentryModel);
            dentryDatasource.notifyDataChanged(list, 1);
        }
    }

    @Override
    protected void handleSpaceError(long errorCode, String errorMsg) {
        super.handleSpaceError(errorCode, errorMsg);
        // Known codes replace whatever the superclass set. For other codes, the fallback applies
        // only when throwable is still null, so an exception already set by the superclass or an
        // earlier call is kept.
        if (errorCode == 13020003L || errorCode == 13020000L || errorCode == 13020001L) {
            throwable = AlimeiSdkException.buildSdkException(SDKError.DentryDeleteBusinessError);
        } else if (errorCode == 13023000L) {
            throwable = AlimeiSdkException.buildSdkException(SDKError.DentrySourceNotFound);
        }
        if (throwable == null) {
            throwable = AlimeiSdkException.buildSdkException(SDKError.DentryDeleteBusinessError);
        }
    }
}
