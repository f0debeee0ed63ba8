/*
 * String helpers for stripping whitespace, testing for null or empty, varargs concatenation and
 * rendering a stack trace. Both concatenation methods first try a DDStringBuilder obtained from
 * DDStringBuilderProxy and, on any Throwable, rebuild the whole result with a plain StringBuilder,
 * so a partly built string is never returned. BaseCoreFileUtil's listing methods use isNullOrEmpty
 * to check their path and regex arguments.
 */
package com.alibaba.android.dingtalkbase.utils;

import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.regex.Pattern;

public class BaseCoreStringUtils {
    /**
     * The \s* alternative already covers tab, CR and LF; its empty matches remove nothing, so "
     * a\tb\n" becomes "ab".
     */
    private static Pattern WHITESPACE_PATTERN = Pattern.compile("\\s*|\t|\r|\n");

    public BaseCoreStringUtils() {
    }

    public static String removeWhitespace(String text) {
        // Null input yields "" rather than null.
        return text != null ? WHITESPACE_PATTERN.matcher(text).replaceAll("") : "";
    }

    /**
     * Only null and "" count as empty; " " does not.
     */
    public static boolean isNullOrEmpty(String text) {
        return text == null || "".equals(text);
    }

    /**
     * A null array gives ""; e.g. concatObjects("id=", 5) gives "id=5". On the fallback path a
     * null element is appended as "null".
     */
    public static String concatObjects(Object... objects) {
        if (objects == null) {
            return "";
        } else {
            try {
                DDStringBuilder ddStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
                Object[] items = objects;
                int length = objects.length;

                for(int index = 0; index < length; ++index) {
                    Object item = items[index];
                    ddStringBuilder.append(item);
                }

                return ddStringBuilder.toString();
            } catch (Throwable e) {
                // fall back to a plain StringBuilder
                StringBuilder builder = new StringBuilder();
                Object[] items = objects;
                int length = objects.length;

                for(int index = 0; index < length; ++index) {
                    Object item = items[index];
                    builder.append(item);
                }

                return builder.toString();
            }
        }
    }

    /**
     * A null array makes both attempts fail at strings.length, so the NullPointerException reaches
     * the caller, whereas concatObjects returns "" for a null array.
     */
    public static String concatStrings(String... strings) {
        try {
            DDStringBuilder ddStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
            String[] items = strings;
            int length = strings.length;

            for(int index = 0; index < length; ++index) {
                String item = items[index];
                ddStringBuilder.append(item);
            }

            return ddStringBuilder.toString();
        } catch (Throwable e) {
            // fall back to a plain StringBuilder
            StringBuilder builder = new StringBuilder();
            String[] items = strings;
            int length = strings.length;

            for(int index = 0; index < length; ++index) {
                String item = items[index];
                builder.append(item);
            }

            return builder.toString();
        }
    }

    /**
     * throwable must be non-null; the result is the full printStackTrace text, including any
     * "Caused by" sections.
     */
    public static String stackTraceToString(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
