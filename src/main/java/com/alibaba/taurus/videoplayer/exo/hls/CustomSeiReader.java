/*
 * Wraps an ExoPlayer SeiReader, passing track creation and SEI consumption to it unchanged and
 * logging each consumed buffer at debug level.
 */
package com.alibaba.taurus.videoplayer.exo.hls;

import com.alibaba.taurus.videoplayer.api.util.PlayerLogger;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.ts.SeiReader;
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader;
import com.google.android.exoplayer2.util.ParsableByteArray;

public class CustomSeiReader {
    SeiReader seiReader;
    private static final String TAG = "CustomSeiReader";
    public CustomSeiReader(SeiReader seiReader) {

        this.seiReader = seiReader;
    }

    public void createTracks(ExtractorOutput output, TsPayloadReader.TrackIdGenerator idGenerator) {
        seiReader.createTracks(output,idGenerator);
    }

    public void consume(long pesTimeUs, ParsableByteArray seiBuffer) {
        seiReader.consume(pesTimeUs,seiBuffer);
        // Logs after delegating, and decodes the buffer's whole backing array with the platform
        // default charset, not only the bytes between its position and limit.
        PlayerLogger.debug(TAG,"consume sei = " + new String(seiBuffer.getData()));
    }
}
