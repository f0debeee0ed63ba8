/*
 * Declares the asynchronous onebox calls: fetching a box, its work items and business entries,
 * listing or executing actions described by an ActionModel, and deleting or removing items. Each
 * call answers through an ApiEventListener typed to its result.
 */
package com.alibaba.android.dingtalkim.rpc;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkim.models.ActionObject;
import com.alibaba.android.dingtalkim.models.ActionResultObject;
import com.alibaba.android.dingtalkim.models.BusinessItemObject;
import com.alibaba.android.dingtalkim.models.BusinessListObject;
import com.alibaba.android.dingtalkim.models.OneBoxObject;
import com.alibaba.android.dingtalkim.models.WorkItemObject;
import com.alibaba.android.dingtalkim.models.idl.ActionModel;

import java.util.List;

interface OneboxAPI {
    /**
     * boxId is a boxed Long here, unlike the primitive long in the other methods, so a caller can
     * pass null.
     */
    void deleteItems(Long boxId, List<Long> itemIds, ApiEventListener<Void> apiEventListener);

    void executeAction(ActionModel actionModel, ApiEventListener<ActionResultObject> apiEventListener);

    void getActions(ActionModel actionModel, ApiEventListener<List<ActionObject>> apiEventListener);

    void getBusinessItems(long boxId, long businessId, long cursor, int size, ApiEventListener<List<BusinessItemObject>> apiEventListener);

    void getBusinessList(List<Long> boxIds, long cursor, long version, int size, ApiEventListener<BusinessListObject> apiEventListener);

    void getOneBox(long boxId, int type, ApiEventListener<OneBoxObject> apiEventListener);

    /**
     * Differs from getOneBox only by the extra version argument.
     */
    void getOneBoxByParam(long boxId, long version, int type, ApiEventListener<OneBoxObject> apiEventListener);

    void getWorkItems(long boxId, long cursor, int size, ApiEventListener<List<WorkItemObject>> apiEventListener);

    /**
     * Narrows the request to the given itemIds while also taking cursor and size.
     */
    void getWorkItemsByIds(long boxId, List<Long> itemIds, long cursor, int size, ApiEventListener<List<WorkItemObject>> apiEventListener);

    void removeOneboxItem(long boxId, long businessId, long itemId, ApiEventListener<Void> apiEventListener);
}
