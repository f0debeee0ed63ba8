package com.alibaba.taurus.videoplayer.exo.hls;

import android.util.SparseArray;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.ts.Ac3Reader;
import com.google.android.exoplayer2.extractor.ts.Ac4Reader;
import com.google.android.exoplayer2.extractor.ts.AdtsReader;
import com.google.android.exoplayer2.extractor.ts.CustomH264Reader;
import com.google.android.exoplayer2.extractor.ts.DtsReader;
import com.google.android.exoplayer2.extractor.ts.DvbSubtitleReader;
import com.google.android.exoplayer2.extractor.ts.H265Reader;
import com.google.android.exoplayer2.extractor.ts.Id3Reader;
import com.google.android.exoplayer2.extractor.ts.LatmReader;
import com.google.android.exoplayer2.extractor.ts.MpegAudioReader;
import com.google.android.exoplayer2.extractor.ts.PesReader;
import com.google.android.exoplayer2.extractor.ts.SectionReader;
import com.google.android.exoplayer2.extractor.ts.SeiReader;
import com.google.android.exoplayer2.extractor.ts.SpliceInfoSectionReader;
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader;
import com.google.android.exoplayer2.text.cea.Cea708InitializationData;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Maps MPEG-TS stream types to payload readers. A null return means the factory supplies no reader
 * for that stream type.
 */
public final class Custom2TsPayloadReaderFactory implements TsPayloadReader.Factory {
  /** Flags controlling the modes of a {@link Custom2TsPayloadReaderFactory}. */
  @Documented
  @Retention(RetentionPolicy.SOURCE)
  public @interface Flags {}

  /** Flag to allow non-IDR keyframes in H.264/AVC streams. */
  public static final int FLAG_ALLOW_NON_IDR_KEYFRAMES = 1;
  /** Flag to ignore AAC (ADTS and LATM) streams. */
  public static final int FLAG_IGNORE_AAC_STREAM = 1 << 1;
  /** Flag to ignore H.264/AVC streams. */
  public static final int FLAG_IGNORE_AVC_STREAM = 1 << 2;
  /**
   * Flag to enable detection of access units in H.264/AVC streams where access unit delimiter
   * NAL units are not present.
   */
  public static final int FLAG_DETECT_ACCESS_UNITS = 1 << 3;
  /** Flag to ignore Splice Info streams. */
  public static final int FLAG_IGNORE_SPLICE_INFO_STREAM = 1 << 4;
  /**
   * Flag to ignore any caption descriptors in the stream info and instead use the closed caption
   * formats passed to the constructor.
   */
  public static final int FLAG_OVERRIDE_CAPTION_DESCRIPTORS = 1 << 5;

  /**
   * Flag to read stream type 0x82 (HDMV DTS) as DTS audio. Without this flag, that stream type is
   * ignored.
   */
  public static final int FLAG_ENABLE_HDMV_DTS_AUDIO_STREAMS = 1 << 6;

  /**
   * Stream type 134 is handled as a section reader rather than a PES reader. The 0x86 descriptor
   * tag tested below is a separate value space.
   */
  private static final int SPLICE_INFO_STREAM_TYPE = 0x86;

  private final @Flags
  int flags;
  private final List<Format> closedCaptionFormats;

  /** Creates a factory for payload readers with no flags set. */
  public Custom2TsPayloadReaderFactory() {
    // Goes through the one-argument constructor, so the default caption list is a single CEA-608
    // format.
    this(0);
  }

  /**
   * @param flags A combination of {@link #FLAG_ALLOW_NON_IDR_KEYFRAMES}, {@link
   *     #FLAG_IGNORE_AAC_STREAM}, {@link #FLAG_IGNORE_AVC_STREAM}, {@link
   *     #FLAG_DETECT_ACCESS_UNITS} and {@link #FLAG_IGNORE_SPLICE_INFO_STREAM}.
   */
  public Custom2TsPayloadReaderFactory(@Flags int flags) {
    this(flags, Collections.singletonList(Format.createTextSampleFormat(null,
        MimeTypes.APPLICATION_CEA608, 0, null)));
  }

  /**
   * @param flags A combination of {@link #FLAG_ALLOW_NON_IDR_KEYFRAMES}, {@link
   *     #FLAG_IGNORE_AAC_STREAM}, {@link #FLAG_IGNORE_AVC_STREAM}, {@link
   *     #FLAG_DETECT_ACCESS_UNITS} and {@link #FLAG_IGNORE_SPLICE_INFO_STREAM}.
   * @param closedCaptionFormats The {@link Format Formats} of the Closed Caption channels to expose
   *     to the player.
   */
  public Custom2TsPayloadReaderFactory(@Flags int flags, List<Format> closedCaptionFormats) {
    this.flags = flags;
    this.closedCaptionFormats = closedCaptionFormats;
  }

  /**
   * No readers exist before any stream types are seen; every reader comes from
   * createPayloadReader.
   */
  @Override
  public SparseArray<TsPayloadReader> createInitialPayloadReaders() {
    return new SparseArray<>();
  }

