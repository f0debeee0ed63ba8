package com.zenraria.emmsdk.base.model;

import java.io.Serializable;

/** An app that the agent installed: its package, class and domain type. */
public class LocalAppInstalledModel implements Serializable {

    private int id;
    private String pkg_name;
    private int appClass;
    private int domainType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPkg_name() {
        return pkg_name;
    }

    public void setPkg_name(String pkg_name) {
        this.pkg_name = pkg_name;
    }

    public int getAppClass() {
        return appClass;
    }

    public void setAppClass(int appClass) {
        this.appClass = appClass;
    }

    public int getDomainType() {
        return domainType;
    }

    public void setDomainType(int domainType) {
        this.domainType = domainType;
    }
}
