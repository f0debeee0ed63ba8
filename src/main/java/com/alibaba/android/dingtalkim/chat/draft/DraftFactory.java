/*
 * Creates drafts for the two known types, stamping the current time through the DraftModel
 * constructor; any other type yields null.
 */
package com.alibaba.android.dingtalkim.chat.draft;

public class DraftFactory {

    public static synchronized DraftModel createDraft(int type) {
        switch (type) {
            case DraftModel.DRAFT_TYPE_NORMAL:
            case DraftModel.DRAFT_TYPE_RESPONSE:
                return new DraftModel(type);
            default:
                return null;
        }
    }

}
