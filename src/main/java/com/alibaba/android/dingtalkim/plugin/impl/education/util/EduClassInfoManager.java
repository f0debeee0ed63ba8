package com.alibaba.android.dingtalkim.plugin.impl.education.util;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Member;
import com.alibaba.wukong.im.User;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The class rosters of education groups: each group's members, and its teachers by the class's
 * custom roles (head teacher, teacher). A roster is loaded from the group's members the first
 * time it is asked for; until then the answers are empty.
 */
public class EduClassInfoManager {

    public enum TeacherRole {
        HEAD_TEACHER(72058693549555715L), TEACHER(72058693549555716L);

        private final long roleId;

        TeacherRole(long roleId) {
            this.roleId = roleId;
        }

        static TeacherRole fromRoleIds(List<Long> roleIds) {
            if (roleIds == null) {
                return null;
            }
            for (TeacherRole role : values()) {
                if (roleIds.contains(role.roleId)) {
                    return role;
                }
            }
            return null;
        }
    }

    private static final EduClassInfoManager INSTANCE = new EduClassInfoManager();

    /** Members of each group by uid, once loaded. */
    private final Map<String, Map<Long, Member>> rosters = new ConcurrentHashMap<>();
    private final Map<String, Boolean> loading = new ConcurrentHashMap<>();

    public static EduClassInfoManager getInstance() {
        return INSTANCE;
    }

    /** The member uid of the group's class, or null when not (yet) known as one. */
    public Member getClassMember(Conversation conversation, long uid) {
        return roster(conversation).get(uid);
    }

    /** The group's teachers (uid to role); empty while the roster loads. */
    public Map<Long, TeacherRole> getTeacherRoles(Conversation conversation) {
        Map<Long, TeacherRole> teachers = new HashMap<>();
        for (Map.Entry<Long, Member> entry : roster(conversation).entrySet()) {
            TeacherRole role = TeacherRole.fromRoleIds(entry.getValue().customRoleIds());
            if (role != null) {
                teachers.put(entry.getKey(), role);
            }
        }
        return teachers;
    }

    private Map<Long, Member> roster(final Conversation conversation) {
        if (conversation == null) {
            return Collections.emptyMap();
        }
        final String cid = conversation.conversationId();
        Map<Long, Member> roster = rosters.get(cid);
        if (roster != null) {
            return roster;
        }
        if (loading.put(cid, Boolean.TRUE) == null) {
            conversation.getMembers(new Callback<List<Member>>() {
                @Override
                public void onSuccess(List<Member> members) {
                    Map<Long, Member> loaded = new HashMap<>();
                    if (members != null) {
                        for (Member member : members) {
                            User user = member == null ? null : member.user();
                            if (user != null) {
                                loaded.put(user.openId(), member);
                            }
                        }
                    }
                    rosters.put(cid, loaded);
                    loading.remove(cid);
                }

                @Override
                public void onException(String code, String reason) {
                    loading.remove(cid);
                }

                @Override
                public void onProgress(List<Member> data, int progress) {
                }
            });
        }
        roster = rosters.get(cid);
        return roster == null ? Collections.<Long, Member>emptyMap() : roster;
    }
}
