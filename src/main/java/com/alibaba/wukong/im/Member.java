package com.alibaba.wukong.im;

import java.util.List;

/** A member of a group conversation: the user, their role, and their nick in the group. */
public interface Member {

    enum RoleType {
        ORDINARY(0), MASTER(1), ADMIN(2);

        private final int mValue;

        RoleType(int value) {
            mValue = value;
        }

        public int typeValue() {
            return mValue;
        }

        /** The role of a value; ORDINARY for a value that names none. */
        public static RoleType fromValue(int value) {
            for (RoleType type : values()) {
                if (type.mValue == value) {
                    return type;
                }
            }
            return ORDINARY;
        }
    }

    boolean isRobot();

    GroupNickObject groupNick();

    RoleType roleType();

    User user();

    List<Long> customRoleIds();
}
