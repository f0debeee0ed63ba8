/*
 * Outcome of one punch check: ids, face and device flags, result models, display texts and
 * security info. Two instances count as equal, and hash alike, when their bizId and checkKey
 * match, whatever the other fields hold. buildFlags packs the two booleans into bits that can be
 * read back later.
 */
package com.alibaba.android.dingtalk.smartwork.model;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.smartwork.idl.model.SecurityInfoModel;

import java.util.Map;

public class PunchEventCheckResultObject {

    public String bizId;

    public String checkKey;

    public boolean needFaceCheck;

    public boolean atcEnabled;

    public Map<Integer, BaseCheckResultModel> resultModels;

    public Map<String, String> extras;

    public String status;
    public String message;
    public String tips;
    public String actionUrl;

    public String title;
    public String subTitle;

    public SecurityInfoModel securityInfo;
    private int flags;

    /**
     * ORs bits into the existing flags and never clears them. For example, setFlags(2) and then
     * needFaceCheck true gives 3. Setting atcEnabled false later still returns a value with bit 2
     * set until setFlags resets it.
     */
    public int buildFlags() {
        if (needFaceCheck) {
            flags |= 1;
        }
        if (atcEnabled) {
            flags |= 2;
        }
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o instanceof PunchEventCheckResultObject) {
            PunchEventCheckResultObject holder = (PunchEventCheckResultObject) o;
            // TextUtils.equals treats two nulls as equal, so two results with null ids match each
            // other.
            return TextUtils.equals(bizId, holder.bizId) &&
                    TextUtils.equals(checkKey, holder.checkKey);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, with null mapped to 0, so equal objects always hash
        // alike.
        int result = bizId != null ? bizId.hashCode() : 0;
        result = 31 * result + (checkKey != null ? checkKey.hashCode() : 0);
        return result;
    }

}
