/*
 * Serializable value holding one past box status and its millisecond timestamp, converted from the
 * IDL model.
 */
package com.alibaba.android.dingtalkim.encrypt.encryptbox.object;

import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkim.encrypt.encryptbox.idl.model.EncryptBoxHistoryStatusModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 接入盾的历史状态
 */
public class EncryptBoxHistoryStatusObject implements Serializable {

    private static final long serialVersionUID = -1043406860454506622L;

    public int status;

    /* 状态对应的时间戳（毫秒） */
    public long timestampMills;

    /**
     * A null model yields null; status and timestamp are converted through ConvertVoUtil.
     */
    public static EncryptBoxHistoryStatusObject fromIdl(EncryptBoxHistoryStatusModel model) {
        if (model == null) return null;

        EncryptBoxHistoryStatusObject vo = new EncryptBoxHistoryStatusObject();
        vo.status = ConvertVoUtil.toInt(model.status);
        vo.timestampMills = ConvertVoUtil.toLong(model.timestampMills);

        return vo;
    }

    /**
     * A null list yields null; entries that convert to null are dropped, so the result can be
     * shorter than the input while keeping its order.
     */
    public static ArrayList<EncryptBoxHistoryStatusObject> fromIdl(List<EncryptBoxHistoryStatusModel> models) {
        if (models == null) {
            return null;
        }
        ArrayList<EncryptBoxHistoryStatusObject> vos = new ArrayList<EncryptBoxHistoryStatusObject>(models.size());
        for (EncryptBoxHistoryStatusModel model : models) {
            EncryptBoxHistoryStatusObject vo = EncryptBoxHistoryStatusObject.fromIdl(model);
            if (vo != null) {
                vos.add(vo);
            }
        }
        return vos;
    }

}
