package com.alibaba.laiwang.photokit.decoder;

/** Makes the image decoders (see ImageDecoder) that the photo kit's factory holds. */
public class ImageDecoderFactory {
}
