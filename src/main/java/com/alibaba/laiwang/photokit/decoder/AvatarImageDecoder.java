package com.alibaba.laiwang.photokit.decoder;

import com.alibaba.selrovel.photokit.rules.ChatMsgImageCalculator;

/** An avatar: the centre square of the picture at thumbnail size. */
public class AvatarImageDecoder extends SquareImageDecoder {

    @Override
    protected int getSide() {
        return ChatMsgImageCalculator.MAX_THUMB_EDGE;
    }
}
