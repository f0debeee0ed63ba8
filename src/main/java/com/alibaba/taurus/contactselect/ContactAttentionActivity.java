/*
 * Shows the attention contact list as a selectable page with a search entry and a confirm bar.
 * onCreate calls initData, sets a title taken from the intent or a default one, and then builds
 * the search box, the AttentionComponent list and the confirm bar. The search box forwards the
 * current extras, tagged with search type "attention", to the person-search route. handleEvent
 * closes the page on finish and opens the confirm page on check. onDestroy unmounts the list
 * component.
 */
package com.alibaba.taurus.contactselect;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.contactselect.components.attention.AttentionComponent;
import com.alibaba.taurus.contactselect.widget.ContactSearchWidget;

public class ContactAttentionActivity extends ContactSelectBaseActivity {

    private AttentionComponent attentionComponent;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initData();
        String title = getIntent().getStringExtra("contact_page_title");
        // An empty or missing contact_page_title falls back to the
        // contact_select_title_contact_select string.
        setTitle(TextUtils.isEmpty(title) ? getString(R.string.contact_select_title_contact_select) : title);

        initViews();
    }

    private void initViews() {
        initSearch();
        initAttentionComponent();
        initConfirmComponent();
    }

    private void initConfirmComponent() {
        addContactSelectConfirmComponentView(findViewById(R.id.fl_confirm));
    }

    private void initSearch(){

        ContactSearchWidget searchWidget = findViewById(R.id.contact_search_view);
        searchWidget.setOnClickListener(view -> {
            TraceUtils.traceClick(getPageName(), "Button_clk_Address_mycon_search");

            Bundle bundle = getIntent().getExtras();
            if (bundle == null) {
                bundle = new Bundle();
            }
            // Marks the search as scoped to attention contacts; the key is the constant that
            // ContactSearchActivity exposes.
            bundle.putString(ContactSearchActivity.SEARCH_TYPE, "attention");
            ARouter.getInstance().build("/contactselect/contact_person_search.html")
                    .with(bundle)
                    .navigation(ContactAttentionActivity.this);
        });
    }

    private void initAttentionComponent() {
        FrameLayout attentionLayout = findViewById(R.id.my_contacts_list_container);
        attentionComponent = new AttentionComponent(this);
        attentionComponent.onComponentMounted(this, getIntent().getExtras());
        attentionComponent.setDispatchParent(mEventProcessor);
        // The two -1 values stand for MATCH_PARENT, so the list fills its container in both
        // directions.
        attentionLayout.addView(attentionComponent.getView().getContentView(), -1, -1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_attention;
    }

    @Override
    public boolean handleEvent(Event event) {
        if (TextUtils.equals(event.type, "EVENT_SELECT_FINISH")) {
            finish();
        }else if(TextUtils.equals(event.type,"EVENT_SELECT_CHECK")){
            // Only opens the confirm page while this window has focus; the intent extras are
            // forwarded as they are.
            if (hasWindowFocus()) {
                Bundle bundle = getIntent().getExtras();
                ARouter.getInstance().build("/contactselect/contact_search_confirm.html")
                        .with(bundle)
                        .withTransition(R.anim.bottom_in_animation, R.anim.no_animation)
                        .navigation(this);
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The component exists only after onCreate has run to initAttentionComponent, so the check
        // covers a destroy that happens before that.
        if (null != attentionComponent){
            attentionComponent.onComponentUnMounted(this);
        }
    }
}
