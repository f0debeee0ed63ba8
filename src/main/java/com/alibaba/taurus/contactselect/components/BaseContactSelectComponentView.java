package com.alibaba.taurus.contactselect.components;

import android.app.Activity;
import android.view.View;

import com.alibaba.dinggov.ui.components.BaseComponentView;
import com.alibaba.taurus.contactselect.models.ContactSelectDataStore;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectViewModel;

import java.io.Serializable;

/**
 * Base of the picker components' views. Besides the context it gives the hosting screen, the
 * picker flow's parameters (the intent's "contactSelectExternalParams", defaults when absent) and
 * the flow's shared selection (ContactSelectDataStore under the intent's "contactSelectViewModel"
 * key); the views read them under several names. The result and failure callbacks end the
 * loading state.
 */
public abstract class BaseContactSelectComponentView<VO, P> extends BaseComponentView<VO, P> {
    protected final Activity activity;
    protected final ContactSelectExternalParams selectConfig;
    protected final ContactSelectExternalParams externalParams;
    protected final ContactSelectExternalParams params;
    protected final ContactSelectViewModel contactSelectViewModel;
    protected final ContactSelectViewModel selectViewModel;
    protected final ContactSelectViewModel viewModel;

    public BaseContactSelectComponentView(Activity activity) {
        super(activity);
        this.activity = activity;
        Serializable extra = activity.getIntent() == null ? null
                : activity.getIntent().getSerializableExtra("contactSelectExternalParams");
        this.selectConfig = extra instanceof ContactSelectExternalParams
                ? (ContactSelectExternalParams) extra : new ContactSelectExternalParams();
        this.externalParams = selectConfig;
        this.params = selectConfig;
        String key = activity.getIntent() == null ? null : activity.getIntent().getStringExtra("contactSelectViewModel");
        this.contactSelectViewModel = ContactSelectDataStore.getInstance().getViewModel(key);
        this.selectViewModel = contactSelectViewModel;
        this.viewModel = contactSelectViewModel;
    }

    public void bindPresenter(P presenter) {
        setPresenter(presenter);
    }

    /** Each view overrides this or getView, which calls it. */
    public View getContentView() {
        return getView();
    }

    public void showResult(VO vo) {
        bindData(vo);
    }

    public void onDataLoaded(VO vo) {
        bindData(vo);
    }

    public void showSearchResult(VO vo) {
        bindData(vo);
    }

    /** The staff pages' result goes to onDataLoaded, which those views override. */
    public void showStaffResult(VO vo) {
        onDataLoaded(vo);
    }

    public void showLoadFailed() {
        onLoadFailed();
    }

    public void finishLoading() {
        hideLoading();
    }

    public void showLoadError() {
        showError();
    }

    public void onLoadFailed() {
        showError();
    }
}
