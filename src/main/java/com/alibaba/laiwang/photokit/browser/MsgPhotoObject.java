package com.alibaba.laiwang.photokit.browser;


import com.alibaba.selrovel.photokit.browser.PhotoObject;
import com.alibaba.wukong.im.Message;

/**
 * The laiwang photo kit's name for a picture with the message it came in; it is
 * {@link com.alibaba.selrovel.photokit.browser.MsgPhotoObject}.
 */
public class MsgPhotoObject extends com.alibaba.selrovel.photokit.browser.MsgPhotoObject {

    public MsgPhotoObject(Message message, PhotoObject photoObject) {
        super(message, photoObject);
    }

    /** The picture, as this kit's type: it is always one, as the constructor takes only those. */
    @Override
    public PhotoObject getPhotoObject() {
        return (PhotoObject) super.getPhotoObject();
    }
}
