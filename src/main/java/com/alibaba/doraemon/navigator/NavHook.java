package com.alibaba.doraemon.navigator;

import android.content.Context;
import android.content.Intent;

/**
 * Looks at each navigation first. Returning true consumes it (the hook opened a page, or chose to
 * open none); false lets the navigator go on, with any change the hook made to the intent.
 */
public interface NavHook {
    boolean hook(Context context, Intent intent, int requestCode);
}
