/*
 * Carries an upload request: a guid, a raw files list, one file name and its base64 content.
 */
package com.solrelio.zong.model.http;

import java.util.ArrayList;

public class UploadFileBean {
    public String guid;
    public ArrayList files;
    public String fileName;
    public String fileBase64;
}
