/*
 * Declares the two outcomes an adapted JS API call reports: a success carrying a JsonWrapper, or
 * an error carrying an ErrorMessage.
 */
package com.alibaba.taurus.lightapp.dtadapter.inf;

import com.alibaba.taurus.lightapp.dtadapter.bean.ErrorMessage;
import com.alibaba.taurus.lightapp.dtadapter.bean.JsonWrapper;

public interface JsonResCallBack {
    void onSuccess(JsonWrapper wrapper);

    void onError(ErrorMessage message);
}
