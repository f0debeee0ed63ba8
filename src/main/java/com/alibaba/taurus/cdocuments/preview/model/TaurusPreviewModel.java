/*
 * Abstract base for preview models that adds a business type, dingdisk by default, and an
 * operation-area visibility flag, true by default. Subclasses can change both protected fields;
 * the getters only read them.
 */
package com.alibaba.taurus.cdocuments.preview.model;

import com.alibaba.taurus.cdocuments.api.model.BaseModel;

public abstract class TaurusPreviewModel extends BaseModel {


    protected String bizType = "dingdisk";
    protected boolean isOperationAreaVisible = true;

    public TaurusPreviewModel() {
        super();
    }

    public String getBizType() {
        return bizType;
    }

    public boolean isOperationAreaVisible() {
        return this.isOperationAreaVisible;
    }
}
