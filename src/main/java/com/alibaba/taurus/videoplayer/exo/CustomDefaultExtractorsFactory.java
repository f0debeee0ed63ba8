/*
 * Supplies ExoPlayer with a fixed set of container extractors, with FLV handled by
 * CustomFlvExtractor, and keeps an SEI data listener in a static field that the constructor sets
 * and clearSeiDataListener removes.
 */
package com.alibaba.taurus.videoplayer.exo;

import com.alibaba.taurus.videoplayer.api.IPlayer;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.flac.FlacExtractor;
import com.google.android.exoplayer2.extractor.flv.CustomFlvExtractor;
import com.google.android.exoplayer2.extractor.ogg.OggExtractor;
import com.google.android.exoplayer2.extractor.ts.Ac3Extractor;
import com.google.android.exoplayer2.extractor.ts.PsExtractor;
import com.google.android.exoplayer2.extractor.wav.WavExtractor;

public class CustomDefaultExtractorsFactory implements ExtractorsFactory {

    /**
     * Static, so every instance shares one listener: constructing a second factory replaces the
     * first factory's listener, and clearing it from any instance clears it for all.
     */
    public static IPlayer.OnSeiDataListener seiDataListener;

    public CustomDefaultExtractorsFactory(IPlayer.OnSeiDataListener onSeiDataListener) {
        seiDataListener = onSeiDataListener;
    }


    @Override
    public synchronized Extractor[] createExtractors() {
        Extractor[] extractors =
                new Extractor[] {
                        new Ac3Extractor(),
                        new CustomFlvExtractor(),
                        new OggExtractor(),
                        new PsExtractor(),
                        new WavExtractor(),
                        new FlacExtractor()
                };
        return extractors;
    }


    public void clearSeiDataListener() {
        seiDataListener = null;
    }
}
