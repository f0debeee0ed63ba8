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

    /**
     * The mount hands the presenter over here; the view then takes it in bindPresenter. A view
     * whose bindPresenter stores it through setPresenter comes back with the same one and stops.
     */
    public void setPresenter(P presenter) {
        if (this.presenter == presenter) {
            return;
        }
        this.presenter = presenter;
        bindPresenter(presenter);
    }

    /** Views that keep the presenter or wire their listeners to it override this. */
    public void bindPresenter(P presenter) {
    }

    public P getPresenter() {
        return presenter;
    }

    /** The view the host puts on screen. Each view overrides this or getView, which calls it. */
    public View getContentView() {
        return getView();
    }

    public View getView() {
        return getContentView();
    }

    /** Shows the data; the loading state ends. */
    public void bindData(VO vo) {
        hideLoading();
    }

    /** The component's object is the data this view shows. */
    public void bindComponentObject(VO vo) {
        bindData(vo);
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

    /** The host page came back to the front; views that refresh then override this. */
    public void onResume() {
    }

    public void onDestroy() {
        hideLoading();
    }
}
