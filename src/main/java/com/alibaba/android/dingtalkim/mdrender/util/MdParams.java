/*
 * Parameter holder for markdown rendering, filled through its Builder. The context is fixed at
 * construction, and every other field is set only through the Builder and read back through
 * getters. Unset fields keep Java defaults: null objects, message id 0 and mode 0, which equals
 * MODE_NONE.
 */
package com.alibaba.android.dingtalkim.mdrender.util;

import android.content.Context;

import com.alibaba.wukong.im.Conversation;

public class MdParams {
    private final Context context;
    private Conversation conversation;
    private long messageId;
    private int mode;
    private String text;
    private MdUrlDispatcher.UrlDispatcherPolicy urlPolicy;
    private MdUrlDispatcher.DispatchResultListener dispatchListener;

    private static final int MODE_NONE = 0;
    /**
     * Mode is a bit flag; MODE_DEFAULT is bit 0, value 1.
     */
    public static final int MODE_DEFAULT = 1 << 0;

    private MdParams(Context context) {
        this.context = context;
    }

    public static class Builder {
        /**
         * The builder owns one instance from construction on and writes straight into it.
         */
        private final MdParams params;

        public Builder(Context context) {
            params = new MdParams(context);
        }

        public Builder setConversation(Conversation conversation) {
            params.conversation = conversation;
            return this;
        }

        public Builder setMessageId(long messageId) {
            params.messageId = messageId;
            return this;
        }

        public Builder setMode(int mode) {
            params.mode = mode;
            return this;
        }

        public Builder setText(String text) {
            params.text = text;
            return this;
        }

        public Builder setUrlPolicy(MdUrlDispatcher.UrlDispatcherPolicy urlPolicy) {
            params.urlPolicy = urlPolicy;
            return this;
        }

        public Builder setDispatchListener(MdUrlDispatcher.DispatchResultListener dispatchListener) {
            params.dispatchListener = dispatchListener;
            return this;
        }

        /**
         * Returns the same instance each time, so builder calls made after build still change the
         * object already handed out.
         */
        public MdParams build() {
            return params;
        }
    }


    /**
     * getters, no setters
     **/
    public Context getContext() {
        return context;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public long getMessageId() {
        return messageId;
    }

    public int getMode() {
        return mode;
    }

    public String getText() {
        return text;
    }

    public MdUrlDispatcher.UrlDispatcherPolicy getUrlPolicy() {
        return urlPolicy;
    }

    public MdUrlDispatcher.DispatchResultListener getDispatchListener() {
        return dispatchListener;
    }
}
