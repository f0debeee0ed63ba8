package com.alibaba.android.rimet.realm.model;

import java.io.Serializable;

/** The tips shown to an organization on an exclusive-realm trial. */
public class EntRealmTraineeTipsModel implements Serializable {
}
