/*
 * Builds a serializable institution record from an InstitutionModel. Strings are copied directly,
 * and the boxed numeric fields pass through ConvertVoUtil into primitives. The experience objects
 * in this package nest it through fromIDL.
 */
package com.alibaba.android.dingtalk.userbase.model.resume;

import com.alibaba.android.dingtalk.userbase.idl.resume.InstitutionModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class InstitutionObject implements Serializable {

    /**
     * These are named values for institutionType. fromIDL does not check the converted value
     * against them, so other numbers can be stored.
     */
    public static final int INSTITUTION_TYPE_EDU = 1;
    public static final int INSTITUTION_TYPE_WORK = 2;

    @Expose
    public String institutionId;// 机构ID
    @Expose
    public String name; // 机构名称
    @Expose
    public int institutionType; // 机构类型
    @Expose
    public String sourceType; // 来源类型
    @Expose
    public String logoUrl; // logo_url
    @Expose
    public long virtualOrgId; // 简历集成-虚拟组织ID
    @Expose
    public long orgId; // 组织ID
    @Expose
    public int authLevel;// 认证级别


    /**
     * Returns null for a null model, so any object nesting this result must allow a null
     * institution. Otherwise every field of the new object is set from the model.
     */
    public static InstitutionObject fromIDL(InstitutionModel model) {

        if (model == null) {
            return null;
        }

        InstitutionObject institutionObject = new InstitutionObject();
        institutionObject.institutionId = model.institutionId;
        institutionObject.name = model.name;
        institutionObject.institutionType = ConvertVoUtil.toInt(model.institutionType);
        institutionObject.sourceType = model.sourceType;
        institutionObject.logoUrl = model.logoUrl;
        institutionObject.virtualOrgId = ConvertVoUtil.toLong(model.virtualOrgId);
        institutionObject.orgId = ConvertVoUtil.toLong(model.orgId);
        institutionObject.authLevel = ConvertVoUtil.toInt(model.authLevel);

        return institutionObject;
    }
}
