package com.alibaba.android.dingtalk.doc.object;

/**
 * The document service's answer to SendFileObject: the id of the chat message that carries the
 * sent file.
 */
public class SendFileResultObject {
    public Long messageId;
}
