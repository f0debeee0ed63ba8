package com.alibaba.android.dingtalkbase;

import android.app.Activity;
import android.media.AudioManager;

import com.google.gson.Gson;

import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The attributes map is a plain HashMap with no locking. A missing key and a stored null both read
 * back as null.
 */
public abstract class BaseDDContext extends SkiDDContext {

    protected boolean usingProxy = false;

    private HashMap<String, Object> attributes = new HashMap<String, Object>();

    public void putAttribute(String key, Object obj) {
        attributes.put(key, obj);
    }

    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    public boolean isUsingProxy() {
        return usingProxy;
    }

    /** HTTPDNS rewrites hosts to addresses, which a proxy can't route, so it is off while one is in use. */
    public boolean isHttpDnsDisabled() {
        return usingProxy;
    }

    protected void detectProxy() {
        // Reset first, so a thrown exception, a null list or an empty list all leave usingProxy
        // false.
        this.usingProxy = false;
        try {
            List<Proxy> proxies = ProxySelector.getDefault().select(URI.create("http://www.taobao.com"));
            if (proxies != null) {
                for (Proxy proxy : proxies) {
                    // Any non-DIRECT entry, whether HTTP or SOCKS, counts as a proxy. The first
                    // hit ends the loop.
                    if (proxy.type() != Proxy.Type.DIRECT) {
                        this.usingProxy = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void setTimestamp(long timestamp);

    public abstract long getTimestamp();

    public abstract Gson getGson();

    public abstract String getVersion();

    public abstract AudioManager getAudioManager();

    public abstract boolean isLoggedIn();

    /** The signed-in user's id; 0 or less when nobody is signed in. */
    public abstract long getCurrentUid();

    public long getUid() {
        return getCurrentUid();
    }

    public abstract Locale getLocale();

    public abstract void onInit();

    public abstract void onDestroyContext();

    public abstract void onStart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract Locale getDefaultLocale();

    public abstract void onLowMemory2();

    public abstract void bindActivity(Activity activity);

    public void setCurrentActivity(Activity activity) {
        bindActivity(activity);
    }

    /** The converter objects are turned into JSON with: the context's Gson. */
    public Gson getJsonConverter() {
        return getGson();
    }

    public Locale getCurrentLocale() {
        return getLocale();
    }

    /** The User-Agent the app's HTTP requests send, else the system's. */
    public String getUserAgent() {
        com.alibaba.doraemon.UserAgentFetcher fetcher = com.alibaba.doraemon.Doraemon.getUserAgentFetcher();
        return fetcher != null ? fetcher.getUserAgent() : System.getProperty("http.agent");
    }

    /**
     * notify that an activity of the app is being created
     */
    public void onActivityCreate() {

    }

    /**
     * notify activity focus
     */
    public void onActivityFocusChanged(Activity curActivity, boolean hasFocus) {

    }
}
