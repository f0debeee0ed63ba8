// Stand-in for the maker's mPaaS Nebula entry: registers plug-ins and the view provider, and opens pages (H5Activity, or the activity named by "h5NormalActivityName") or page views (the page's web view)
package com.mpaas.nebula.adapter.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.alipay.mobile.nebulacore.core.PageRegistry;
import com.alipay.mobile.nebulacore.ui.H5Activity;

public class MPNebula {

    /** Receives a page made by getH5ViewAsync. */
    public interface H5PageReadyListener {
        void getH5Page(H5Page page);
    }

    /** Registers a plug-in class for pages made from now on; the actions are those its onPrepare names. */
    public static void registerH5Plugin(String className, String bundleName, String scope, String[] actions) {
        PageRegistry.registerPlugin(className);
    }

    public static void setCustomViewProvider(H5ViewProvider provider) {
        PageRegistry.setViewProvider(provider);
    }

    public static void startUrl(String url, Bundle params) {
        startUrl(null, url, params);
    }

    public static void startUrl(String appId, String url, Bundle params) {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        Bundle extras = params != null ? new Bundle(params) : new Bundle();
        extras.putString("url", url);
        if (appId != null) {
            extras.putString("appId", appId);
        }
        Intent intent = new Intent();
        String activity = extras.getString("h5NormalActivityName");
        if (activity != null) {
            intent.setClassName(context, activity);
        } else {
            intent.setClass(context, H5Activity.class);
        }
        intent.putExtras(extras);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** A page to embed: its web view alone (the UC view, which the callers reach by reflection), with no title bar. */
    public static View getH5View(Activity activity, Bundle params) {
        View view = new H5PageImpl(activity, params).getWebView().getView();
        ((ViewGroup) view.getParent()).removeView(view);
        return view;
    }

    public static void getH5ViewAsync(final Activity activity, final Bundle params, final H5PageReadyListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.getH5Page(new H5PageImpl(activity, params));
            }
        });
    }
}
