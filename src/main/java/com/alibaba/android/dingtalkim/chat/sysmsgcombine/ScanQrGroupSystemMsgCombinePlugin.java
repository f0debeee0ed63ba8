/*
 * A combine plugin for the join-by-QR-code group template. It reuses the inviter-based merging of
 * CommonInviterSystemCombinePlugin and supplies only the localized sentence and the two index
 * lookups that place nickname spans in it.
 */
package com.alibaba.android.dingtalkim.chat.sysmsgcombine;

import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.chat.combine.model.GroupTemplateType;
import com.alibaba.android.dingtalkui.utils.ContextUtils;

/**
 * 扫码入群
 *
 */
public class ScanQrGroupSystemMsgCombinePlugin extends CommonInviterSystemCombinePlugin {

    private static final String tag = "ScanQrGroupSystemMsgCombinePlugin";

    public ScanQrGroupSystemMsgCombinePlugin(){
        super(GroupTemplateType.JOIN_QR.typeValue());
    }

    @Override
    public String buildJoinText(String inviterName, String conversationName) {
        return ContextUtils.getContext().getString(R.string.dt_join_use_qr_code, conversationName, inviterName);
    }

    @Override
    public int indexOfAfter(String allMessageText, String newMessageText, String suffix) {
        // Ignores newMessageText and returns the first position of suffix in the whole text, or -1
        // if suffix is absent.
        return allMessageText.indexOf(suffix);
    }

    @Override
    public int findInviterIndex(String allMessage, String inviterName, String suffix) {
        // The suffix's length is used as the start offset, so an occurrence of the inviter name
        // before that offset is skipped.
        return allMessage.indexOf(inviterName, suffix.length());
    }

    @Override
    public String getPluginName() {
        return tag;
    }

}
