package com.alibaba.android.arouter.facade.template;

import android.content.Context;

/**
 * A service the router creates once, initialises with the application context and hands back.
 */
public interface IProvider {
    void init(Context context);
}
