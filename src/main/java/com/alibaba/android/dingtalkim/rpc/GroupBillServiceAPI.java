/*
 * Declares package-private calls that read a group bill's payment info and status by bill id and
 * token, and that pay a bill.
 */
package com.alibaba.android.dingtalkim.rpc;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkim.models.GroupBillPayInfoObject;
import com.alibaba.android.dingtalkim.models.GroupBillPayStatusObject;

interface GroupBillServiceAPI {

    void getPayInfo(long billId, String token, ApiEventListener<GroupBillPayInfoObject> listener);

    /**
     * Payment takes a billPayInfo string and a trace string rather than a bill id.
     */
    void payGroupBill(String billPayInfo, String trace, ApiEventListener<Void> listener);

    void getPayStatus(long billId, String token, ApiEventListener<GroupBillPayStatusObject> listener);

}
