/*
 * Text message body that keeps its text in text2, apart from the inherited text field. getContent
 * returns text2, which highlighting compares with text.
 */
package com.alibaba.taurus.models;

public class TextMessageModel extends BaseChatMsgModel {
    private String text2;

    public TextMessageModel(String text) {
        this.text2 = text;
    }

    public String getText() {
        return text2;
    }

    public void setText(String text) {
        this.text2 = text;
    }

    @Override
    public String getContent() {
        return text2;
    }

}
