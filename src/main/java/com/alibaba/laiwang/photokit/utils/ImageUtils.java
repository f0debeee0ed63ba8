package com.alibaba.laiwang.photokit.utils;

/**
 * The laiwang photo kit's name for the image helpers; they are
 * {@link com.alibaba.selrovel.photokit.utils.ImageUtils}, whose static methods this class inherits.
 */
public class ImageUtils extends com.alibaba.selrovel.photokit.utils.ImageUtils {
}
