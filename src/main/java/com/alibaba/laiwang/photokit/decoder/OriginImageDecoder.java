package com.alibaba.laiwang.photokit.decoder;

import com.alibaba.selrovel.photokit.rules.ChatMsgImageCalculator;

/** The original picture, shrunk only where it passes the largest texture a view can draw. */
public class OriginImageDecoder extends ImageDecoder {

    @Override
    public ResizeOptions getResizeOptions(int origWidth, int origHeight) {
        return fitWithin(origWidth, origHeight, ChatMsgImageCalculator.MAX_TEXTURE_SIZE,
                ChatMsgImageCalculator.MAX_TEXTURE_SIZE);
    }
}
