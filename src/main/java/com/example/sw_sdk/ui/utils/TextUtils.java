/*
 * Static string helpers with no shared state: stack-trace text, picking one display character from
 * a name, null-tolerant blank checks and comparisons, regex validation of input formats, matching
 * fixed login and token error phrases, and emoji detection. isValidateHostAndArea builds on
 * isEmpty, isValidateHost and isValidateArea. getLastText and getLastTextContent use
 * android.text.TextUtils.isEmpty, which treats only null and "" as empty, while this class's
 * isEmpty also treats whitespace-only strings as empty.
 */
package com.example.sw_sdk.ui.utils;

public class TextUtils {
    /**
     * Each frame becomes four spaces, "at ", the frame's toString and a newline; an empty array
     * gives "".
     */
    @SuppressWarnings("StringConcatenationInLoop")
    public static String formatStackTrace(StackTraceElement[] stackTraces) {
        String stackTrace = "";
        for (StackTraceElement elem : stackTraces) {
            stackTrace += ("    at " + elem.toString() + "\n");
        }
        return stackTrace;
    }

    /**
     * Returns the last character in the range U+4E00 to U+9FA5 if there is one, else the last
     * character of the whole string: "ab你好c" gives "好" and "abc" gives "c". A blank " " is
     * returned unchanged because android's isEmpty does not trim.
     */
    public static String getLastText(String text) {
        if (android.text.TextUtils.isEmpty(text)) {
            return "";
        }
        String textCut = text.replaceAll("[^\u4E00-\u9FA5]", "");
        if (android.text.TextUtils.isEmpty(textCut)) {
            return text.substring(text.length() - 1);
        } else {
            return textCut.substring(textCut.length() - 1);
        }
    }

    /**
     * 检查字符串是否为空。null、空串，包含所有空格也算空串
     *
     * @return 如果字符串为null或者trim后长度为0，都会返回true；其他返回false
     */
    public static boolean isEmpty(String string) {
        return string == null || string.trim().length() == 0;
    }

    /**
     * 比较两个字符串是否相同
     *
     * @param string1 字符串1
     * @param string2 字符串2
     * @return 其中一个字符串为null时返回false；反之，则根据两个字符串内容返回。内容相同返回true，不同返回false
     */
    public static boolean equals(String string1, String string2) {
        // Unlike Objects.equals, two nulls compare as false here.
        return string1 != null && string2 != null && string1.equals(string2);
    }

    /**
     * 比较两个字符串是否相同，忽略大小写
     *
     * @param string1 字符串1
     * @param string2 字符串2
     * @return 其中一个字符串为null时返回false；反之，则根据两个字符串内容返回。内容相同返回true，不同返回false
     */
    public static boolean equalsIgnoreCase(String string1, String string2) {
        return string1 != null && string2 != null && string1.equalsIgnoreCase(string2);
    }

    /**
     * 比较两个字符串是否相同，会去除字符串前后空格去比较
     *
     * @param string1 字符串1
     * @param string2 字符串2
     * @return 其中一个字符串为null时返回false；反之，则根据两个字符串内容返回。内容相同返回true，不同返回false
     */
    public static boolean equalsTrim(String string1, String string2) {
        // Only outer whitespace is ignored: " a b" equals "a b ", but "a  b" does not equal "a b".
        return string1 != null && string2 != null && string1.trim().equals(string2.trim());
    }

    /**
     * 判断是否为有效的手机号
     *
     * @param string 字符串
     * @return 匹配手机号的正则，则返回true，反之false。
     */
    public static boolean isMobileNumber(String string) {
        // After trimming, the string must be exactly 11 digits, starting with 1 and with a second
        // digit from 1 to 9: "13800000000" passes and "10800000000" fails.
        return string != null && string.trim().matches("[1][123456789]\\d{9}");
    }

    /**
     * 判断是否为有效的分机号
     *
     * @param string 字符串
     * @return 如果是7位数字的分机号，则返回true，反之false。
     */
    public static boolean isCall64(String string) {
        return string != null && string.trim().matches("\\d{7}");
    }

    /**
     * 判断是否为有效的身份证格式,15位或者18位
     *
     * @param string 字符串
     * @return 匹配身份证格式，则返回true，反之false。
     */
    public static boolean isIdentity(String string) {
        //15位,18位通用验证（末位可为x）
        return string != null && string.matches("(^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|" +
                "(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|(^[1-9]\\d{5}\\d{2}((0[1-9])" +
                "|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$)");
    }

