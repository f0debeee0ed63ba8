/*
 * Deprecated holder pairing a selection type with one target: each constructor sets either the
 * message or the numeric id, leaving the other at null or 0.
 */
package com.alibaba.android.dingtalkim.base.encrypt;

import com.alibaba.wukong.im.Message;

@Deprecated
public class EncryptStateParams {
    public EncryptSelectionType selectionType;

    public Message message;

    public long targetId;

    public EncryptStateParams(EncryptSelectionType selectionType, Message message) {
        this.selectionType = selectionType;
        this.message = message;
    }

    public EncryptStateParams(EncryptSelectionType selectionType, long targetId) {
        this.selectionType = selectionType;
        this.targetId = targetId;
    }
}
