package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.service.DegradeService;
import com.alibaba.android.arouter.facade.service.PathReplaceService;
import com.alibaba.android.arouter.facade.service.PretreatmentService;
import com.alibaba.android.arouter.utils.TextUtils;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Entry of the router: init loads the generated route tables, build makes a postcard for a path or
 * uri, and navigation starts the route's activity or hands back its provider. A path with no route
 * goes to the registered DegradeService.
 */
public final class ARouter {
    private static final String TAG = "ARouter";
    private static final ARouter instance = new ARouter();
    private static volatile boolean hasInit = false;
    private static volatile ThreadPoolExecutor executor;
    private static Context mContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ARouter() {
    }

    public static synchronized void init(Application application) {
        if (hasInit) {
            return;
        }
        mContext = application;
        LogisticsCenter.init(application);
        hasInit = true;
    }

    /** The pool the router runs its background work on. */
    public static void setExecutor(ThreadPoolExecutor tpe) {
        executor = tpe;
    }

    public static ARouter getInstance() {
        if (!hasInit) {
            throw new IllegalStateException("ARouter::Init::Invoke init(context) first!");
        }
        return instance;
    }

    public Postcard build(String path) {
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("ARouter::Parameter is invalid!");
        }
        PathReplaceService replaceService = navigation(PathReplaceService.class);
        if (replaceService != null) {
            path = replaceService.forString(path);
        }
        return new Postcard(path, extractGroup(path));
    }

    public Postcard build(Uri uri) {
        if (uri == null || TextUtils.isEmpty(uri.toString())) {
            throw new IllegalArgumentException("ARouter::Parameter is invalid!");
        }
        PathReplaceService replaceService = navigation(PathReplaceService.class);
        if (replaceService != null) {
            uri = replaceService.forUri(uri);
        }
        String path = uri.getPath();
        return new Postcard(path, extractGroup(path), uri, null);
    }

    /** The provider registered for the given type, created and initialised once; null when none is. */
    @SuppressWarnings("unchecked")
    public <T> T navigation(Class<? extends T> service) {
        RouteMeta meta = LogisticsCenter.providerMeta(service.getName());
        if (meta == null) {
            return null;
        }
        try {
            Postcard postcard = new Postcard(meta.getPath(), meta.getGroup());
            LogisticsCenter.completion(postcard);
            return (T) postcard.getProvider();
        } catch (RuntimeException e) {
            Log.w(TAG, "no provider for " + service.getName() + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * Starts the postcard's activity (for a result when requestCode is not negative and the context
     * is an activity) or returns its provider.
     */
    public Object navigation(Context context, final Postcard postcard, final int requestCode) {
        final Context currentContext = context == null ? mContext : context;
        PretreatmentService pretreatmentService = navigation(PretreatmentService.class);
        if (pretreatmentService != null && !pretreatmentService.onPretreatment(currentContext, postcard)) {
            return null;
        }
        try {
            LogisticsCenter.completion(postcard);
        } catch (RuntimeException e) {
            Log.w(TAG, e.getMessage());
            DegradeService degradeService = navigation(DegradeService.class);
            if (degradeService != null) {
                degradeService.onLost(currentContext, postcard);
            }
            return null;
        }
        if (postcard.getType() == RouteType.PROVIDER) {
            return postcard.getProvider();
        }
        final Intent intent = new Intent(currentContext, postcard.getDestination());
        intent.putExtras(postcard.getExtras());
        int flags = postcard.getFlags();
        if (flags != 0) {
            intent.setFlags(flags);
        }
        if (!(currentContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (!TextUtils.isEmpty(postcard.getAction())) {
            intent.setAction(postcard.getAction());
        }
        Runnable start = new Runnable() {
            @Override
            public void run() {
                if (requestCode >= 0 && currentContext instanceof Activity) {
                    ((Activity) currentContext).startActivityForResult(intent, requestCode, null);
                } else {
                    currentContext.startActivity(intent, null);
                }
                if (postcard.getEnterAnim() != -1 && postcard.getExitAnim() != -1 && currentContext instanceof Activity) {
                    ((Activity) currentContext).overridePendingTransition(postcard.getEnterAnim(), postcard.getExitAnim());
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            mainHandler.post(start);
        }
        return null;
    }

    /** The group is the first segment of the path: "/account/login.html" is in group "account". */
    private static String extractGroup(String path) {
        if (TextUtils.isEmpty(path) || !path.startsWith("/")) {
            return null;
        }
        int end = path.indexOf('/', 1);
        return end > 1 ? path.substring(1, end) : null;
    }
}
