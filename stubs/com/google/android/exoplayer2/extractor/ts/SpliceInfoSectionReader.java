// Stand-in for ExoPlayer's SpliceInfoSectionReader, which the served exoplayer 2.14.2 lacks: outputs each SCTE-35
// splice_info section as a metadata sample
package com.google.android.exoplayer2.extractor.ts;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.TimestampAdjuster;

public final class SpliceInfoSectionReader implements SectionPayloadReader {

    private Format format;
    private TimestampAdjuster timestampAdjuster;
    private TrackOutput output;

    public SpliceInfoSectionReader() {
        format = new Format.Builder().setSampleMimeType(MimeTypes.APPLICATION_SCTE35).build();
    }

    @Override
    public void init(TimestampAdjuster timestampAdjuster, ExtractorOutput extractorOutput,
                     TsPayloadReader.TrackIdGenerator idGenerator) {
        this.timestampAdjuster = timestampAdjuster;
        idGenerator.generateNewId();
        output = extractorOutput.track(idGenerator.getTrackId(), C.TRACK_TYPE_METADATA);
        output.format(format);
    }

    @Override
    public void consume(ParsableByteArray sectionData) {
        if (timestampAdjuster == null || output == null) {
            throw new IllegalStateException("consume before init");
        }
        long sampleTimestampUs = timestampAdjuster.getLastAdjustedTimestampUs();
        long subsampleOffsetUs = timestampAdjuster.getTimestampOffsetUs();
        if (sampleTimestampUs == C.TIME_UNSET || subsampleOffsetUs == C.TIME_UNSET) {
            // The timestamps are not known yet.
            return;
        }
        if (subsampleOffsetUs != format.subsampleOffsetUs) {
            format = format.buildUpon().setSubsampleOffsetUs(subsampleOffsetUs).build();
            output.format(format);
        }
        int sampleSize = sectionData.bytesLeft();
        output.sampleData(sectionData, sampleSize);
        output.sampleMetadata(sampleTimestampUs, C.BUFFER_FLAG_KEY_FRAME, sampleSize, 0, null);
    }
}
