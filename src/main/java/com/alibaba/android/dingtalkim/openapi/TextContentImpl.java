/*
 * Plain-text content holder for converted messages, reporting type 1 to match the text code used
 * in MessageObject.
 */
package com.alibaba.android.dingtalkim.openapi;

import com.alibaba.dingtalk.im.openservice.model.MsgTextContent;

public class TextContentImpl implements MsgTextContent {

    private String text;


    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public int getType() {
        return 1;
    }
}
