/*
 * Inflates one form item layout and gives subclasses access to its views, plus toast and loading
 * helpers that forward to the owning page. The layout comes from the constructor argument, or from
 * getLayoutRes when that argument is -1. After inflation the optional divider line is looked up by
 * id, and setVisible toggles it together with the status view.
 */
package com.alibaba.taurus.user.kit.profile.form;

import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.user.kit.R;

public class BaseViewHolder {

    public IFormPage      page;
    protected View        rootView;
    protected View        lineView;
    View                  statusView;

    public BaseViewHolder(IFormPage iAct, int resource) {
        this.page = iAct;

        // -1 means "use the subclass layout", so a subclass that overrides getLayoutRes can pass
        // -1 here.
        int layoutRes = resource == -1 ? getLayoutRes() : resource;

        // If both values are -1, nothing is inflated and rootView and lineView stay null, so
        // findViewById would then throw.
        if (layoutRes != -1) {
            rootView = LayoutInflater.from(iAct.getContext()).inflate(
                layoutRes, null, false);
            lineView = rootView.findViewById(R.id.view_line);
        }

    }

    public final <T extends View> T findViewById(int id) {
        return rootView.findViewById(id);
    }

    //获取root节点
    public View getRootView() {
        return rootView;
    }

    public void releaseView() {
        rootView = null;
    }

    protected void showLoading() {
        page.onPageShow();
    }

    public void showToast(String msg) {
        ToastUtil.show(page.getContext(), msg);
    }

    public void dismissLoading() {
        page.onPageHide();
    }

    public void hideLoading() {
        page.onPageHide();
    }

    protected int getLayoutRes() {
        return -1;
    }

    /**
     * The line is visible only when both flags are false. For example, (false, false) hides the
     * status view and shows the line, while (true, any) shows the status view and hides the line.
     */
    public void setVisible(boolean needShow, boolean ifRootLine) {

        if (statusView != null) {
            statusView.setVisibility(needShow ? View.VISIBLE : View.GONE);
        }

        if (lineView != null) {
            lineView.setVisibility(
                    needShow || ifRootLine ? View.GONE : View.VISIBLE);
        }
    }
}
