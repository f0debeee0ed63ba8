package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.List;

/**
 * One page of search records and the cursor of the next.
 */
public final class SearchResult implements Marshal {

    @FieldId(1)
    public Integer type;

    @FieldId(2)
    public String keyword;

    @FieldId(3)
    public Long nextCursor;

    @FieldId(4)
    public List<SearchRecord> items;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                type = (Integer) value;
                break;
            case 2:
                keyword = (String) value;
                break;
            case 3:
                nextCursor = (Long) value;
                break;
            case 4:
                items = (List) value;
                break;
        }
    }
}
