/*
 * Static string helpers with no shared state: regex checks for digit codes, ID-style numbers,
 * email, IP, port, domain and host text, message matchers, URL completion, initial extraction and
 * emoji detection. Every is-check except isEmpty returns false for null, and some trim before
 * matching while others don't. isValidHost combines isEmpty, isValidIpPort and isValidDomain, and
 * buildFullUrl prefixes a base URL read from SharedPrefUtil.
 */
package com.solrelio.zong.util;

import android.text.TextUtils;

public class TextUtil {

    /**
     * Whitespace-only text counts as empty because of the trim, unlike TextUtils.isEmpty, which
     * getInitial uses.
     */
    public static boolean isEmpty(String str) {
        if ((str == null) || (str.trim().length() == 0)) {
            return true;
        }
        return false;
    }

    /**
     * The bounds are spliced into the quantifier, so ("ab_1", 2, 4) builds [\w]{2,4} and matches;
     * len1 above len2 makes the pattern invalid and matches() throws PatternSyntaxException.
     */
    public static boolean isWordWithLength(String str, int len1, int len2) {
        if (str != null && str.matches("[\\w]{" + len1 + "," + len2 + "}")) {
            return true;
        }
        return false;
    }
    
    public static boolean isEqual(String str1, String str2) {
        // A null on either side gives false, so two nulls are not equal.
        if ((str1 != null) && (str2 != null) && str1.equals(str2)) {
            return true;
        }
        return false;
    }
    
    public static boolean isMobileNumber(String str) {
        if ((str != null)) {
            // Eleven digits: a 1, a second digit from 1 to 9, then nine more, so "13800000000"
            // passes and "10800000000" fails.
            String regex = "[1][123456789]\\d{9}";
            return str.trim().matches(regex);
        }
        return false;
    }
    
    public static boolean isEqualIgnoreCase(String str1, String str2) {
        if ((str1 != null) && (str2 != null) && str1.equalsIgnoreCase(str2)) {
            return true;
        }
        return false;
    }
    
    public static boolean isSevenDigits(String str) {
        if ((str != null)) {
            String regex = "\\d{7}";
            return str.trim().matches(regex);
        }
        return false;
    }
    
    public static boolean isTrimmedEqual(String str1, String str2) {
        if ((str1 != null) && (str2 != null) && str1.trim().equals(str2.trim())) {
            return true;
        }
        return false;
    }
    
    public static boolean isIdCardNumber(String str) {
        if ((str != null)) {
            // The first alternative takes 18 characters: a non-zero digit and five digits, a year
            // starting 18, 19, 2 or 3, two digits 01–12, two digits 01–31, three digits and a
            // digit or X/x; the second takes 15 digits with a two-digit year. The input is not
            // trimmed.
            String regex = "(^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$)";
            return str.matches(regex);
        }
        return false;
    }
    
    public static boolean isEmailAddress(String str) {
        if (str != null) {
            String regex = "\\w+[@]\\w+[.]((com)|(cn)|(org)|(net))";
            return str.trim().matches(regex);
        }
        return false;
    }
    
    public static boolean isValidIpPort(String str) {
        if (str == null) {
            return false;
        }
        String regex = "\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}:\\d{1,5}";
        if (str.matches(regex)) {
            int port = Integer.valueOf(str.substring(str.lastIndexOf(':') + 1));
            if (port <= 65535) {
                return true;
            }
        }
        
        return false;
    }
    
    public static boolean isValidDomain(String str) {
        if (str != null){
            String regex ="^(?=^.{3,255}$)[a-zA-Z0-9][-a-zA-Z0-9]{0,62}(\\.[a-zA-Z0-9][-a-zA-Z0-9]{0,62})+$" ;
            return str.matches(regex);
        }
        return false;
    }
    
