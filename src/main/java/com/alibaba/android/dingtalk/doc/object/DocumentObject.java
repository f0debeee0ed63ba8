package com.alibaba.android.dingtalk.doc.object;

/**
 * A document that the document service created: where it lies and the key that grants access
 * to it.
 */
public class DocumentObject {
    public String spaceId;
    public String dentryId;
    public String dentryKey;
}
