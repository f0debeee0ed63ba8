package com.alibaba.taurus.user.kit.profile.form.util;

import com.alibaba.taurus.user.core.utils.UserLogUtils;
import com.alibaba.taurus.user.kit.profile.form.IDynamic;
import com.alibaba.taurus.user.kit.profile.form.IFormPage;
import com.alibaba.taurus.user.kit.profile.form.handler.IDynamicHandler;

/**
 * Creates the renderer and the click handler that Dynamics names for an item code, through their
 * one-argument (IFormPage) constructors. A class that can't be created gives null.
 */
public final class AutoFormUtil {

    private static final String TAG = "AutoFormUtil";

    private AutoFormUtil() {
    }

    public static IDynamic createDynamic(IFormPage page, Class<? extends IDynamic> clazz) {
        return newInstance(page, clazz);
    }

    public static IDynamicHandler createDynamicHandler(IFormPage page, Class<? extends IDynamicHandler> clazz) {
        return newInstance(page, clazz);
    }

    private static <T> T newInstance(IFormPage page, Class<? extends T> clazz) {
        if (clazz == null) {
            return null;
        }
        try {
            return clazz.getConstructor(IFormPage.class).newInstance(page);
        } catch (ReflectiveOperationException e) {
            UserLogUtils.logException(TAG, "create " + clazz.getName(), e);
            return null;
        }
    }
}
