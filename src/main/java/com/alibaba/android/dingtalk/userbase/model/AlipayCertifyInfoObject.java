package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.AlipayCertifyInfoModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

import java.io.Serializable;

/**
 * A data object of the contact service, serialised field by field by AlipayCertifyInfoObject$$Scheme.
 */
public class AlipayCertifyInfoObject implements Serializable {

    public String certName;
    public String certNo;
    public boolean isCertified;

    /** A null model gives null. */
    public static AlipayCertifyInfoObject fromIdl(AlipayCertifyInfoModel model) {
        if (model == null) {
            return null;
        }
        AlipayCertifyInfoObject object = new AlipayCertifyInfoObject();
        object.certName = model.certName;
        object.certNo = model.certNo;
        object.isCertified = ConvertVoUtil.toBoolean(model.isCertified);
        return object;
    }
}
