/*
 * Loads promotion info for a corp and location over RPC and turns it into a tag and popup for the
 * view. loadData validates its inputs, stores corpId, locationTag and channel, and sends the
 * request. On a valid response it fills missing popup fields from the default model and then from
 * per-status local config, picks the tag model by status, substitutes ${key} placeholders, and
 * asks the view to bind the tag. onActionClicked reads proStatus and popModel set by that
 * response, so it is meaningful only after a successful load. Before that, popModel is null and
 * the view shows nothing.
 */
package com.alibaba.android.dingtalkbase.widgets.promotion;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.interfaces.FeatureManager;
import com.alibaba.android.dingtalkbase.models.dos.idl.promotion.ProInfoVO;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.rpc.RPCRequsetHandlerExt;
import com.alibaba.android.dingtalkbase.rpc.promotion.ProOpenService;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.selrovel.idl.client.RequestContext;
import com.selrovel.idl.client.RequestFilter;
import com.selrovel.idl.client.ServiceFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayWallWidgetPresenter implements PayWallWidgetContract.Presenter {

    private static final String TAG = "PayWallWidgetPresenter";

    /**
     * Request filter that adds header "dt" with value "j" only when the request has no "dt" header
     * yet. One shared instance is created on the first getInstance call.
     */
    static class RequestBeforeFilter implements RequestFilter {
        private static RequestBeforeFilter instance;

        private RequestBeforeFilter() {

        }

        public static RequestBeforeFilter getInstance() {
            if (instance == null) {
                instance = new RequestBeforeFilter();
            }
            return instance;
        }

        @Override
        public void filter(RequestContext param) {
            if (param != null) {
                List<String> dt = param.getRequestBuilder().headers("dt");
                if (dt == null || dt.isEmpty()) {
                    param.getRequestBuilder().header("dt", "j");
                }
            }
        }
    }

    /**
     * First fallback source, applied before the local config, so its non-null fields take priority
     * over local values.
     */
    private final PayWallWidgetModel.PopModel defaultPopModel;

    private final PayWallWidgetContract.View view;

    /**
     * tagModel and popModel are replaced on each accepted response and read by onActionClicked.
     */
    private PayWallWidgetModel.TagModel tagModel;
    private PayWallWidgetModel.PopModel popModel;

    private String channel;
    private String locationTag;
    private String corpId;
    /**
     * Set only after a response passes validation; it appears in every tracker event name and in
     * the track params.
     */
    private String proStatus;

    public PayWallWidgetPresenter(PayWallWidgetContract.View view, PayWallWidgetModel.PopModel defaultPopModel) {
        this.view = view;
        this.defaultPopModel = defaultPopModel;
    }

    /**
     * Exact, case-sensitive match against the four model constants; null gives false.
     */
    private boolean isValidStatus(String status) {
        return PayWallWidgetModel.STATUS_NONE.equals(status)
                || PayWallWidgetModel.STATUS_PURCHASED.equals(status)
                || PayWallWidgetModel.STATUS_EXPIRING.equals(status)
                || PayWallWidgetModel.STATUS_EXPIRED.equals(status);
    }

    @Override
    public void loadData(String corpId, String locationTag, String channel, final PayWallWidget.OnLoadListener loadListener) {
        // Hidden at the start of every load so a previous tag is not shown while the request runs
        // or after it fails.
        view.hideWidget();
        // Each failed precondition logs, reports onError with its reason and returns before any
        // field is stored or any request is sent.
        if (TextUtils.isEmpty(corpId) || TextUtils.isEmpty(locationTag) || TextUtils.isEmpty(channel)) {
            TraceUtils.logTraceError("PayWallWidget", TAG, "[" + TAG + "]" + "loadPromotionInfo failed:params error");
            if (loadListener != null) {
                loadListener.onError("params error");
            }
            return;
        }
        if (!AndTools.isSupportedLanguage()) {
            TraceUtils.logTraceError("PayWallWidget", TAG, "[" + TAG + "]" + "loadPromotionInfo failed:unsupported language");
            if (loadListener != null) {
                loadListener.onError("unsupported language");
            }
            return;
        }
        if (!FeatureManager.getInstance().getFeature().isPayWallWidgetEnabled()) {
            TraceUtils.logTraceError("PayWallWidget", TAG, "[" + TAG + "]" + "loadPromotionInfo failed:disable PayWallWidget");
            if (loadListener != null) {
                loadListener.onError("disable PayWallWidget");
            }
            return;
        }
        // Stored before the request because placeholder and tracking maps later read these fields.
        this.corpId = corpId;
        this.locationTag = locationTag;
        this.channel = channel;
        ApiEventListener apiEventListener = new ApiEventListener() {
            @Override
            public void onDataReceived(Object proInfoObject) {
                // convertDo maps each ProInfoVO to a ProInfoObject, which this cast expects.
                handleProInfo((ProInfoObject) proInfoObject);
            }

            @Override
            public void onException(String errCode, String reason) {
                TraceUtils.logTraceError("PayWallWidget", TAG, "[" + TAG + "]" + "loadPromotionInfo exception:" + errCode);
                view.hideWidget();
                if (loadListener != null) {
                    loadListener.onError("getProInfo failed");
                }
            }

            @Override
            public void onProgress(Object object, int progress) {

            }

            public void handleProInfo(ProInfoObject proInfoObject) {
                if (proInfoObject == null) {
                    TraceUtils.logTraceError("PayWallWidget", TAG, "[" + TAG + "]" + "loadPromotionInfo success: proInfoObject == null corpId = " + corpId);
                } else {
                    TraceUtils.logTraceError("PayWallWidget", TAG, "[" + TAG + "]" + "loadPromotionInfo success:" + proInfoObject.toString() + " corpId = " + corpId);
                }
                // A null object, an unknown status or isDisplay false is reported as
                // onLoaded(false), not onError.
                if (proInfoObject == null
                        || !isValidStatus(proInfoObject.proStatus)
                        || !proInfoObject.isDisplay) {
                    view.hideWidget();
                    if (loadListener != null) {
                        loadListener.onLoaded(false);
                    }
                    return;
                }
                // Assigned before onProInfoLoaded and buildTrackParams, both of which read it.
                proStatus = proInfoObject.proStatus;
                onProInfoLoaded(proInfoObject);
                // bindTag returns false when no tag config exists for the status, so a valid
                // response can still end in onLoaded(false).
                boolean bShow = view.bindTag(tagModel, buildTrackParams((String) null));
                if (loadListener != null) {
                    loadListener.onLoaded(bShow);
                }
            }
        };
        // The handler converts the IDL value object before it reaches apiEventListener.
        RPCRequsetHandlerExt idlListener = new RPCRequsetHandlerExt(apiEventListener) {
            @Override
            public Object convertDo(Object object) {
                return toProInfo((ProInfoVO) object);
            }

            @Override
            public void addBeforeFiler(RequestFilter filter) {
                // The filter argument is ignored; the shared dt-header filter is registered in its
                // place.
                super.addBeforeFiler(RequestBeforeFilter.getInstance());
            }

            public ProInfoObject toProInfo(ProInfoVO proInfoVO) {
                return ProInfoObject.fromIdlModel(proInfoVO);
            }
        };

        // Only corpId and locationTag are sent; channel is used later for placeholders and
        // tracking only.
        ServiceFactory.get(ProOpenService.class).getProInfo(corpId, locationTag, idlListener);
    }

    @Override
    public void onProInfoLoaded(ProInfoObject proInfoObject) {
        if (proInfoObject == null || TextUtils.isEmpty(proInfoObject.proStatus)) {
            view.hideWidget();
            return;
        }
        //fill fields missing from the server: custom config first, then local config
        filterProInfoByConfig(proInfoObject, defaultPopModel, "custom");
        // The per-status local config is looked up by status. A missing entry gives null, which
        // filterProInfoByConfig logs and skips.
        filterProInfoByConfig(proInfoObject, PayWallWidgetConfigs.getInstance().getPopModels().get(proInfoObject.proStatus), "local");

        // Order matters: the pop model is copied only after both fallback passes, so it sees the
        // filled fields, and placeholders are replaced last.
        tagModel = findTagModel(proInfoObject);
        formatTagText(proInfoObject, tagModel);
        popModel = buildPopModel(proInfoObject);
        formatPopModel(proInfoObject, popModel);
    }

    private void formatTagText(ProInfoObject proInfoObject, PayWallWidgetModel.TagModel tagModel) {
        if (tagModel == null) return;
        // Only for "Expiring": a state pattern "%s days" with remainDays 3 becomes "3 days".
        if (PayWallWidgetModel.STATUS_EXPIRING.equals(proInfoObject.proStatus)) {
            tagModel.state = String.format(tagModel.state, proInfoObject.remainDays);
        }
    }

    /**
     * Replaces placeholders in the two links and in popoverContent; title and actionName are left
     * unchanged.
     */
    private void formatPopModel(ProInfoObject proInfoObject, PayWallWidgetModel.PopModel popModel) {
        if (popModel == null) return;
        TraceUtils.logTraceError("PayWallWidget", TAG, "[" + TAG + "]" + "formatPopData begin: " + popModel.toString());
        //format params
        Map<String, String> placeholderParams = buildPlaceholderParams(proInfoObject);
        //replace start
        String actionLink = popModel.actionLink;
        String allRightsLink = popModel.allRightsLink;

        actionLink = replacePlaceholders(actionLink, placeholderParams);
        allRightsLink = replacePlaceholders(allRightsLink, placeholderParams);

        popModel.actionLink = actionLink;
        popModel.allRightsLink = allRightsLink;
        popModel.popoverContent = replacePlaceholders(popModel.popoverContent, placeholderParams);
        //replace end
        TraceUtils.logTraceError("PayWallWidget", TAG, "[" + TAG + "]" + "formatPopData end: " + popModel.toString());
    }

    /**
     * Lazily captures each key between "${" and the next "}", so "${corpId}" yields the key
     * corpId.
     */
    private static final String PLACEHOLDER_REGEX = "\\$\\{(.*?)\\}";

    /**
     * Builds four keys: corpId; channel, URL-encoded as UTF-8 (for example "a b" becomes "a+b");
     * endDate as yyyy-MM-dd, or empty when absent; and remainDays as text.
     */
    private Map<String, String> buildPlaceholderParams(ProInfoObject proInfoObject) {
        Map<String, String> map = new HashMap<>();
        map.put("corpId", corpId);
        String channelEncode = channel;
        try {
            channelEncode = URLEncoder.encode(channelEncode, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        map.put("channel", channelEncode);
        String endDateStr = "";
        if (proInfoObject.endDate != null) {
            // SimpleDateFormat formats in the device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            endDateStr = sdf.format(proInfoObject.endDate);
        }
        map.put("endDate", endDateStr);
        map.put("remainDays", String.valueOf(proInfoObject.remainDays));
        return map;
    }

    /**
     * Returns the input unchanged when it is empty. Keys not in the map stay as written:
     * "a?c=${corpId}&x=${foo}" with corpId "123" gives "a?c=123&x=${foo}". Matching runs on the
     * original text, so inserted values are never rescanned.
     */
    private String replacePlaceholders(String original, Map<String, String> params) {
        if (TextUtils.isEmpty(original) || params == null) {
            return original;
        }
        Pattern pattern = Pattern.compile(PLACEHOLDER_REGEX);
        Matcher matcher = pattern.matcher(original);
        String formatedStr = original;
        while (matcher.find()) {
            String key = matcher.group(1);
            // An empty key such as "${}" is skipped.
            if (TextUtils.isEmpty(key)) continue;
            String placeholder = "${" + key + "}";
            String value = params.get(key);
            if (value == null || TextUtils.isEmpty(formatedStr)) continue;
            // String.replace swaps every occurrence of this placeholder at once.
            formatedStr = formatedStr.replace(placeholder, value);
            TraceUtils.logTraceError("PayWallWidget", TAG, "[" + TAG + "]" + "format param: " + placeholder + " --> " + value);
        }
        TraceUtils.logTraceError("PayWallWidget", TAG, "[" + TAG + "]" + "format: " + formatedStr + " --> " + original);
        return formatedStr;
    }

    /**
     * Returns null when isDisplay is false or when the config has no tag for the status.
     */
    private PayWallWidgetModel.TagModel findTagModel(ProInfoObject proInfoObject) {
        if (!proInfoObject.isDisplay) {
            return null;
        }
        String status = proInfoObject.proStatus;
        return PayWallWidgetConfigs.getInstance().getTagModels().get(status);
    }

    /**
     * A fresh instance on each load, so placeholder replacement never alters the server object or
     * the config objects.
     */
    private PayWallWidgetModel.PopModel buildPopModel(ProInfoObject proInfoObject) {
        PayWallWidgetModel.PopModel popModel = new PayWallWidgetModel.PopModel();
        popModel.popoverTitle = proInfoObject.popoverTitle;
        popModel.popoverContent = proInfoObject.popoverContent;
        popModel.actionName = proInfoObject.actionName;
        popModel.actionLink = proInfoObject.actionLink;
        popModel.allRightsLink = proInfoObject.allRightsLink;
        return popModel;
    }

    /**
     * Fills only null fields of proInfoObject, so an empty string from the server counts as set
     * and is kept. pos only labels the log line.
     */
    void filterProInfoByConfig(ProInfoObject proInfoObject, PayWallWidgetModel.PopModel filter, String pos) {
        if (filter == null) {
            TraceUtils.logTraceError("PayWallWidget", TAG, "[" + TAG + "]" + "filterProInfoByConfig of " + pos + ": config = null");
            return;
        }
        // Collects a "field --> value" entry for each filled field, and the whole line is logged
        // once at the end.
        DDStringBuilder stringBuilder = DDStringBuilderProxy.getDDStringBuilder();
        if (proInfoObject.popoverTitle == null && filter.popoverTitle != null) {
            stringBuilder.append("popoverTitle  --> " + filter.popoverTitle + "; ");
            proInfoObject.popoverTitle = filter.popoverTitle;
        }
        if (proInfoObject.popoverContent == null && filter.popoverContent != null) {
            stringBuilder.append("popoverContent  --> " + filter.popoverContent + "; ");
            proInfoObject.popoverContent = filter.popoverContent;
        }
        if (proInfoObject.allRightsLink == null && filter.allRightsLink != null) {
            stringBuilder.append("allRightsLink  --> " + filter.allRightsLink + "; ");
            proInfoObject.allRightsLink = filter.allRightsLink;
        }
        if (proInfoObject.actionName == null && filter.actionName != null) {
            stringBuilder.append("actionName  --> " + filter.actionName + "; ");
            proInfoObject.actionName = filter.actionName;
        }
        if (proInfoObject.actionLink == null && filter.actionLink != null) {
            stringBuilder.append("actionLink  --> " + filter.actionLink + ";");
            proInfoObject.actionLink = filter.actionLink;
        }
        TraceUtils.logTraceError("PayWallWidget", TAG, "[" + TAG + "]" + "filterProInfoByConfig of " + pos + ": " + stringBuilder.toString());
    }

    @Override
    public void onActionClicked() {
        // Each buildTrackParams call returns a new map, so the "link" the dialog writes into its
        // map does not change this click_tag event.
        DoraemonTools.getTracker().ctrlClicked(String.format("Button_dd_pro_%s_click_tag", proStatus), buildTrackParams((String) null));
        view.showPopup(popModel, proStatus, buildTrackParams((String) null));
    }

    /**
     * Five keys; "link" is null here and is overwritten by the controller's link handlers. HashMap
     * accepts the null values.
     */
    private final Map<String, String> buildTrackParams(String actionLink) {
        Map<String, String> params = new HashMap<>(5);
        params.put("corpId", corpId);
        params.put("channel", channel);
        params.put("locationTag", locationTag);
        params.put("proStatus", proStatus);
        params.put("link", actionLink);
        return params;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }
}
