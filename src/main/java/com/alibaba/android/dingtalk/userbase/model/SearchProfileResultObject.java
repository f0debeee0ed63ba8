/*
 * Holds a profile search result, url, nick, avatarMediaId and an exclusive flag, built from
 * SearchProfileResultModel. fromIdl converts one model and fromIdlList converts a list by calling
 * fromIdl on each non-null entry.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.SearchProfileResultModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchProfileResultObject implements Serializable {
    public String url;

    public String nick;

    public String avatarMediaId;

    public boolean exclusive;

    public static SearchProfileResultObject fromIdl(SearchProfileResultModel model) {
        if (model == null) {
            return null;
        }

        SearchProfileResultObject object = new SearchProfileResultObject();
        object.url = model.url;
        object.nick = model.nick;
        object.avatarMediaId = model.avatarMediaId;
        // ConvertVoUtil.toBoolean reduces the model's exclusive value to a primitive boolean.
        object.exclusive = ConvertVoUtil.toBoolean(model.exclusive);

        return object;
    }

    /**
     * A null list gives null, an empty list gives an empty list, and null entries are dropped, so
     * [a, null, b] yields two results in the same order.
     */
    public static List<SearchProfileResultObject> fromIdlList(List<SearchProfileResultModel> idlList) {
        if (idlList == null) {
            return null;
        }

        List<SearchProfileResultObject> retList = new ArrayList<SearchProfileResultObject>();
        for (SearchProfileResultModel item : idlList) {
            if (item == null) {
                continue;
            }
            retList.add(fromIdl(item));
        }

        return retList;
    }
}
