/*
 * Reports whether a message's image had been pre-downloaded and whether the image cache holds its
 * key. Each report is a predownload_hit event in the health module of the Doraemon STATISTICS
 * artifact. The static initializer registers the event's five dimensions once, when the class is
 * first used. commit then validates the message, reads a pre-download bit from its localExtras and
 * passes everything to commitHit, which fills the dimension values and submits them.
 */
package com.alibaba.android.dingtalkim.predownload.statistics;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.predownload.LogUtil;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.Map;

/**
 *
 * 预下载命中率统计
 *
 */
public class PreDownloadStatistician {

    private static final String module = "health";
    private static final String event = "predownload_hit";
    private static final String preDownloadStateKey = "pre_download_state";
    private static final String cacheStateKey = "cache_state";
    private static final String groupChatKey = "is_grp_chat";
    private static final String msgTypeKey = "msg_type";
    private static final String versionKey = "version";

    /**
     * Set only after register succeeds. register is not retried, so if STATISTICS was missing when
     * the class loaded, this stays false and every commit returns early.
     */
    private static boolean registered = false;

    static {
        register();
    }
    private PreDownloadStatistician() {}

    private static void register() {
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (null == statistics) {
            LogUtil.log("[register] statistics = null");
            return;
        }

        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension(preDownloadStateKey);
        dimensionSet.addDimension(cacheStateKey);
        dimensionSet.addDimension(groupChatKey);
        dimensionSet.addDimension(msgTypeKey);
        dimensionSet.addDimension(versionKey);
        MeasureSet measureSet = MeasureSet.create();
        // No measures are declared, matching the empty MeasureValueSet that commitHit sends.
        statistics.register(module, event, dimensionSet, measureSet);
        registered = true;
    }

    public static void commit(Message message, String key) {
        if (!registered) {
            LogUtil.log("[commit] is not registered");
            return;
        }

        // A null message or empty key is dropped silently, without the log used above.
        if (null == message || TextUtils.isEmpty(key)) {
            return;
        }
        ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        if (null == imageMagician) {
            return;
        }
        MessageContent messageContent = message.messageContent();
        if (null == messageContent) {
            return;
        }
        Map<String, String> localExtras = message.localExtras();
        // A message with no local extras is reported as not pre-downloaded.
        if (null == localExtras) {
            commitHit(false, key, imageMagician, messageContent, message);
            return;
        }
        // Bit value 2 of img_no_blank_type_3 marks a pre-download. A stored 3 or 2 reports true; a
        // stored 1 reports false, as does a missing value read with the default of 0.
        int noBlankType3 = ConvertVoUtil.toInt(localExtras.get("img_no_blank_type_3"), 0);
        boolean hasPreDownload = (noBlankType3 & 2) != 0;
        commitHit(hasPreDownload, key, imageMagician, messageContent, message);
    }

    private static void commitHit(boolean hasPreDownload, String key, ImageMagician imageMagician,
                                  MessageContent messageContent, Message message) {
        // The conversation is not null-checked here and is passed as is to isGroupConversation.
        boolean groupChat = IMInterface.getInterfaceImpl().isGroupConversation(message.conversation());

        DimensionValueSet valueSet = DimensionValueSet.create();
        valueSet.setValue(preDownloadStateKey, String.valueOf(hasPreDownload));
        // The cache is checked at commit time, so this records whether key is cached now, not when
        // it was pre-downloaded.
        valueSet.setValue(cacheStateKey,  String.valueOf(imageMagician.hasImageCache(key)));
        valueSet.setValue(groupChatKey, String.valueOf(groupChat));
        valueSet.setValue(msgTypeKey, String.valueOf(messageContent.type()));
        valueSet.setValue(versionKey, "3.1");
        // The artifact is fetched again rather than kept from register; if it is absent now, the
        // event is logged and dropped.
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (null == statistics) {
            LogUtil.log("[commit] statistics = null");
            return;
        }
        statistics.commit(module, event, valueSet, MeasureValueSet.create());
    }
}
