package com.alibaba.taurus.networkdiagnostic.bbd;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * ARouter provider that exposes one item via getItem. Its init is final and empty.
 */
public abstract class ItemProvider<T> implements IProvider {
    public abstract T getItem();

    @Override
    public final void init(Context context) {

    }
}
