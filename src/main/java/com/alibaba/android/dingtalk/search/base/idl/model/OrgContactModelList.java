package com.alibaba.android.dingtalk.search.base.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;
import java.util.List;

/**
 * One page of colleagues found by a contact search.
 */
public final class OrgContactModelList implements Marshal {

    @FieldId(1)
    public List<OrgContactModel> orgContactModelList;

    @FieldId(2)
    public Integer totalCount;

    @FieldId(3)
    public String nextCursor;

    @FieldId(4)
    public Boolean hasMore;

    @FieldId(5)
    public String logMap;

    @FieldId(6)
    public List<String> realQuerys;

    @FieldId(7)
    public String showText;

    @FieldId(8)
    public String moreInput;

    @FieldId(9)
    public SearchTipsModel searchTipsModel;

    @SuppressWarnings("unchecked")
    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                orgContactModelList = (List<OrgContactModel>) value;
                break;
            case 2:
                totalCount = (Integer) value;
                break;
            case 3:
                nextCursor = (String) value;
                break;
            case 4:
                hasMore = (Boolean) value;
                break;
            case 5:
                logMap = (String) value;
                break;
            case 6:
                realQuerys = (List<String>) value;
                break;
            case 7:
                showText = (String) value;
                break;
            case 8:
                moreInput = (String) value;
                break;
            case 9:
                searchTipsModel = (SearchTipsModel) value;
                break;
        }
    }
}
