package com.alibaba.android.rimet.realm.model;

import java.io.Serializable;

/** The entry of an organization's realm management page. */
public class EntRealmManageEntranceModel implements Serializable {
}
