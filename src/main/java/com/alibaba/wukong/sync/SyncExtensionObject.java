/*
 * Turns a SyncExtensionModel into a plain holder, converting boxed numeric and flag fields with
 * Utils and wrapping the business context. The list fields point to the model's own lists.
 */
package com.alibaba.wukong.sync;

import com.alibaba.wukong.auth.AuthBizContext;
import com.alibaba.wukong.idl.sync.models.SyncExtensionModel;
import com.alibaba.wukong.utils.Utils;

import java.util.List;

public class SyncExtensionObject {

    public int reconnectType;
    public int xpnState;
    public String unit;
    public boolean failOver;
    public List<Integer> tooLong2ObjectType;
    public List<String> activeUnit;
    public AuthBizContext bizContext;

    public static SyncExtensionObject fromModel(SyncExtensionModel model) {
        // A null model yields null rather than an empty object.
        if (model == null) {
            return null;
        }

        SyncExtensionObject obj = new SyncExtensionObject();
        obj.reconnectType = Utils.toInt(model.reconnectType);
        obj.xpnState = Utils.toInt(model.xpnState);
        obj.unit = model.unit;
        obj.failOver = Utils.toBoolean(model.failOver);
        obj.tooLong2ObjectType = model.tooLong2ObjectType;
        obj.activeUnit = model.activeUnit;
        obj.bizContext = AuthBizContext.fromBizContext(model.bizContext);

        return obj;
    }
}
