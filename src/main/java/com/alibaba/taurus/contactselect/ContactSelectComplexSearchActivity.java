package com.alibaba.taurus.contactselect;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.dinggov.ui.components.events.IEventHandler;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.components.complexsearch.ContactComplexSearchComponent;

/**
 * The picker's complex search ("/contactselect/contact_complex_search.html"): staff,
 * organizations and groups found by one keyword, with the confirm bar of the selection in select
 * mode. Checking the selection opens the confirm page; finishing the selection closes the page.
 */
public class ContactSelectComplexSearchActivity extends ContactSelectBaseActivity implements IEventHandler {
    private ContactComplexSearchComponent complexSearchComponent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        complexSearchComponent = new ContactComplexSearchComponent(this);
        FrameLayout container = findViewById(R.id.search_content_container);
        container.addView(complexSearchComponent.getView().getContentView(), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        complexSearchComponent.setDispatchParent(mEventProcessor);
        complexSearchComponent.onComponentMounted(this, getIntent().getExtras());
        if (selectExternalParams.isSelectMode) {
            addContactSelectConfirmComponentView(findViewById(R.id.select_confirm_container));
        }
    }

    @Override
    public boolean needActionBar() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_select_staff_search;
    }

    @Override
    public boolean handleEvent(Event event) {
        if (TextUtils.equals(event.type, "EVENT_SELECT_CHECK")) {
            // Only the page in front opens the confirm page.
            if (hasWindowFocus()) {
                Bundle bundle = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
                selectExternalParams.selectInnerPageTitle = String.format(getResources().getString(R.string.selected_num),
                        mActivityDataHelper.getContactSelectViewModel().getContactSelectData().getValue().size() + "");
                bundle.putSerializable("contactSelectExternalParams", selectExternalParams);
                mEventProcessor.unregisterEventHandler(this);
                ARouter.getInstance().build("/contactselect/contact_search_confirm.html")
                        .with(bundle)
                        .withTransition(R.anim.bottom_in_animation, R.anim.no_animation)
                        .navigation(this);
                mEventProcessor.registerEventHandler(this);
            }
        } else if (TextUtils.equals(event.type, "EVENT_SELECT_FINISH")) {
            finish();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        if (complexSearchComponent != null) {
            complexSearchComponent.onComponentUnMounted(this);
        }
        super.onDestroy();
    }
}
