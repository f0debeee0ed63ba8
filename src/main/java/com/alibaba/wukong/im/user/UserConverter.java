/*
 * Static entry point that forwards user and member conversions to a single pluggable
 * UserConverterProxy installed with setProxy. Each method reads the proxy into a local once and
 * delegates when one is present. With no proxy, every method except toMembers returns null.
 * toMembers instead reports an exception to its callback. Callers must handle null results until a
 * proxy is installed.
 */
package com.alibaba.wukong.im.user;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.idl.im.models.MemberRoleModel;
import com.alibaba.wukong.im.Member;
import com.alibaba.wukong.im.MemberRoles;
import com.alibaba.wukong.im.conversation.MemberRole;

import java.util.List;
import java.util.Map;

public class UserConverter {
    private static final String TAG = "UserConverter";

    private static UserConverterProxy proxy;

    public static void setProxy(UserConverterProxy p) {
        proxy = p;
    }

    public static MemberRole toMemberRole(String cid, MemberRoleModel memberRoleModel) {
        // The local copy keeps the null check and the call on the same proxy, even if setProxy
        // runs on another thread in between.
        UserConverterProxy current = proxy;
        if (current != null) {
            return current.toMemberRole(cid, memberRoleModel);
        }
        return null;
    }

    /**
     * The result arrives only through listener. With no proxy, the listener gets code "404" and
     * message "No Implement". With no proxy and a null listener, the call does nothing at all.
     */
    public static void toMembers(final List<MemberRole> mrs, boolean content, final Callback<List<Member>> listener) {
        UserConverterProxy current = proxy;
        if (current != null) {
            current.toMembers(mrs, content, listener);
        } else if (listener != null) {
            CallbackUtils.onException(listener, "404", "No Implement");
        }
    }

    public static Member toMember(MemberRole mr) {
        UserConverterProxy current = proxy;
        if (current != null) {
            return current.toMember(mr);
        }
        return null;
    }

    public static Member toMemberWithFlag(MemberRole mr, boolean isSimple) {
        UserConverterProxy current = proxy;
        if (current != null) {
            return current.toMemberWithFlag(mr, isSimple);
        }
        return null;
    }

    public static MemberRoles toMemberRoles(int ctype, List<MemberRole> mrs, long cnt) {
        UserConverterProxy current = proxy;
        if (current != null) {
            return current.toMemberRoles(ctype, mrs, cnt);
        }
        return null;
    }

    public static List<Long> toUserIds(Map<String, String> mentionsmap) {
        UserConverterProxy current = proxy;
        if (current != null) {
            return current.toUserIds(mentionsmap);
        }
        return null;
    }
}
