/*
 * Fans image-request events out to process-wide listeners and adapts Glide request callbacks into
 * those events. A lazily created singleton keeps one list of RequestEventListener and one of
 * ImageEventListener. notifyError, notifyProcessState and notifyProgress walk both lists under the
 * instance lock, skipping null entries and passing the action's URL to ImageEventListeners;
 * notifySuccess reaches only RequestEventListeners. The nested ImageRequestListener is attached to
 * a Glide request. It records timing and errors on an ImageStateModel for ImageTrack when tracking
 * is on, and posts the per-request listener's callbacks to the UI thread after unregistering the
 * request model from RequestInterceptor.
 */
package com.alibaba.dingtalk.magicmedia.image.request;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.alibaba.dingtalk.magicmedia.image.data.ImageEventObject;
import com.alibaba.dingtalk.magicmedia.image.glide.MagicMediaException;
import com.alibaba.dingtalk.magicmedia.image.glide.load.model.BaseParamStateModel;
import com.alibaba.dingtalk.magicmedia.image.glide.target.TrackViewTarget;
import com.alibaba.dingtalk.magicmedia.track.ImageTrack;
import com.alibaba.dingtalk.magicmedia.track.model.ImageStateModel;
import com.alibaba.dingtalk.magicmedia.utils.MagicMediaLog;
import com.alibaba.doraemon.image.ImageEventListener;
import com.alibaba.doraemon.utils.CallbackUtils;
import com.alibaba.doraemon.utils.StringUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

/**
 * this class was used to manger ImageLoader callback
 *
 */
public class RequestEventManager {
    private static final String TAG = "RequestEventManager";

    /**
     * volatile so the double-checked creation in getInstance hands a fully built instance to other
     * threads.
     */
    private static volatile RequestEventManager instance;
    /**
     * Both lists stay null until the first add, which is why every reader checks for null first.
     */
    private ArrayList<RequestEventListener> requestListeners;
    private ArrayList<ImageEventListener> imageListeners;

    /**
     * createListener, createTrackingListener and createCallbackListener all build the same
     * listener with tracking on; only the name differs.
     */
    public static RequestListener<Drawable> createListener(RequestEventListener listener) {
        return new ImageRequestListener(true, listener);
    }
    /**
     * create a listener for image request events with tracking enabled
     *
     * @return ImageRequestListener
     */
    public static RequestListener<Drawable> createTrackingListener(RequestEventListener listener) {
        return new ImageRequestListener(true, listener);
    }

    /**
     * create a listener for image request events
     *
     * @param listener the listener to request event
     * @return ImageRequestListener
     */
    public static RequestListener<Drawable> createCallbackListener(RequestEventListener listener) {
        return new ImageRequestListener(true, listener);
    }

    /**
     * create a listener for image request events without tracking and callback
     *
     * @return ImageRequestListener
     */
    public static RequestListener<Drawable> createNoCallbackListener() {
        //图片组件内部逻辑处理的listener，需要disable统计回到
        return new ImageRequestListener(false);
    }

    /**
     * singleton
     *
     * @return RequestEventManager
     */
    public static RequestEventManager getInstance() {
        if (instance == null) {
            // The lock taken is ImageRequestManager.class, so creation is serialized with any
            // other code that synchronizes on that class.
            synchronized (ImageRequestManager.class) {
                if (instance == null) {
                    instance = new RequestEventManager();
                }
            }
        }

        return instance;
    }

    /**
     * add a request event listener
     *
     * @param listener the listener to request event
     */
    public synchronized void addRequestListener(RequestEventListener listener) {
        // Null listeners are dropped. Adding the same listener twice keeps two entries, so it is
        // notified twice until removed twice, since ArrayList.remove drops one occurrence per
        // call.
        if (listener == null) {
            return;
        }

        if (requestListeners == null) {
            requestListeners = new ArrayList<RequestEventListener>();
        }
        requestListeners.add(listener);
    }

    /**
     * remove a request event listener
     *
     * @param listener the listener to request event
     */
    public synchronized void removeRequestListener(RequestEventListener listener) {
        if (requestListeners != null) {
            requestListeners.remove(listener);
        }
    }

