/*
 * Event message naming a web app by name and id. Its source-only Status annotation holds the
 * WebAppStart and WebAppClose constants, and getThreadMode returns 1, as the page messages do.
 */
package com.alibaba.taurus.web.message;

import com.alibaba.dinggov.bundle.framework.message.Message;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WebAppStatusChangeMessage implements Message {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
        String APP_START = "WebAppStart";
        String APP_CLOSE = "WebAppClose";
    }

    public String appName;
    public String appId;

    @Override
    public int getThreadMode() {
        return 1;
    }

}
