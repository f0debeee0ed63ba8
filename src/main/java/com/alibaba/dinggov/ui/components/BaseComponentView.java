package com.alibaba.dinggov.ui.components;

import android.content.Context;
import android.view.View;

import com.alibaba.android.dingtalkbase.widgets.dialog.DDProgressDialog;

/**
 * The view of a UI component: its content view, the data (VO) it shows, and the loading state.
 * The component hands it its presenter.
 */
public abstract class BaseComponentView<VO, P> {
    protected final Context context;
    /** The same context, under the name some views read it by. */
    protected final Context mContext;
    private P presenter;
    private DDProgressDialog loadingDialog;

    public BaseComponentView(Context context) {
        this.context = context;
        this.mContext = context;
    }

    public Context getContext() {
        return context;
    }

    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    public P getPresenter() {
        return presenter;
    }

    /** The view the host puts on screen. */
    public abstract View getContentView();

    public View getView() {
        return getContentView();
    }

    /** Shows the data; the loading state ends. */
    public void bindData(VO vo) {
        hideLoading();
    }

    public void setData(VO vo) {
        bindData(vo);
    }

    public void render(VO vo) {
        bindData(vo);
    }

    public void showLoading() {
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = DDProgressDialog.create(context, null, null, true, true);
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    public void showError() {
        hideLoading();
    }

    public void showErrorView() {
        showError();
    }

    public void showEmptyView() {
        hideLoading();
    }

    public void onDestroy() {
        hideLoading();
    }
}
