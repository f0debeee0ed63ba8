/*
 * Maps the text names of space kinds to their int codes and back, and offers yes or no tests on
 * codes. TYPE_CODE_MAP is the single table that parseType, isValidTypeOrDefault and getNameByType
 * read. Two names, im and imNormalGroup, share code 4, and every other code has exactly one name.
 * UNKNOWN_TYPE (-1) is what parsing gives for an empty name or one absent from the table, and the
 * validity checks treat it as a special case.
 */
package com.alibaba.dingtalk.cspacebase.constants;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

import java.util.HashMap;
import java.util.Map;

public class CSpaceType {
    /**
     * Though deprecated, it is still registered in TYPE_CODE_MAP, so homeWork and code 14 still
     * parse and count as valid.
     */
    @Deprecated
    public static final String HOME_WORK_NAME = "homeWork";
    @Deprecated
    public static final int HOME_WORK_TYPE = 14;

    public static final int CUS_PERSONAL_TYPE = 15;
    public static final String CUS_PERSONAL_NAME = "cusPersonl";

    public static final int ORG_EMP_TYPE = 16;
    public static final String ORG_EMP_NAME = "orgemp";

    public static final int CALENDAR_TYPE = 17;
    public static final String CALENDAR_NAME = "calendar";

    /**
     * Its code, CONV_SPACE_NORMAL_TYPE, is declared further down as 13.
     */
    public static final String CONV_SPACE_NORMAL_NAME = "convSpaceNormal";

    /**
     * Never stored as a value in TYPE_CODE_MAP, so it can always be told apart from a real type.
     */
    public static final int UNKNOWN_TYPE = -1;

    public static final int ORG_TYPE = 1;
    public static final String ORG_NAME = "org";

    public static final int OPERATOR_TYPE = 2;
    public static final String OPERATOR_NAME = "operator";

    public static final int GROUP_TYPE = 3;
    public static final String GROUP_NAME = "group";

    public static final int IM_TYPE = 4;
    public static final String IM_NAME = "im";
    public static final String IM_NORMAL_GROUP_NAME = "imNormalGroup";

    public static final int IM_SINGLE_TYPE = 5;
    public static final String IM_SINGLE_NAME = "imSingle";

    public static final int CP_TYPE = 6;
    public static final String CP_NAME = "cp";

    public static final int FAVORITES_TYPE = 7;
    public static final String FAVORITES_NAME = "favorites";

    public static final int APP_TYPE = 8;
    public static final String APP_NAME = "app";

    public static final int DING_TYPE = 9;
    public static final String DING_NAME = "ding";

    public static final int TMP_TYPE = 10;
    public static final String TMP_NAME = "tmp";

    public static final int CONTENT_TYPE = 11;
    public static final String CONTENT_NAME = "content";

    public static final int CONV_SPACE_HIDDEN_TYPE = 12;
    public static final String CONV_SPACE_HIDDEN_NAME = "convSpaceHidden";


    public static final int CONV_SPACE_NORMAL_TYPE = 13;

