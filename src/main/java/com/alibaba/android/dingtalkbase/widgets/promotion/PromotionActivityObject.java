package com.alibaba.android.dingtalkbase.widgets.promotion;

import com.alibaba.android.dingtalkbase.models.dos.idl.promotion.PromotionActivityVO;

import java.io.Serializable;

/**
 * One promotion activity of a ProInfoObject.
 */
public class PromotionActivityObject implements Serializable {
    private static final long serialVersionUID = 1L;

    public static PromotionActivityObject fromIDLModel(PromotionActivityVO idlObject) {
        return idlObject == null ? null : new PromotionActivityObject();
    }
}
