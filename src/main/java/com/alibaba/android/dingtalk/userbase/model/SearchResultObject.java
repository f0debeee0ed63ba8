/*
 * Converts a SearchResult into an app-side page of search records: keyword, type, nextCursor and a
 * list of SearchRecordObject items. fromIdl builds each item with SearchRecordObject.fromIdl and
 * keeps only the non-null results.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.SearchRecord;
import com.alibaba.android.dingtalk.userbase.idl.SearchResult;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class SearchResultObject {
    @Expose(serialize = true, deserialize = true)
    public String keyword;

    @Expose(serialize = true, deserialize = true)
    public int type;

    @Expose(serialize = true, deserialize = true)
    public long nextCursor;

    @Expose(serialize = true, deserialize = true)
    public List<SearchRecordObject> items;

    public static SearchResultObject fromIdl(SearchResult idl) {
        if (idl == null) {
            return null;
        }

        SearchResultObject obj = new SearchResultObject();
        obj.type = ConvertVoUtil.toInt(idl.type);
        // A null keyword becomes an empty string, unlike items, which stays null when the source
        // has none.
        obj.keyword = idl.keyword == null ? "" : idl.keyword;
        obj.nextCursor = ConvertVoUtil.toLong(idl.nextCursor);
        // A null source list leaves items null; an empty one gives an empty list.
        if (idl.items != null) {
            ArrayList<SearchRecordObject> list = new ArrayList<SearchRecordObject>(idl.items.size());
            for (SearchRecord record : idl.items) {
                SearchRecordObject dataObj = SearchRecordObject.fromIdl(record);
                // SearchRecordObject.fromIdl returns null only for a null record, so this check
                // drops null entries, and items can end up shorter than the source.
                if (dataObj != null) {
                    list.add(dataObj);
                }
            }
            obj.items = list;
        }
        return obj;
    }
}
