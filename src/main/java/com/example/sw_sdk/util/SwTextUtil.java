/*
 * Static string helpers: comparisons that treat null as unequal, regex checks of phone, ID, email,
 * host, port and channel formats, completion of URLs against Configs.getApiBaseUrl(), and
 * extraction of Chinese characters. Each check returns false on null instead of throwing, and
 * isEmpty also treats text of only spaces as empty.
 */
package com.example.sw_sdk.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SwTextUtil {

    /**
     * Treats text as a login error when it contains either of two fixed Chinese phrases; null or
     * blank text never counts.
     */
    public static boolean isLoginError(String errorTxt) {
        if(isEmpty(errorTxt)) return false;

        return errorTxt.contains("用户账号异常") || errorTxt.contains("用户不存在");
    }

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * Unlike Objects.equals, two nulls are not equal here; any null gives false.
     */
    public static boolean equals(String text, String text1) {
        return text != null && text1 != null && text.equals(text1);
    }

    public static boolean equalsIgnoreCase(String text, String text1) {
        return text != null && text1 != null && text.equalsIgnoreCase(text1);
    }

    /**
     * Trims both sides before comparing, so " a" equals "a ".
     */
    public static boolean equalsTrim(String text, String text1) {
        return text != null && text1 != null && text.trim().equals(text1.trim());
    }

    /**
     * After trimming, needs eleven digits: a leading 1, then a digit from 1 to 9, then nine more,
     * e.g. "13800000000" passes and "10800000000" fails.
     */
    public static boolean isMobileNumber(String mobilesM) {
        return mobilesM != null && mobilesM.trim().matches("[1][123456789]\\d{9}");
    }

    /**
     * Accepts an 18-character form (six digits, a four-digit year starting 18, 19 or 2x/3x, month
     * 01 to 12, day, three digits, then a digit or X/x) or a 15-digit form with a two-digit year;
     * days are checked by pattern only, with no calendar check.
     */
    public static boolean isIdentity(String identity) {
        return identity != null && (identity.matches("(^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$)"));
    }

    /**
     * Needs word characters, "@", word characters, then exactly .com, .cn, .org or .net; matches()
     * must cover the whole trimmed string.
     */
    public static boolean isEmail(String email) {
        return email != null && email.trim().matches("\\w+[@]\\w+[.]((com)|(cn)|(org)|(net))");
    }

    public static boolean isCall64(String call) {
        return call != null && call.trim().matches("\\d{7}");
    }

    /**
     * The bounds are joined into the pattern, so with min 3 and max 8 the regex is "[\w]{3,8}"; a
     * minimum larger than the maximum makes the pattern invalid and throws PatternSyntaxException.
     */
    public static boolean isValidateChars(String text, int minimalLength, int maximalLength) {
        return text != null && text.matches("[\\w]{" + minimalLength + "," + maximalLength + "}");
    }

    public static boolean isValidateChars(String text) {
        return text != null && text.matches("[\\w]+");
    }

    public static boolean isValidateHost(String hostWithPort) {
        if (hostWithPort == null || !hostWithPort.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}:\\d{1,5}")) {
            return false;
        }
        String portStr = hostWithPort.substring(hostWithPort.lastIndexOf(':') + 1);
        return Integer.valueOf(portStr) <= 65535;
    }

    public static boolean isValidateIP(String hostIp) {
        return hostIp != null && hostIp.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}");
    }

    public static boolean isValidatePort(String portStr) {
        if (portStr == null || !portStr.matches("\\d{1,5}")) {
            return false;
        }
        return Integer.valueOf(portStr) <= 65535;
    }


    public static boolean isValidateChannel(String callChannel) {
        return callChannel != null && callChannel.matches("\\d{4,5}");
    }


    /**
     * A relative path loses one leading slash and gets the API base URL in front, e.g.
     * "/user/info" becomes the base followed by "user/info"; anything starting with "http",
     * including "https", is returned unchanged.
     */
    public static String adjustUrl(String path) {
        if (isEmpty(path)) return "";
        if (!path.startsWith("http")) {
            if(path.startsWith("/")) {
                path = path.substring(1);
            }
            path = String.format("%s%s", Configs.getApiBaseUrl(), path);
        }
        return path;
    }

    /**
     * Gives the last Chinese character, e.g. "abc张三1" gives "三"; returns an empty string when
     * there is none.
     */
    public static String getLastText(String str) {
        if(isEmpty(str)) return "";
        String lastStr = removeUnChinese(str);

        if(isEmpty(lastStr)) {
            return "";
        } else {
            return lastStr.substring(lastStr.length() - 1);
        }
    }

    /**
     * Deletes each character outside U+4E00 to U+9FA5 and compiles the pattern anew on each call;
     * a null str throws, which is why getLastText checks for empty first.
     */
    public static String removeUnChinese(String str) {
        String regex = "[^\u4e00-\u9fa5]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.replaceAll("");
    }

}
