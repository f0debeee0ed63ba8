package com.alibaba.android.dingtalk.search.base.idl.object;

import com.alibaba.android.dingtalk.search.base.idl.model.SearchTipsModel;

import java.io.Serializable;

/**
 * The tips of a contact search page, carried to the page inside SearchExtra2OrgListModel.
 */
public class SearchTipsObject implements Serializable {
    private static final long serialVersionUID = 1L;

    public static SearchTipsObject fromIdl(SearchTipsModel model) {
        return null == model ? null : new SearchTipsObject();
    }
}
