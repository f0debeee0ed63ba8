// Stand-in for ExoPlayer's Cea708InitializationData, which the served exoplayer 2.14.2 lacks: the initialization data
// of a CEA-708 caption format, which carries the aspect ratio flag
package com.google.android.exoplayer2.text.cea;

import java.util.Collections;
import java.util.List;

public final class Cea708InitializationData {

    private Cea708InitializationData() {
    }

    public static List<byte[]> buildData(boolean isWideAspectRatio) {
        return Collections.singletonList(isWideAspectRatio ? new byte[]{1} : new byte[]{0});
    }
}
