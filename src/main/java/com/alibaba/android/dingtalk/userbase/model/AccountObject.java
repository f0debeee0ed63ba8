package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.AccountModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

import java.io.Serializable;

/**
 * A data object of the contact service, serialised field by field by AccountObject$$Scheme.
 */
public class AccountObject implements Serializable {

    public String accountType;
    public String createFromOrgCorpId;

    /** A null model gives null. */
    public static AccountObject fromIdl(AccountModel model) {
        if (model == null) {
            return null;
        }
        AccountObject object = new AccountObject();
        object.accountType = model.accountType;
        object.createFromOrgCorpId = model.createFromOrgCorpId;
        return object;
    }
}
