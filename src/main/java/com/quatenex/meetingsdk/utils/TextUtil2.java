/*
 * Static string helpers: adjustUrl turns relative paths into full URLs on the configured API base,
 * a set of regex checks validates form input such as phone numbers, IPs, ports and channel
 * numbers, and keyword checks classify server error messages. Only isCall64, isEmail and
 * isMobileNumber trim before matching; the other patterns test the raw string, so surrounding
 * spaces make them fail. Every check returns false for null, while removeUnChinese needs non-null
 * text and is reached through getLastText only after a blank check.
 */
package com.quatenex.meetingsdk.utils;

import com.quatenex.meetingsdk.Configs;

public class TextUtil2 {
    public TextUtil2() {
    }

    /**
     * Blank input gives "". Anything already starting with "http", including https, is returned as
     * is; otherwise one leading slash is dropped and the API base is prepended, so "/a/b" becomes
     * base + "a/b".
     */
    public static String adjustUrl(String url) {
        if (isEmpty(url)) {
            return "";
        }

        if (!url.startsWith("http")) {
            if (url.startsWith("/")) {
                url = url.substring(1);
            }
            url = String.format("%s%s", Configs.getApiBaseUrl(), url);
        }

        return url;
    }

    /**
     * Null on either side yields false, even when both are null; the same holds for the two
     * variants below.
     */
    public static boolean equals(String str1, String str2) {
        return str1 != null && str2 != null && str1.equals(str2);
    }

    public static boolean equalsIgnoreCase(String str1, String str2) {
        return str1 != null && str2 != null && str1.equalsIgnoreCase(str2);
    }

    public static boolean equalsTrim(String str1, String str2) {
        return str1 != null && str2 != null && str1.trim().equals(str2.trim());
    }

    /**
     * Returns the last character in the range U+4E00..U+9FA5, e.g. "ab中文1" gives "文"; blank text,
     * or text with no such character, gives "".
     */
    public static String getLastText(String text) {
        if (TextUtil2.isEmpty(text)) {
            return "";
        }
        String str = removeUnChinese(text);
        if (TextUtil2.isEmpty(str)) {
            return "";
        } else {
            return str.substring(str.length() - 1);
        }
    }

    /**
     * 是否为7位数字的呼叫号码
     */
    public static boolean isCall64(String input) {
        return input != null && input.trim().matches("\\d{7}");
    }

    public static boolean isEmail(String input) {
        return input != null && input.trim().matches("\\w+[@]\\w+[.]((com)|(cn)|(org)|(net))");
    }

    /**
     * Whitespace-only text counts as empty.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    //身份证正则
    public static boolean isIdentity(String input) {
        // Two alternatives, both starting with a non-zero digit and a month from 01 to 12: an
        // 18-character form whose four-digit year starts with 18, 19, 2 or 3 and whose last
        // character is a digit or X/x, or a 15-character all-digit form with a two-digit year.
        return input != null && input.matches("(^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|" +
                "(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$)");
    }

    /**
     * Plain substring checks on a server message; blank text is never treated as an error.
     */
    public static boolean isLoginError(String text) {
        if (TextUtil2.isEmpty(text)) {
            return false;
        }
        return text.contains("用户账号异常") || text.contains("用户不存在");
    }

    public static boolean isMobileNumber(String input) {
        // Eleven digits after trimming, the first being 1 and the second 1 through 9.
        return input != null && input.trim().matches("[1][123456789]\\d{9}");
    }

    public static boolean isTokenError(String text) {
        if (TextUtil2.isEmpty(text)) {
            return false;
        }
        // Two substring checks plus one exact match on the whole message.
        return text.contains("身份未识别") || text.contains("重新登录")
                || text.equals("token错误");
    }

    /**
     * 是否为4到5位数字的频道号
     */
    public static boolean isValidateChannel(String input) {
        return input != null && input.matches("\\d{4,5}");
    }

    /**
     * @param input input
     * @param min   字符串长度的最小值
     * @param max   字符串长度的最大值
     * @return 是否该字符串由字母、数字或者下划线组成
     */
    public static boolean isValidateChars(String input, int min, int max) {
        // min and max go straight into the regex quantifier, so they must be non-negative with min
        // <= max; \w means ASCII letters, digits and underscore.
        return input != null && input.matches("[\\w]{" + min + "," + max + "}");
    }

    public static boolean isValidateHost(String input) {
        // The 1-5 digit limit keeps Integer.valueOf within int range. The port must be at most
        // 65535.
        return input != null && input.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}:\\d{1,5}")
                && Integer.valueOf(input.substring(input.lastIndexOf(':') + 1)) <= 65535;
    }

    /**
     * 是否为合法的255.255.255.255的IP地址格式
     */
    public static boolean isValidateIP(String input) {
        return input != null && input.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}");
    }

    /**
     * 是否为合法的端口号（不大于65535）
     */
    public static boolean isValidatePort(String input) {
        // Same port rule as isValidateHost: 0 to 65535 is accepted.
        return input != null && input.matches("\\d{1,5}") && Integer.valueOf(input) <= 65535;
    }

    /**
     * Deletes every character outside U+4E00..U+9FA5; text must not be null.
     */
    public static String removeUnChinese(String text) {
        return text.replaceAll("[^\u4e00-\u9fa5]", "");
    }

    /**
     * @param input input
     * @return 是否该字符串由字母、数字或者下划线组成
     */
    public static boolean isValidateChars(String input) {
        // Unlike the ranged overload, this needs at least one character and has no upper bound.
        return input != null && input.matches("[\\w]+");
    }


}
