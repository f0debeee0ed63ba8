/*
 * Singleton that forwards app lifecycle events, channel calls and API calls to a private-cloud SDK
 * entry loaded by class name. initSdk must run first. Until a delegate is loaded every forwarder
 * does nothing, except that createChannel and invokeApi report "no sdk found" to their callback.
 * Every forwarded call is wrapped in a catch of Throwable, so an SDK failure is logged instead of
 * thrown to the caller. Channel callbacks are held weakly in a map keyed by cmd, which
 * releaseChannel clears.
 */
package com.alibaba.android.rimet.exclusive;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于对接专有云 SDK
 */
@Deprecated
public final class ExclusiveSdkEntry extends AbsExclusiveSdkEntry {

    /**
     * Null until initSdk loads a class; the null check in each method is what makes calls before
     * loading do nothing.
     */
    private AbsExclusiveSdkEntry delegate;
    /**
     * Keyed by channel cmd; a second createChannel with the same cmd replaces the earlier wrapper.
     */
    private Map<String, CallbackWrapper> callbacks = new ConcurrentHashMap<>(4);

    private static final ExclusiveSdkEntry INSTANCE = new ExclusiveSdkEntry();

    private ExclusiveSdkEntry() {
    }

    public static ExclusiveSdkEntry getInstance () {
        return INSTANCE;
    }

    /**
     * Loads the class by its fully qualified name and creates it with the no-arg constructor; a
     * missing class, a wrong type or a constructor failure is logged and leaves any earlier
     * delegate in place.
     */
    public void initSdk(String sdkEntry) {


        // A null or empty name leaves the delegate unchanged.
        if (TextUtils.isEmpty(sdkEntry)) {
            return;
        }
        try {
            Class classEntry = Class.forName(sdkEntry);
            if (null != classEntry) {
                delegate = (AbsExclusiveSdkEntry)classEntry.newInstance();
                Log.e("realm", "init exclusive sdk class");
            }
        } catch (Throwable ignored) {
            Log.e("realm", "init exclusive sdk exception: ", ignored);
        }
    }

    public boolean isSdkLoaded() {
        return null != delegate;
    }

    @Override
    public void onAttachToApplication(Context context) {
        try {
            if (null != delegate) {
                Log.e("realm", "onAttachToApplication");
                delegate.onAttachToApplication(context);
            }
        } catch (Throwable ignored) {
            Log.e("realm", "onAttachToApplication exception: ", ignored);
        }
    }

    @Override
    public void onPreApplicationCreate(Context context) {
        try {
            if (null != delegate) {
                Log.e("realm", "onPreApplicationCreate");
                delegate.onPreApplicationCreate(context);
            } else {
                Log.e("realm", "no sdk found");
            }
        } catch (Throwable ignored) {
            Log.e("realm", "onPreApplicationCreate exception: ", ignored);
        }
    }

    @Override
    public void onApplicationCreate(Context context) {
        try {
            if (null != delegate) {
                Log.e("realm", "onApplicationCreate");
                delegate.onApplicationCreate(context);
            } else {
                Log.e("realm", "no sdk found");
            }
        } catch (Throwable ignored) {
            Log.e("realm", "onApplicationCreate exception: ", ignored);
        }
    }

    @Override
    public void onLogin() {
        try {
            if (null != delegate) {
                Log.e("realm", "onLogin");
                delegate.onLogin();
            }
        } catch (Throwable ignored) {
            Log.e("realm", "onLogin exception: ", ignored);
        }
    }

    @Override
    public void onLogout() {
        try {
            if (null != delegate) {
                Log.e("realm", "onLogout");
                delegate.onLogout();
            }
        } catch (Throwable ignored) {
            Log.e("realm", "onLogout exception: ", ignored);
        }
    }

