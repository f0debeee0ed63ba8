package com.alibaba.doraemon;

/**
 * The switches of the base library, read from the provider the app installs. Without a provider
 * every switch keeps its default.
 */
public class DoraemonSwitch {
    private static volatile IDoraemonSwitchProvider provider;

    public static void setDoraemonSwitchProvider(IDoraemonSwitchProvider switchProvider) {
        provider = switchProvider;
    }

    public static boolean isFeatureOpen(String module, String key, boolean defaultValue) {
        IDoraemonSwitchProvider p = provider;
        return p == null ? defaultValue : p.isFeatureOpen(module, key, defaultValue);
    }

    private static boolean general(String key, boolean defaultValue) {
        return isFeatureOpen(DoraemonConstants.MODULE_GENERAL, key, defaultValue);
    }

    public static boolean appendPortToHost() {
        IDoraemonSwitchProvider p = provider;
        return p != null && p.appendPortToHost();
    }

    public static boolean isOkHttpEnable() {
        return general(DoraemonConstants.GRAY_KEY_HTTP_REQUEST_BY_OKHTTP, true);
    }

    public static boolean isHttpDnsEnable() {
        return general(DoraemonConstants.GRAY_KEY_HTTP_DNS_ENABLE, false);
    }

    public static boolean isPublicHttpDnsEnable() {
        return general(DoraemonConstants.GRAY_KEY_PUBLIC_HTTP_DNS_ENABLE, false);
    }

    /** Bitmaps are recycled by default; the switch forbids it. */
    public static boolean isBitmapRecycleForbidden() {
        return general("bitmap_recycle_forbidden_android", false);
    }

    public static boolean isSupportLargeWidthBitmap() {
        return general("support_large_width_bitmap_android", true);
    }

    public static boolean disableSupportAvif() {
        return general("disable_support_avif_android", false);
    }
}
