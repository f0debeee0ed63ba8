/*
 * Serializable holder of monitor tags, employee code and tenant id; a new instance holds an empty
 * list and empty strings.
 */
package com.alibaba.taurus.vip.core.service;

import com.alibaba.taurus.vip.model.VipInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VipPushModel implements Serializable {
    public List<VipInfo> monitor_tags = new ArrayList<>();
    public String employee_code = "";
    public String tenant_id = "";
}
