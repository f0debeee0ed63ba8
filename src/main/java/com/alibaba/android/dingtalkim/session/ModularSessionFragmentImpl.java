package com.alibaba.android.dingtalkim.session;

/**
 * The conversation list that the app's message tab embeds (MessageFragment); the tab's mode
 * switches (ModularIMInterfaceImpl.setSessionListCustomMode) work on its presenter.
 */
public class ModularSessionFragmentImpl extends SessionFragmentImplV4 {

    private SessionContractV4.Presenter presenter;

    /** The presenter of the list, over the list's loader. */
    public SessionContractV4.Presenter getPresenter() {
        if (presenter == null) {
            presenter = new SessionPresenterV4(loader);
        }
        return presenter;
    }
}
