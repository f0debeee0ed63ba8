package com.alibaba.taurus.contactselect.components.selectconfirm;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.dinggov.ui.components.BaseComponent;
import com.alibaba.dinggov.ui.components.BaseComponentPresenter;
import com.alibaba.dinggov.ui.components.BaseComponentView;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.models.ContactSelectData;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.widget.ContactSelectConfirmView;

import java.util.List;

/**
 * The confirm bar of a picker flow. It shows how many entries the shared selection holds; a tap
 * on the count sends EVENT_SELECT_CHECK (to review the selection, when checkable), the confirm
 * button sends EVENT_SELECT_FINISH with all selected entries. More than maxSelectCount entries,
 * or none unless the flow allows an empty confirm, are refused with a tip.
 */
public class ContactSelectConfirmComponent extends BaseComponent<ContactSelectConfirmComponent.ConfirmComponentView,
        BaseComponentPresenter<ContactSelectConfirmComponent.ConfirmComponentView>> {

    private final LifecycleOwner owner;
    private final ConfirmComponentView view;
    private final BaseComponentPresenter<ConfirmComponentView> presenter = new BaseComponentPresenter<>();
    private ContactSelectData contactSelectData;
    private boolean checkable = true;
    private int maxSelectCount = Integer.MAX_VALUE;
    private String selectCountLimitTips;
    private boolean emptyConfirmable;

    public ContactSelectConfirmComponent(Fragment fragment) {
        this(fragment, new ContactSelectConfirmView(fragment.requireContext()));
    }

    public ContactSelectConfirmComponent(Activity activity) {
        this((LifecycleOwner) activity, new ContactSelectConfirmView(activity));
    }

    public ContactSelectConfirmComponent(Activity activity, ContactSelectConfirmView confirmView) {
        this((LifecycleOwner) activity, confirmView);
    }

    private ContactSelectConfirmComponent(LifecycleOwner owner, ContactSelectConfirmView confirmView) {
        this.owner = owner;
        this.view = new ConfirmComponentView(confirmView.getContext(), confirmView);
        confirmView.getCountView().setOnClickListener(v -> {
            if (checkable) {
                dispatchEvent(new Event("EVENT_SELECT_CHECK"));
            }
        });
        confirmView.getConfirmButton().setOnClickListener(v -> confirm());
    }

    @Override
    public ConfirmComponentView getView() {
        return view;
    }

    @Override
    public BaseComponentPresenter<ConfirmComponentView> getPresenter() {
        return presenter;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    public void setSelectCountLimitTips(String selectCountLimitTips) {
        this.selectCountLimitTips = selectCountLimitTips;
    }

    /** Takes the flow's rule on confirming an empty selection. */
    public void setFromCreateNewChat(ContactSelectExternalParams params) {
        emptyConfirmable = params != null && params.emptyConfirmable;
    }

    public void setContactSelectData(ContactSelectData data) {
        this.contactSelectData = data;
        if (data != null) {
            data.observe(owner, models -> view.confirmView.setSelectedCount(data.getAllContactList().size()));
            view.confirmView.setSelectedCount(data.getAllContactList().size());
        }
    }

    private void confirm() {
        List<ContactSelectModel> selected = contactSelectData == null ? null : contactSelectData.getAllContactList();
        int count = selected == null ? 0 : selected.size();
        Context context = view.getContext();
        if (count > maxSelectCount) {
            String tips = TextUtils.isEmpty(selectCountLimitTips)
                    ? context.getString(R.string.contact_select_tips_reach_limit) : selectCountLimitTips;
            Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
            return;
        }
        if (count == 0 && !emptyConfirmable) {
            return;
        }
        Event<List<ContactSelectModel>> event = new Event<>("EVENT_SELECT_FINISH");
        event.data = selected;
        dispatchEvent(event);
    }

    /** Holds the bar for the host. */
    public static class ConfirmComponentView extends BaseComponentView<List<ContactSelectModel>, Object> {
        private final ContactSelectConfirmView confirmView;

        ConfirmComponentView(Context context, ContactSelectConfirmView confirmView) {
            super(context);
            this.confirmView = confirmView;
        }

        @Override
        public View getContentView() {
            return confirmView;
        }
    }
}
