package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/**
 * The filter a search or a contact picker applies, passed on as it is to the search page.
 */
public class FilterObject implements Serializable {
    private static final long serialVersionUID = 1L;
}
