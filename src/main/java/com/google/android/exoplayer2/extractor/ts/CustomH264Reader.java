// The app's own H.264 reader in ExoPlayer's package: ExoPlayer's H264Reader, whose H.264 SEI messages also go to
// CustomDefaultExtractorsFactory's listener
package com.google.android.exoplayer2.extractor.ts;

import com.alibaba.taurus.videoplayer.exo.CustomDefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.SeiTapOutput;
import com.google.android.exoplayer2.util.ParsableByteArray;

public final class CustomH264Reader implements ElementaryStreamReader {

    private final H264Reader reader;

    public CustomH264Reader(SeiReader seiReader, boolean allowNonIdrKeyframes, boolean detectAccessUnits) {
        reader = new H264Reader(seiReader, allowNonIdrKeyframes, detectAccessUnits);
    }

    @Override
    public void seek() {
        reader.seek();
    }

    @Override
    public void createTracks(ExtractorOutput output, TsPayloadReader.TrackIdGenerator idGenerator) {
        reader.createTracks(new SeiTapOutput(output, (payloadType, payload) -> {
            if (CustomDefaultExtractorsFactory.seiDataListener != null) {
                CustomDefaultExtractorsFactory.seiDataListener.onSeiData(payloadType, payload);
            }
        }), idGenerator);
    }

    @Override
    public void packetStarted(long pesTimeUs, int flags) {
        reader.packetStarted(pesTimeUs, flags);
    }

    @Override
    public void consume(ParsableByteArray data) {
        reader.consume(data);
    }

    @Override
    public void packetFinished() {
        reader.packetFinished();
    }
}
