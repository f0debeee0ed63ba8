package com.alibaba.android.dingtalkbase.widgets;

/**
 * The chat title's onebox strip. Its callers use only SubTextInfo, the subtitle that the title
 * plug-ins work out and hand to the onebox center.
 */
public class OneBoxView {

    public static class SubTextInfo {

        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
