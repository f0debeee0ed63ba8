/*
 * Pulls typed data out of an ActionModel. If the model's data is an IDataProvider, it is asked for
 * the requested class. The result comes back only if it is an instance of that class; otherwise
 * the method returns null.
 */
package com.alibaba.android.dingtalk.livebase.slot;

/**
 * 直播间播放页交互信息 工具类
 */
public final class ActionModelUtil {

    private ActionModelUtil() {}

    public static <T> T getActionData(ILivePlayingActionPlugin.ActionModel model, Class<T> clazz) {
        if (model != null) {
            Object data = model.data;
            if (data instanceof IDataProvider) {
                @SuppressWarnings("unchecked") IDataProvider<Class<T>, Object> dataProvider =
                    (IDataProvider<Class<T>, Object>)data;
                if (clazz == null) {
                    return null;
                }
                Object result = dataProvider.provide(clazz);
                // isInstance is false for null, so a provider that returns null or the wrong type
                // both give null.
                if (clazz.isInstance(result)) {
                    return (T)result;
                }
            }
        }
        return null;
    }
}