    @Override
    public void createChannel(String cmd, JSONObject body, Callback callback) {
        try {
            if (null != delegate) {
                Log.e("realm", "createChannel");
                // The delegate gets this wrapper rather than the caller's callback, so results are
                // dropped once the callback is collected or the channel is released.
                CallbackWrapper callbackWrapper = new CallbackWrapper(cmd, callback);
                // With an empty cmd the wrapper is still passed on but not tracked, so
                // releaseChannel cannot clear it.
                if (!TextUtils.isEmpty(cmd)) {
                    callbacks.put(cmd, callbackWrapper);
                }

                delegate.createChannel(cmd, body, callbackWrapper);
            } else {
                notifyError(callback, "no sdk found");
            }
        } catch (Throwable ignored) {
            Log.e("realm", "createChannel exception: ", ignored);
            // If the delegate throws, the caller gets a failure result carrying the exception
            // message.
            notifyError(callback, "exception: " + ignored.getMessage());
        }
    }

    @Override
    public void releaseChannel(String cmd, JSONObject body) {
        try {
            if (!TextUtils.isEmpty(cmd)) {
                // Clearing the wrapper's fields cuts its link to the caller's callback even if the
                // SDK keeps the wrapper, so later results are only logged.
                CallbackWrapper callbackWrapper = callbacks.remove(cmd);
                if (null != callbackWrapper) {
                    callbackWrapper.callbackRef = null;
                    callbackWrapper.channelId = null;
                }
            }
            // The delegate is told to release even when no wrapper was tracked for this cmd.
            if (null != delegate) {
                Log.e("realm", "releaseChannel");
                delegate.releaseChannel(cmd, body);
            }
        } catch (Throwable ignored) {
            Log.e("realm", "releaseChannel exception: ", ignored);
        }
    }

    @Override
    public void invokeApi(JSONObject apiArgs, Callback callback) {
        try {
            if (null != delegate) {
                Log.e("realm", "invokeApi");
                // Unlike createChannel, the caller's callback goes through as is, with no weak
                // wrapper.
                delegate.invokeApi(apiArgs, callback);
            } else {
                notifyError(callback, "no sdk found");
            }
        } catch (Throwable ignored) {
            Log.e("realm", "invokeApi exception: ", ignored);
            notifyError(callback, ignored.getMessage());
        }
    }

    /**
     * Reports failure as onResult(false, {"exception": error}); a null callback is ignored.
     */
    private void notifyError(Callback callback, String error) {
        if (null != callback) {
            JSONObject value = new JSONObject();
            try {
                value.put("exception", error);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.onResult(false, value);
        }
    }

    @Override
    public List<String> getSupportExclusiveScheme() {
        try {
            if (null != delegate) {
                return delegate.getSupportExclusiveScheme();
            }
        } catch (Throwable throwable) {
            Log.e("realm", "getSupportScheme exception: ", throwable);
        }
        // Falls back to the base default of null when no SDK is loaded or the SDK throws.
        return super.getSupportExclusiveScheme();
    }

    @Override
    public List<String> getSupportExclusiveWebHost() {
        try {
            if (null != delegate) {
                return delegate.getSupportExclusiveWebHost();
            }
        } catch (Throwable throwable) {
            Log.e("realm", "getSupportScheme exception: ", throwable);
        }
        // Same fallback as getSupportExclusiveScheme, including the logged message text.
        return super.getSupportExclusiveWebHost();
    }

    /**
     * Inner class that holds the caller's callback weakly, so the SDK keeping the wrapper does not
     * keep the callback alive.
     */
    final class CallbackWrapper implements Callback {

        WeakReference<Callback> callbackRef;
        String channelId;

        CallbackWrapper(String channelId, Callback callback) {
            this.callbackRef = new WeakReference<>(callback);
            this.channelId = channelId;
        }

        @Override
        public void onResult(boolean success, JSONObject args) {
            // releaseChannel may set the field to null at any time, so it is read once into a
            // local before the null check and get.
            WeakReference<Callback> ref = callbackRef;
            Callback callback = null != ref ? ref.get() : null;
            if (null != callback) {
                callback.onResult(success, args);
            } else {
                // channelId is null here once the channel has been released.
                Log.e("realm", channelId + " callback or App already released");
            }
        }
    }


}
