/*
 * Wraps the organization list of an organization search result, converted from SearchOrgResult
 * through SearchOrgObject.fromIdlList.
 */
package com.alibaba.android.dingtalk.search.base.idl.object;

import com.alibaba.android.dingtalk.search.base.idl.model.SearchOrgResult;

import java.util.List;

public class SearchOrgResultObject {

    //########## field ##########
    public List<SearchOrgObject> orgs;

    //########## public method ##########
    public static SearchOrgResultObject fromIdl(SearchOrgResult model) {
        if (null == model) {
            return null;
        }

        SearchOrgResultObject object = new SearchOrgResultObject();
        // orgs is null only when orgModelList is null; an empty list gives an empty list.
        object.orgs = SearchOrgObject.fromIdlList(model.orgModelList);

        return object;
    }
}
