package com.alibaba.dingtalk.cspacebase.model;

/**
 * Names one dentry of a space, as PreviewImagesParam lists the images to preview.
 */
public class DentryIdentifier {
    public String spaceId;
    public String dentryId;
}
