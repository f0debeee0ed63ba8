/*
 * Serializable snapshot of one org's box status, with version, timestamp and its status history,
 * built from IDL models. The public list fromIdl converts each model through the private
 * single-model fromIdl, which in turn converts the history list through
 * EncryptBoxHistoryStatusObject.
 */
package com.alibaba.android.dingtalkim.encrypt.encryptbox.object;

import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkim.encrypt.encryptbox.idl.model.EncryptBoxStatusModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 某个企业接入盾状态的对象
 */
public class EncryptBoxStatusObject implements Serializable {

    private static final long serialVersionUID = -21158618183858638L;

    /* 接入盾组织ID */
    public long orgId;

    private long appId;

    public int status;

    /* 数据版本号 */
    public int version;

    /* 状态对应的时间戳（毫秒） */
    public long timestampMills;

    /**
     * Null when the model's history list is null, since the history converter returns null for a
     * null list.
     */
    public ArrayList<EncryptBoxHistoryStatusObject> historyStatusObject;

    /**
     * A null model yields null; every numeric field goes through ConvertVoUtil.
     */
    private static EncryptBoxStatusObject fromIdl(EncryptBoxStatusModel model) {
        if (model == null) return null;

        EncryptBoxStatusObject vo = new EncryptBoxStatusObject();
        vo.orgId = ConvertVoUtil.toLong(model.orgId);
        vo.appId = ConvertVoUtil.toLong(model.appId);
        vo.status = ConvertVoUtil.toInt(model.status);
        vo.version = ConvertVoUtil.toInt(model.version);
        vo.timestampMills = ConvertVoUtil.toLong(model.timestampMills);
        vo.historyStatusObject = EncryptBoxHistoryStatusObject.fromIdl(model.encryptBoxHistoryStatusModelList);
        return vo;
    }

    /**
     * A null list yields null; null models are skipped, so the output can be shorter than the
     * input.
     */
    public static List<EncryptBoxStatusObject> fromIdl(List<EncryptBoxStatusModel> models) {
        if (models == null) {
            return null;
        }
        List<EncryptBoxStatusObject> vos = new ArrayList<EncryptBoxStatusObject>(models.size());
        for (EncryptBoxStatusModel model : models) {
            EncryptBoxStatusObject vo = EncryptBoxStatusObject.fromIdl(model);
            if (vo != null) {
                vos.add(vo);
            }
        }
        return vos;
    }

}
