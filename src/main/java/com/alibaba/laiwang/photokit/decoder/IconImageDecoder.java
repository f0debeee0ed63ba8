package com.alibaba.laiwang.photokit.decoder;

import com.alibaba.selrovel.photokit.rules.ChatMsgImageCalculator;

/** An icon: the whole picture, within a thumbnail-sized box. */
public class IconImageDecoder extends ImageDecoder {

    @Override
    public ResizeOptions getResizeOptions(int origWidth, int origHeight) {
        return fitWithin(origWidth, origHeight, ChatMsgImageCalculator.MAX_THUMB_EDGE,
                ChatMsgImageCalculator.MAX_THUMB_EDGE);
    }
}
