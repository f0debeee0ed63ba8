/*
 * Applies an option menu request to the current H5 title bar: the menu container is hidden only
 * when option_menu_is_show is explicitly false. A missing flag counts as show, in which case the
 * menu is set from the action and parameters. Any exception, such as from a null param or a
 * missing page or title bar, is printed and dropped.
 */
package com.alibaba.taurus.web.core;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.mpaas.service.MpaasWebService;
import com.alibaba.taurus.web.jsapi.JsApiContext;

public class MpaasWebServiceImpl implements MpaasWebService {
    @Override
    public void handleJsApi(JsApiContext context, String action, JSONObject param) {
        try {
            Boolean optionMenuIsShow = param.getBoolean("option_menu_is_show");
            if (optionMenuIsShow != null && !optionMenuIsShow) {
                context.getH5Event().getH5page().getH5TitleBar().getOptionMenuContainer()
                        .setVisibility(View.GONE);
            } else {
                context.getH5Event().getH5page().getH5TitleBar().getOptionMenuContainer()
                        .setVisibility(View.VISIBLE);
                context.getH5Event().getH5page().getH5TitleBar()
                        .setOptionMenu(action, param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
