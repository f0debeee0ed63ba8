/*
 * Reply whose content is a plain boolean, which reads false when never set because primitives
 * default to false.
 */
package com.jaltatix.emm.stategy.entity;

public class UploadAndUpdateResponse extends BaseResponse {
    public boolean content;

    public boolean getContent() {
        return this.content;
    }

    public void setContent(boolean content) {
        this.content = content;
    }
}
