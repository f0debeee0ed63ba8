package com.alibaba.android.dingtalk.anrcanary.data;

/**
 * The app's state when an ANR was analysed: the page shown and whether the app was in the
 * background. An empty builder gives no page, in the foreground.
 */
public class AppState {
    private final String curPage;
    private final boolean background;

    private AppState(Builder builder) {
        this.curPage = builder.curPage;
        this.background = builder.background;
    }

    public String getCurPage() {
        return curPage;
    }

    public boolean isBackground() {
        return background;
    }

    public static class Builder {
        private String curPage;
        private boolean background;

        public static Builder newBuilder() {
            return new Builder();
        }

        public Builder setCurPage(String curPage) {
            this.curPage = curPage;
            return this;
        }

        public Builder setBackground(boolean background) {
            this.background = background;
            return this;
        }

        public AppState build() {
            return new AppState(this);
        }
    }
}
