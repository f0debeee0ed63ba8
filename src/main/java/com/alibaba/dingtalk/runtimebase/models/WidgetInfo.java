/*
 * Mutable description of one widget instance: its app, name, version, ids, size, load state, card
 * data and an optional event interceptor. Equality covers the identity strings and ids, plus the
 * width when a gray switch is on. The hash uses only the four strings, so objects that compare
 * equal always hash alike.
 */
package com.alibaba.dingtalk.runtimebase.models;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.dingtalk.runtimebase.LightGrayUtils;
import com.alibaba.lightapp.runtime.miniapp.DXHandlerEventInterceptor;

import java.util.Objects;

public class WidgetInfo {
    public static final int DEFAULT_TYPE = 0;
    /**
     * widgetId and instanceId start at -1 until assigned.
     */
    public long widgetId = -1;
    public String appId;
    public String widgetName;
    public String version;
    public String uniqueId;
    public long instanceId = -1;
    public float width;
    public float height;
    public int loadState = DEFAULT_TYPE;
    public long cardId;
    public long cardVersion;
    public String tag;
    public String extraData;
    public String extraConfig;

    /**
     * Not part of equals, hashCode or toString.
     */
    public DXHandlerEventInterceptor eventInterceptor;

    /**
     * Null-safe comparison: TextUtils.equals treats two null strings as equal. Height, load state,
     * card fields, tag and extras are ignored, so two objects differing only there are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof WidgetInfo)) { return false; }

        WidgetInfo other = (WidgetInfo) o;
        boolean defaultResult = TextUtils.equals(this.appId, other.appId)
                && TextUtils.equals(this.widgetName, other.widgetName)
                && TextUtils.equals(this.version, other.version)
                && TextUtils.equals(this.uniqueId, other.uniqueId)
                && this.widgetId == other.widgetId
                && this.instanceId == other.instanceId;
        // gray switch: also compare width
        if (LightGrayUtils.isWidgetWidthCompareEnabled()) {
            // Exact float comparison, so 100.0f and 100.00001f count as different widths.
            defaultResult = defaultResult && this.width == other.width;
        }

        return defaultResult;
    }

    /**
     * Covers only the four strings, a subset of what equals compares, which keeps hashes
     * consistent whether or not the width switch is on.
     */
    @Override
    public int hashCode() {
        // java.util.Objects exists on Android only from API 19, so older versions hash by hand.
        if (Build.VERSION.SDK_INT >= 19) {
            return Objects.hash(appId, widgetName, version, uniqueId);
        }

        // The manual branch starts from 17 while Objects.hash effectively starts from 1, so the
        // results differ. With all four strings null, it gives 17·31⁴ = 15699857 against 923521,
        // but each branch is stable on a given device.
        int result = 17;
        result = 31 * result + (appId == null ? 0 : appId.hashCode());
        result = 31 * result + (widgetName == null ? 0 : widgetName.hashCode());
        result = 31 * result + (version == null ? 0 : version.hashCode());
        result = 31 * result + (uniqueId == null ? 0 : uniqueId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Omits the ids, load state, card, tag and extra fields, so two unequal objects can print
        // the same.
        return "WidgetInfo{" +
                "appId='" + appId + '\'' +
                ", widgetName='" + widgetName + '\'' +
                ", version='" + version + '\'' +
                ", uniqueId='" + uniqueId + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
