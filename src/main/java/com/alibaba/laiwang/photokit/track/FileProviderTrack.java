package com.alibaba.laiwang.photokit.track;

import com.alibaba.android.dingtalkbase.tools.DoraemonTools;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Reports how sharing a camera file through a FileProvider went: a failure of the default or of
 * the photokit fallback provider, or a success of the fallback.
 */
public class FileProviderTrack {

    private static final String EVENT_ID = "photokit_file_provider";

    public static void trackFailure(boolean fallback, File file) {
        track(fallback ? "fallback_failure" : "failure", file);
    }

    public static void trackFallbackSuccess(File file) {
        track("fallback_success", file);
    }

    private static void track(String result, File file) {
        Map<String, String> properties = new HashMap<>();
        properties.put("result", result);
        properties.put("path", file == null ? "" : file.getAbsolutePath());
        DoraemonTools.getStatistics().customEvent(EVENT_ID, properties);
    }
}