    public static boolean isValidHost(String str) {
        if (isEmpty(str)) {
            return false;
        }
        if (str.contains(":")) {
            if (isValidIpPort(str)) {
                return true;
            }
            // split drops trailing empty parts, so "host:" yields one part and "a::1" yields
            // three, and both are rejected.
            String[] ipAndPort = str.split(":");
            if (ipAndPort.length == 2) {
                String port = str.substring(str.lastIndexOf(':') + 1);
                int portInt = -1;
                try {
                    portInt = Integer.valueOf(port);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (portInt > 0 && portInt <= 65535 && isValidDomain(ipAndPort[0])) {
                    return true;
                }
            }
        } else {
            if (isValidDomain(str)) {
                return true;
            }
        }
        return false;
    }
    
    public static boolean isIpAddress(String str) {
        if (str == null) {
            return false;
        }
        String regex = "\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}";
        if (str.matches(regex)) {
            return true;
        }
        
        return false;
    }
    
    public static boolean isValidPort(String str) {
        if (str == null) {
            return false;
        }
        String regex = "\\d{1,5}";
        // Leading zeros are allowed, so "00080" parses to 80, and five digits cannot overflow int.
        if (str.matches(regex)) {
            int port = Integer.valueOf(str);
            if (port <= 65535) {
                return true;
            }
        }
        
        return false;
    }
    
    public static boolean isVerifyCode(String str) {
        if (str == null) {
            return false;
        }
        String regex = "\\d{4,5}";
        if (str.matches(regex)) {
            return true;
        }
        
        return false;
    }
    
    public static boolean isUserAccountError(String str) {
        if (isEmpty(str)) {
            return false;
        }
        return str.contains("用户账号异常") || str.contains("用户不存在");
    }

    public static boolean isLoginInvalid(String str) {
        if (isEmpty(str)) {
            return false;
        }
        // The first two fragments may appear anywhere, but the last must be the whole string.
        return str.contains("身份未识别") || str.contains("重新登录") || str.equals("token错误");
    }

    public static String buildFullUrl(String url) {
        if (isEmpty(url)) {
            return "";
        }
        // Any text starting with "http" is returned unchanged; other text loses one leading slash
        // and is appended to the KEY_API_BASE_URL value, so "/api/x" becomes that value plus
        // "api/x".
        if (!url.startsWith("http")) {
            if (url.startsWith("/")) {
                url = url.substring(1);
            }
            return String.format("%s%s", SharedPrefUtil.getString("KEY_API_BASE_URL", ""), url);
        }
        return url;
    }

    /**
     * 取最后一个汉字；没有汉字时取最后一个英文字母并转为大写；都没有时返回空串。
     */
    public static String getInitial(String input) {
        String INIT = "";

        // Whitespace-only input passes here and ends with the empty result, since it holds neither
        // kind of character.
        if (!TextUtils.isEmpty(input)) {
            // "ab中文cd" gives "文"; "ab-cd" has no character in U+4E00–U+9FA5, so the letter branch
            // gives "D".
            if (input.replaceAll("[^\u4e00-\u9fa5]", "").length() > 0) {
                String cn = input.replaceAll("[^\u4e00-\u9fa5]", "");
                return cn.substring(cn.length() - 1);
            } else if (input.replaceAll("[^A-Za-z]", "").length() > 0) {
                String cn = input.replaceAll("[^A-Za-z]", "");
                return cn.substring(cn.length() - 1).toUpperCase();
            }
        }
        return INIT;
    }

    public static String extractChinese(String str) {
        // Keeps only U+4E00–U+9FA5 characters in their original order, and returns "" when there
        // are none.
        return str.replaceAll("[^\u4e00-\u9fa5]", "");
    }

    public static boolean containsEmoji(String source) {
        int len = source.length();

        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);

            if (('\ud800' <= codePoint) && (codePoint <= '\udbff')) {
                // 高代理项：与下一个字符组合成码点后判断
                if (source.length() > 1 && i < source.length() - 1) {
                    // D83D followed by DE00 gives 0x3D*0x400 + 0x200 + 0x10000 = 0x1F600, which
                    // lies inside 0x1D000–0x1F77F, so the result is true.
                    int emoji = (codePoint - 0xD800) * 0x400 + (source.charAt(i + 1) - 0xDC00) + 0x10000;

                    if (0x1d000 <= emoji && emoji <= 0x1f77f) {
                        return true;
                    }
                }
            } else {
                if (0x2100 <= codePoint && codePoint <= 0x27ff && codePoint != 0x263b) {
                    return true;
                } else if (0x2b05 <= codePoint && codePoint <= 0x2b07) {
                    return true;
                } else if (0x2934 <= codePoint && codePoint <= 0x2935) {
                    return true;
                } else if (0x3297 <= codePoint && codePoint <= 0x3299) {
                    return true;
                } else if (codePoint == 0xa9 || codePoint == 0xae || codePoint == 0x303d || codePoint == 0x3030
                        || codePoint == 0x2b55 || codePoint == 0x2b1c
                        || codePoint == 0x2b1b
                        || codePoint == 0x2b50 || codePoint == 0x231a) {
                    return true;
                }

                // A character followed by U+20E3, the combining enclosing keycap, also counts.
                if (source.length() > 1 && i < source.length() - 1 && source.charAt(i + 1) == '\u20e3') {
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean isWordOnly(String str) {
        // There is no upper length limit, and the empty string fails because at least one word
        // character is required.
        if (str != null && str.matches("[\\w]+")) {
            return true;
        }
        return false;
    }
}
