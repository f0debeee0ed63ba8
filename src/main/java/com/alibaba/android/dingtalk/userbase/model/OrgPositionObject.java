/*
 * Plain data holder with six public fields, each marked @Expose for Gson, that copies itself from
 * and into an OrgPositionModel. OrgPositionObject$$Scheme reads and writes these same fields by
 * name.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.OrgPositionModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class OrgPositionObject implements Serializable {
    @Expose
    public long deptId;
    @Expose
    public boolean isMain;
    @Expose
    public long orgId;
    @Expose
    public String staffId;
    @Expose
    public String title;
    @Expose
    public String workStation;

    public OrgPositionObject() {
    }

    public void fromIDLModel(OrgPositionModel orgPositionModel) {
        // A null model leaves every field at its current value instead of throwing.
        if (orgPositionModel != null) {
            this.orgId = ConvertVoUtil.toLong(orgPositionModel.orgId);
            this.deptId = ConvertVoUtil.toLong(orgPositionModel.deptId);
            this.staffId = orgPositionModel.staffId;
            this.isMain = ConvertVoUtil.toBoolean(orgPositionModel.isMain);
            this.title = orgPositionModel.title;
            this.workStation = orgPositionModel.workStation;
        }
    }

    public OrgPositionModel toIDLModel() {
        // Always builds a new model. The strings are shared by reference, not copied.
        OrgPositionModel orgPositionModel = new OrgPositionModel();
        orgPositionModel.orgId = this.orgId;
        orgPositionModel.deptId = this.deptId;
        orgPositionModel.staffId = this.staffId;
        orgPositionModel.isMain = this.isMain;
        orgPositionModel.title = this.title;
        orgPositionModel.workStation = this.workStation;
        return orgPositionModel;
    }
}
