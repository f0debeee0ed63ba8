// Stand-in for the maker's AOP SDK AopInitConfig: the start options (debug, config fetch, sample rate, snapshot reports)
package com.alibaba.wireless.security.aopsdk;

public class AopInitConfig {
    final boolean debug;

    private AopInitConfig(Builder b) {
        this.debug = b.debug;
    }

    public static class Builder {
        private boolean debug;
        private boolean fetchConfig = true;
        private int initialSampleRate;
        private boolean reportSnapshot = true;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setFetchConfig(boolean fetchConfig) {
            this.fetchConfig = fetchConfig;
            return this;
        }

        public Builder setInitialSampleRate(int rate) {
            this.initialSampleRate = rate;
            return this;
        }

        public Builder reportSnapshot(boolean report) {
            this.reportSnapshot = report;
            return this;
        }

        public AopInitConfig build() {
            return new AopInitConfig(this);
        }
    }
}
