/*
 * Builds category strings for log entries and maps numeric command codes back to their constant
 * names. The static block reads every public static short field of SchedulingMessage once, when
 * the class loads, into cmdCache, which getCmdTypeByCmd then looks up. The create methods join a
 * fixed prefix and an optional suffix with colons.
 */
package com.example.sw_sdk.util.ilog;

import android.text.TextUtils;

import com.example.sw_sdk.init.SchedulingMessage;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class ILogCategory {

    /**
     * Declared before the static block so the map already exists when the block fills it; keys are
     * command values and values are field names.
     */
    private static Map<Short, String> cmdCache = new HashMap<>();

    static {
        try {
            for (Field field : SchedulingMessage.class.getFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isPublic(modifiers) && Modifier.isStatic(modifiers)) {
                    String cmdType = field.getName();
                    // Fields of other types are skipped; if two fields share a value, the one
                    // getFields returns later keeps the entry.
                    if (field.getType() == short.class) {
                        short cmdValue = field.getShort(SchedulingMessage.class);
                        cmdCache.put(cmdValue, cmdType);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    public static final String RECEIVE_IM = "REC_IM_MSG";
    public static final String RECEIVE_IM_RESPONSE = "RESPONSE";
    public static final String RECEIVE_IM_NOTIFICATION = "NOTIFICATION";
    public static final String RECEIVE_IM_REQUEST = "REQUEST";

    public static final String SEND_IM = "SEND_IM_MSG";

    /**
     * A null or empty category returns the bare prefix; "text" gives "REC_IM_MSG:text".
     */
    public static String createReceiveIm(String contentCategory) {
        if (TextUtils.isEmpty(contentCategory)) {
            return RECEIVE_IM;
        }
        return RECEIVE_IM + ":" + contentCategory;
    }

    /**
     * For example "x" gives "REC_IM_MSG:RESPONSE:x", while null or "" gives "REC_IM_MSG:RESPONSE".
     */
    public static String createReceiveImResponse(String contentCategory) {
        if (TextUtils.isEmpty(contentCategory)) {
            return createReceiveIm(RECEIVE_IM_RESPONSE);
        }
        return createReceiveIm(RECEIVE_IM_RESPONSE) + ":" + contentCategory;
    }

    public static String createReceiveImNotification(String contentCategory) {
        if (TextUtils.isEmpty(contentCategory)) {
            return createReceiveIm(RECEIVE_IM_NOTIFICATION);
        }
        return createReceiveIm(RECEIVE_IM_NOTIFICATION) + ":" + contentCategory;
    }

    public static String createReceiveImRequest(String contentCategory) {
        if (TextUtils.isEmpty(contentCategory)) {
            return createReceiveIm(RECEIVE_IM_REQUEST);
        }
        return createReceiveIm(RECEIVE_IM_REQUEST) + ":" + contentCategory;
    }

    public static String createSendIm(String nickName) {
        if (TextUtils.isEmpty(nickName)) {
            return SEND_IM;
        }
        return SEND_IM + ":" + nickName;
    }

    /**
     * Returns null when no field held this value or the static block stopped early on an
     * exception.
     */
    public static String getCmdTypeByCmd(short cmd) {
        return cmdCache.get(cmd);
    }

     public static class PServerLog {

        public static String create() {
            return PServerLog.class.getSimpleName();
        }
    }

    public static class ScreenShareLog {

        public static String create() {
            return ScreenShareLog.class.getSimpleName();
        }
    }
}
