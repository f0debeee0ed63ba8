package com.alibaba.android.dingtalk.search.base.idl.object;

import java.io.Serializable;

/**
 * The search-only fields of a found colleague that OrgContactObject.toNodeItem hands on in
 * OrgNodeItemObject.fromSearchExtra.
 */
public class SearchExtra2OrgModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public String searchCallbackMode;
    public double searchCredibility;
    public String explain;
    public String title;
    public String mobile;
    public int empStatus;
    public String extHitField;
    public String showDept;
    public String intimacyType;
}
