package com.alibaba.android.rimet.realm.model;

import java.io.Serializable;

/** The user as the exclusive realm knows them. */
public class RealmUserInfo implements Serializable {
}
