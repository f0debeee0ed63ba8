/*
 * Event message describing a web page by URL, name and id. The source-only Status annotation
 * gathers five lifecycle constants (start, finished, pause, resume, close), and getThreadMode
 * returns the same fixed value 1 as the other message classes.
 */
package com.alibaba.taurus.web.message;

import com.alibaba.dinggov.bundle.framework.message.Message;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WebPageStatusChangeMessage implements Message {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
        String PAGE_START = "WebPageStart";
        String PAGE_FINISHED = "WebPageFinished";
        String PAGE_PAUSE = "WebPagePause";
        String PAGE_RESUME = "WebPageResume";
        String PAGE_CLOSE = "WebPageClose";
    }

    public String pageUrl;
    public String pageName;
    public String pageId;

    @Override
    public int getThreadMode() {
        return 1;
    }

}
