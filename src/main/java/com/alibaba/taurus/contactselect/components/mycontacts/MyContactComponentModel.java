package com.alibaba.taurus.contactselect.components.mycontacts;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.taurus.contactselect.models.SelectParamsRemote;
import com.alibaba.taurus.network.NetworkService;
import com.alibaba.taurus.network.ServiceCallBack;

/**
 * Reads the picker settings that the server keeps for a select scene (panels, search types and
 * selection rules) for ContactSelectHelper.
 */
public class MyContactComponentModel {

    /** clientType names the side that asks, e.g. "FRONT". */
    public void fetchPanelTypes(String sceneCode, String clientType, ServiceCallBack<SelectParamsRemote> callBack) {
        NetworkRequest request = new NetworkRequest.Builder()
                .setPath("/rpc/client/getSelectSceneConfig")
                .addParam("sceneCode", sceneCode)
                .addParam("clientType", clientType)
                .build();
        BundlePlatform.getService(NetworkService.class)
                .sendAsyncWithCallback(request, SelectParamsRemote.class, callBack);
    }
}
