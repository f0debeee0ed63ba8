package com.taobao.taopai.media;

/**
 * The size and format of the images a camera gives, as CameraClient reports them for preview and
 * picture. Its callers in the build read no member of it.
 */
public class ImageDescription {
}
