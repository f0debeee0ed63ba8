/*
 * Serializable description of a contact's source domain. It holds the domain code, the domain tag
 * and the text shown on the domain switch screen, each exposed through plain getters and setters.
 */
package com.alibaba.dinggov.bundle.contact.model;

import java.io.Serializable;

/**
 * 联系人来源域
 */
public class ContactDomain implements Serializable {
    /**
     * The fields are public, so they can be written directly as well as through the setters.
     * Nothing validates their values.
     */
    public String domainCode;              //域编码
    public String domainTag;               //鼎政策略
    public String showDesc;                //界面文案（域切换界面）

    public String getDomainCode() {
        return domainCode;
    }

    public void setDomainCode(String domainCode) {
        this.domainCode = domainCode;
    }

    public String getDomainTag() {
        return domainTag;
    }

    public void setDomainTag(String domainTag) {
        this.domainTag = domainTag;
    }

    public String getShowDesc() {
        return showDesc;
    }

    public void setShowDesc(String showDesc) {
        this.showDesc = showDesc;
    }
}
