package com.alibaba.laiwang.photokit.track;

import com.alibaba.android.dingtalkbase.tools.DoraemonTools;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports how long an image preview took to show its pictures.
 */
public class ImagePreviewTrack {

    private static final String EVENT_ID = "photokit_image_preview";

    /**
     * @param type  the preview that showed: 0 the encrypted photo page, 1 the browser
     * @param count the number of pictures shown
     * @param costTime milliseconds from the request to the result
     */
    public static void trackPreview(int type, int count, long costTime) {
        Map<String, String> properties = new HashMap<>();
        properties.put("type", String.valueOf(type));
        properties.put("count", String.valueOf(count));
        properties.put("cost", String.valueOf(costTime));
        DoraemonTools.getStatistics().customEvent(EVENT_ID, properties);
    }
}
