package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.RecommendResponseModel;

import java.io.Serializable;

/**
 * One recommended contact of RecommendResponseObjectList. No caller reads its fields.
 */
public class RecommendResponseObject implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null for a null model.
     */
    public static RecommendResponseObject fromIdl(RecommendResponseModel model) {
        return model == null ? null : new RecommendResponseObject();
    }
}
