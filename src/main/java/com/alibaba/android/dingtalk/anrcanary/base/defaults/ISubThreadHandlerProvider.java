/*
 * Supplies the Handler on which background work gets posted.
 */
package com.alibaba.android.dingtalk.anrcanary.base.defaults;

import android.os.Handler;

public interface ISubThreadHandlerProvider {

    Handler getHandler();
}
