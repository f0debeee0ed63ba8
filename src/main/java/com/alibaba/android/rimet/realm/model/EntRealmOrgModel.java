package com.alibaba.android.rimet.realm.model;

import java.io.Serializable;

/** One organization of an enterprise realm, with the custom flags of its look and messages. */
public class EntRealmOrgModel implements Serializable {
    public Integer dingBottomCustom;
    public Boolean idp;
    public Integer msgCustom;
    public String name;
    public Integer orgFlag;
    public Long orgId;
    public Long realmId;
    public Integer themeCustom;
}
