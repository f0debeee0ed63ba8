// Stand-in for the unserved ITGSA open SDK (a device's window manager): how to enter split screen
package com.itgsa.opensdk.wm;

public class SplitScreenParams {

    public final boolean selfSplit;
    public final int launchPosition;

    private SplitScreenParams(Builder builder) {
        selfSplit = builder.selfSplit;
        launchPosition = builder.launchPosition;
    }

    public static class Builder {
        private boolean selfSplit;
        private int launchPosition;

        public Builder setSelfSplit() {
            selfSplit = true;
            return this;
        }

        public Builder setLaunchPosition(int launchPosition) {
            this.launchPosition = launchPosition;
            return this;
        }

        public SplitScreenParams build() {
            return new SplitScreenParams(this);
        }
    }
}
