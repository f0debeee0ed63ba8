package com.alibaba.android.dingtalk.search.base.idl.object;

import java.io.Serializable;

/**
 * The search-only part of a page of found colleagues that OrgContactObjectList.toNodeItemWrapper
 * hands on in OrgNodeItemWrapperObject.searchExtra.
 */
public class SearchExtra2OrgListModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public SearchTipsObject searchTipsObject;
}
