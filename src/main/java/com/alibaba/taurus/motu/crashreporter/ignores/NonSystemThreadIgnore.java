/*
 * Ignores an uncaught exception when the thread's name is blank, when the name contains "Thread-"
 * followed by digits, or when the thread is a daemon. Every other thread returns false.
 */
package com.alibaba.taurus.motu.crashreporter.ignores;

import com.alibaba.motu.tbrest.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NonSystemThreadIgnore implements UncaughtExceptionIgnore {
    Pattern threadNamePattern = Pattern.compile("Thread-\\d+");

    @Override
    public boolean shouldIgnore(Thread thread, Throwable ex) {
        String name = thread.getName();
        if (StringUtils.isBlank(name)) {
            return true;
        }
        Matcher matcher = threadNamePattern.matcher(name);
        // find matches anywhere in the name, so a thread named "MyThread-3" is ignored as well.
        if (matcher.find()) {
            return true;
        }
        if (thread.isDaemon()) {
            return true;
        }
        return false;
    }

    @Override
    public String getName() {
        return "NonSystemThreadIgnore";
    }
}
