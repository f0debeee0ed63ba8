/*
 * Builds the IM configuration and passes it to IMService. Values come from the caller's map, the
 * device id and the environment URLs held by ConfigService. The IM engine's host list starts with
 * the TLS endpoints. When the gray switch is on, URLs rewritten with cached IPs from
 * DNSCacheHelper are appended. If ConfigService is not registered, start returns without
 * configuring anything.
 */
package com.alibaba.taurus.im;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.DeviceInfo;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.im.base.IMService;
import com.alibaba.taurus.im.base.model.IMConfig;
import com.alibaba.taurus.im.helper.DNSCacheHelper;
import com.alibaba.taurus.im.utils.GrayConfigUtils;
import com.alibaba.taurus.im.utils.IMLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImActivator {

    private static final String TAG = "ImActivator";

    /**
     * config must contain "Application" as an Application and "AppKey", "AppName", "AppVersion"
     * and "HomeActivityClassName" as Strings, or the casts fail. A missing "AppLocal" becomes the
     * string "null" through String.valueOf.
     */
    public static void start(long uid, String host, Map<String, Object> config) {

        ConfigService configService = BundlePlatform.getService(ConfigService.class);

        if (configService == null) {
            return;
        }

        // dns 列表
        ArrayList<String> dnsList = new ArrayList<>(6);

        // The same environment URL of type 4 feeds the media host, the private media URL and the
        // new media domain. The media URL is that value with "/ddmedia/" appended.
        IMConfig.Builder builder = new IMConfig.Builder((Application) config.get("Application"))
                .setAppKey((String) config.get("AppKey"))
                .setAppName((String) config.get("AppName"))
                .setDeviceId(DeviceInfo.getInstance().getUtdid())
                .setDomain(host)
                .setFileUploadServerAddress(fetchMediaServerAddr(configService))
                .setMediaHost(configService.getEnvConfig().getUrlByType(4))
                .setMediaUrl(configService.getEnvConfig().getUrlByType(4) + "/ddmedia/")
                .setPrivateMediaUrl(configService.getEnvConfig().getUrlByType(4))
                .setNewMediaDomain(configService.getEnvConfig().getUrlByType(4))
                .setAppVersion((String) config.get("AppVersion"))
                .setUserId(uid)
                .setAppSource((String) config.get("HomeActivityClassName"))
                .setAppLocal(String.valueOf(config.get("AppLocal")));

        String tlsUrl = configService.getEnvConfig().getUrlByType(5);
        String tlsLwsUrl = configService.getEnvConfig().getUrlByType(7);

        // The primary TLS URL is always added; the second URL is added only when it is non-empty.
        dnsList.add(tlsUrl);

        if (!TextUtils.isEmpty(tlsLwsUrl)) {
            dnsList.add(tlsLwsUrl);
        }

        // When enabled, URLs with cached IPs are added after the hostname URLs, so hostnames come
        // first in the extra hosts list. The lookup also runs on tlsLwsUrl even when that URL is
        // empty.
        if (GrayConfigUtils.isUseCacheDnsEnabled()) {

            /* 缓存的ip */
            List<String> tlsIpUrl = DNSCacheHelper.resolveUrlWithCachedIp(tlsUrl);
            List<String> tlsLwsIpUrl = DNSCacheHelper.resolveUrlWithCachedIp(tlsLwsUrl);

            if (!CollectionUtils.isEmpty(tlsIpUrl)) {
                IMLogger.logDebug(TAG, "tlsIpUrl:" + tlsIpUrl);
                dnsList.addAll(tlsIpUrl);
            }

            if (!CollectionUtils.isEmpty(tlsLwsIpUrl)) {
                IMLogger.logDebug(TAG, "lwsIpUrl:" + tlsLwsIpUrl);
                dnsList.addAll(tlsLwsIpUrl);
            }

        }

        // All collected hosts are handed to the builder in one call, after the list has been fully
        // assembled.
        builder.addAllExtraHosts(dnsList);

        BundlePlatform.getService(IMService.class).setConfig(builder.build());
    }

    /**
     * 添加MediaServer等地址
     * @param configService ConfigService
     * @return String MediaServer地址
     */
    private static String fetchMediaServerAddr(ConfigService configService) {
        String addr = configService.getEnvConfig().getUrlByType(3);
        if (!addr.startsWith("tls://")) {
            addr = "tls://" + addr;
        }
        return addr;
    }
}
