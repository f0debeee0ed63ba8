/*
 * Holds an activity's presenter and, when the activity is destroyed, asks it to release its model
 * and then drops the reference.
 */
package com.alibaba.dinggov.ui.mvp;

import com.alibaba.dinggov.ui.BaseActivity;

public abstract class BaseMVPActivity<P extends IPresenter> extends BaseActivity {

    public P mPresenter;

    /**
     * 设置对应的Presenter
     *
     * @param p P
     */
    public void setPresenter(P p) {
        mPresenter = p;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        mPresenter = null;
    }
}
