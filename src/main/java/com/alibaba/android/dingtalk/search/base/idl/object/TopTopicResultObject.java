/*
 * Holds a top-topic result as a numeric code plus a result string, copied from TopTopicResult by
 * fromIdl. It returns null for a null input. isSuccess reads the code to report success.
 */
package com.alibaba.android.dingtalk.search.base.idl.object;

import com.alibaba.android.dingtalk.search.base.idl.model.TopTopicResult;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

public class TopTopicResultObject {
    public Integer code;
    public String result;

    /**
     * Success means a code above zero: a code of 1 returns true, while 0 or -1 returns false.
     */
    public boolean isSuccess() {
        if (code.intValue() > 0) {
            return true;
        }
        return false;
    }

    //########## public method ##########
    public static TopTopicResultObject fromIdl(TopTopicResult result) {
        if  (null == result) {
            return null;
        }

        TopTopicResultObject object = new TopTopicResultObject();
        object.code = ConvertVoUtil.unbox(result.code);
        object.result = result.result;

        return object;
    }
}
