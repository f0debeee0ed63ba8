package com.alibaba.android.dingtalkim.fileexpire;

import java.io.Serializable;

/**
 * A conversation's file-expiry scene context: whether expiry applies (gray), when files expire and
 * the reminder message that the chat shows about it.
 */
public class FileExpireObject implements Serializable {

    public boolean inGray;
    public long expiredAt;
    public RemindInfo mediaMsgExpireRemindMsg;

    /** The reminder's text, its tips and the page its action opens. */
    public static class RemindInfo implements Serializable {
        public String text;
        public String tips;
        public String actionUrl;
    }
}
