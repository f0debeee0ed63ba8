/*
 * Supplies this module's JS API services: getServices builds a list of ten service instances, one
 * for each implementation class imported here, in a fixed order, and returns it through the
 * JsApiServiceBasket contract.
 */
package com.alibaba.taurus.web.core.open.jsapi;

import com.alibaba.taurus.web.core.open.jsapi.channel.MpaasChannel;
import com.alibaba.taurus.web.core.open.jsapi.device.ClipboardServiceImpl;
import com.alibaba.taurus.web.core.open.jsapi.device.LocationServiceImpl;
import com.alibaba.taurus.web.core.open.jsapi.device.ShakeServiceImpl;
import com.alibaba.taurus.web.core.open.jsapi.header.HeaderIconServiceImpl;
import com.alibaba.taurus.web.core.open.jsapi.lifecycle.WebLifeCycleServiceImpl;
import com.alibaba.taurus.web.core.open.jsapi.media.VideoChooseServiceImpl;
import com.alibaba.taurus.web.core.open.jsapi.ui.DisableClosePageServiceImpl;
import com.alibaba.taurus.web.core.open.jsapi.ui.ReplacePageServiceImpl;
import com.alibaba.taurus.web.core.open.jsapi.ui.WhetherShowTitleBarImpl;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.jsapi.JsApiServiceBasket;

import java.util.ArrayList;
import java.util.List;

public class MpaasJsApiServiceBasket implements JsApiServiceBasket {

    @Override
    public List<JsApiService> getServices() {
        // Each call builds a new list of new instances, so no service object, or any state it
        // keeps, is shared between lists returned by separate calls; a caller that needs stable
        // instances has to keep one list.
        List<JsApiService> serviceList = new ArrayList<>();

        // add your service below.
        serviceList.add(new WebLifeCycleServiceImpl());
        serviceList.add(new HeaderIconServiceImpl());
        serviceList.add(new LocationServiceImpl());
        serviceList.add(new ClipboardServiceImpl());
        serviceList.add(new ReplacePageServiceImpl());
        serviceList.add(new ShakeServiceImpl());
        serviceList.add(new VideoChooseServiceImpl());
        serviceList.add(new WhetherShowTitleBarImpl());
        serviceList.add(new MpaasChannel());
        serviceList.add(new DisableClosePageServiceImpl());

        return serviceList;
    }
}
