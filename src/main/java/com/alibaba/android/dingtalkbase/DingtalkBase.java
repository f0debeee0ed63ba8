/*
 * Process-wide holder for the base module. A lazily created singleton keeps the app's
 * BaseDDContext, an error converter and a URL click listener. It forwards feature and interface
 * registration to their own managers. init must run first: getApplication returns null until then,
 * and registerInterface initializes each interface with the application read at that moment.
 */
package com.alibaba.android.dingtalkbase;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.ClassPathConfig;
import com.alibaba.android.dingtalkbase.interfaces.FeatureInterface;
import com.alibaba.android.dingtalkbase.interfaces.FeatureManager;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.android.dingtalkbase.tools.ErrorConverter;
import com.alibaba.android.dingtalkbase.utils.span.UrlClickListener;

public class DingtalkBase {

    private static DingtalkBase instance;
    private BaseDDContext ddContext;
    private ErrorConverter errorConverter;
    private UrlClickListener urlClickListener;

    private DingtalkBase() {
    }

    /**
     * Only creation of the instance is synchronized; later field reads and writes are not.
     */
    public static synchronized DingtalkBase getInstance() {
        if (instance == null) {
            instance = new DingtalkBase();
        }
        return instance;
    }

    public BaseDDContext getDDContext() {
        return ddContext;
    }

    public Application getApplication() {
        // Before init there is no context, so getApplication, getContext and getApplicationContext
        // all return null.
        if (ddContext == null) {
            return null;
        }
        return ddContext.getApplication();
    }

    public Context getContext() {
        return getApplication();
    }

    public Context getApplicationContext() {
        return getApplication();
    }

    public void init(BaseDDContext ddContext) {
        // The context is stored before ClassPathConfig.init, and a null argument throws on
        // getApplication.
        this.ddContext = ddContext;
        ClassPathConfig.init(ddContext.getApplication());
    }

    public void setErrorConverter(ErrorConverter errorConverter) {
        this.errorConverter = errorConverter;
    }

    public ErrorConverter getErrorConverter() {
        return errorConverter;
    }

    public UrlClickListener getUrlClickListener() {
        return urlClickListener;
    }

    public void setUrlClickListener(UrlClickListener l) {
        this.urlClickListener = l;
    }

    public void registerFeature(FeatureInterface featureInterface) {
        FeatureManager.getInstance().registerFeature(featureInterface);
    }

    public FeatureInterface getFeature() {
        return FeatureManager.getInstance().getFeature();
    }

    public synchronized void registerInterface(String key, BaseInterface base) {
        InterfaceFactory.getInstance().register(key, base);
        // A null entry is still forwarded to register but skips init.
        if (base != null) {
            base.init(getApplication());
        }
    }
}
