/*
 * Runs face detection for camera or bitmap frames on a caller-supplied HandlerThread. Public calls
 * (consumer, rotation, frames, release) are turned into messages or posted runnables, so every
 * state change and detection runs in queue order on that one thread. The constructor queues
 * MSG_INIT, which asks NetLoader to prepare the net. NetLoader's ready callback queues
 * MSG_NET_READY, and only then does net become non-null. Each frame is converted to a buffer,
 * format and size by toResourceView, then handed to FaceDetectionSupport.detect. The result goes
 * to a consumer, and the frame is released. Release cancels the loader and frees the net, and a
 * net that arrives later is freed rather than kept.
 */
package com.taobao.tixel.vision.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.media.Image;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.taobao.android.alinnkit.intf.NetPreparedListener;
import com.taobao.android.alinnkit.net.FaceDetectionNet;
import com.taobao.taopai.media.TimedImage;
import com.taobao.taopai.stage.content.ResourceView;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.tixel.android.graphics.BitmapNative;
import com.taobao.tixel.android.graphics.PixelFormatSupport;
import com.taobao.tixel.function.ObjectLongConsumer;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.vision.AbstractVisionWorker;
import com.taobao.tixel.vision.VisionWorker;

import java.nio.ByteBuffer;

public class DefaultFaceDetectionWorker extends AbstractVisionWorker implements Handler.Callback {

    static final private String TAG = "FaceWorker";

    /**
     * The message codes are dispatched in handleMessage. MSG_NET_READY is sent only by NetLoader.
     */
    private static final int MSG_INIT = 0;
    private static final int MSG_DETECT = 1;
    private static final int MSG_NET_READY = 2;
    private static final int MSG_SET_CONSUMER = 3;
    private static final int MSG_SET_ROTATION = 4;
    private static final int MSG_RELEASE = 5;

    private final StatisticsCallback statisticsCallback;
    private final Handler handler;
    private final Tracker tracker;

    /**
     * netLoader, net, resultConsumer and rotation are read and written on the handler thread,
     * apart from NetLoader's own synchronized cancelled flag.
     */
    private NetLoader netLoader;
    private FaceDetectionNet net;
    private ObjectLongConsumer<ResourceView> resultConsumer;
    private boolean errorReported;
    private int rotation;

