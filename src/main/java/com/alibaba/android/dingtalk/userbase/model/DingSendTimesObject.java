/*
 * Holds send-quota figures copied from DingSendTimesModel, converting each wrapper field to an int
 * or boolean through ConvertVoUtil.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.DingSendTimesModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

public class DingSendTimesObject {

    public int     totalCount;

    public int     remainCount;

    public boolean canSend;

    public String  reason;

    public int     totalNumByPerson;

    public int     remainNumByPerson;

    public int     totalNumByOrg;

    public int     remainNumByOrg;

    public int     maxCountAtATime;

    public boolean onlyCanDingByApp;

    /**
     * Leaves every field at its Java default: zero counts, false flags and a null reason.
     */
    public DingSendTimesObject(){}

    public DingSendTimesObject(DingSendTimesModel aclModel) {
        // A null model yields the same all-default object as the no-argument constructor rather
        // than throwing.
        if (aclModel == null) {
            return;
        }
        this.totalCount = ConvertVoUtil.toInt(aclModel.totalCount);
        this.remainCount = ConvertVoUtil.toInt(aclModel.remainCount);
        this.canSend = ConvertVoUtil.toBoolean(aclModel.canSend);
        // reason is copied unconverted, so it may be null.
        this.reason = aclModel.reason;
        this.totalNumByPerson = ConvertVoUtil.toInt(aclModel.totalNumByPerson);
        this.remainNumByPerson = ConvertVoUtil.toInt(aclModel.remainNumByPerson);
        this.totalNumByOrg = ConvertVoUtil.toInt(aclModel.totalNumByOrg);
        this.remainNumByOrg = ConvertVoUtil.toInt(aclModel.remainNumByOrg);
        this.maxCountAtATime = ConvertVoUtil.toInt(aclModel.maxCountAtATime);
        this.onlyCanDingByApp = ConvertVoUtil.toBoolean(aclModel.onlyCanDingByApp);
    }
}
