/*
 * Hosts the contact search page, where a ContactSearchComponent fills the screen without an action
 * bar. The activity also acts as its own event dispatcher, so events dispatched to it go straight
 * to handleEvent. A check event opens the confirm page, a finish event closes the page, and a
 * staff click opens that staff member's profile. A confirm bar is added only in multi-choice
 * select mode. The keyboard is hidden on pause and the component is unmounted on destroy.
 */
package com.alibaba.taurus.contactselect;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.dinggov.ui.components.events.IEventDispatcher;
import com.alibaba.dinggov.ui.components.events.IEventHandler;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.components.contactsearch.ContactSearchComponent;
import com.alibaba.taurus.contactselect.utils.ContactUtil;
import com.alibaba.taurus.utils.KeyBoardUtils;

public class ContactSearchActivity extends ContactSelectBaseActivity implements IEventDispatcher, IEventHandler {

    private static final String TAG = "ContactSearchActivity";

    /**
     * Intent extra key that callers set to scope the search; ContactAttentionActivity sets it to
     * "attention".
     */
    public static final String SEARCH_TYPE = "searchType";

    private ContactSearchComponent contactSearchComponent;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initView();
    }

    private void initView() {
        contactSearchComponent = new ContactSearchComponent(this);
        FrameLayout flSearchContainer = findViewById(R.id.contact_search_view_container);
        flSearchContainer.addView(contactSearchComponent.getView().getContentView(), new FrameLayout.LayoutParams(-1, -1));
        // A missing extras bundle is replaced by an empty one, so the component is always mounted
        // with a non-null bundle.
        Bundle param = getIntent().getExtras();
        if(param == null){
            param = new Bundle();
        }
        contactSearchComponent.onComponentMounted(this, param);
        contactSearchComponent.setDispatchParent(mEventProcessor);

        // The confirm bar is added only when select mode and multi-choice are both on; in plain
        // search the page has no confirm bar.
        if (selectExternalParams.isSelectMode && selectExternalParams.supportMultiChoose) {
            addContactSelectConfirmComponentView(findViewById(R.id.contact_search_confirm_view_container), selectExternalParams.isSelectMode && selectExternalParams.supportMultiChoose);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_select_search;
    }

    @Override
    public boolean dispatchEvent(Event event) {
        // Events dispatched to this activity are handled in place and not passed on to any parent.
        return handleEvent(event);
    }

    /**
     * The parent is ignored, so this activity never forwards events upward.
     */
    @Override
    public void setDispatchParent(IEventDispatcher parent) {

    }

    @Override
    public boolean handleEvent(Event event) {
        if (TextUtils.equals(event.type, "EVENT_SELECT_CHECK")) {
            if (hasWindowFocus()) {
                Bundle bundle = getIntent().getExtras();
                // The handler is unregistered while the confirm page is being opened and
                // registered again right after.
                mEventProcessor.unregisterEventHandler(this);
                ARouter.getInstance().build("/contactselect/contact_search_confirm.html")
                        .with(bundle)
                        .withTransition(R.anim.bottom_in_animation, R.anim.no_animation)
                        .navigation(this);
                mEventProcessor.registerEventHandler(this);
            }

        } else if (TextUtils.equals(event.type, "EVENT_SELECT_FINISH")) {
            finish();
        }else if (TextUtils.equals(event.type, "EVENT_STAFF_CLICK")){
            // The cast assumes this event type always carries a Staff as its parameter; any other
            // parameter type throws a ClassCastException.
            Staff staff = (Staff) event.param;
            ContactUtil.openStaffProfile(ContactSearchActivity.this,staff);
        }

        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the page leaves the foreground, such as when the
        // confirm or profile page opens.
        KeyBoardUtils.hideKeyboard(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(contactSearchComponent!=null){
            contactSearchComponent.onComponentUnMounted(this);
        }
    }

    @Override
    public boolean needActionBar() {
        return false;
    }
}
