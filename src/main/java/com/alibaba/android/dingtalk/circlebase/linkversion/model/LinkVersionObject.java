/*
 * Serializable view object for a versioned record, keyed by uid and versionBiz, built from
 * LinkVersionModel. Conversion turns null boxed numbers into 0, and equality and hashing use only
 * uid and versionBiz, so in a set or map the object stands for one user and business pair whatever
 * its version.
 */
package com.alibaba.android.dingtalk.circlebase.linkversion.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LinkVersionObject implements Serializable {
    private static final long serialVersionUID = 1012250813260789729L;
    public long uid;
    public String versionBiz;
    public long version;
    public String extension;

    /**
     * A null uid or version becomes 0; the strings are assigned as they are.
     */
    public static LinkVersionObject fromIdl(LinkVersionModel model) {
        if (model == null) {
            return null;
        }

        LinkVersionObject targetObj = new LinkVersionObject();
        targetObj.uid = model.uid == null ? 0 : model.uid;
        targetObj.versionBiz = model.versionBiz;
        targetObj.version = model.version == null ? 0 : model.version;
        targetObj.extension = model.extension;

        return targetObj;
    }

    /**
     * A null or empty list gives null rather than an empty list, so callers must check for null.
     * Null entries are skipped, so the result can be shorter than the input.
     */
    public static List<LinkVersionObject> fromIdl(List<LinkVersionModel> sourceModels) {
        if (sourceModels == null || sourceModels.size() == 0) {
            return null;
        }

        List<LinkVersionObject> targetList = new ArrayList<>(sourceModels.size());
        for (int i = 0; i < sourceModels.size(); i++) {
            LinkVersionObject targetObj = LinkVersionObject.fromIdl(sourceModels.get(i));
            if (targetObj != null) {
                targetList.add(targetObj);
            }
        }

        return targetList;
    }

    /**
     * Compares only uid and versionBiz; version and extension are ignored, so an object holding a
     * newer version equals the older one. TextUtils.equals also treats two null versionBiz values
     * as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof LinkVersionObject)) {
            return false;
        }

        LinkVersionObject linkVersion = (LinkVersionObject) obj;
        return this.uid == linkVersion.uid && TextUtils.equals(this.versionBiz, linkVersion.versionBiz);
    }

    /**
     * Hashes the concatenated string, for example uid 12 with versionBiz "ab" hashes "12ab", and a
     * null versionBiz gives "12null". Objects that are equal under equals build the same string
     * and so get the same hash.
     */
    @Override
    public int hashCode() {
        return (this.uid + this.versionBiz).hashCode();
    }
}
