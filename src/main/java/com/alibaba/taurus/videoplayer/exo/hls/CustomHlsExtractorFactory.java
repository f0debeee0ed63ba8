package com.alibaba.taurus.videoplayer.exo.hls;

import android.net.Uri;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ts.TsExtractor;
import com.google.android.exoplayer2.source.hls.BundledHlsMediaChunkExtractor;
import com.google.android.exoplayer2.source.hls.DefaultHlsExtractorFactory;
import com.google.android.exoplayer2.source.hls.HlsExtractorFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaChunkExtractor;
import com.google.android.exoplayer2.util.TimestampAdjuster;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * HLS extractors that read the SEI of H.264 in MPEG-TS segments through
 * CustomTsPayloadReaderFactory; other segment formats go to ExoPlayer's default factory.
 */
public class CustomHlsExtractorFactory implements HlsExtractorFactory {

    private final boolean h264SeiEnabled;
    private final DefaultHlsExtractorFactory defaultFactory = new DefaultHlsExtractorFactory();

    public CustomHlsExtractorFactory(boolean h264SeiEnabled) {
        this.h264SeiEnabled = h264SeiEnabled;
    }

    @Override
    public HlsMediaChunkExtractor createExtractor(Uri uri, Format format, List<Format> muxedCaptionFormats,
                                                  TimestampAdjuster timestampAdjuster,
                                                  Map<String, List<String>> responseHeaders,
                                                  ExtractorInput sniffingExtractorInput) throws IOException {
        String path = uri.getLastPathSegment();
        if (h264SeiEnabled && path != null && path.toLowerCase().endsWith(".ts")) {
            TsExtractor extractor = new TsExtractor(TsExtractor.MODE_HLS, timestampAdjuster,
                    new CustomTsPayloadReaderFactory(true));
            return new BundledHlsMediaChunkExtractor(extractor, format, timestampAdjuster);
        }
        return defaultFactory.createExtractor(uri, format, muxedCaptionFormats, timestampAdjuster,
                responseHeaders, sniffingExtractorInput);
    }
}
