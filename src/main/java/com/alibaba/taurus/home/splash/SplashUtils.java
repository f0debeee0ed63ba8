/*
 * Reads splash-screen settings from the "app_config" group of the platform ConfigService through
 * one shared instance: a data interval, a disable switch, a byte limit for the image and a
 * per-edge pixel limit. Each getter looks the service up on every call. Most of them store what
 * they parse in a field, so a missing service or a value that cannot be parsed leaves the last
 * good value in place. isImageWithinMaxPixel reads only an image file's bounds and checks both
 * edges against getMaxPixel.
 */
package com.alibaba.taurus.home.splash;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.config.ConfigService;

public class SplashUtils {

    private boolean bootScreenDisabled = false;//注意：这是检测过config的开关
    private long maxImageSize = 0;
    // MAX_PIXEL为长边像素范围，如某一边已受计算得出的最大像素范围 maxPixel，像素数可能会超过max_pixel
    private int maxPixel = 3000;
    private long dataInterval = 60 * 1000;

    /**
     * The nested holder creates INSTANCE when Holder is first initialized, which is on the first
     * getInstance call.
     */
    static class Holder {
        private static final SplashUtils INSTANCE = new SplashUtils();

        private Holder() {}
    }

    private static final String IMAGE_MAX_SIZE_KEY = "dg_boot_screen_image_max_size";
    private static final String IMAGE_MAX_PIXEL_KEY = "dg_boot_screen_image_max_pixel";
    private static final String BOOT_SCREEN_DISABLE_KEY = "dg_boot_screen_disable";
    private static final String DATA_INTERVAL_KEY = "dg_get_data_interval";

    public static SplashUtils getInstance() {
        return Holder.INSTANCE;
    }

    public long getDataInterval() {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            String value = configService.getStringConfigWithFallback("app_config", DATA_INTERVAL_KEY, "60000");
            if (!TextUtils.isEmpty(value)) {
                try {
                    // A value that fails to parse is logged, and the field keeps its previous
                    // value, starting at 60 * 1000 = 60000, which equals the fallback string.
                    dataInterval = Long.parseLong(value);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        return dataInterval;
    }

    public boolean isBootScreenDisabled() {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            // Without the service, the last value read is returned; it is false until one is read.
            bootScreenDisabled = configService.getBooleanConfigOrDefault("app_config", BOOT_SCREEN_DISABLE_KEY, false);
        }
        return bootScreenDisabled;
    }

    // 获取开屏图片允许的最大字节数，配置值以MB为单位
    public long getMaxImageSize() {
        // A positive field value skips the config lookup; while it is 0, the limit is computed on
        // each call.
        if (maxImageSize > 0) {
            return maxImageSize;
        }
        long imageSize = 20 * 1024 * 1024;
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            String value = configService.getStringConfigWithFallback("app_config", IMAGE_MAX_SIZE_KEY, "");
            if (!TextUtils.isEmpty(value)) {
                try {
                    long maxSize = Long.parseLong(value);
                    if (maxSize > 0) {
                        // The setting is in megabytes, so "5" gives 5 * 1024 * 1024 = 5242880
                        // bytes; an empty, zero, negative or non-numeric value keeps the 20 MB
                        // default of 20971520 bytes.
                        imageSize = maxSize * 1024 * 1024;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return imageSize;
    }

    private long getMaxPixel() {
        long defaultSize = 9 * 1000 * 1000;
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            String value = configService.getStringConfigWithFallback("app_config", IMAGE_MAX_PIXEL_KEY, "" + defaultSize);
            if (!TextUtils.isEmpty(value)) {
                try {
                    long maxPixel1 = Long.parseLong(value);
                    if (maxPixel1 > 0) {
                        // The setting is a total pixel count, and its square root becomes the edge
                        // limit: 9000000 gives 3000, and 5000000 truncates to 2236.
                        maxPixel = (int) Math.sqrt(maxPixel1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return maxPixel;
    }

    public boolean isImageWithinMaxPixel(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating the bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        long maxPixel = getMaxPixel();// 单边像素上限
        // Both edges must be positive and strictly below the limit: with 3000, a 2999 x 2000 image
        // passes and a 3000 x 2000 image fails; a file that cannot be decoded leaves non-positive
        // sizes and fails.
        return options.outHeight > 0 && options.outWidth > 0 && options.outHeight < maxPixel && options.outWidth < maxPixel;
    }
}
