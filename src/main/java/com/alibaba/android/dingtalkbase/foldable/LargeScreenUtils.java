/*
 * Decides whether the device gets large-screen treatment by matching it to one of three vendor
 * groups (foldable ROM or pad) and asking that group's gray switch; the answer is computed once
 * and cached. The other two methods only test the device type and ignore the gray switches.
 */
package com.alibaba.android.dingtalkbase.foldable;

import com.alibaba.android.dingtalkbase.pad.PadDeviceUtils;
import com.alibaba.android.dingtalkbase.utils.BaseGrayUtil;
import com.alibaba.android.dingtalkbase.utils.DDRomUtils;

public class LargeScreenUtils {
    /**
     * Null until the first isLargeScreen call; after that it holds the answer for the rest of the
     * process, so later changes to the gray switches are not seen.
     */
    private static Boolean cachedLargeScreen = null;

    public static boolean isLargeScreen() {
        if (cachedLargeScreen != null) {
            return cachedLargeScreen;
        }
        // Groups are tried in order, so a device that matches more than one group uses the first
        // group's switch.
        if (DDRomUtils.isPrimaryFoldableRom() || PadDeviceUtils.isPrimaryVendorPad()) {
            cachedLargeScreen = BaseGrayUtil.enablePrimaryVendorLargeScreen();
        } else if (DDRomUtils.isSecondaryFoldableRom() || PadDeviceUtils.isSecondaryVendorPad()) {
            cachedLargeScreen = BaseGrayUtil.enableSecondaryVendorLargeScreen();
        } else if (DDRomUtils.isTertiaryFoldableRom() || PadDeviceUtils.isTertiaryVendorPad()) {
            cachedLargeScreen = BaseGrayUtil.enableTertiaryVendorLargeScreen();
        } else {
            cachedLargeScreen = false;
        }
        return cachedLargeScreen;
    }

    public static boolean isFoldableRom() {
        return DDRomUtils.isPrimaryFoldableRom()
                || DDRomUtils.isSecondaryFoldableRom()
                || DDRomUtils.isTertiaryFoldableRom();
    }

    public static boolean isPadDevice() {
        return PadDeviceUtils.isPrimaryVendorPad()
                || PadDeviceUtils.isSecondaryVendorPad()
                || PadDeviceUtils.isTertiaryVendorPad();
    }
}
