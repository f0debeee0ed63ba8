package com.alibaba.taurus.im.utils;

import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Member;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * Contact look-ups of the chat features. The queries hand on to the contact picker's
 * ContactUtil, which reads the contact service.
 */
public final class ContactUtil {
    private static final String ORG_PATH_SEPARATOR = "-";

    private ContactUtil() {
    }

    public static Observable<List<User>> listUsersByIds(List<String> userIds) {
        return com.alibaba.taurus.contactselect.utils.ContactUtil.queryUsers(userIds);
    }

    public static Observable<List<User>> listUsersByLongIds(List<Long> userIds) {
        return com.alibaba.taurus.contactselect.utils.ContactUtil.queryUsersByIds(userIds);
    }

    public static Observable<List<Staff>> listStaffs(List<String> accountIds) {
        return com.alibaba.taurus.contactselect.utils.ContactUtil.queryStaffsByAccountIds(accountIds);
    }

    /** The open ids of every member of the group conversation cid, as the IM engine lists them. */
    public static Observable<List<String>> listOpenIds(final String cid) {
        return Observable.create(emitter -> IMEngine.getIMService(ConversationService.class).listMembers(new Callback<List<Member>>() {
            @Override
            public void onSuccess(List<Member> members) {
                List<String> openIds = new ArrayList<>();
                if (members != null) {
                    for (Member member : members) {
                        if (member != null && member.user() != null) {
                            openIds.add(String.valueOf(member.user().openId()));
                        }
                    }
                }
                emitter.onNext(openIds);
                emitter.onComplete();
            }

            @Override
            public void onProgress(List<Member> members, int progress) {
            }

            @Override
            public void onException(String code, String reason) {
                emitter.onError(new Exception(code + ": " + reason));
            }
        }, cid, 0, Integer.MAX_VALUE));
    }

    /** The names of the user's main position line, from the top organization down, or "". */
    public static String getMainOrgPath(User user) {
        if (user == null || user.mainPositionLine == null) {
            return "";
        }
        StringBuilder path = new StringBuilder();
        for (User.SimpleOrganization organization : user.mainPositionLine) {
            if (organization == null || organization.orgName == null || organization.orgName.isEmpty()) {
                continue;
            }
            if (path.length() > 0) {
                path.append(ORG_PATH_SEPARATOR);
            }
            path.append(organization.orgName);
        }
        return path.toString();
    }
}
