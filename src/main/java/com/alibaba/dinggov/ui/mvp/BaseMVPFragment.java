/*
 * Fragment counterpart of the activity base: it keeps a presenter until onDestroy, where the
 * presenter is told to destroy and then cleared, and keeps the attached Context only between
 * onAttach and onDetach.
 */
package com.alibaba.dinggov.ui.mvp;

import android.content.Context;

import com.alibaba.dinggov.ui.BaseFragment;

public abstract class BaseMVPFragment<P extends IPresenter> extends BaseFragment {

    protected P presenter;
    public Context context;

    /**
     * 设置对应的Presenter
     *
     * @param p P
     */
    public void setPresenter(P p) {
        presenter = p;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
        presenter = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }
}