    /**
     * add a image event listener
     *
     * @param listener the listener to request event
     */
    public synchronized void addImageListener(ImageEventListener listener) {
        if (listener == null) {
            return;
        }

        if (imageListeners == null) {
            imageListeners = new ArrayList<ImageEventListener>();
        }
        imageListeners.add(listener);
    }

    /**
     * remove a image event listener
     *
     * @param listener the listener to request event
     */
    public synchronized void removeImageListener(ImageEventListener listener) {
        if (imageListeners != null) {
            imageListeners.remove(listener);
        }
    }

    /**
     * notify image request error
     *
     * @param action    image event action
     * @param errorCode image event error code
     * @param errorMsg  image error message
     */
    public synchronized void notifyError(ImageEventObject action, View view, int errorCode, String errorMsg) {
        // The lock is held for the whole dispatch, so adds or removes from other threads wait
        // until every listener has been called.
        if (requestListeners != null && !requestListeners.isEmpty()) {
            for (RequestEventListener listener : requestListeners) {
                if (listener == null) {
                    continue;
                }
                listener.onError(action, errorCode, errorMsg);
            }
        }

        if (imageListeners != null && !imageListeners.isEmpty()) {
            // With no action, the URL passed on is the empty string rather than null.
            String url = action != null ? action.getUrl() : "";
            for (ImageEventListener listener : imageListeners) {
                if (listener == null) {
                    continue;
                }
                listener.onError(errorCode, errorMsg, url, view);
            }
        }
    }

    /**
     * notify image request process state
     *
     * @param action image event action
     * @param state  image process state
     */
    public synchronized void notifyProcessState(ImageEventObject action, View view, int state) {
        if (requestListeners != null && !requestListeners.isEmpty()) {
            for (RequestEventListener listener : requestListeners) {
                if (listener == null) {
                    continue;
                }
                listener.onProcessState(action, state);
            }
        }

        if (imageListeners != null && !imageListeners.isEmpty()) {
            String url = action != null ? action.getUrl() : "";
            for (ImageEventListener listener : imageListeners) {
                if (listener == null) {
                    continue;
                }
                // The last argument is always 0 here.
                listener.onImageProcessListener(state, view, url, 0);
            }
        }
    }

    /**
     * notify image request progress
     *
     * @param action           image event action
     * @param progressInterval download progress
     */
    public synchronized void notifyProgress(ImageEventObject action, View view, int progressInterval) {
        if (requestListeners != null && !requestListeners.isEmpty()) {
            for (RequestEventListener listener : requestListeners) {
                if (listener == null) {
                    continue;
                }
                listener.onProgress(action, progressInterval);
            }
        }

        if (imageListeners != null && !imageListeners.isEmpty()) {
            String url = action != null ? action.getUrl() : "";
            for (ImageEventListener listener : imageListeners) {
                if (listener == null) {
                    continue;
                }
                listener.onDownloadProgressListener(view, progressInterval, url);
            }
        }
    }

    /**
     * notify image request success
     *
     * @param action   image event action
     * @param drawable load to target imageView drawable
     */
    public synchronized void notifySuccess(ImageEventObject action, Drawable drawable) {
        // Unlike the other notify methods, success is not forwarded to ImageEventListeners.
        if (requestListeners != null && !requestListeners.isEmpty()) {
            for (RequestEventListener listener : requestListeners) {
                if (listener == null) {
                    continue;
                }
                listener.onSuccess(action, drawable);
            }
        }
    }

    /**
     * tracking decides whether ImageTrack is fed and, on failure, whether the per-request listener
     * hears about it at all; listener may be null or be set later with setListener.
     */
    static class ImageRequestListener implements RequestListener<Drawable> {
        private boolean tracking;
        private RequestEventListener listener;

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            return notifyReady(resource, model, target, dataSource, isFirstResource);
        }

        /**
         * a request listener
         *
         * @param features true to enable tracking statistics and callbacks
         */
        ImageRequestListener(boolean features) {
            this(features, null);
        }

        /**
         * @param features:true to enable tracking statistics and callbacks
         * @param listener:the callback Listener
         */
        ImageRequestListener(boolean features, RequestEventListener listener) {
            this.tracking = features;
            this.listener = listener;
        }