    /**
     * 判断是否为有效的邮箱
     *
     * @param string 字符串
     * @return 匹配邮箱正则，则返回true，反之false。
     */
    public static boolean isEmail(String string) {
        return string != null && string.trim().matches("\\w+[@]\\w+[.]((com)|(cn)|(org)|(net))");
    }

    /**
     * 判断是否为有效的字符串，要求字符串长度在minLength~maxLength之间
     *
     * @param string    字符串
     * @param minLength 字符串合法的最小长度，包含
     * @param maxLength 字符串合法的最大长度，包含
     * @return 字符串为a-zA-Z0-9_，并且长度在minLength~maxLength之间，则返回true，反之false。
     */
    public static boolean isValidateChars(String string, int minLength, int maxLength) {
        // The bounds are spliced into the pattern, so (s, 6, 16) accepts 6 to 16 characters from
        // [a-zA-Z0-9_]. There is no trimming, so any space fails.
        return string != null && string.matches("[\\w]{" + minLength + "," + maxLength + "}");
    }

    /**
     * 判断是否为有效的字符串，要求字符串不为空
     *
     * @param string 字符串
     * @return 字符串为a-zA-Z0-9_，并且长度不小于1，则返回true，反之false。
     */
    public static boolean isValidateChars(String string) {
        return string != null && string.matches("[\\w]+");
    }

