/*
 * Holds the fields of a user profile page request (uid, staffId, mobile, uidCipher, an
 * interconnect string map and orgId) and converts it to and from the idl UserProfilePageRequest.
 * Both converters return null for null input and otherwise copy field by field into a new object.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.google.gson.annotations.Expose;

import java.util.Map;

public class UserProfilePageRequestObject implements java.io.Serializable {

	@Expose
    public long uid;
    @Expose
    public String staffId;
    @Expose
    public String mobile;
    @Expose
    public String uidCipher;
    @Expose
    public Map<String, String> interconnect;
    @Expose
    public long orgId;

    /**
     * Copies each field; interconnect is assigned by reference, so both objects share the same map
     * after the call.
     */
    public static com.alibaba.android.dingtalk.userbase.model.UserProfilePageRequestObject fromIdl(com.alibaba.android.dingtalk.userbase.idl.UserProfilePageRequest from) {
        if (null == from) {
            return null;
        }

        com.alibaba.android.dingtalk.userbase.model.UserProfilePageRequestObject to = new com.alibaba.android.dingtalk.userbase.model.UserProfilePageRequestObject();
        to.uid = from.uid;
        to.staffId = from.staffId;
        to.mobile = from.mobile;
        to.uidCipher = from.uidCipher;
        to.interconnect = from.interconnect;
        to.orgId = from.orgId;
        return to;
    }

    public static com.alibaba.android.dingtalk.userbase.idl.UserProfilePageRequest toIdl(com.alibaba.android.dingtalk.userbase.model.UserProfilePageRequestObject from) {
        if (null == from) {
            return null;
        }

        com.alibaba.android.dingtalk.userbase.idl.UserProfilePageRequest to = new com.alibaba.android.dingtalk.userbase.idl.UserProfilePageRequest();
        // Boxes the primitive uid with Long.valueOf before passing it to
        // ConvertVoUtil.convertLong, and orgId below is handled the same way; the interconnect map
        // is again shared, not copied.
        to.uid = ConvertVoUtil.convertLong(Long.valueOf(from.uid));
        to.staffId = from.staffId;
        to.mobile = from.mobile;
        to.uidCipher = from.uidCipher;
        to.interconnect = from.interconnect;
        to.orgId = ConvertVoUtil.convertLong(Long.valueOf(from.orgId));
        return to;
    }

}
