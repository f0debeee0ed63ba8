/*
 * Serializable response for a document operation: nested beans give range types for preview and
 * edit, beside the document URL, id, auth sign, per-action permission flags and a progress value.
 */
package com.alibaba.taurus.cdocuments.model;

import java.io.Serializable;

public class DocOperateResp implements Serializable {
    public static final String ERROR_CODE_FILE_OVER_SIZE = "14000004";

    public static class DocRangeBean implements Serializable {
        public static class OperateBean implements Serializable {
            public String rangeType;
        }

        public OperateBean preview;
        public OperateBean edit;
    }

    public DocRangeBean docRange;
    public String docUrl;
    public String docUuid;
    public String docAuthSign;
    public boolean canForward;
    public boolean canDownload;
    public boolean canSettingEditPermission;
    public boolean canPreview;
    public boolean canEdit;
    public int progressVal;
    /**
     * Starts true in a newly built object, while every other boolean here starts false.
     */
    public boolean canEditV2 = true;
}
