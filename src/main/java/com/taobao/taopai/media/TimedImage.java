package com.taobao.taopai.media;

/**
 * An image of type T taken at a point in time, as a VisionWorker processes it. Its callers in
 * the build read no member of it.
 */
public interface TimedImage<T> {
}
