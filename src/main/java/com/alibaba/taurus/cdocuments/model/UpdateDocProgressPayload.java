/*
 * Plain payload for a document progress update, carrying a success flag, message, type, document
 * identity, business context, progress value and location URL, and reusing QueryProgressResp's
 * button spec.
 */
package com.alibaba.taurus.cdocuments.model;

public class UpdateDocProgressPayload {
    public String msg;
    public String type;
    public boolean success; //true-成功，false-失败
    public String docAuthSign;
    public String docUuid;
    public String bizId;
    public String bizScene;//业务场景标识
    public QueryProgressResp.LocalPreviewBtn localPreviewBtn;
    public String bizInfo;
    public int progressVal;
    public String locationUrl;
}
