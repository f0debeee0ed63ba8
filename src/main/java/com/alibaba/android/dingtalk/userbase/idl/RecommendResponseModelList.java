package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.List;

/**
 * One page of recommended contacts: the contacts, the session that pages them on, and the user's
 * recommendation switch.
 */
public final class RecommendResponseModelList implements Marshal {

    @FieldId(1)
    public List<RecommendResponseModel> recommendResponseModelList;

    @FieldId(2)
    public String sessionId;

    @FieldId(3)
    public RecommendUserSwitchModel recommendUserSwitchModel;

    @FieldId(4)
    public Boolean hasNext;

    @Override
    @SuppressWarnings("unchecked")
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                recommendResponseModelList = (List) value;
                break;
            case 2:
                sessionId = (String) value;
                break;
            case 3:
                recommendUserSwitchModel = (RecommendUserSwitchModel) value;
                break;
            case 4:
                hasNext = (Boolean) value;
                break;
        }
    }
}
