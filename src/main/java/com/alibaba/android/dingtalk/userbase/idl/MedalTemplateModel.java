package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.Marshal;

/**
 * One medal of a profile as the server sends it. No caller reads its fields.
 */
public final class MedalTemplateModel implements Marshal {

    @Override
    public void decode(int tag, Object value) {
    }
}
