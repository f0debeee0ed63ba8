/*
 * Callback that receives a Context when onLwpOverheat is signalled.
 */
package com.alibaba.doraemon.impl.health.Statistics.checker;

import android.content.Context;

public interface IPowerExceptionHandler {

    void onLwpOverheat(Context mContext);
}