  @Override
  public TsPayloadReader createPayloadReader(int streamType, TsPayloadReader.EsInfo esInfo) {
    // Stream types that no case matches fall to default and get null.
    switch (streamType) {
      case 3:
      case 4:
        return new PesReader(new MpegAudioReader(esInfo.language));
      case 15:
        // Types 15 and 17 are both dropped by FLAG_IGNORE_AAC_STREAM.
        return !hasFlag(FLAG_IGNORE_AAC_STREAM) ? new PesReader(new AdtsReader(false, esInfo.language)) : null;
      case 17:
        return !hasFlag(FLAG_IGNORE_AAC_STREAM) ? new PesReader(new LatmReader(esInfo.language)) : null;
      case 27:
        return !hasFlag(FLAG_IGNORE_AVC_STREAM)
            ? new PesReader(
            new CustomH264Reader(
                buildSeiReader(esInfo),
                hasFlag(FLAG_ALLOW_NON_IDR_KEYFRAMES),
                hasFlag(FLAG_DETECT_ACCESS_UNITS)))
            : null;
      case 36:
        return new PesReader(new H265Reader(buildSeiReader(esInfo)));
      // Type 130 falls through to the DTS reader only when FLAG_ENABLE_HDMV_DTS_AUDIO_STREAMS is
      // set. Otherwise it returns null here.
      case 130:
        if (!hasFlag(FLAG_ENABLE_HDMV_DTS_AUDIO_STREAMS)) {
          return null;
        }
        // Fall through.
      case 138:
        return new PesReader(new DtsReader(esInfo.language));
      // Types 129 and 135 both get an Ac3Reader.
      case 129:
        return new PesReader(new Ac3Reader(esInfo.language));
      case 135:
        return new PesReader(new Ac3Reader(esInfo.language));
      case 172:
        return new PesReader(new Ac4Reader(esInfo.language));
      case 21:
        return new PesReader(new Id3Reader());
      case 89:
        return new PesReader(new DvbSubtitleReader(esInfo.dvbSubtitleInfos));
      case SPLICE_INFO_STREAM_TYPE:
        return !hasFlag(FLAG_IGNORE_SPLICE_INFO_STREAM)
            ? new SectionReader(new SpliceInfoSectionReader())
            : null;
      default:
        return null;
    }
  }

  /**
   * Each call builds a new SeiReader, so H.264 and H.265 streams each get their own caption format
   * list.
   */
  private SeiReader buildSeiReader(TsPayloadReader.EsInfo esInfo) {
    return new SeiReader(buildClosedCaptionFormats(esInfo));
  }

  /**
   * With FLAG_OVERRIDE_CAPTION_DESCRIPTORS set, the constructor list is returned unchanged and
   * descriptors are not read. Otherwise that list is only the fallback when no 0x86 descriptor is
   * present.
   */
  private List<Format> buildClosedCaptionFormats(TsPayloadReader.EsInfo esInfo) {
    String mimeType;
    int accessibilityChannel;
    int endPosition;
    if (hasFlag(FLAG_OVERRIDE_CAPTION_DESCRIPTORS)) {
      return closedCaptionFormats;
    }
    ParsableByteArray data = new ParsableByteArray(esInfo.descriptorBytes);
    List<Format> closedCaptionFormats = this.closedCaptionFormats;
    while (data.bytesLeft() > 0) {
      int descriptorTag = data.readUnsignedByte();
      int descriptorLength = data.readUnsignedByte();
      // endPosition is derived from descriptorLength before any body fields are read. It is
      // applied at the bottom of the loop for every tag, known or not.
      endPosition = data.getPosition() + descriptorLength;
      // Caption service descriptor.
      if (descriptorTag == 0x86) {
        // A fresh list is started at each 0x86 descriptor, so the last caption service descriptor
        // wins over earlier ones and over the defaults.
        closedCaptionFormats = new ArrayList<>();
        // Only the low five bits are the count, so there are at most 31 services. For example,
        // 0xE3 gives 3.
        int captionServiceCount = data.readUnsignedByte() & 0x1F;
        for (int i = 0; i < captionServiceCount; i++) {
          String language = data.readString(3);
          int captionTypeAndAccessibilityChannel = data.readUnsignedByte();
          // Bit 0x80 selects CEA-708. For example, 0xC5 is digital with accessibility channel 0xC5
          // & 0x3F = 5.
          boolean isDigital = (captionTypeAndAccessibilityChannel & 0x80) != 0;
          if (isDigital) {
            mimeType = MimeTypes.APPLICATION_CEA708;
            accessibilityChannel = captionTypeAndAccessibilityChannel & 0x3F;
          } else {
            mimeType = MimeTypes.APPLICATION_CEA608;
            // The CEA-608 branch always uses accessibility channel 1, whatever the low bits hold.
            accessibilityChannel = 1;
          }
          // The sign extension from the byte cast does not matter, because only bit 0x40 is
          // tested.
          int captionServiceMetadata = (byte) data.readUnsignedByte();
          data.skipBytes(1); // Skip the next byte.
          List<byte[]> initializationData = null;
          if (isDigital) {
            boolean isWideAspectRatio = (captionServiceMetadata & 0x40) != 0;
            initializationData = Cea708InitializationData.buildData(isWideAspectRatio);
          }
          closedCaptionFormats.add(
              Format.createTextSampleFormat(
                  /* id= */ null,
                  mimeType,
                  /* selectionFlags= */ 0,
                  language,
                  accessibilityChannel,
                  Format.OFFSET_SAMPLE_RELATIVE,
                  initializationData));
        }
      }
      data.setPosition(endPosition);
    }
    return closedCaptionFormats;
  }

  /**
   * True if any bit of flag is set.
   */
  private boolean hasFlag(int flag) {
    return (flags & flag) != 0;
  }

}
