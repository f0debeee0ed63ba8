/*
 * Static helpers that classify conversations by tag, type, peer id and uid-keyed extensions, and
 * that build and parse "a:b" entrance ids from the current user's uid and another user's id.
 * resolveEntranceId chains these checks to pick the id an entrance points to. It uses the
 * conversation's own entrance id if that names another user, otherwise a fixed id chosen by tag or
 * resume role.
 */
package com.alibaba.wukong.im.conversation.entrance;

import android.text.TextUtils;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.utils.Utils;

public class EntranceTools {
    private static final String RESUME_HR_EXTENSION_KEY = "im_campus_resume_role_hr";
    private static final String RESUME_ST_EXTENSION_KEY = "im_campus_resume_role_st";

    /**
     * True only for a positive id that differs from the current uid.
     */
    public static boolean isOtherUser(long otherId) {
        return otherId > 0 && otherId != IMEngine.getUid();
    }

    /**
     * Joins both ids with ':'. With asPeer the larger id comes first, otherwise the smaller. For
     * example, uid 5 and other 9 give "9:5" with asPeer and "5:9" without; equal ids give
     * "uid:uid" either way.
     */
    public static String buildEntranceId(long otherId, boolean asPeer) {
        final long uid = IMEngine.getUid();
        if (asPeer) {
            if (otherId > uid) {
                return otherId + ":" + uid;
            } else {
                return uid + ":" + otherId;
            }
        } else {
            if (otherId < uid) {
                return otherId + ":" + uid;
            } else {
                return uid + ":" + otherId;
            }
        }
    }

    public static boolean hasOtherPeer(Conversation session) {
        if (session == null) {
            return false;
        }

        return isOtherUser(session.getEntranceId());
    }

    /**
     * Returns 0 for an empty id or one without ':'; otherwise it returns the part that is not the
     * current uid.
     */
    public static long parseEntrancePeerId(String encouterId) {
        if (TextUtils.isEmpty(encouterId)) {
            return 0;
        }

        if (encouterId.contains(":")) {
            return extractPeerId(encouterId, IMEngine.getUid());
        }

        return 0;
    }

    /**
     * Splits on ':' and needs at least two parts, else 0. If the first part equals uid, the second
     * is returned, otherwise the first. For example, with uid 5 both "5:9" and "9:5" give 9.
     */
    public static long extractPeerId(String sessionId, final long uid) {
        if (null == sessionId) {
            return 0;
        }
        String[] parts = sessionId.split(":");
        if (2 > parts.length) {
            return 0;
        }
        long firstId = Utils.parseLong(parts[0]);
        if (firstId == uid) {
            return Utils.parseLong(parts[1]);
        } else {
            return firstId;
        }
    }

    public static boolean isTag23(Conversation session) {
        return session != null && session.tag() == 23L;
    }

    public static boolean isSpecialEntrance(Conversation conversation) {
        return isTag23(conversation) || isSpecialPeer(conversation);
    }

    /**
     * Tag 23 conversations return false here, since isTag23 covers them. Other conversations match
     * when their peer id is one of the three fixed ids that resolveEntranceId also returns.
     */
    public static boolean isSpecialPeer(Conversation conversation) {
        if (conversation == null || conversation.tag() == 23L) {
            return false;
        }

        long peerId = conversation.getPeerId();
        return peerId == 411801009L || peerId == 463775002L || peerId == 463775003L;
    }

    public static boolean hasNoOtherPeer(Conversation session) {
        return !hasOtherPeer(session);
    }

    public static boolean isTag16(Conversation session) {
        return session != null && session.tag() == 16L;

    }

    public static boolean isTag20(Conversation session) {
        return session != null && session.tag() == 20L;
    }

    public static boolean isTag19(Conversation session) {
        return session != null && session.tag() == 19L;
    }

    public static boolean isTag20OrResumeSt(Conversation conversation) {
        return isTag20(conversation) || isResumeSt(conversation);
    }

    public static boolean isTag19OrResumeHr(Conversation conversation) {
        return isTag19(conversation) || isResumeHr(conversation);
    }

    /**
     * Requires a tag 21, type 1 conversation whose student-key extension equals the current uid
     * written as a decimal string.
     */
    public static boolean isResumeSt(Conversation session) {
        return isResumeTag21(session) &&
                String.valueOf(IMEngine.getUid()).equals(session.extension(RESUME_ST_EXTENSION_KEY));
    }

    public static boolean isResumeTag21(Conversation session) {
        return session != null && session.tag() == 21L &&
                session.type() == 1;
    }

    /**
     * Same as isResumeSt, but it reads the HR-key extension.
     */
    public static boolean isResumeHr(Conversation session) {
        return isResumeTag21(session) &&
                String.valueOf(IMEngine.getUid()).equals(session.extension(RESUME_HR_EXTENSION_KEY));
    }

    /**
     * Checks run in order and the first match wins: an entrance id naming another user, tag 16,
     * tag 20 or student resume, then tag 19 or HR resume. Otherwise the entrance id is returned
     * unchanged. The conversation must be non-null, because the first check dereferences it.
     */
    public static long resolveEntranceId(Conversation conversation) {
        if (isOtherUser(conversation.getEntranceId())) {
            return conversation.getEntranceId();
        }
        if (isTag16(conversation)) {
            return 411801009L;
        }
        if (isTag20OrResumeSt(conversation)) {  // 学生侧
            return 463775003L;
        }
        if (isTag19OrResumeHr(conversation)) {  // HR侧
            return 463775002L;
        }
        return conversation.getEntranceId();
    }
}
