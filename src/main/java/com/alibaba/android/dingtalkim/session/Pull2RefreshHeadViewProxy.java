/*
 * Forwards each pull-to-refresh header call, with its arguments unchanged, to a header view given
 * at construction, and returns that header's View from getView. It holds no state besides the
 * delegate, so header text, the reset methods and the PtrFrameLayout prepare, begin, complete and
 * position callbacks all behave exactly as the wrapped header does.
 */
package com.alibaba.android.dingtalkim.session;

import android.view.View;

import com.alibaba.android.dingtalkui.ptr.DtPullToRefreshLayout;
import com.alibaba.android.dingtalkui.ptr.IPull2RefreshHeadView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

class Pull2RefreshHeadViewProxy implements IPull2RefreshHeadView {

    /**
     * Assigned once and never checked, so a null delegate makes every forwarded call throw
     * NullPointerException.
     */
    private final IPull2RefreshHeadView delegate;

    public Pull2RefreshHeadViewProxy(IPull2RefreshHeadView delegate) {
        this.delegate = delegate;
    }

    @Override
    public void setHeaderTextContent(DtPullToRefreshLayout.HeaderTextContent textContent) {
        delegate.setHeaderTextContent(textContent);
    }

    @Override
    public void onDtUIRefreshComplete() {
        delegate.onDtUIRefreshComplete();
    }

    @Override
    public void reset() {
        delegate.reset();
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        delegate.onUIReset(frame);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        delegate.onUIRefreshPrepare(frame);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        delegate.onUIRefreshBegin(frame);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        delegate.onUIRefreshComplete(frame);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        delegate.onUIPositionChange(frame, isUnderTouch, status, ptrIndicator);
    }

    @Override
    public View getView() {
        return delegate.getView();
    }
}
