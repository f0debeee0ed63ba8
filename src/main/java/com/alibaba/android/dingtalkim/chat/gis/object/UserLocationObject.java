/*
 * Holds one participant's numeric uid and location, converted from the service model.
 */
package com.alibaba.android.dingtalkim.chat.gis.object;

import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkim.chat.gis.idl.model.UserLocationModel;

public class UserLocationObject {
    public long uid;
    public RLSLocationObject location;

    /**
     * Returns null only for a null model; location may still be null when the nested model lacks
     * latitude or longitude, because RLSLocationObject.fromModel rejects those.
     */
    public static UserLocationObject fromModel(UserLocationModel userLocationModel) {
        if (userLocationModel == null) {
            return null;
        }

        UserLocationObject obj = new UserLocationObject();
        obj.uid = ConvertVoUtil.toLong(userLocationModel.uid);
        obj.location = RLSLocationObject.fromModel(userLocationModel.location);
        return obj;
    }
}
