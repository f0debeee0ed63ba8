/*
 * Copies a friend search hit (uid, nick, avatar media id, callback mode and type) from
 * SearchFriendModel into plain fields. fromIdl converts one model, returning null for null, and
 * unboxes uid and type. fromIdlList converts a list through fromIdl.
 */
package com.alibaba.android.dingtalk.search.base.idl.object;

import com.alibaba.android.dingtalk.search.base.idl.model.SearchFriendModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

import java.util.ArrayList;
import java.util.List;

public final class SearchFriendObject {

    //########## field ##########
    public long uid;
    public String nick;
    public String avatarMediaId;
    public String callBackMode;
    public int type;

    //########## public method ##########
    public static SearchFriendObject fromIdl(SearchFriendModel model) {
        if (null == model) {
            return null;
        }

        SearchFriendObject object = new SearchFriendObject();
        object.uid = ConvertVoUtil.unbox(model.uid);
        object.nick = model.nick;
        object.avatarMediaId = model.avatarMediaId;
        object.callBackMode = model.callBackMode;
        object.type = ConvertVoUtil.unbox(model.type);

        return object;
    }

    public static List<SearchFriendObject> fromIdlList(List<SearchFriendModel> modelList) {
        // Only a null list gives null; an empty list gives a new empty list, unlike
        // SearchDeptObject.fromIdlList.
        if (null == modelList) {
            return null;
        }

        List<SearchFriendObject> list = new ArrayList<SearchFriendObject>();
        SearchFriendObject object;

        for (SearchFriendModel model : modelList) {
            object = fromIdl(model);

            // Null elements make fromIdl return null and are skipped, so the result can be shorter
            // than the input.
            if (null == object) {
                continue;
            }

            list.add(object);
        }

        return list;
    }
}
