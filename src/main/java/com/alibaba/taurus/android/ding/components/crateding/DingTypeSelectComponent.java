/*
 * Wires up the horizontal ding type selector. It creates the view and presenter, sets itself as
 * the presenter's dispatch parent, and turns each item click into a "dingTypeChanged" event whose
 * param is the clicked model's type. Before the event is dispatched, the clicked widget is
 * refreshed with the model's title, description and type index.
 */
package com.alibaba.taurus.android.ding.components.crateding;

import android.content.Context;

import com.alibaba.dinggov.ui.components.BaseComponent;
import com.alibaba.dinggov.ui.components.BaseComponentPresenter;
import com.alibaba.dinggov.ui.components.BaseComponentView;
import com.alibaba.dinggov.ui.components.events.Event;

public class DingTypeSelectComponent extends BaseComponent {

    private DingTypeSelectComponentView dingTypeSelectComponentView;
    private DingTypeSelectComponentPresenter dingTypeSelectComponentPresenter;

    public DingTypeSelectComponent(Context context) {
        dingTypeSelectComponentView = new DingTypeSelectComponentView(context);
        dingTypeSelectComponentPresenter = new DingTypeSelectComponentPresenter();
        dingTypeSelectComponentPresenter.setDispatchParent(this);

        dingTypeSelectComponentView.setOnItemClickListener((widget, pos, model) -> {
            widget.setData(model.title, model.description, model.typeIndex);
            Event event = new Event<>("dingTypeChanged");
            event.param = model.type;
            // Sent up to the dispatch parent, which on the create screen is the activity, and the
            // activity forwards it to the content component.
            dispatchEvent(event);
        });
    }

    @Override
    public BaseComponentView getView() {
        return dingTypeSelectComponentView;
    }

    @Override
    public BaseComponentPresenter getPresenter() {
        return dingTypeSelectComponentPresenter;
    }
}
