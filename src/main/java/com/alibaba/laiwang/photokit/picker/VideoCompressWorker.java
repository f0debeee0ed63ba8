package com.alibaba.laiwang.photokit.picker;

import java.io.Serializable;

/**
 * The way the album page compresses the videos picked there before they are sent. The page that
 * opens the album hands an implementation in its intent ("video_compress_worker"), so it is
 * Serializable.
 */
public interface VideoCompressWorker extends Serializable {
}
