package com.alibaba.android.dingtalkim.msgprocessor;

/**
 * The line the session list shows for a message, as a message processor builds it. The
 * processors call the text "summary" or "text" as well as "content"; all three name one field.
 */
public class MessageSummaryObject {
    public CharSequence content;
    /** Whether the sender's name goes before the text. */
    public boolean showSender;
    /** Whether the line is marked as mentioning the user. */
    public boolean at;
    /** What the processor's getSummaryExtra gave for the line. */
    public Object summaryExtra;

    public CharSequence getSummary() {
        return content;
    }

    public void setSummary(CharSequence summary) {
        this.content = summary;
    }

    public CharSequence getText() {
        return content;
    }

    public void setText(CharSequence text) {
        this.content = text;
    }
}
