package com.alibaba.laiwang.photokit.rules;

/**
 * The laiwang photo kit's name for the image url strategy; it is
 * {@link com.alibaba.selrovel.photokit.rules.TFSImageStrategy}, whose instance
 * {@link #getInstance()} gives.
 */
public class TFSImageStrategy extends com.alibaba.selrovel.photokit.rules.TFSImageStrategy {
}
