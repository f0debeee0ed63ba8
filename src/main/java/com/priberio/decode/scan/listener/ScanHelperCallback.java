package com.priberio.decode.scan.listener;

/**
 * What PriberioScanManager reports about each frame, for the screen to guide the user.
 */
public interface ScanHelperCallback {
    void onPicScoreCallback(int score);

    void onLightSuggestion(int light);

    void onDistanceWarning(int distance);

    /**
     * num < 0 or a width or height of -1 means that no code area was found.
     */
    void onCodeAreaPositionCallback(int num, int centerX, int centerY, int width, int height, int[][] points);
}
