package com.alibaba.android.dingtalkim.chatcontext.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.chatcontext.object.TopInteractionBoxObject;
import com.alibaba.android.dingtalkim.chatcontext.object.TopInteractionObject;

/**
 * The chat's top menu area: show fills the container with one line per box, then the menu's
 * title and the guide's text; hide takes the area away.
 */
public class TopMenuManager {

    private final ViewGroup container;

    public TopMenuManager(ViewGroup container) {
        this.container = container;
    }

    public void show(TopInteractionObject interactionObject) {
        if (container == null || interactionObject == null) {
            return;
        }
        container.removeAllViews();
        if (interactionObject.boxObjectList != null) {
            for (TopInteractionBoxObject box : interactionObject.boxObjectList) {
                addLine(box != null ? box.title : null);
            }
        }
        addLine(interactionObject.menuObject != null ? interactionObject.menuObject.title : null);
        addLine(interactionObject.guideObject != null ? interactionObject.guideObject.text : null);
        container.setVisibility(container.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    public void hide() {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    private void addLine(String text) {
        if (!TextUtils.isEmpty(text)) {
            TextView line = new TextView(container.getContext());
            line.setText(text);
            container.addView(line);
        }
    }
}
