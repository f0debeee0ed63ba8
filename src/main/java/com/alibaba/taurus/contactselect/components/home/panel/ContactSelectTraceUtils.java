/*
 * Sends analytics events for the contact-selection screen through TraceUtils.logNamedEvent,
 * choosing the page name, event names and parameter keys from the static mode field. When mode
 * equals MODE.SELECT_CHAT, user-side names are rewritten to their chat-side counterparts; any
 * other value, including the default 0, keeps the user-side names. Callers set mode, code and
 * startTime before tracing. Every event carries code under a key that depends on the mode, and
 * traceConfirmResult consumes startTime to report the elapsed time.
 */
package com.alibaba.taurus.contactselect.components.home.panel;

import android.os.SystemClock;

import com.alibaba.taurus.android.trace.utils.TraceUtils;

import java.util.HashMap;

public class ContactSelectTraceUtils {

    /**
     * Holds the two values compared against the mode field; it is declared as an annotation type,
     * but only its constants are used here.
     */
    public @interface MODE {
        int SELECT_NORMAL = 1;
        int SELECT_CHAT = 2;
    }

    /**
     * Read on every call to pick names; left at 0 it behaves like SELECT_NORMAL.
     */
    public static int mode;
    /**
     * Put into every event's parameters by commonParams.
     */
    public static String code;
    /**
     * Timestamp from SystemClock.elapsedRealtime taken when selection starts; 0 or less means no
     * duration is reported.
     */
    public static long startTime;

    public static void trace(String actionId) {
        traceEvent(actionId, null);
    }

    public static void traceConfirmResult(boolean isConfirm, int chooseNum) {
        // Capacity 3 fits the count, the optional duration and the code entry that traceEvent adds
        // later.
        HashMap<String, String> param = new HashMap<>(3);
        param.put(toChatKey(PARAMS.USER_ALL_NUMBER), String.valueOf(chooseNum));
        if (startTime > 0) {
            // The duration uses the same clock as startTime, so the two values are comparable; for
            // example, startTime 1000 and a current time of 4500 give "3500".
            param.put(toChatKey(PARAMS.USER_ALL_TIME), String.valueOf(SystemClock.elapsedRealtime() - startTime));
        }
        if (isConfirm) {
            traceEvent(PARAMS.USER_CONFIRM, param);
        } else {
            traceEvent(PARAMS.USER_CANCEL, param);
        }
        // Reset so that a later confirm or cancel without a new start reports no duration.
        startTime = 0L;
    }

    public static void traceEvent(String actionId, HashMap<String, String> params) {
        actionId = toChatAction(actionId);
        // A null or empty map is replaced by a fresh one, while a non-empty map belongs to the
        // caller and has the code entry added to it.
        if (params == null || params.isEmpty()) {
            params = commonParams();
        } else {
            params.putAll(commonParams());
        }
        TraceUtils.logNamedEvent(currentPage(), actionId, params);
    }

    private static String currentPage() {
        if (mode == MODE.SELECT_CHAT) {
            return CHATPARAMS.CHAT_PAGE;
        }
        return PARAMS.USER_PAGE;
    }

    private static HashMap<String, String> commonParams() {
        HashMap<String, String> params = new HashMap<>(1);
        if (mode == MODE.SELECT_CHAT) {
            params.put(CHATPARAMS.CHAT_CODE, code);
        } else {
            params.put(PARAMS.USER_CODE, code);
        }
        return params;
    }

    private static String toChatKey(String key) {
        String newKey = key;
        if (mode == MODE.SELECT_CHAT) {
            // A switch on a null String throws NullPointerException, so keys must be non-null in
            // chat mode; keys that match no case pass through unchanged.
            switch (key) {
                case PARAMS.USER_ALL_TIME:
                    newKey = CHATPARAMS.CHAT_ALL_TIME;
                    break;
                case PARAMS.USER_ALL_NUMBER:
                    newKey = CHATPARAMS.CHAT_ALL_NUMBER;
                    break;
            }
        }
        return newKey;
    }

    private static String toChatAction(String actionId) {
        String newAction = actionId;
        if (mode == MODE.SELECT_CHAT) {
            // Actions without a chat counterpart, such as USER_FOCUS, USER_CREATE_NEW_TALK or
            // USER_CONTACT, are logged under their user-side names even in chat mode, and a null
            // actionId throws here in chat mode.
            switch (actionId) {
                case PARAMS.USER_SEARCH:
                    newAction = CHATPARAMS.CHAT_SEARCH;
                    break;
                case PARAMS.USER_MY_DEPT:
                    newAction = CHATPARAMS.CHAT_MY_DEPT;
                    break;
                case PARAMS.USER_DING_FRIEND:
                    newAction = CHATPARAMS.CHAT_DING_FRIEND;
                    break;
                case PARAMS.USER_ORG_FRAME:
                    newAction = CHATPARAMS.CHAT_ORG_FRAME;
                    break;
                case PARAMS.USER_MY_GROUP:
                    newAction = CHATPARAMS.CHAT_MY_GROUP;
                    break;
                case PARAMS.USER_CONFIRM:
                    newAction = CHATPARAMS.CHAT_CONFIRM;
                    break;
                case PARAMS.USER_CANCEL:
                    newAction = CHATPARAMS.CHAT_CANCEL;
                    break;
                case PARAMS.USER_CHOOSE_GROUP:
                    newAction = CHATPARAMS.CHAT_CHOOSE_GROUP;
                    break;
            }
        }
        return newAction;
    }

    public interface PARAMS {
        String USER_PAGE = "Page_Contacts_SelectUser";
        String USER_SEARCH = "SelectUser_Search";
        String USER_CREATE_NEW_TALK = "SelectUser_CreateNewTalk";
        String USER_MY_DEPT = "SelectUser_MyDept";
        String USER_DING_FRIEND = "SelectUser_DingFriend";
        String USER_ORG_FRAME = "SelectUser_OrgFrame";
        String USER_FOCUS = "SelectUser_Focus";
        String USER_MY_GROUP = "SelectUser_MyGroup";
        String USER_CONFIRM = "SelectUser_Confirm";
        String USER_CANCEL = "SelectUser_Cancel";
        String USER_ALL_TIME = "SelectUser_Alltimel";
        String USER_ALL_NUMBER = "SelectUser_Allnumber";
        String USER_CONTACT = "SelectUser_Contact";
        String USER_CHOOSE_GROUP = "SelectUser_ChooseGroup";
        String USER_CODE = "SelectUser_Code";
    }

    public interface CHATPARAMS {
        String CHAT_PAGE = "Page_Contacts_SelectChat";
        String CHAT_SEARCH = "SelectChat_Search";
        String CHAT_MY_DEPT = "SelectChat_MyDept";
        String CHAT_DING_FRIEND = "SelectChat_DingFriend";
        String CHAT_ORG_FRAME = "SelectChat_OrgFrame";
        String CHAT_MY_GROUP = "SelectChat_MyGroup";
        String CHAT_RECENTLY_CHAT = "SelectChat_RecentlyChat";
        String CHAT_RECENTLY_REPEAT = "SelectChat_RecentlyRepeat";
        String CHAT_ME = "SelectChat_Me";
        String CHAT_CHOOSE_GROUP = "SelectChat_ChooseGroup";
        String CHAT_CONFIRM = "SelectChat_Confirm";
        String CHAT_CANCEL = "SelectChat_Cancel";
        String CHAT_ALL_TIME = "SelectChat_Alltimel";
        String CHAT_ALL_NUMBER = "SelectChat_Allnumber";
        String CHAT_CODE = "SelectChat_Code";
    }
}
