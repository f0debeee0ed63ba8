package com.alibaba.android.dingtalkbase.widgets.promotion;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkui.utils.ContextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's own pay-wall settings per edition status: the tag each status shows, and popover
 * defaults that fill what the server's status config leaves empty (none are set here, so the
 * server's popover stands). Each call builds new models, since the presenter formats a tag in
 * place.
 */
public class PayWallWidgetConfigs {

    private static final PayWallWidgetConfigs instance = new PayWallWidgetConfigs();

    public static PayWallWidgetConfigs getInstance() {
        return instance;
    }

    public Map<String, PayWallWidgetModel.TagModel> getTagModels() {
        String text = ContextUtils.getString(R.string.dt_pay_wall_tag_text);
        Map<String, PayWallWidgetModel.TagModel> tags = new HashMap<>();
        tags.put(PayWallWidgetModel.STATUS_NONE, new PayWallWidgetModel.TagModel(PayWallWidgetModel.STATUS_NONE, text,
                ContextUtils.getString(R.string.dt_pay_wall_state_try), 0));
        tags.put(PayWallWidgetModel.STATUS_PURCHASED, new PayWallWidgetModel.TagModel(PayWallWidgetModel.STATUS_PURCHASED, text, null, 0));
        tags.put(PayWallWidgetModel.STATUS_EXPIRING, new PayWallWidgetModel.TagModel(PayWallWidgetModel.STATUS_EXPIRING, text,
                ContextUtils.getString(R.string.dt_pay_wall_state_expiring), 0));
        tags.put(PayWallWidgetModel.STATUS_EXPIRED, new PayWallWidgetModel.TagModel(PayWallWidgetModel.STATUS_EXPIRED, text,
                ContextUtils.getString(R.string.dt_pay_wall_state_expired), 0));
        return tags;
    }

    public Map<String, PayWallWidgetModel.PopModel> getPopModels() {
        return new HashMap<>();
    }
}
