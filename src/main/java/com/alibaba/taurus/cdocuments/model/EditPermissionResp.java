/*
 * Plain holder pairing a document id with an edit permission kept as a string.
 */
package com.alibaba.taurus.cdocuments.model;

public class EditPermissionResp {
    public String docUuid;
    public String canEditV2;
}
