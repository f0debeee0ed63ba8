/*
 * Chooses payload readers for MPEG-2 TS streams by delegating to ExoPlayer's
 * DefaultTsPayloadReaderFactory. The one exception is when SEI handling is enabled and the stream
 * is H.264 (type 27): that stream gets a PesReader around a CustomH264Reader. That reader's
 * SeiReader always exposes a single CEA-608 caption format, whatever the stream's descriptors say.
 */
package com.alibaba.taurus.videoplayer.exo.hls;

import android.util.SparseArray;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.ts.DefaultTsPayloadReaderFactory;
import com.google.android.exoplayer2.extractor.ts.CustomH264Reader;
import com.google.android.exoplayer2.extractor.ts.PesReader;
import com.google.android.exoplayer2.extractor.ts.SeiReader;
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader;
import com.google.android.exoplayer2.util.MimeTypes;

import java.util.Collections;

/**
 *  Factory for {@link TsPayloadReader} instances for different MPEG-2 TS streams.
 */
@Deprecated
public class CustomTsPayloadReaderFactory implements TsPayloadReader.Factory {

    private final TsPayloadReader.Factory defaultFactory;
    /**
     * Set once at construction; when false, every stream type, H.264 included, goes to the default
     * factory.
     */
    private final boolean h264SeiEnabled;

    /**
     * @param h264SeiEnabled Whether H.264 streams are read through a {@link CustomH264Reader}.
     */
    public CustomTsPayloadReaderFactory(boolean h264SeiEnabled){
        this.defaultFactory = new DefaultTsPayloadReaderFactory();
        this.h264SeiEnabled = h264SeiEnabled;
    }

    @Override
    public SparseArray<TsPayloadReader> createInitialPayloadReaders() {
        return defaultFactory.createInitialPayloadReaders();
    }

    @Override
    public TsPayloadReader createPayloadReader(int streamType, TsPayloadReader.EsInfo esInfo) {

        // 27: H.264 stream type
        if (h264SeiEnabled && streamType == 27) {
            //返回自行解析Sei的Reader
            boolean isPesReader = defaultFactory.createPayloadReader(streamType, esInfo) instanceof PesReader;
            // esInfo is not consulted here. The two false arguments sit where
            // Custom2TsPayloadReaderFactory passes its non-IDR-keyframe and access-unit-detection
            // flags.
            return new PesReader(new CustomH264Reader(new SeiReader(Collections.singletonList(
                    Format.createTextSampleFormat(null, MimeTypes.APPLICATION_CEA608, 0, null))),
                    false, false));
        }
        return defaultFactory.createPayloadReader(streamType, esInfo);
    }
}
