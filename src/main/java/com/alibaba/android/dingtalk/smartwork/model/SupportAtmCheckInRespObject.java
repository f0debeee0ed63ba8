/*
 * Read-only view of a SupportAtmCheckInResp. Its fields are set only inside fromResp, and the
 * class offers getters and no setters.
 */
package com.alibaba.android.dingtalk.smartwork.model;

import com.alibaba.android.dingtalk.smartwork.idl.model.SupportAtmCheckInResp;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

public class SupportAtmCheckInRespObject {
    private boolean enableAtmCheckIn;
    private boolean supportAtmCheckIn;
    private String cardTitle;
    private String cardBody;
    private String statusText;
    private String actionUrl;

    public boolean getEnableAtmCheckIn() {
        return enableAtmCheckIn;
    }

    public boolean getSupportAtmCheckIn() {
        return supportAtmCheckIn;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public String getCardBody() {
        return cardBody;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    /**
     * A null response gives null, not an empty object, so callers must check the result.
     */
    public static SupportAtmCheckInRespObject fromResp(SupportAtmCheckInResp resp) {
        if (resp == null) {
            return null;
        }
        SupportAtmCheckInRespObject object = new SupportAtmCheckInRespObject();
        // The two flags pass through ConvertVoUtil.toBoolean with false as the given fallback, so
        // they land in primitive booleans.
        object.enableAtmCheckIn = ConvertVoUtil.toBoolean(resp.enableAtmCheckIn, false);
        object.supportAtmCheckIn = ConvertVoUtil.toBoolean(resp.supportAtmCheckIn, false);
        // The strings are assigned straight from the response fields.
        object.cardTitle = resp.cardTitle;
        object.cardBody = resp.cardBody;
        object.statusText = resp.statusText;
        object.actionUrl = resp.actionUrl;
        return object;
    }
}
