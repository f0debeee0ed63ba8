package com.alibaba.android.dingtalkim.imtools;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.plugin.constant.Industry;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/**
 * Education groups: groups whose "pluginBizCode" is "education". Their "eduGroupType" extension
 * tells a class group ("class") from a teacher-student group ("teacherStudent") and a school's
 * group ("campus"), and "eduOfficial"
 * ("1") the ones the school made from the ones users made. Teachers' messages carry the extension
 * "edu_role" = "teacher"; "eduClassId" names the class.
 */
public class EduGroupUtils {

    private static final String KEY_GROUP_TYPE = "eduGroupType";
    private static final String KEY_OFFICIAL = "eduOfficial";
    private static final String TYPE_CLASS = "class";
    private static final String TYPE_TEACHER_STUDENT = "teacherStudent";
    private static final String TYPE_CAMPUS = "campus";

    public static boolean isEduGroup(Conversation conversation) {
        return conversation != null && conversation.type() == Conversation.TYPE_GROUP
                && Industry.EDUCATION.equals(conversation.extension(Industry.PLUGIN_BIZ_CODE));
    }

    public static boolean isEducationGroup(Conversation conversation) {
        return isEduGroup(conversation);
    }

    private static boolean isEduType(Conversation conversation, String type) {
        return isEduGroup(conversation) && type.equals(conversation.extension(KEY_GROUP_TYPE));
    }

    private static boolean isOfficial(Conversation conversation) {
        return "1".equals(conversation.extension(KEY_OFFICIAL));
    }

    public static boolean isEduClassGroup(Conversation conversation) {
        return isEduType(conversation, TYPE_CLASS);
    }

    /** A group of a whole school (campus), not of one class. */
    public static boolean isEduCampusGroup(Conversation conversation) {
        return isEduType(conversation, TYPE_CAMPUS);
    }

    public static boolean isTeacherStudentGroup(Conversation conversation) {
        return isEduType(conversation, TYPE_TEACHER_STUDENT);
    }

    public static boolean isOfficialClassGroup(Conversation conversation) {
        return isEduClassGroup(conversation) && isOfficial(conversation);
    }

    public static boolean isSelfClassGroup(Conversation conversation) {
        return isEduClassGroup(conversation) && !isOfficial(conversation);
    }

    public static boolean isOfficialTeacherStudentGroup(Conversation conversation) {
        return isTeacherStudentGroup(conversation) && isOfficial(conversation);
    }

    public static boolean isSelfTeacherStudentGroup(Conversation conversation) {
        return isTeacherStudentGroup(conversation) && !isOfficial(conversation);
    }

    /** Any education group that is a chat of its members (class or teacher-student). */
    public static boolean isEduChatGroup(Conversation conversation) {
        return isEduClassGroup(conversation) || isTeacherStudentGroup(conversation);
    }

    /** The class the group belongs to ("eduClassId"), 0 without one. */
    public static long getClassId(Conversation conversation) {
        if (!isEduGroup(conversation)) {
            return 0L;
        }
        try {
            return Long.parseLong(conversation.extension("eduClassId"));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** Where a page opened from the group says it came from: "official" or "self" class group. */
    public static String getSwFrom(Conversation conversation) {
        if (!isEduClassGroup(conversation)) {
            return null;
        }
        return isOfficial(conversation) ? "officialClassGroup" : "selfClassGroup";
    }

    public static boolean isTeacherMessage(Message message) {
        return message != null && isEduGroup(message.conversation())
                && TextUtils.equals("teacher", message.extension("edu_role"));
    }
}
