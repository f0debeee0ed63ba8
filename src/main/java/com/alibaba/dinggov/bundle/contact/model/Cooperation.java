/*
 * Plain holder for a cooperating organization's code, name and logo media id.
 */
package com.alibaba.dinggov.bundle.contact.model;

public class Cooperation {
    public String cooperationCode;//协被组织编码
    public String cooperationName;//协被组织名称
    public String logoMediaId;//组织logo
}