    /**
     * 判断是否为有效的服务器连接
     *
     * @param host 服务器连接，链接形式为"IP:端口"，端口不大于65535
     * @return true为有效，false为无效
     */
    public static boolean isValidateHost(String host) {
        // The port is at most five digits, so Integer.valueOf cannot overflow; only values up to
        // 65535 pass.
        boolean ret = host != null && host.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}:\\d{1,5}")
                && Integer.valueOf(host.substring(host.lastIndexOf(':') + 1)) <= 65535;
        return ret;
    }

    /**
     * 判断是否为有效的服务器域名
     *
     * @param area 服务器域名，形式为“xxx.xxx.xxx”，域名中xxx为a-zA-Z0-9（可包括-）
     * @return true为有效，false为无效
     */
    public static boolean isValidateArea(String area) {
        boolean ret = area != null && area.matches("^(?=^.{3,255}$)[a-zA-Z0-9][-a-zA-Z0-9]{0,62}(\\.[a-zA-Z0-9][-a-zA-Z0-9]{0,62})+$");
        return ret;
    }

    /**
     * 判断是否为有效的服务器域名/连接集合
     *
     * @param areaAndHost 服务器域名或连接集合，
     * @return true为有效，false为无效
     */
    public static boolean isValidateHostAndArea(String areaAndHost) {
        if (isEmpty(areaAndHost)) {
            return false;
        }
        // An IP:port value is accepted at once; otherwise the text is tried as a domain and a port
        // separated by one colon.
        if (areaAndHost.contains(":")) {
            if (isValidateHost(areaAndHost)){
                return true;
            }

            // split drops trailing empty pieces, so "a.b:" yields one piece and returns false. A
            // second colon yields more than two pieces.
            String[] strArr = areaAndHost.split(":");

            if (strArr.length == 2) {
                String host = areaAndHost.substring(areaAndHost.lastIndexOf(':') + 1);
                int port = -1;
                try {
                    // A non-numeric or oversized port makes valueOf throw, and port stays -1 so
                    // the range check rejects it. For "a.b:8080" the port is 8080 and the area is
                    // "a.b", so the result is true.
                    port = Integer.valueOf(host);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (port > 0 && port <= 65535) {
                    String area = strArr[0];
                    if (isValidateArea(area)) {
                        return true;
                    }
                }
            }

            return false;
        } else {
            if (isValidateArea(areaAndHost)){
                return true;
            }
            return false;
        }
    }

    /**
     * 判断是否为有效的IP地址
     *
     * @param ip 字符串
     * @return 如果是形式为：123.123.123.123，则返回true，反之false。
     */
    public static boolean isValidateIP(String ip) {
        return ip != null && ip.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}");
    }

    /**
     * 判断是否为有效的端口号
     *
     * @param port port字符串
     * @return 如果是不大于65535的整数形式，则返回true，反之false。
     */
    public static boolean isValidatePort(String port) {
        // The five-digit limit keeps valueOf within int range before the 65535 check; "0" and
        // "00000" pass.
        return port != null && port.matches("\\d{1,5}") && Integer.valueOf(port) <= 65535;
    }

    /**
     * 判断是否为有效的通道号
     *
     * @param channel 通道号字符串
     * @return 如果是4至5位数的形式，则返回true，反之false。
     */
    public static boolean isValidateChannel(String channel) {
        return channel != null && channel.matches("\\d{4,5}");
    }

    /**
     * 判断登录返回的错误是否为账号错误
     *
     * @param error 返回的信息
     * @return 如果是账号错误，则返回true，反之false。
     */
    public static boolean isLoginError(String error) {
        if (isEmpty(error)) {
            return false;
        }
        // Both phrases match as substrings, so a longer server message that contains either one
        // counts.
        boolean ret = error.contains("用户账号异常") || error.contains("用户不存在");
        return ret;
    }

    /**
     * 判断登录成功后请求数据的返回是否为账号错误
     *
     * @param error 返回的信息
     * @return 如果是账号错误，则返回true，反之false。
     */
    public static boolean isTokenError(String error) {
        if (isEmpty(error)) {
            return false;
        }
        // The first two phrases match anywhere in the message, while the last must be the whole
        // message.
        boolean ret = error.contains("身份未识别") || error.contains("重新登录")
                || error.equals("token错误");
        return ret;
    }

    /**
     * Unlike getLastText, when there is no Chinese character this falls back to the last ASCII
     * letter in upper case: "abc123" gives "C", while "123" and null give "".
     */
    public static String getLastTextContent(String item) {
        if (!android.text.TextUtils.isEmpty(item)) {
            // 字符串只要有一个汉字,就取最后一个汉字；否则取最后一个字母并转大写
            if (item.replaceAll("[^\u4E00-\u9FA5]", "").length() > 0) {
                String str = item.replaceAll("[^\u4E00-\u9FA5]", "");
                return str.substring(str.length() - 1);
            } else {
                if (item.replaceAll("[^A-Za-z]", "").length() > 0) {
                    String str = item.replaceAll("[^A-Za-z]", "");
                    return str.substring(str.length() - 1).toUpperCase();
                }
            }
        }
        return "";
    }

    /**
     * 只保留中文
     */
    public static String removeUnChinese(String item) {
        // A null item throws NullPointerException, and text without Chinese characters gives "".
        return item.replaceAll("[^\u4E00-\u9FA5]", "");
    }

    /**
     * 检测是否有emoji字符
     *
     * @return 含有则返回true，反之false。
     */
    public static boolean containsEmoji(String source) {
        // Walks UTF-16 units one at a time and returns true at the first unit or pair that falls
        // in a listed range; a null source throws NullPointerException.
        int len = source.length();
        boolean isEmoji = false;
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            // A high surrogate is combined with the next unit using the standard UTF-16 formula.
            // For 0xD83D followed by 0xDE00: 0x3D*0x400 + 0x200 + 0x10000 = 0x1F600, which lies
            // within 0x1D000 to 0x1F77F, so the result is true. A high surrogate in the last
            // position is skipped.
            if (codePoint >= 0xD800 && codePoint <= 0xDBFF) {
                if (source.length() > 1 && i < source.length() - 1) {
                    char codePoint2 = source.charAt(i + 1);
                    int uc = ((codePoint - 0xD800) * 0x400) + (codePoint2 - 0xDC00) + 0x10000;
                    if (uc >= 0x1D000 && uc <= 0x1F77F) {
                        return true;
                    }
                }
            } else {
                // 不在代理对范围内的
                if (codePoint >= 0x2100 && codePoint <= 0x27ff && codePoint != 0x263b) {
                    return true;
                } else if (codePoint >= 0x2B05 && codePoint <= 0x2b07) {
                    return true;
                } else if (codePoint >= 0x2934 && codePoint <= 0x2935) {
                    return true;
                } else if (codePoint >= 0x3297 && codePoint <= 0x3299) {
                    return true;
                } else if (codePoint == 0xa9 || codePoint == 0xae
                        || codePoint == 0x303d
                        || codePoint == 0x3030 || codePoint == 0x2b55
                        || codePoint == 0x2b1c || codePoint == 0x2b1b
                        || codePoint == 0x2b50 || codePoint == 0x231a) {
                    return true;
                } else if (source.length() > 1
                        && i < source.length() - 1) {
                    // Any character followed by U+20E3 counts, so the match happens while the loop
                    // is on the first unit of the pair.
                    char codePoint2 = source.charAt(i + 1);
                    if (codePoint2 == 0x20e3) {
                        return true;
                    }
                }
            }
        }

        return isEmoji;
    }
}
