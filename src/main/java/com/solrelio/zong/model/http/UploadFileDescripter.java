/*
 * Describes one file to upload; Filetype starts at 2 unless the caller overwrites it.
 */
package com.solrelio.zong.model.http;

import java.io.Serializable;

public class UploadFileDescripter implements Serializable {
    public String Guid;
    public String FileName; // 文件名
    public int Filetype = 2;
    public String FileBase64;
}
