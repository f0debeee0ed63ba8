package com.alibaba.android.dingtalk.doc.object;

/**
 * Asks the document service to create a document from a file of a space: the source file, the
 * new document's name, kind and platform, the target space and folder, and an id that makes a
 * retry create the document only once.
 */
public class DocumentCreateByTempObject {

    public enum DocumentType {
        DOC
    }

    public enum Platform {
        Mobile
    }

    public String sourceSpaceId;
    public String sourceDentryId;
    public String name;
    public DocumentType documentType;
    public Platform platform;
    public String targetSpaceId;
    public String targetFolderId;
    public String idempotentId;
}
