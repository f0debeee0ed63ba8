/*
 * File fields passed to EpExtraPreview.getPreviewFragment, defaulting to empty strings and zero
 * size rather than null.
 */
package com.alibaba.taurus.cdocuments.api.model;

import java.io.Serializable;

public class PreviewTaurusFileItem implements Serializable {
    public String spaceId = "";
    public String dentryId = "";
    public String fileName = "";
    public long fileSize = 0;
    public String path = "";
}
