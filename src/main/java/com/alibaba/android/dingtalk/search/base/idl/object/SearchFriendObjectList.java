/*
 * Holds one page of friend search results converted from SearchFriendModelList. fromIdl converts
 * the friends through SearchFriendObject.fromIdlList and copies the paging fields, the log map and
 * the queries. It returns null for a null model.
 */
package com.alibaba.android.dingtalk.search.base.idl.object;

import com.alibaba.android.dingtalk.search.base.idl.model.SearchFriendModelList;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

import java.util.ArrayList;
import java.util.List;

public final class SearchFriendObjectList {

    //########## field ##########
    public List<SearchFriendObject> friends;
    public long totalCount;
    public String nextCursor;
    public boolean hasMore;
    public String logMap;
    public List<String> realQueries;

    //########## public method ##########
    public static SearchFriendObjectList fromIdl(SearchFriendModelList model) {
        if (null == model) {
            return null;
        }

        SearchFriendObjectList list = new SearchFriendObjectList();
        // friends is null only when friendModels is null; an empty model list gives an empty list.
        list.friends = SearchFriendObject.fromIdlList(model.friendModels);
        list.totalCount = ConvertVoUtil.unbox(model.totalCount);
        list.nextCursor = model.nextCursor;
        list.hasMore = ConvertVoUtil.unbox(model.hasMore, false);
        list.logMap = model.logMap;
        // A new list is made so the model's realQuerys can change without affecting this object;
        // null stays null.
        list.realQueries = null == model.realQuerys ? null : new ArrayList<String>(model.realQuerys);

        return list;
    }
}
