package com.alibaba.laiwang.photokit.browser;

/**
 * The laiwang photo kit's name for a picture of the browser; it is
 * {@link com.alibaba.selrovel.photokit.browser.PhotoObject}.
 */
public class PhotoObject extends com.alibaba.selrovel.photokit.browser.PhotoObject {
}
