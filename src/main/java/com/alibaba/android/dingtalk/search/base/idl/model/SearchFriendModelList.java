package com.alibaba.android.dingtalk.search.base.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;
import java.util.List;

/**
 * One page of friends found by a search.
 */
public final class SearchFriendModelList implements Marshal {

    @FieldId(1)
    public List<SearchFriendModel> friendModels;

    @FieldId(2)
    public Long totalCount;

    @FieldId(3)
    public String nextCursor;

    @FieldId(4)
    public Boolean hasMore;

    @FieldId(5)
    public String logMap;

    @FieldId(6)
    public List<String> realQuerys;

    @SuppressWarnings("unchecked")
    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                friendModels = (List<SearchFriendModel>) value;
                break;
            case 2:
                totalCount = (Long) value;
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
        }
    }
}
