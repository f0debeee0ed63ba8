// Helper of the stand-ins CustomFlvExtractor and CustomH264Reader: an ExtractorOutput that passes everything on and
// hands the SEI messages found in the H.264 samples of its video tracks to a listener
package com.google.android.exoplayer2.extractor;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.DataReader;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

public final class SeiTapOutput implements ExtractorOutput {

    private static final int NAL_UNIT_TYPE_SEI = 6;

    public interface Listener {
        void onSei(int payloadType, byte[] payload);
    }

    private final ExtractorOutput delegate;
    private final Listener listener;

    public SeiTapOutput(ExtractorOutput delegate, Listener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public TrackOutput track(int id, int type) {
        TrackOutput output = delegate.track(id, type);
        return type == C.TRACK_TYPE_VIDEO ? new TapTrackOutput(output) : output;
    }

    @Override
    public void endTracks() {
        delegate.endTracks();
    }

    @Override
    public void seekMap(SeekMap seekMap) {
        delegate.seekMap(seekMap);
    }

    private final class TapTrackOutput implements TrackOutput {
        private final TrackOutput output;
        /** Main sample data written since the last sample ended (Annex B: NAL units after start codes). */
        private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

        TapTrackOutput(TrackOutput output) {
            this.output = output;
        }

        @Override
        public void format(Format format) {
            output.format(format);
        }

        @Override
        public int sampleData(DataReader input, int length, boolean allowEndOfInput, int sampleDataPart) throws IOException {
            byte[] buffer = new byte[length];
            int read = input.read(buffer, 0, length);
            if (read == C.RESULT_END_OF_INPUT) {
                if (allowEndOfInput) {
                    return C.RESULT_END_OF_INPUT;
                }
                throw new java.io.EOFException();
            }
            sampleData(new ParsableByteArray(buffer, read), read, sampleDataPart);
            return read;
        }

        @Override
        public void sampleData(ParsableByteArray data, int length, int sampleDataPart) {
            if (sampleDataPart == SAMPLE_DATA_PART_MAIN) {
                pending.write(data.getData(), data.getPosition(), length);
            }
            output.sampleData(data, length, sampleDataPart);
        }

        @Override
        public void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoData cryptoData) {
            byte[] written = pending.toByteArray();
            int end = written.length - offset;
            int start = end - size;
            if (start >= 0 && end <= written.length) {
                readSei(written, start, end);
            }
            pending.reset();
            if (offset > 0 && end >= 0) {
                pending.write(written, end, offset);
            }
            output.sampleMetadata(timeUs, flags, size, offset, cryptoData);
        }
    }

    /** Finds the SEI NAL units between start and end and hands each of their messages to the listener. */
    private void readSei(byte[] data, int start, int end) {
        int nal = nextNalUnit(data, start, end);
        while (nal < end) {
            int next = nextNalUnit(data, nal, end);
            int nalEnd = next < end ? startCodeStart(data, nal, next) : end;
            if ((data[nal] & 0x1F) == NAL_UNIT_TYPE_SEI) {
                readSeiMessages(unescape(data, nal + 1, nalEnd));
            }
            nal = next;
        }
    }

    /** The position after the next 00 00 01 start code at or after from, or end. */
    private static int nextNalUnit(byte[] data, int from, int end) {
        for (int i = from; i + 2 < end; i++) {
            if (data[i] == 0 && data[i + 1] == 0 && data[i + 2] == 1) {
                return i + 3;
            }
        }
        return end;
    }

    /** Where the start code before the NAL unit at next begins (a 4-byte code takes the zero before it). */
    private static int startCodeStart(byte[] data, int from, int next) {
        int codeStart = next - 3;
        return codeStart > from && data[codeStart - 1] == 0 ? codeStart - 1 : codeStart;
    }

    /** The RBSP of a NAL unit: its bytes less the emulation prevention bytes (the 03 of 00 00 03). */
    private static byte[] unescape(byte[] data, int start, int end) {
        byte[] rbsp = new byte[end - start];
        int length = 0;
        int zeros = 0;
        for (int i = start; i < end; i++) {
            if (zeros >= 2 && data[i] == 3) {
                zeros = 0;
                continue;
            }
            zeros = data[i] == 0 ? zeros + 1 : 0;
            rbsp[length++] = data[i];
        }
        return Arrays.copyOf(rbsp, length);
    }

    private void readSeiMessages(byte[] rbsp) {
        int position = 0;
        // Stops at the trailing bits (0x80) or when the buffer ends.
        while (position < rbsp.length && (rbsp[position] & 0xFF) != 0x80) {
            int payloadType = 0;
            while (position < rbsp.length && (rbsp[position] & 0xFF) == 0xFF) {
                payloadType += 255;
                position++;
            }
            if (position >= rbsp.length) {
                return;
            }
            payloadType += rbsp[position++] & 0xFF;
            int payloadSize = 0;
            while (position < rbsp.length && (rbsp[position] & 0xFF) == 0xFF) {
                payloadSize += 255;
                position++;
            }
            if (position >= rbsp.length) {
                return;
            }
            payloadSize += rbsp[position++] & 0xFF;
            if (position + payloadSize > rbsp.length) {
                return;
            }
            listener.onSei(payloadType, Arrays.copyOfRange(rbsp, position, position + payloadSize));
            position += payloadSize;
        }
    }
}
