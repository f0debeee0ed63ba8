package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/**
 * A data object of the contact service, serialised field by field by AlipayCertifyInfoObject$$Scheme.
 */
public class AlipayCertifyInfoObject implements Serializable {

    public String certName;
    public String certNo;
    public boolean isCertified;
}
