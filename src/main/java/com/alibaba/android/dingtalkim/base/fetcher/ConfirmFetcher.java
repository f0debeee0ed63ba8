/*
 * Supplies a confirmation dialog's content: subclasses build the title and message from a context
 * and a serializable argument, and the button labels default to the sure and cancel string
 * resources.
 */
package com.alibaba.android.dingtalkim.base.fetcher;

import android.content.Context;

import com.alibaba.android.dingtalkim.base.R;

import java.io.Serializable;

public abstract class ConfirmFetcher implements Serializable {

    public abstract String message(Context context, Serializable serializable);

    public abstract String title(Context context, Serializable serializable);

    public int positiveButton() {
        return R.string.sure;
    }

    public int negativeButton() {
        return R.string.cancel;
    }

    private static final long serialVersionUID = 2518894402813288411L;
}
