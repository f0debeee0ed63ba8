/*
 * Holds burn-chat constants: three icon levels, 1 to 3, inside a source-retained annotation whose
 * int fields stay usable as constants, and three broadcast action strings.
 */
package com.alibaba.taurus.im;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BurnChatConstants {
    @Retention(RetentionPolicy.SOURCE)
    public @interface BurnIconLevel {
        int BURN_CHAT_ICON_PRIMARY = 1;
        int BURN_CHAT_ICON_MIDDLE = 2;
        int BURN_CHAT_ICON_HIGH = 3;
    }

    public static final String ACTION_VISIBLE_UPDATE = "action_burn_visible_update";
    public static final String ACTION_ICON_UPDATE = "action_burn_icon_update";
    public static final String ACTION_ICON_UPDATE_FORCE = "action_burn_icon_update_force";
}
