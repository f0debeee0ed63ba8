/*
 * Callback for page lifecycle timing; it receives a page name, a STATUS_ code and a time.
 */
package com.alibaba.dingtalk.launcherbase;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface APMPageListener {

    /**
     * Source-retained marker showing that the status parameter takes a STATUS_ constant; the
     * compiler does not enforce it.
     */
    @Target(ElementType.PARAMETER)
    @Retention(RetentionPolicy.SOURCE)
    @Documented
    public @interface PageStatus {

    }

    public static final int STATUS_CREATE = 0;
    public static final int STATUS_START = 1;
    public static final int STATUS_RESUME = 2;
    public static final int STATUS_PAUSE = 3;
    public static final int STATUS_STOP = 4;

    void onPageEvent(String pageName, @PageStatus int status, long time);
}
