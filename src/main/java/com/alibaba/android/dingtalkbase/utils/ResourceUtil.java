/*
 * Static helpers that read text from assets or raw resources, look up resource IDs by name, and
 * build Resources for a given locale. The text readers pass the opened stream to
 * ConvertUtil.inputStreamToString. They return null when the context or name is missing or when
 * the one exception type they catch occurs. The class cannot be instantiated.
 */
package com.alibaba.android.dingtalkbase.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkui.utils.ContextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * ResourceUtil 资源帮助类
 */
public final class ResourceUtil {

    /**
     * Type names in the form Resources.getIdentifier expects, meant for the checkType argument of
     * getResourceId.
     */
    public static final String rawType = "raw";
    public static final String drawableType = "drawable";
    public static final String animType = "anim";
    public static final String colorType = "color";
    public static final String stringType = "string";
    public static final String layoutType = "layout";
    public static final String mipmapType = "mipmap";

    /**
     * Throws even when the constructor is reached through reflection, so no instance is ever
     * created.
     */
    private ResourceUtil() {
        throw new UnsupportedOperationException("you can't instantiate me...");
    }

    /**
     * 根据资源名称读取文本文件内容
     * @param context Context 上下文
     * @param name String 文本文件名
     * @return String 文件文本内容
     */
    public static String readAssetText(Context context, String name) {
        if (null == context || TextUtils.isEmpty(name)) {
            return null;
        }
        try {
            InputStream is = context.getResources().getAssets().open(name);
            return ConvertUtil.inputStreamToString(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据资源ID读取文本文件内容
     * @param context Context 上下文
     * @param resId int 资源ID
     * @return String 文件文本内容
     */
    public static String readRawText(Context context, int resId) {
        if (null == context) {
            return null;
        }
        try {
            InputStream is = context.getResources().openRawResource(resId);
            return ConvertUtil.inputStreamToString(is);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据本地化信息获取特定的资源信息
     * @param context Context 上下文
     * @param locale Locale 本地化信息
     * @return Resources Resource信息类
     */
    public static Resources getLocalizedResources(Context context, Locale locale) {
        // A null context is replaced by the app context, but the base resources are always taken
        // from the app context.
        if (null == context) {
            context = ContextUtils.getAppContext();
        }
        Resources resources = ContextUtils.getAppContext().getResources();
        Configuration configuration = resources.getConfiguration();
        if (null == configuration) {
            return resources;
        }

        int sdk = Build.VERSION.SDK_INT;
        // Above JELLY_BEAN, the locale is set on a copy of the configuration and a separate
        // configuration context is created, so the app's own configuration stays unchanged.
        if (sdk > Build.VERSION_CODES.JELLY_BEAN) {
            Configuration config = new Configuration(configuration);
            config.setLocale(locale);
            Context newContext = context.createConfigurationContext(config);
            resources = null != newContext ? newContext.getResources() : resources;
        } else {
            // Older API levels build a new Resources from the activity's display metrics. If no
            // activity is found, the app resources are returned without the new locale.
            final Configuration config = new Configuration(configuration);
            config.locale = locale;
            Activity activity = AndTools.getActivity(context);
            if (null != activity) {
                DisplayMetrics metrics = new DisplayMetrics();
                //noinspection deprecation
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                resources = new Resources(context.getAssets(), metrics, config);
            }
        }
        return resources;
    }

    /**
     * 根据资源名称和资源类型获取资源ID
     * @param context Context 上下文
     * @param name String 资源名称
     * @param checkType String 资源类型, 例如drawable
     * @return int 资源ID
     */
    public static int getResourceId(Context context, String name, String checkType) {
        if (null == context || TextUtils.isEmpty(name)) {
            return 0;
        }
        // getIdentifier returns 0 when no resource matches, the same value returned for a null
        // context or an empty name.
        return context.getResources().getIdentifier(name, checkType, context.getPackageName());
    }
}