    // 1-组织空间；2-运营空间  3-群聊空间（历史群 legacy）；4-IM空间通用类型；5-单聊IM 私聊空间（历史单聊 legacy）；6-三方开放平台空间；7-收藏空间；8-微应用空间；9-钉空间；10-临时内容空间；11-内容中心；12-phs v2:隐藏会话
    public static final Map<String, Integer> TYPE_CODE_MAP = new HashMap<String, Integer>(){
        {
            put(ORG_NAME, ORG_TYPE);
            put(OPERATOR_NAME, OPERATOR_TYPE);
            put(GROUP_NAME, GROUP_TYPE);
            put(IM_NAME, IM_TYPE);
            // A second name for IM_TYPE: parseType gives 4 for both names, but getNameByType(4)
            // returns whichever of the two the HashMap yields first.
            put(IM_NORMAL_GROUP_NAME, IM_TYPE);
            put(IM_SINGLE_NAME, IM_SINGLE_TYPE);
            put(CP_NAME, CP_TYPE);
            put(FAVORITES_NAME, FAVORITES_TYPE);
            put(APP_NAME, APP_TYPE);
            put(DING_NAME, DING_TYPE);
            put(TMP_NAME, TMP_TYPE);
            put(CONTENT_NAME, CONTENT_TYPE);
            put(CONV_SPACE_HIDDEN_NAME, CONV_SPACE_HIDDEN_TYPE);
            put(CONV_SPACE_NORMAL_NAME, CONV_SPACE_NORMAL_TYPE);
            put(HOME_WORK_NAME, HOME_WORK_TYPE);
            put(CUS_PERSONAL_NAME, CUS_PERSONAL_TYPE);
            put(ORG_EMP_NAME, ORG_EMP_TYPE);
            put(CALENDAR_NAME, CALENDAR_TYPE);
        }
    };

    /**
     * Treats UNKNOWN_TYPE as valid, so isValidType(-1) is true; to reject -1, use
     * isValidTypeOrDefault(type, false).
     */
    public static boolean isValidType(int type) {
        return isValidTypeOrDefault(type, true);
    }

    public static boolean isValidTypeOrDefault(int type, boolean defaultValue) {
        // Scans all map values. For example 17 gives true, while 0 and 18 give false; -1 returns
        // defaultValue without a scan.
        return type == UNKNOWN_TYPE ? defaultValue : TYPE_CODE_MAP.values().contains(Integer.valueOf(type));
    }

    public static int parseType(String spaceType) {
        // The key lookup is exact and case-sensitive: "im" and "imNormalGroup" both give 4. A name
        // missing from the table yields a null lookup, which is passed to ConvertVoUtil.toInt with
        // UNKNOWN_TYPE as the fallback.
        return TextUtils.isEmpty(spaceType) ? UNKNOWN_TYPE : ConvertVoUtil.toInt(TYPE_CODE_MAP.get(spaceType), UNKNOWN_TYPE);
    }

    public static String getNameByType(int type) {
        // The explicit -1 test is needed because isValidType(-1) is true, so -1 would otherwise
        // reach the loop. Unknown and unregistered codes both yield the empty string, not null.
        if (type == UNKNOWN_TYPE || !isValidType(type)) {
            return "";
        } else {

            for (Map.Entry<String, Integer> entry : TYPE_CODE_MAP.entrySet()) {
                // The first matching entry wins; only code 4 has two candidate names.
                if (entry != null && ConvertVoUtil.toInt(entry.getValue(), UNKNOWN_TYPE) == type) {
                    return entry.getKey();
                }
            }
            return "";
        }
    }

    public static int parseTypeOrDefault(String spaceType, int defaultType) {
        if (TextUtils.isEmpty(spaceType)) {
            return defaultType;
        } else {
            int result = parseType(spaceType);
            // For example parseTypeOrDefault("foo", 3) gives 3 through this fallback, while
            // ("group", 0) gives 3 from the table.
            return result != UNKNOWN_TYPE ? result : defaultType;
        }
    }

    // 以下类型返回 true：group, im
    public static boolean isGroupOrImType(int type) {
        return isGroupType(type) || isImType(type);
    }

    public static boolean isOperatorType(int type) {
        return type == OPERATOR_TYPE;
    }

    public static boolean isImSingleType(int type) {
        return type == IM_SINGLE_TYPE;
    }

    public static boolean isCpType(int type) {
        return type == CP_TYPE;
    }

    public static boolean isGroupType(int type) {
        return type == GROUP_TYPE;
    }

    public static boolean isImType(int type) {
        return type == IM_TYPE;
    }

    public static boolean isOrgType(int type) {
        return type == ORG_TYPE;
    }

    public static boolean isOrgEmpType(int type) {
        return type == ORG_EMP_TYPE;
    }

}
