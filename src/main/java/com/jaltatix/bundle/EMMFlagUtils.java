/*
 * Process-wide static state shared by the extension implementations. It holds a map from activity
 * simple name to the first screen-capture enable value seen for it, an activity name list, and two
 * boolean flags for forbidding the screen and for login. None of it is synchronized.
 */
package com.jaltatix.bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMMFlagUtils {

    private static List<String> activityList = new ArrayList<>();

    private static Map<String, Boolean> forbidScreenActivity = new HashMap<>();

    private static boolean loginFlag;

    private static boolean forbidScreen;

    public static Map<String, Boolean> getForbidScreenActivity() {
        // The collection getters never return null: a null field is replaced with a new empty
        // collection before it is returned.
        if (forbidScreenActivity == null) {
            forbidScreenActivity = new HashMap<>();
        }
        return forbidScreenActivity;
    }

    public static List<String> getActivityList() {
        if (activityList == null) {
            activityList = new ArrayList<>();
        }
        return activityList;
    }

    public static void addActivityName(String activityName) {
    }

    public static void setForbidScreen(boolean enable) {
        forbidScreen = enable;
    }

    public static boolean getForbidScreen() {
        return forbidScreen;
    }

    public static boolean isLoginFlag() {
        return loginFlag;
    }

    public static void setLoginFlag(boolean loginFlag) {
        EMMFlagUtils.loginFlag = loginFlag;
    }
}
