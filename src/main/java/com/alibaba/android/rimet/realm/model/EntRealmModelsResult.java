package com.alibaba.android.rimet.realm.model;

import java.io.Serializable;
import java.util.List;

/** The realms of the user, with the main realm and organization and the version of the list. */
public class EntRealmModelsResult implements Serializable {
    public List<EntRealmModel> entRealmModels;
    public String ext;
    public Boolean firstLogin;
    public Long mainOrgId;
    public Long mainRealmId;
    public String realmAccessCode;
    public Long version;
}
