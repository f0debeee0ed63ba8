/*
 * Wraps content provider interfaces in a dynamic IContentProvider proxy that inspects calls on
 * external media URIs. Queries on such URIs run against the real provider. Each non-empty _data
 * value in the result is passed to H.whitePath, and the cursor is rewound before it is returned.
 * Inserts into the external image, video, audio, file or download collections return null while
 * ShareIntentFilter.getEnableShare(false) is 0. Other calls go to the wrapped provider through
 * HookHandler.forward.
 */
package com.zenraria.sandbox.jni;

import android.database.Cursor;
import android.net.Uri;
import android.os.IInterface;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.zenraria.sandboxImpl.jni.H;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import app.device.SdkLog;

public class ProviderProxyHandler implements InvocationHandler {

    protected final Object target;
    
    public ProviderProxyHandler(Object target) {
        this.target = target;
    }

    /**
     * Returns null when either argument is null; the proxy is defined in the provider's class
     * loader and implements only IContentProvider.
     */
    private static IInterface createProviderProxy(IInterface provider, ProviderProxyHandler phandler) {
        if (provider == null || phandler == null) {
            return null;
        }
        Class clazz = null;
        try {
            clazz = Class.forName("android.content.IContentProvider");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return (IInterface) (Proxy.newProxyInstance(
                provider.getClass().getClassLoader(),
                new Class[]{
                        clazz
                },
                phandler));
    }

    public static IInterface wrapProvider(boolean local, String authority, IInterface provider) {
        if (provider instanceof Proxy) {
            InvocationHandler handler = Proxy.getInvocationHandler(provider);
            if (handler instanceof ProviderProxyHandler)
                return provider;
        }
        // If no proxy is built, the original provider is returned instead of null.
        IInterface proxy = createProviderProxy(provider, new ProviderProxyHandler(provider));
        return proxy != null ? proxy : provider;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object... args) throws IllegalAccessException, InvocationTargetException {
        // Calls without arguments carry no URI and go straight to the target by reflection.
        if (args == null || args.length == 0) {
            return method.invoke(target, args);
        }
        Uri uri = null;
        // Only the first Uri argument is inspected.
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof Uri) {
                uri = (Uri) args[i];
                break;
            }
        }
        SdkLog.info("ProviderH", "invoke method: " + method + " uri: " + uri);
        if (uri != null) {
            String specificPart = uri.getSchemeSpecificPart();
            if (specificPart.startsWith("//media/external")) {
                try {
                    if (method.getName().equals("query")) {
                        Cursor cursor = (Cursor) method.invoke(target, args);
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                int columnIndex = cursor.getColumnIndex("_data");
                                if (columnIndex != -1) {
                                    String sourcePath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                                    if (!TextUtils.isEmpty(sourcePath)) {
                                        H.whitePath(sourcePath);
                                    }
                                }
                            }
                            // Rewinds to before the first row so the caller's own moveToNext
                            // starts at row 0; without it the caller would find the cursor already
                            // past its last row.
                            cursor.moveToPosition(-1);
                        }
                        return cursor;
                    } else if (method.getName().equals("insert")) {
                        if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                                || uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
                                || uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)
                                || specificPart.startsWith("//media/external/file")
                                || specificPart.startsWith("//media/external/download")) {
                            // Only a result of 0 blocks the insert; any other value falls through
                            // to the forward below.
                            int enableShare = ShareIntentFilter.getEnableShare(false);
                            if (enableShare == 0) {
                                SdkLog.info("ProviderH", "ret null uri: " + uri);
                                return null;
                            }
                        }
                    }
                } catch (Throwable e) {
                    // A failure inside the inspection is logged and the call then falls through to
                    // the forward below, so the target method is invoked again.
                    SdkLog.error("ProviderH", "Provider ee: " + e.getMessage());
                }
            }
        }
        return HookHandler.forward(method, target, args);
    }
}
