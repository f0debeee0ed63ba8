/*
 * Holds one page of organization-contact search results and moves it between the search IDL model
 * and the user-base wrapper. fromIdl converts each OrgContactModel through
 * OrgContactObject.fromModel and copies the paging fields (total count, cursor, hasMore), the log
 * map, the queries, the texts and the search tips. toNodeItemWrapper then converts the contacts
 * into node items via OrgContactObject.toNodeItemList and copies the same paging fields onto an
 * OrgNodeItemWrapperObject.
 */
package com.alibaba.android.dingtalk.search.base.idl.object;

import com.alibaba.android.dingtalk.search.base.idl.model.OrgContactModel;
import com.alibaba.android.dingtalk.search.base.idl.model.OrgContactModelList;
import com.alibaba.android.dingtalk.userbase.model.OrgNodeItemWrapperObject;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

import java.util.ArrayList;
import java.util.List;

public class OrgContactObjectList {

    //########## field ##########
    public List<OrgContactObject> contacts;
    public int totalCount;
    public String nextCursor;
    public boolean hasMore;
    public String logMap;
    public List<String> realQueries;
    public String showText;
    public String moreInput;
    public SearchTipsObject searchTipsObject;

    //########## public method ##########
    public static OrgContactObjectList fromIdl(OrgContactModelList model) {
        if (null == model) {
            return null;
        }

        OrgContactObjectList list = new OrgContactObjectList();

        // contacts is left null when the model list is null or empty, so callers must handle null
        // rather than an empty list.
        if (null != model.orgContactModelList && !model.orgContactModelList.isEmpty()) {
            List<OrgContactObject> contactList = new ArrayList<OrgContactObject>();
            OrgContactObject contactObject;

            for (OrgContactModel contactModel : model.orgContactModelList) {
                contactObject = OrgContactObject.fromModel(contactModel);

                // Null models yield null objects from fromModel, and those are dropped, so
                // contacts can be shorter than the model list.
                if (null != contactObject) {
                    contactList.add(contactObject);
                }
            }

            list.contacts = contactList;
        }

        list.totalCount = ConvertVoUtil.unbox(model.totalCount);
        list.nextCursor = model.nextCursor;
        list.hasMore = ConvertVoUtil.unbox(model.hasMore, false);
        list.logMap = model.logMap;
        // Copied into a new list so later changes to the model's realQuerys do not show up here;
        // null stays null.
        list.realQueries = null == model.realQuerys ? null : new ArrayList<String>(model.realQuerys);
        list.showText = model.showText;
        list.moreInput = model.moreInput;
        list.searchTipsObject = SearchTipsObject.fromIdl(model.searchTipsModel);

        return list;
    }

    public static OrgNodeItemWrapperObject toNodeItemWrapper(OrgContactObjectList list) {
        if (null == list) {
            return null;
        }

        OrgNodeItemWrapperObject wrapper = new OrgNodeItemWrapperObject();
        // A null or empty contacts list gives a null orgNodeItemObjectList, since toNodeItemList
        // returns null for both.
        wrapper.orgNodeItemObjectList = OrgContactObject.toNodeItemList(list.contacts);
        wrapper.totalCount = list.totalCount;
        wrapper.nextCursor = list.nextCursor;
        wrapper.hasMore = list.hasMore;
        wrapper.logMap = list.logMap;
        wrapper.realQueries = null == list.realQueries ? null : new ArrayList<String>(list.realQueries);
        wrapper.showText = list.showText;
        wrapper.moreInput = list.moreInput;

        // The search tips reach the wrapper only inside this SearchExtra2OrgListModel, set as its
        // searchExtra.
        SearchExtra2OrgListModel model = new SearchExtra2OrgListModel();
        model.searchTipsObject = list.searchTipsObject;

        wrapper.searchExtra = model;

        return wrapper;
    }
}
