// The app's own FLV extractor in ExoPlayer's package: ExoPlayer's FlvExtractor, whose H.264 SEI messages also go to
// CustomDefaultExtractorsFactory's listener
package com.google.android.exoplayer2.extractor.flv;

import com.alibaba.taurus.videoplayer.exo.CustomDefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.extractor.SeiTapOutput;

import java.io.IOException;

public final class CustomFlvExtractor implements Extractor {

    private final FlvExtractor extractor = new FlvExtractor();

    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        return extractor.sniff(input);
    }

    @Override
    public void init(ExtractorOutput output) {
        extractor.init(new SeiTapOutput(output, (payloadType, payload) -> {
            if (CustomDefaultExtractorsFactory.seiDataListener != null) {
                CustomDefaultExtractorsFactory.seiDataListener.onSeiData(payloadType, payload);
            }
        }));
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        return extractor.read(input, seekPosition);
    }

    @Override
    public void seek(long position, long timeUs) {
        extractor.seek(position, timeUs);
    }

    @Override
    public void release() {
        extractor.release();
    }
}
