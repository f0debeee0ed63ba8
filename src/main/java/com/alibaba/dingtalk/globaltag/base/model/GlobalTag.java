package com.alibaba.dingtalk.globaltag.base.model;

/**
 * A tag of the global tag service: its code, its shown name and whether it is still in use.
 */
public class GlobalTag {
    public String tagCode;
    public String tagName;
    public boolean isValid;
}
