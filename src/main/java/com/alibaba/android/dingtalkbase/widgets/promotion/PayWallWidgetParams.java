/*
 * Bundles the channel, location tag, corp id and an optional popup model, with setters that return
 * the same instance for chaining.
 */
package com.alibaba.android.dingtalkbase.widgets.promotion;

public class PayWallWidgetParams {

    public String channel;
    public String locationTag;
    public String corpId;
    public PayWallWidgetModel.PopModel popModel;

    public PayWallWidgetParams() {
    }

    /**
     * Argument order here is channel, locationTag, corpId, while the presenter's loadData takes
     * corpId, locationTag, channel; swapping them compiles silently because all three are Strings.
     */
    public PayWallWidgetParams(String channel, String locationTag, String corpId) {
        this.channel = channel;
        this.locationTag = locationTag;
        this.corpId = corpId;
    }

    public PayWallWidgetParams setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public PayWallWidgetParams setLocationTag(String locationTag) {
        this.locationTag = locationTag;
        return this;
    }

    public PayWallWidgetParams setCorpId(String corpId) {
        this.corpId = corpId;
        return this;
    }

    public PayWallWidgetParams setPopModel(PayWallWidgetModel.PopModel popModel) {
        this.popModel = popModel;
        return this;
    }

    @Override
    public String toString() {
        // Labels fields with m-prefixed names even though the fields themselves have no prefix.
        return "PayWallWidgetParams{" +
                "mChannel='" + channel + '\'' +
                ", mLocationTag='" + this.locationTag + '\'' +
                ", mCorpId='" + this.corpId + '\'' +
                ", mPopModel=" + this.popModel +
                '}';
    }
}
