package com.alibaba.taurus.contactselect;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.dinggov.ui.components.events.EventProcessor;
import com.alibaba.dinggov.ui.components.events.IEventHandler;
import com.alibaba.taurus.contactselect.components.selectconfirm.ContactSelectConfirmComponent;
import com.alibaba.taurus.contactselect.models.ContactSelectDataStore;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectModeMultiViewModel;
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the picker screens. One picker flow shares its parameters, its event processor, its
 * selection and its choice mode across the screens it opens: each is passed on in the intent
 * under a key of ContactSelectDataStore ("eventProcessor", "contactSelectViewModel",
 * "selectSupportMultiViewModel"); a screen started without a key makes a new one. The caller's
 * handler, stored under the "eventHandler" key, receives the flow's events. Each screen takes the
 * flow's events too: by default it closes when the selection is finished.
 */
public abstract class ContactSelectBaseActivity extends BaseActionBarActivity implements IEventHandler {

    protected ContactSelectExternalParams selectExternalParams;
    protected EventProcessor mEventProcessor;
    protected ContactSelectViewModel mContactSelectViewModel;
    protected ContactSelectModeMultiViewModel mContactSelectMultiModeModel;
    protected ActivityDataHelper mActivityDataHelper;
    protected ContactSelectConfirmComponent mContactSelectConfirmComponent;
    private final List<String> curDisableStaffList = new ArrayList<>();
    private IEventHandler callerEventHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        Object params = extras.getSerializable("contactSelectExternalParams");
        selectExternalParams = params instanceof ContactSelectExternalParams
                ? (ContactSelectExternalParams) params : new ContactSelectExternalParams();

        ContactSelectDataStore store = ContactSelectDataStore.getInstance();
        String processorKey = extras.getString("eventProcessor");
        mEventProcessor = processorKey == null ? null : store.getEventProcessor(processorKey);
        if (mEventProcessor == null) {
            processorKey = store.createActivityKey(this);
            mEventProcessor = new EventProcessor();
            store.putEventProcessor(processorKey, mEventProcessor);
            callerEventHandler = store.getEventHandler(extras.getString("eventHandler"));
            if (callerEventHandler != null) {
                mEventProcessor.registerEventHandler(callerEventHandler);
            }
        }

        String viewModelKey = extras.getString("contactSelectViewModel");
        if (viewModelKey == null) {
            viewModelKey = store.createActivityKey(this);
            store.putViewModel(viewModelKey, new ContactSelectViewModel());
        }
        mContactSelectViewModel = store.getViewModel(viewModelKey);

        String multiViewModelKey = extras.getString("selectSupportMultiViewModel");
        if (multiViewModelKey == null) {
            multiViewModelKey = store.createActivityTag(this);
            ContactSelectModeMultiViewModel multiViewModel = new ContactSelectModeMultiViewModel();
            multiViewModel.getMultiModeData().setValue(selectExternalParams.supportMultiChoose);
            store.putMultiSelectViewModel(multiViewModelKey, multiViewModel);
        }
        mContactSelectMultiModeModel = store.getMultiSelectViewModel(multiViewModelKey);

        // The components of this screen read the keys from the intent.
        getIntent().putExtra("eventProcessor", processorKey);
        getIntent().putExtra("contactSelectViewModel", viewModelKey);
        getIntent().putExtra("selectSupportMultiViewModel", multiViewModelKey);
        mActivityDataHelper = new ActivityDataHelper(processorKey, viewModelKey, multiViewModelKey, mContactSelectViewModel);
        initData();
    }

    /** Lets this screen take the flow's events when it handles them. */
    protected void initData() {
        if (this instanceof IEventHandler) {
            mEventProcessor.registerEventHandler((IEventHandler) this);
        }
    }

    @Override
    public boolean handleEvent(Event event) {
        if (TextUtils.equals(event.type, "EVENT_SELECT_FINISH")) {
            finish();
        }
        return false;
    }

    /** The staff ids that may not be picked on this screen. */
    public List<String> getCurDisableStaffList() {
        return curDisableStaffList;
    }

    public void addContactSelectConfirmComponentView(FrameLayout confirmContainer) {
        addContactSelectConfirmComponentView(confirmContainer, mContactSelectMultiModeModel.getMultiModeData().isMultiMode());
    }

    /** Puts the confirm bar of the selection into the container, shown only when enabled. */
    public void addContactSelectConfirmComponentView(FrameLayout confirmContainer, boolean enabled) {
        if (confirmContainer == null) {
            return;
        }
        mContactSelectConfirmComponent = new ContactSelectConfirmComponent(this);
        mContactSelectConfirmComponent.setMaxSelectCount(selectExternalParams.maxSelectCount);
        mContactSelectConfirmComponent.setSelectCountLimitTips(selectExternalParams.selectCountLimitTips);
        mContactSelectConfirmComponent.setDispatchParent(mEventProcessor);
        mContactSelectConfirmComponent.setFromCreateNewChat(selectExternalParams);
        mContactSelectConfirmComponent.setContactSelectData(mContactSelectViewModel.getContactSelectData());
        mContactSelectConfirmComponent.onComponentMounted(this, getIntent().getExtras());
        confirmContainer.removeAllViews();
        confirmContainer.addView(mContactSelectConfirmComponent.getView().getContentView());
        confirmContainer.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        if (this instanceof IEventHandler) {
            mEventProcessor.unregisterEventHandler((IEventHandler) this);
        }
        if (mContactSelectConfirmComponent != null) {
            mContactSelectConfirmComponent.onComponentUnMounted(this);
        }
        super.onDestroy();
    }

    /** The keys under which this screen's flow state is stored, to hand on to the next screen. */
    public static class ActivityDataHelper {
        private final String eventProcessorKey;
        private final String selectViewModelKey;
        private final String selectMultiSupportViewModelKey;
        private final ContactSelectViewModel contactSelectViewModel;

        ActivityDataHelper(String eventProcessorKey, String selectViewModelKey,
                           String selectMultiSupportViewModelKey, ContactSelectViewModel contactSelectViewModel) {
            this.eventProcessorKey = eventProcessorKey;
            this.selectViewModelKey = selectViewModelKey;
            this.selectMultiSupportViewModelKey = selectMultiSupportViewModelKey;
            this.contactSelectViewModel = contactSelectViewModel;
        }

        public String getEventProcessorKey() {
            return eventProcessorKey;
        }

        public String getSelectViewModelKey() {
            return selectViewModelKey;
        }

        public String getSelectMultiSupportViewModelKey() {
            return selectMultiSupportViewModelKey;
        }

        public ContactSelectViewModel getContactSelectViewModel() {
            return contactSelectViewModel;
        }
    }
}
