/*
 * A serializable record of an app's id, package name, class, level and security value, ordered by
 * package name.
 */
package com.zenraria.emmsdk.base.model;

import java.io.Serializable;

public class AppInfoModel implements Serializable, Comparable<AppInfoModel> {

    private static final long serialVersionUID = 1L;
    private int id;
    private String pakname;
    private int s_class;
    private int level;
    private int security;

    public int getSecurity() {
        return security;
    }

    public void setSecurity(int security) {
        this.security = security;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public AppInfoModel() {
    }

    public AppInfoModel(String pakname) {
        this.pakname = pakname;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPakname() {
        return pakname;
    }

    public void setPakname(String pakname) {
        this.pakname = pakname;
    }

    public int getS_class() {
        return s_class;
    }

    public void setS_class(int s_class) {
        this.s_class = s_class;
    }

    /**
     * Orders by package name alone as a String comparison, so com.a sorts before com.b. Models
     * with equal names compare as 0 whatever their ids, and a null name on either side throws
     * NullPointerException.
     */
    @Override
    public int compareTo(AppInfoModel obj) {
        return pakname.compareTo(obj.pakname);
    }

    /**
     * Leaves out level and security.
     */
    @Override
    public String toString() {
        return "AppInfoModel [id=" + id + ", pakname=" + pakname + ", s_class=" + s_class + "]";
    }
}
