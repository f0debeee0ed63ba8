package com.alibaba.wukong.im.adapter.base;

import com.alibaba.wukong.im.context.IMContext;

/**
 * Base of the adapter's tables: they live in the signed-in user's database, whose name
 * IMContext gives; with no one signed in there is none (null).
 */
public abstract class IMDatabase {

    protected String getDbName() {
        return IMContext.getInstance().getDbName();
    }

    /** The database to write to; null when no one is signed in. */
    protected String getWritableDbName() {
        return getDbName();
    }
}