        void setListener(RequestEventListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean onLoadFailed(final GlideException e, final Object data, Target<Drawable> target, boolean isFirstResource) {
            if (this.tracking) {
                // -2 and this fixed message are what onError receives when no MagicMediaException
                // is among the root causes.
                int code = -2;
                String msg = "Load image drawable fail";
                Throwable throwable = null;
                List<Throwable> rootCauses = e != null ? e.getRootCauses() : new ArrayList<Throwable>();
                // The callback fires for every failure. A null exception or an empty list keeps
                // the default code and message.
                if (rootCauses != null) {
                    // find the MagicMediaException among the root causes
                    if (listener != null) {
                        // Only the first MagicMediaException counts; its code and message replace
                        // the defaults.
                        for (Throwable cause : rootCauses) {
                            if (cause != null && cause instanceof MagicMediaException) {
                                throwable = cause;

                                MagicMediaException exc = (MagicMediaException) cause;
                                code = exc.getErrCode();
                                msg = exc.getErrMsg();
                                break;
                            }
                        }
                        // fire events
                        final int finalCode = code;
                        final String finalMsg = msg;
                        // Posted to the UI thread. The model is unregistered from
                        // RequestInterceptor before onError, so later interceptor lookups for it
                        // find nothing.
                        CallbackUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                RequestInterceptor.unregister(data);
                                listener.onError(data, finalCode, finalMsg);
                            }
                        });
                    }

                    // For tracking, fall back to the first root cause. The search above runs only
                    // when listener is set. For causes [IOException, MagicMediaException with code
                    // 5], errorCode is "5" with a listener, but without one it is "0" with the
                    // IOException's message.
                    if (throwable == null && !rootCauses.isEmpty()) {
                        throwable = rootCauses.get(0);
                    }
                }

                ImageStateModel stateModel = null;
                // The state model comes from a TrackViewTarget first, else from a
                // BaseParamStateModel request model; with neither, nothing is tracked.
                if (target instanceof TrackViewTarget) {
                    stateModel = ((TrackViewTarget) target).getImageState();
                } else if (data instanceof BaseParamStateModel) {
                    stateModel = ((BaseParamStateModel) data).getImageState();
                }
                if (stateModel != null) {
                    stateModel.endTime = System.currentTimeMillis();
                    if (throwable instanceof MagicMediaException) {
                        MagicMediaException exc = (MagicMediaException) throwable;
                        stateModel.errorCode = String.valueOf(exc.getErrCode());
                        stateModel.errorMsg = exc.getErrMsg();
                    } else {
                        // "0" marks a failure not raised as MagicMediaException; a missing
                        // throwable gives an empty message.
                        stateModel.errorCode = "0";
                        stateModel.errorMsg = throwable != null ? throwable.getMessage() : "";
                    }
                    ImageTrack.trackFailure(stateModel);
                }
                // false lets Glide go on to the target's own failure handling.
                return false;
            } else {
                // Without tracking, the failure is only logged. Returning true tells Glide it was
                // handled, so the target is not told and no listener or interceptor callback runs.
                MagicMediaLog.d(TAG, StringUtils.getAppendString(String.valueOf(data), " load fail and go on"));
            }
            return true;
        }

        public boolean notifyReady(Drawable resource, final Object data, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            ImageStateModel stateModel = null;
            if (target instanceof TrackViewTarget) {
                stateModel = ((TrackViewTarget) target).getImageState();
            } else if (data instanceof BaseParamStateModel) {
                stateModel = ((BaseParamStateModel) data).getImageState();
            }
            // Timing and tracking need both tracking on and a state model.
            if (tracking && stateModel != null) {
                stateModel.endTime = System.currentTimeMillis();
                // Stores the DataSource's ordinal, so recorded values follow the declaration order
                // of that enum.
                stateModel.dataSource = dataSource.ordinal();
                ImageTrack.trackSuccess(stateModel);
            }

            final Drawable finalResource = resource;
            // The UI callbacks run whether or not tracking is on, always in the order progress
            // 100, process state 3, then success.
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // unregister listener on success
                    RequestInterceptor.unregister(data);

                    if (listener != null) {
                        listener.onProgress(data, 100);
                        listener.onProcessState(data, 3);
                        listener.onSuccess(data, finalResource);
                    }
                }
            });
            // false so Glide still delivers the drawable to the target.
            return false;
        }

    }
}
