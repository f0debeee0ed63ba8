package com.alibaba.laiwang.photokit.decoder;

/** An encrypted chat picture, shown in a fixed 120dp box whatever its size. */
public class EncryptImageFixedDecoder extends ImageDecoder {

    @Override
    public ResizeOptions getResizeOptions(int origWidth, int origHeight) {
        int side = dp(120);
        return fitWithin(origWidth, origHeight, side, side);
    }
}
