package com.android.dns.datasource;

import android.content.Context;

/**
 * Base of the stores of resolved addresses: holds the application context.
 */
public abstract class BaseDnsDatasource {

    protected final Context context;

    public BaseDnsDatasource(Context context) {
        this.context = context;
    }
}
