package com.alibaba.laiwang.photokit.decoder;

import com.alibaba.selrovel.photokit.rules.ChatMsgImageCalculator;

/** Sizes a chat image by the chat's size boundary: within the outer size, not under the inner one. */
public class CommonImageDecoder extends ImageDecoder {

    private final ChatMsgImageCalculator.SizeBoundary boundary;

    public CommonImageDecoder(ChatMsgImageCalculator.SizeBoundary boundary) {
        this.boundary = boundary;
    }

    @Override
    public ResizeOptions getResizeOptions(int origWidth, int origHeight) {
        if (origWidth <= 0 || origHeight <= 0) {
            return null;
        }
        ChatMsgImageCalculator.Size size = ChatMsgImageCalculator.fitToBoundary(boundary,
                new ChatMsgImageCalculator.Size(origWidth, origHeight));
        if (size == null || (size.getWidth() == origWidth && size.getHeight() == origHeight)) {
            return null;
        }
        return new ResizeOptions(size.getWidth(), size.getHeight());
    }
}
