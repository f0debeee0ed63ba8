/*
 * Declares the contract for an asynchronous image-analysis worker. It takes timed images, delivers
 * ResourceView results paired with a timestamp to a consumer, and accepts a rotation and a release
 * call. CreateInfo carries the model path and MODE_IMAGE or MODE_VIDEO.
 */
package com.taobao.tixel.vision;

import com.taobao.taopai.media.TimedImage;
import com.taobao.taopai.stage.content.ResourceView;
import com.taobao.tixel.function.ObjectLongConsumer;

public abstract class VisionWorker {

    static public final int MODE_IMAGE = 1;
    static public final int MODE_VIDEO = 2;

    abstract public void setResultConsumer(ObjectLongConsumer<ResourceView> consumer);

    abstract public void setRotation(int rotation);

    abstract public long processWithCallback(TimedImage<?> image, ObjectLongConsumer<ResourceView> consumer);

    /**
     * Passes a null consumer. In DefaultFaceDetectionWorker, this routes the result to the
     * consumer set with setResultConsumer at the time the frame is handled.
     */
    public final long process(TimedImage<?> image) {
        return processWithCallback(image, null);
    }

    abstract public void release();

    /**
     * In DefaultFaceDetectionWorker, a mode other than MODE_VIDEO falls back to image mode.
     */
    public static class CreateInfo {
        public String modelPath;

        public int mode;
    }
}
