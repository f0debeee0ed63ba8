/*
 * Small stream helpers: one closes a resource without propagating IOException, the other reads a
 * stream's text into one string.
 */
package com.alibaba.dinggov.util;

import com.alibaba.dinggov.DinggovAppContext;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class IOUtil {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static String readStreamAsString(InputStream in) {
        int MAX_LOG_LENGTH = 50 * 1024;
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(in));
            String line = null;
            // Line breaks are dropped, and reading stops at the first empty line, at end of
            // stream, or once the text reaches 50 * 1024 characters. The line that crosses the
            // limit is kept whole, so the result can be longer than that.
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                builder.append(line);
                if (builder.length() >= MAX_LOG_LENGTH) {
                    break;
                }
            }
        } catch (Exception e) {
            if (DinggovAppContext.isDebug()) {
                e.printStackTrace();
            }
        } finally {
            // The caller's stream is closed here too, so it can't be read again after this call.
            closeQuietly(in);
            closeQuietly(reader);
        }
        return builder.toString();
    }
}
