package com.alibaba.android.dingtalk.instant;

import android.content.Context;

import com.alibaba.android.dingtalk.instant.listener.OnApplyPatchListener;

/**
 * What the hot-patch processor needs: the context, the app version that patches must match and
 * the listener told of each apply.
 */
public class PatchConfig {
    private final Context context;
    private final String appVersionName;
    private final int appVersionCode;
    private final OnApplyPatchListener onApplyPatchListener;

    private PatchConfig(Builder builder) {
        context = builder.context;
        appVersionName = builder.appVersionName;
        appVersionCode = builder.appVersionCode;
        onApplyPatchListener = builder.onApplyPatchListener;
    }

    public Context getContext() {
        return context;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public OnApplyPatchListener getOnApplyPatchListener() {
        return onApplyPatchListener;
    }

    public static class Builder {
        private final Context context;
        private String appVersionName;
        private int appVersionCode;
        private OnApplyPatchListener onApplyPatchListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAppVersionName(String appVersionName) {
            this.appVersionName = appVersionName;
            return this;
        }

        public Builder setAppVersionCode(int appVersionCode) {
            this.appVersionCode = appVersionCode;
            return this;
        }

        public Builder setOnApplyPatchListener(OnApplyPatchListener listener) {
            this.onApplyPatchListener = listener;
            return this;
        }

        public PatchConfig build() {
            return new PatchConfig(this);
        }
    }
}
