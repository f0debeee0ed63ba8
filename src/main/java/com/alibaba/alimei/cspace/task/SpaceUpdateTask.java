/*
 * Queries update or capacity information for a list of spaces and posts the returned
 * SpaceUpdateInfo list. The byDomain flag chooses the name passed to the superclass and is also
 * forwarded in the query param. A failed or empty response leaves spaceUpdateInfos null and sets
 * throwable, which always ends as DentrySpaceUpdateError.
 */
package com.alibaba.alimei.cspace.task;

import com.alibaba.alimei.framework.SDKError;
import com.alibaba.alimei.framework.exception.AlimeiSdkException;
import com.alibaba.alimei.restfulapi.v2.data.SpaceUpdateInfo;
import com.alibaba.alimei.restfulapi.v2.request.SyncQueryParam;
import com.alibaba.alimei.restfulapi.v2.response.SpaceUpdateResult;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class SpaceUpdateTask extends AbsCspaceTask {

    private static final int DATA_SCOPE = 3;
    private static final String TAG = "SpaceUpdateTask";
    private List<String> spaceIds;
    private List<SpaceUpdateInfo> spaceUpdateInfos;
    private boolean byDomain;

    public SpaceUpdateTask(String userName, List<String> spaceIds, boolean byDomain) {
        super(userName, byDomain ? "cspace_dentry_capacity" : "cspace_dentry_update", TAG);
        this.spaceIds = spaceIds;
        this.byDomain = byDomain;
    }

    /**
     * 设置请求数据
     */
    @Override
    protected boolean onPreExecute() {
        // A null or empty id list aborts before any request data is touched.
        if (spaceIds == null || spaceIds.size() == 0) {
            return false;
        }
        syncReqeustData.setDataScope(DATA_SCOPE);
        syncReqeustData.setScopeId("");
        SyncQueryParam queryParam = new SyncQueryParam();
        List<Long> spaceidList = new ArrayList<Long>();
        if (spaceIds != null) {
            for (String spaceId : spaceIds) {
                // Each id must parse as a decimal long; a non-numeric id throws
                // NumberFormatException out of onPreExecute.
                spaceidList.add(Long.parseLong(spaceId));
            }
        }
        queryParam.setSpaceIds(spaceidList);
        queryParam.setByDomain(byDomain);
        syncReqeustData.setQueryParam(queryParam);
        return true;
    }

    @Override
    protected void onSyncSpaceSuccessExecute(SpaceUpdateResult spaceUpdateResult) {
        super.onSyncSpaceSuccessExecute(spaceUpdateResult);
        // A successful response with no items goes to handleSpaceError with the response's own
        // code, so an empty result is reported as an error.
        if (spaceUpdateResult != null && spaceUpdateResult.isSuccess()
                && spaceUpdateResult.getItems() != null && spaceUpdateResult.getItems().size() > 0) {
            spaceUpdateInfos = spaceUpdateResult.getItems();
        } else if (spaceUpdateResult == null) {
            throwable = AlimeiSdkException.buildSdkException(SDKError.DentrySpaceUpdateError);
        } else {
            handleSpaceError(spaceUpdateResult.getErrorCode(), spaceUpdateResult.getErrorMessage());
        }
    }

    @Override
    protected void handleSpaceError(long code, String message) {
        super.handleSpaceError(code, message);
        // The listed code and the fallback give the same error, so every code ends as
        // DentrySpaceUpdateError.
        if (code == 1020000L) {
            throwable = AlimeiSdkException.buildSdkException(SDKError.DentrySpaceUpdateError);
        }
        if (throwable == null) {
            throwable = AlimeiSdkException.buildSdkException(SDKError.DentrySpaceUpdateError);
        }
    }

    @Override
    protected void sendMessage() {
        // spaceUpdateInfos is null unless the success branch ran, and that null is posted as is.
        postMessage(spaceUpdateInfos, spaceUpdateInfos);
    }
}
