package com.alibaba.android.dingtalk.search.base.idl.model;

import com.selrovel.idl.Marshal;

/**
 * The tips a contact search page comes with. No caller in the tree reads a field of it yet, so
 * every tag is skipped.
 */
public final class SearchTipsModel implements Marshal {

    @Override
    public void decode(int tag, Object value) {
    }
}
