package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.Marshal;

/**
 * One recommended contact as the server sends it. No caller reads its fields.
 */
public final class RecommendResponseModel implements Marshal {

    @Override
    public void decode(int tag, Object value) {
    }
}
