/*
 * Stores a scope selection, made of an int type, a list of user entries and an untyped tag list,
 * and is Java-serializable. Neither getter returns a stored list. Each builds a new one and skips
 * null entries: getUidList takes each entry's uid, and getTagList calls toString on each tag.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalkbase.utils.Lists;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CircleSelectScopeObject implements Serializable {

    private static final long serialVersionUID = -3912844026862245725L;

    public int type;

    public List<CircleSelectScopeUserObject> uidList;

    public List tagList;

    public List<Long> getUidList() {
        // When Lists.isEmpty reports the list empty, callers get null rather than an empty list.
        if (Lists.isEmpty(uidList)) {
            return null;
        }
        List<Long> result = new ArrayList<>();
        for (CircleSelectScopeUserObject uid : uidList) {
            if (uid == null) {
                continue;
            }
            result.add(uid.uid);
        }
        return result;
    }


    public List<String> getTagList() {
        if (Lists.isEmpty(tagList)) {
            return null;
        }
        List<String> result = new ArrayList<>();
        for (Object tagObj : tagList) {
            if (tagObj == null) {
                continue;
            }
            result.add(tagObj.toString());
        }
        return result;
    }


    public static class CircleSelectScopeUserObject implements Serializable {
        public long uid;
        public String name;
        public String remark;
    }

}
