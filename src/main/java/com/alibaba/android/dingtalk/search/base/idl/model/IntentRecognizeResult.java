package com.alibaba.android.dingtalk.search.base.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * What the server recognized a search query as: an entry to open instead of searching.
 */
public final class IntentRecognizeResult implements Marshal {

    @FieldId(1)
    public Boolean isSuccess;

    @FieldId(2)
    public String name;

    @FieldId(3)
    public String icon;

    @FieldId(4)
    public String url;

    @FieldId(5)
    public String logMap;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                isSuccess = (Boolean) value;
                break;
            case 2:
                name = (String) value;
                break;
            case 3:
                icon = (String) value;
                break;
            case 4:
                url = (String) value;
                break;
            case 5:
                logMap = (String) value;
                break;
        }
    }
}
