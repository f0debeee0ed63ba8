package com.alibaba.android.dingtalk.search.base.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;
import java.util.List;

/**
 * The organizations found by a search.
 */
public final class SearchOrgResult implements Marshal {

    @FieldId(1)
    public List<SearchOrgModel> orgModelList;

    @SuppressWarnings("unchecked")
    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                orgModelList = (List<SearchOrgModel>) value;
                break;
        }
    }
}
