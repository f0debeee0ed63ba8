package com.alibaba.android.arouter.facade.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.template.IProvider;

/** Called when no route matches a postcard's path. */
public interface DegradeService extends IProvider {
    void onLost(Context context, Postcard postcard);
}
