/*
 * ARouter provider base; each subclass returns one settings item of type T.
 */
package com.alibaba.taurus.avmeeting.api.setting;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 添加设置项接口.
 */
public abstract class ItemProvider<T> implements IProvider {
    public abstract T provideItem();
}
