package com.alibaba.dingtalk.globaltag.base.model;

import java.io.Serializable;
import java.util.Map;

/**
 * What every global tag request carries: where it came from (a GlobalTagSourceEnum source) and
 * free extension values.
 */
public class GlobalTagBaseParam implements Serializable {
    private static final long serialVersionUID = 1L;

    public String source = "";
    public Map<String, String> extension;
}
