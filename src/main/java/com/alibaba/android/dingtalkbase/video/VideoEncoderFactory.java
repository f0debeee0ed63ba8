package com.alibaba.android.dingtalkbase.video;

/**
 * Which local video encoder the app can make: the marvel transcoder, else the TaoPai one. Each
 * rests on a media SDK that may be absent from the build, so an encoder is available only when
 * its class loads. With one, a sent video has a local encoded copy to play and save.
 */
public final class VideoEncoderFactory {

    private static final String[] ENCODERS = {
            "com.alibaba.android.dingtalkbase.video.marvel.MarvelVideoEncoder",
            "com.alibaba.android.dingtalkbase.video.TaoPaiVideoEncoder",
    };

    private static Boolean available;

    private VideoEncoderFactory() {
    }

    /** True when one of the encoders can be made on this build. */
    public static synchronized boolean isEncoderAvailable() {
        if (available == null) {
            available = false;
            for (String name : ENCODERS) {
                try {
                    Class.forName(name, false, VideoEncoderFactory.class.getClassLoader());
                    available = true;
                    break;
                } catch (ClassNotFoundException | LinkageError e) {
                    // this encoder's SDK is not in the build
                }
            }
        }
        return available;
    }
}
