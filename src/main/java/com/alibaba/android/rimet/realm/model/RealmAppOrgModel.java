package com.alibaba.android.rimet.realm.model;

import java.io.Serializable;

/** The apps of an organization's exclusive realm. */
public class RealmAppOrgModel implements Serializable {
}
