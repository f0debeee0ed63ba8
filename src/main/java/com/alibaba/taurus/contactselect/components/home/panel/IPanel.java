/*
 * Contract that each panel class listed in Panels implements: set up with init, react to a click
 * with its model, and release with onDestroy.
 */
package com.alibaba.taurus.contactselect.components.home.panel;

import android.content.Context;
import android.view.View;

import com.alibaba.taurus.contactselect.models.SelectPanelModel;

public interface IPanel {
    void init(Context context);
    void onPanelClicked(View view, SelectPanelModel model);
    void onDestroy();
}
