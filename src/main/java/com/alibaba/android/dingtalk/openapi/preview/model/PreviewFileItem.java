/*
 * Serializable file descriptor passed to preview and edit plugins; strings start empty, not null.
 */
package com.alibaba.android.dingtalk.openapi.preview.model;

import java.io.Serializable;

/**
 * 预览文件参数实体类
 */
public class PreviewFileItem implements Serializable {
    public String spaceId = "";
    public String dentryId = "";
    public String fileName = ""; //文件名称
    public long fileSize = 0; //文件大小
}
