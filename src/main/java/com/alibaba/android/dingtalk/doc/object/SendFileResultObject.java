package com.alibaba.android.dingtalk.doc.object;

/**
 * The document service's answer to SendFileObject. No caller reads its fields.
 */
public class SendFileResultObject {
}
