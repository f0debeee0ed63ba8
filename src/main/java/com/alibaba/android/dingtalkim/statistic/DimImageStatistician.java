package com.alibaba.android.dingtalkim.statistic;

import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

/**
 * Reports the images that chat cells load to the "Picture"/"ChatImage" point, one record a call,
 * by dimensions: the message's content type, the scene, whether the image came from the cache and
 * whether it was a remote URL.
 */
public final class DimImageStatistician {

    private static final String MODULE = "Picture";
    private static final String POINT = "ChatImage";
    private static final String DIM_CONTENT_TYPE = "contentType";
    private static final String DIM_SCENE = "scene";
    private static final String DIM_CACHED = "cached";
    private static final String DIM_REMOTE = "remote";
    private static final String MEASURE_COUNT = "count";

    static {
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (statistics != null) {
            try {
                MeasureSet measureSet = MeasureSet.create();
                measureSet.addMeasure(MEASURE_COUNT);
                DimensionSet dimensionSet = DimensionSet.create();
                dimensionSet.addDimension(DIM_CONTENT_TYPE);
                dimensionSet.addDimension(DIM_SCENE);
                dimensionSet.addDimension(DIM_CACHED);
                dimensionSet.addDimension(DIM_REMOTE);
                statistics.register(MODULE, POINT, dimensionSet, measureSet);
            } catch (Throwable ignored) {
                // registration is tried once
            }
        }
    }

    private DimImageStatistician() {
    }

    /** An image (or a video's cover) at url is loaded for the message's cell in the given scene. */
    public static void recordImageLoad(Message message, String url, String scene) {
        boolean remote = url != null && (url.startsWith("http://") || url.startsWith("https://"));
        commit(message, scene, null, remote);
    }

    /** Whether the cell's image was found in the image cache. */
    public static void recordCacheHit(Message message, boolean cached, boolean remote) {
        commit(message, null, cached, remote);
    }

    private static void commit(Message message, String scene, Boolean cached, boolean remote) {
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (statistics == null || message == null) {
            return;
        }
        try {
            MessageContent content = message.messageContent();
            DimensionValueSet dimensions = DimensionValueSet.create();
            dimensions.setValue(DIM_CONTENT_TYPE, content == null ? "" : String.valueOf(content.type()));
            dimensions.setValue(DIM_SCENE, TextUtils.isEmpty(scene) ? "chat" : scene);
            dimensions.setValue(DIM_CACHED, cached == null ? "" : String.valueOf(cached));
            dimensions.setValue(DIM_REMOTE, String.valueOf(remote));
            MeasureValueSet measures = MeasureValueSet.create();
            measures.setValue(MEASURE_COUNT, 1);
            statistics.commit(MODULE, POINT, dimensions, measures);
        } catch (Exception ignored) {
            // a failed record is dropped
        }
    }
}
