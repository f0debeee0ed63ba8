/*
 * Holds a receiver scope that is read from or written to JSON, with each field bound to the key of
 * the same name.
 */
package com.alibaba.android.ding.base.objects;

import com.alibaba.fastjson.annotation.JSONField;

public class ReceiverScopeModel {
    @JSONField(name = "cid")
    public String cid;
    @JSONField(name = "deptId")
    public String deptId;
    @JSONField(name = "scope")
    public int scope;
    @JSONField(name = "corpId")
    public String corpId;
}
