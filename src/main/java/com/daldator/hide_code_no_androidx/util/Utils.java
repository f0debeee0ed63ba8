package com.daldator.hide_code_no_androidx.util;

import android.util.Size;

/**
 * Preview helpers of the scan screen.
 */
public class Utils {

    /**
     * The smallest choice that covers width x height (either orientation); without one, the
     * largest choice.
     */
    public static Size chooseOptimalSize(Size[] choices, int width, int height) {
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        Size best = null;
        Size largest = null;
        for (Size size : choices) {
            long area = (long) size.getWidth() * size.getHeight();
            if (largest == null || area > (long) largest.getWidth() * largest.getHeight()) {
                largest = size;
            }
            int sizeLong = Math.max(size.getWidth(), size.getHeight());
            int sizeShort = Math.min(size.getWidth(), size.getHeight());
            if (sizeLong >= longSide && sizeShort >= shortSide
                    && (best == null || area < (long) best.getWidth() * best.getHeight())) {
                best = size;
            }
        }
        return best != null ? best : largest;
    }
}
