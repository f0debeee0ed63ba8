package com.alibaba.android.dingtalk.doc.object;

/**
 * One file of a space that SendFileObject sends.
 */
public class DentryObject {
    public String spaceId;
    public String dentryId;
}
