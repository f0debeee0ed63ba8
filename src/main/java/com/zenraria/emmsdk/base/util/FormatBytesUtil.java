/*
 * Turns a byte count into a short string such as "1.43MB". It steps up through binary units, then
 * picks the number of decimals from the scaled size and the flags.
 */
package com.zenraria.emmsdk.base.util;

import android.content.Context;

public class FormatBytesUtil {
    /**
     * A value moves to the next unit once it exceeds 900, not 1024: 950 bytes becomes 0.93KB.
     */
    private static final int MAX_UNIT_NUM = 900;
    private static final long KB = 1024L;
    private static final long MB = KB * 1024;
    private static final long GB = MB * 1024;
    private static final long TB = GB * 1024;
    private static final long PB = TB * 1024;

    // 显示更少的小数位
    private static final int FLAG_SHORTER = 1;

    // 计算四舍五入后的字节数
    private static final int FLAG_CALCULATE_ROUNDED = 2;

    /**
     * 将字节数格式化为带单位的字符串
     */
    public static String formatBytes(Context context, long sizeBytes, int flags) {
        long unit = 1;
        String unitName = "B";
        final boolean isNegative = (sizeBytes < 0);
        // Convert the base-2 sizeBytes value to a simplified display value
        // in the same units base
        float result = isNegative ? -sizeBytes : sizeBytes;
        if (result > MAX_UNIT_NUM) {
            unitName = "KB";
            unit = KB;
            result = result / KB;
        }
        if (result > MAX_UNIT_NUM) {
            unitName = "MB";
            unit = MB;
            result = result / KB;
        }
        if (result > MAX_UNIT_NUM) {
            unitName = "GB";
            unit = GB;
            result = result / KB;
        }
        if (result > MAX_UNIT_NUM) {
            unitName = "TB";
            unit = TB;
            result = result / KB;
        }
        if (result > MAX_UNIT_NUM) {
            unitName = "PB";
            unit = PB;
            result = result / KB;
        }
        String roundedString;
        int roundFactor;
        // Bytes and values of 100 or more get no decimals, and values below 1 get two. From 1 to
        // under 100, FLAG_SHORTER gives one decimal below 10 and none above; without it there are
        // two. Example: 1,500,000 bytes scales to 1.43 and prints "1.43MB", or "1.4MB" with
        // FLAG_SHORTER.
        if (unit == 1 || (result >= 100)) {
            roundedString = "%.0f";
            roundFactor = 1;
        } else if (result < 1) {
            roundedString = "%.2f";
            roundFactor = 100;
        } else if (result < 10) {
            if ((flags & FLAG_SHORTER) != 0) {
                roundedString = "%.1f";
                roundFactor = 10;
            } else {
                roundedString = "%.2f";
                roundFactor = 100;
            }
        } else {
            if ((flags & FLAG_SHORTER) != 0) {
                roundedString = "%.0f";
                roundFactor = 1;
            } else {
                roundedString = "%.2f";
                roundFactor = 100;
            }
        }
        if (isNegative) {
            result = -result;
        }
        // String.format uses the default locale, so the decimal separator follows it.
        final String roundedBytes = String.format(roundedString, result);
        // 四舍五入后的字节数只计算，不参与返回值
        if ((flags & FLAG_CALCULATE_ROUNDED) != 0) {
            long roundedValue = Math.round(result * roundFactor) * unit / roundFactor;
        }
        String value = roundedBytes + unitName;
        return value;
    }


}
