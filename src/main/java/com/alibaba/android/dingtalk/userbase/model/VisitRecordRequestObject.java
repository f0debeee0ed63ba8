/*
 * Copies a visit-record request's corp and staff identifiers and target name between
 * VisitRecordRequestModel and this object.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.VisitRecordRequestModel;

public class VisitRecordRequestObject {

    public String corpId;
    public String ownerStaffId;
    public String targetStaffId;
    public String targetName;

    /**
     * A null model yields null; otherwise the four string references are copied as they are, with
     * no checks, so nulls pass through.
     */
    public static VisitRecordRequestObject fromModel(VisitRecordRequestModel model) {
        VisitRecordRequestObject object = null;
        if (model != null) {
            object = new VisitRecordRequestObject();
            object.corpId = model.corpId;
            object.ownerStaffId = model.ownerStaffId;
            object.targetStaffId = model.targetStaffId;
            object.targetName = model.targetName;
            return object;
        }
        return object;
    }

    /**
     * Always builds a new model, even when every field is null.
     */
    public VisitRecordRequestModel toModel() {
        VisitRecordRequestModel model = new VisitRecordRequestModel();
        model.corpId = this.corpId;
        model.ownerStaffId = this.ownerStaffId;
        model.targetName = this.targetName;
        model.targetStaffId = this.targetStaffId;
        return model;
    }

}