    public DefaultFaceDetectionWorker(VisionWorker.CreateInfo createInfo, Context context, HandlerThread workerThread, Tracker tracker, StatisticsCallback callback) {
        super(createInfo);
        statisticsCallback = callback;
        this.tracker = tracker;
        handler = new Handler(workerThread.getLooper(), this);
        netLoader = new NetLoader(context, createInfo);
        // Loading starts on the worker thread. Frames queued earlier than MSG_NET_READY run while
        // net is still null.
        handler.obtainMessage(MSG_INIT).sendToTarget();
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public void setResultConsumer(ObjectLongConsumer<ResourceView> consumer) {
        // Routing the setter through the queue orders it against frames already sent. Frames
        // queued before this call use the old consumer.
        handler.obtainMessage(MSG_SET_CONSUMER, consumer).sendToTarget();
    }

    @Override
    public void setRotation(int rotation) {
        // The rotation travels in arg1, and arg2 is unused.
        handler.obtainMessage(MSG_SET_ROTATION, rotation, 0).sendToTarget();
    }


    @Override
    public void release() {
        // Frames queued before this message are still processed first. Frames sent afterwards run
        // with net already null.
        handler.sendEmptyMessage(MSG_RELEASE);
    }

    private void loadNet() {
        netLoader.load();
    }

    /**
     * A MSG_NET_READY can already be queued when MSG_RELEASE runs. In that case both fields are
     * null, so the new net is freed here instead of being stored.
     */
    private void onNetReady(FaceDetectionNet net) {
        if (isReleased()) {
            net.release();
            return;
        }
        this.net = net;

        try {
            // A failure to set the threshold is only logged, and the net is kept.
            net.setSmoothThreshold(0.2f);
        } catch (Throwable e) {
            Log.e(TAG, "unable to set smooth threshold", e);
        }
    }

    @Override
    public long processWithCallback(TimedImage<?> image, ObjectLongConsumer<ResourceView> resultConsumer) {
        final long timestamp = image.getTimestamp();
        if (resultConsumer == null) {
            handler.obtainMessage(MSG_DETECT, image).sendToTarget();
        } else {
            handler.post(()->{
                processImage(image, resultConsumer);
            });
        }
        return timestamp;
    }

    private void applyRotation(int orientation) {
        this.rotation = orientation;
    }

    /**
     * With no consumer, the frame is released without running detection. Any failure in conversion
     * or detection becomes ResourceView.EMPTY, so the consumer still receives one call per frame.
     * The frame is released only after the consumer returns.
     */
    private void processImage(TimedImage<?> timedImage, ObjectLongConsumer<ResourceView> resultConsumer) {
        final long timestamp = timedImage.getTimestamp();

        ResourceView resources;
        if (resultConsumer != null) {
            notifyDetectBegin(timestamp);
            try {
                resources = toResourceView(timedImage);
            } catch (Throwable e) {
                resources = ResourceView.EMPTY;
                reportError(e);
            }
            notifyDetectEnd(timestamp);

            resultConsumer.accept(resources, timestamp);
        }
        timedImage.release();
    }

    /**
     * Handles three input kinds. An Image must be YUV_420_888, and only plane 0 is passed, with
     * the row stride used as width. A Bitmap must be ARGB_8888 and is locked for direct pixel
     * access. Any other object is cast to a ByteBuffer and treated as NV21, sized from the
     * TimedImage. Anything else throws a ClassCastException, which processImage catches.
     */
    private ResourceView toResourceView(TimedImage<?> timedImage) throws Exception {
        ByteBuffer bytes;
        int width, height, format;
        Bitmap bitmap = null;

        Object image = timedImage.get();
        int orientationOfPlatform = timedImage.getOrientation();

        if (image instanceof Image) {
            Image androidImage = (Image) image;
            format = androidImage.getFormat();
            switch (format) {
                case ImageFormat.YUV_420_888:
                    break;
                default:
                    throw new IllegalArgumentException("unsupported image format: " + format);
            }

            Image.Plane plane = androidImage.getPlanes()[0];

            bytes = plane.getBuffer();
            // The row stride can exceed the visible width, so any row padding is counted as extra
            // columns.
            width = plane.getRowStride();
            height = androidImage.getHeight();
        } else if (image instanceof Bitmap) {
            bitmap = (Bitmap) image;
            Bitmap.Config config = bitmap.getConfig();
            if (Bitmap.Config.ARGB_8888 != config) {
                throw new IllegalArgumentException("unsupported bitmap format: " + config);
            }
            // The array is filled by lockPixels and then read by the BitmapNative getters.
            int[] bitmapInfo = new int[5];
            bytes = BitmapNative.lockPixels(bitmap, bitmapInfo);
            format = BitmapNative.getFormat(bitmapInfo);
            int bytesPerPixel = PixelFormatSupport.getBytesPerPixel(format);
            // Pixel width is taken from the stride: a stride of 4096 bytes at 4 bytes per pixel
            // gives 1024.
            width = BitmapNative.getStride(bitmapInfo) / bytesPerPixel;
            height = BitmapNative.getHeight(bitmapInfo);
            orientationOfPlatform = timedImage.getOrientation();
        } else {
            bytes = (ByteBuffer) image;
            width = timedImage.getWidth();
            height = timedImage.getHeight();
            format = ImageFormat.NV21;
        }

        // The finally unlocks a locked bitmap even when detection throws.
        try {
            return FaceDetectionSupport.detect(net, bytes, format, width, height, orientationOfPlatform, rotation);
        } finally {
            if (bitmap != null) {
                BitmapNative.unlockPixels(bitmap);
            }
        }
    }

    /**
     * Nulling both net and netLoader is what makes isReleased true. Cancelling the loader makes a
     * net that finishes later get freed in NetLoader instead of posted.
     */
    private void releaseResources() {
        if (net != null) {
            net.release();
            net = null;
        }
        if (netLoader != null) {
            netLoader.cancel();
            netLoader = null;
        }
        resultConsumer = null;
    }

    /**
     * Both fields are null only after releaseResources, since netLoader is set in the constructor
     * and cleared only there.
     */
    private boolean isReleased() {
        boolean releasing = (net == null && netLoader == null);
        return releasing;
    }

    private void notifyDetectBegin(long timestamp) {
        if (null != statisticsCallback) {
            statisticsCallback.onDetectBegin(timestamp);
        }
    }

    private void notifyDetectEnd(long timestamp) {
        if (null != statisticsCallback) {
            statisticsCallback.onDetectEnd(timestamp);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_INIT:
                loadNet();
                break;
            case MSG_NET_READY:
                onNetReady((FaceDetectionNet) msg.obj);
                break;
            case MSG_DETECT:
                processImage((TimedImage<?>) msg.obj, resultConsumer);
                break;
            case MSG_SET_CONSUMER:
                resultConsumer = (ObjectLongConsumer<ResourceView>) msg.obj;
                break;
            case MSG_SET_ROTATION:
                applyRotation(msg.arg1);
                break;
            case MSG_RELEASE:
                releaseResources();
                break;
        }
        // Returns true for every message, unknown codes included, so none fall through to a
        // Handler's own handleMessage.
        return true;
    }

    /**
     * Every error is logged. Only the first one per worker is sent to the tracker, so repeated
     * per-frame failures are not sent again.
     */
    private void reportError(Throwable e) {
        Log.e(TAG, "", e);
        if (!errorReported) {
            tracker.sendError(e);
            this.errorReported = true;
        }
    }

    /**
     * Bridges the net library's callbacks back to the worker. A prepared net is handed to the
     * handler thread through MSG_NET_READY. The cancel flag and the ready callback share the
     * loader's lock, so a net either gets posted before cancel or gets released by the loader,
     * never both.
     */
    class NetLoader implements NetPreparedListener<FaceDetectionNet> {

        private final Context context;

        private final String modelPath;

        private final FaceDetectionNet.FaceCreateConfig config;

        private boolean cancelled;

        public NetLoader(Context context, VisionWorker.CreateInfo createInfo) {
            this.context = context;
            this.modelPath = createInfo.modelPath;

            config = new FaceDetectionNet.FaceCreateConfig();
            switch (createInfo.mode) {
                // The default label sits above MODE_IMAGE, so unrecognized modes fall through to
                // image mode.
                default:
                case VisionWorker.MODE_IMAGE:
                    config.mode = FaceDetectionNet.FaceDetectMode.MOBILE_DETECT_MODE_IMAGE;
                    break;
                case VisionWorker.MODE_VIDEO:
                    config.mode = FaceDetectionNet.FaceDetectMode.MOBILE_DETECT_MODE_VIDEO;
                    break;
            }
        }

        public void load() {
            FaceDetectionNet.prepareFaceNet(context, config, modelPath, this);
        }

        public synchronized void cancel() {
            cancelled = true;
        }

        /**
         * Does nothing with its argument.
         */
        public void a(int i) {
        }

        @Override
        public synchronized void a(FaceDetectionNet faceDetectionNet) {
            if (cancelled) {
                faceDetectionNet.release();
                return;
            }
            handler.obtainMessage(MSG_NET_READY, faceDetectionNet).sendToTarget();
        }

        /**
         * A load failure is reported to the tracker, and net stays null for the worker's lifetime.
         */
        public void a(Throwable throwable) {
            tracker.sendError(throwable);
        }
    }
}
