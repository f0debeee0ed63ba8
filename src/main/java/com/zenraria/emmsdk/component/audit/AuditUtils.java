/*
 * Holds static audit settings and helpers. doAudit returns its input unchanged. join concatenates
 * strings with a separator, using String.join on API 26 and above and a manual loop below that.
 */
package com.zenraria.emmsdk.component.audit;

import android.content.Context;
import android.os.Build;

public class AuditUtils {

    private static final String TAG = "AuditUtils";
    public static boolean enableBlock = false;
    public static long keywordsVersion = -1;
    public static String keywordsRegex;//支持正则的关键字

    /**
     * 过滤输入
     * @param str
     */
    public static CharSequence doAudit(CharSequence str){
        return str;
    }

    public static void enableAuditSetting(Context context,boolean enable){
        context.getPackageManager();

    }

    public static void updateKeywordsRegex(){
    }

    public static void resetKeywordsVersion(){
    }

    public static String join(String regex,String [] array){
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O){
            // The regex parameter is used as a literal separator, not as a pattern.
            return String.join(regex,array);
        }else {
            // Java version <8 的语法
            StringBuffer words = new StringBuffer();
            // j marks the last index, so the separator follows every element except the last:
            // ["a","b","c"] with "|" gives "a|b|c", and an empty array gives "".
            for (int i = 0, j = array.length - 1; i < array.length; i++) {
                if (i == j) {
                    words.append(array[i]);
                }else {
                    words.append(array[i]);
                    words.append(regex);
                }
            }
            String joinStr = new String(words);
            return joinStr;
        }
    }



}
