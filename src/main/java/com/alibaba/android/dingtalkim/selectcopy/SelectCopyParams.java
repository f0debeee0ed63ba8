package com.alibaba.android.dingtalkim.selectcopy;

import android.graphics.Rect;

import com.alibaba.wukong.im.Message;

/**
 * A selection in a message's text view: the message, the selected range [start, end) of the
 * view's text and the range's bounds within the view (where the copy menu goes).
 */
public class SelectCopyParams {
    public Message message;
    public int start;
    public int end;
    public Rect selectionRect;
}
