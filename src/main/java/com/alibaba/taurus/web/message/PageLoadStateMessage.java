/*
 * Event message describing a loaded page by URL, name and owning app id. Its source-only Status
 * annotation holds the PAGE_LOADED constant, and getThreadMode returns the fixed value 1.
 */
package com.alibaba.taurus.web.message;

import com.alibaba.dinggov.bundle.framework.message.Message;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PageLoadStateMessage implements Message {
    /**
     * SOURCE retention drops the annotation at compile time, so only its String constants remain
     * usable at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
        String PAGE_LOADED = "PAGE_LOADED";
    }

    public String pageUrl;

    public String pageName;

    public String appId;

    @Override
    public int getThreadMode() {
        return 1;
    }
}
