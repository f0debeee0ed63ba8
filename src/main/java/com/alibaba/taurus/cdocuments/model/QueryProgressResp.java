/*
 * Serializable result of a progress query: whether online preview failed and why, a progress
 * value, the preview URL and a nested button spec with a display flag and text.
 */
package com.alibaba.taurus.cdocuments.model;

import java.io.Serializable;

public class QueryProgressResp implements Serializable {
    public static class LocalPreviewBtn implements Serializable{
        public boolean display;
        public String text;
    }
    public boolean onlinePreviewFail;//true-在线预览失败，false-成功
    public String errorMsg;//失败原因
    public int progressVal;
    public LocalPreviewBtn localPreviewBtn;

    /**
     * 在线预览地址
     */
    public String docUrl;
}
