/*
 * Builds a keyword query with clamped paging and keeps server matches in memory. In sendMessage it
 * falls back to the local datasource search when that list is empty. A non-empty result from
 * either source clears throwable, so a server error is not reported when local rows are found.
 * handleSpaceError turns every code, listed or not, into DentrySearchError.
 */
package com.alibaba.alimei.cspace.task;

import android.text.TextUtils;

import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.alimei.framework.SDKError;
import com.alibaba.alimei.framework.exception.AlimeiSdkException;
import com.alibaba.alimei.restfulapi.v2.data.Dentry;
import com.alibaba.alimei.restfulapi.v2.request.SyncQueryParam;
import com.alibaba.alimei.restfulapi.v2.response.SyncDentryResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches dentries by keyword across the given spaces and posts the matches returned by the
 * server, or those read from the local database when there are none.
 */
@SuppressWarnings("unchecked")
public class SearchDentryTask extends AbsCspaceTask {

    private static final int DATA_SCOPE = 38;
    private static final int DEFAULT_SIZE = 10;
    private static final String TAG = "SearchDentryTask";
    private String key;
    private List<String> spaceIds;
    private int offset;
    private int size;
    private List<DentryModel> dentryModels;

    public SearchDentryTask(String userName, List<String> spaceIds, String key, int offset, int size) {
        super(userName, "cspace_dentry_search", TAG);
        dentryModels = new ArrayList<DentryModel>();
        this.key = key;
        this.spaceIds = spaceIds;
        this.offset = offset;
        this.size = size;
        // Clamps size into 1..10: for example 0 or 25 becomes 10, while 7 stays 7.
        if (this.size <= 0 || this.size > DEFAULT_SIZE) {
            this.size = DEFAULT_SIZE;
        }
        // Negative offsets are raised to 0; positive offsets pass through untouched and are used
        // for both the server and the local search.
        if (this.offset < 0) {
            this.offset = 0;
        }
    }

    /**
     * 设置请求数据
     */
    @Override
    protected boolean onPreExecute() {
        // A null or empty key stops the task before any request data is written.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        syncReqeustData.setDataScope(DATA_SCOPE);
        // Only the first space id becomes the request's space id; the full list travels in the
        // query param below.
        if (spaceIds != null && spaceIds.size() > 0) {
            syncReqeustData.setSpaceId(spaceIds.get(0));
        }
        syncReqeustData.setScopeId("");
        SyncQueryParam queryParam = new SyncQueryParam();
        queryParam.setCondition(key);
        queryParam.setOffset(offset);
        queryParam.setSize(size);
        queryParam.setExcludeFolders(false);
        List<Long> spaceidList = new ArrayList<Long>();
        if (spaceIds != null) {
            for (String spaceId : spaceIds) {
                // Each id must parse as a decimal long; a non-numeric id throws
                // NumberFormatException out of onPreExecute. A null list yields an empty id list.
                spaceidList.add(Long.parseLong(spaceId));
            }
        }
        queryParam.setSpaceIds(spaceidList);
        syncReqeustData.setQueryParam(queryParam);
        return true;
    }

    @Override
    protected void onSyncSuccessExecute(SyncDentryResult syncDentryResult) {
        super.onSyncSuccessExecute(syncDentryResult);
        if (syncDentryResult != null && syncDentryResult.isSuccess()) {
            List<DentryModel> dentryModels4Insert = new ArrayList<DentryModel>();
            if (syncDentryResult.getItems() != null && syncDentryResult.getItems().size() > 0) {
                List<Dentry> dentrys = (List<Dentry>) (List) syncDentryResult.getItems();
                for (Dentry dentry : dentrys) {
                    // Each model takes the space id carried by its own dentry, because one search
                    // can return matches from several spaces.
                    DentryModel dentryModel = new DentryModel(dentry, accountName, dentry.getSpaceId());
                    dentryModels4Insert.add(dentryModel);
                }
            }
            // Server matches are only kept in memory here; nothing from the search is written to
            // the local database.
            dentryModels.addAll(dentryModels4Insert);
        } else if (syncDentryResult == null) {
            throwable = AlimeiSdkException.buildSdkException(SDKError.DentrySearchError);
        } else {
            handleSpaceError(syncDentryResult.getErrorCode(), syncDentryResult.getErrorMessage());
        }
    }

    @Override
    protected void sendMessage() {
        //从DB获取搜索结果
        if (dentryModels.size() == 0) {
            // The local search reuses the same key, paging and space ids; its result may be null,
            // which the next check tolerates.
            dentryModels = dentryDatasource.searchDentry(key, offset, size, spaceIds);
        }
        if (dentryModels != null && dentryModels.size() > 0) {
            // Clearing throwable drops any error recorded during the server call once there are
            // results to show.
            throwable = null;
        }
        postMessage(dentryModels);
    }

    @Override
    protected void handleSpaceError(long code, String message) {
        super.handleSpaceError(code, message);
        // Every branch and the fallback produce DentrySearchError, so the listed codes do not
        // change the outcome.
        if (code == 13020005L || code == 13020001L) {
            throwable = AlimeiSdkException.buildSdkException(SDKError.DentrySearchError);
        } else if (code == 13024002L) {
            throwable = AlimeiSdkException.buildSdkException(SDKError.DentrySearchError);
        } else if (code == 13023001L) {
            throwable = AlimeiSdkException.buildSdkException(SDKError.DentrySearchError);
        }
        if (throwable == null) {
            throwable = AlimeiSdkException.buildSdkException(SDKError.DentrySearchError);
        }
    }
}
