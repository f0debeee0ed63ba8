// Stand-in for the maker's Nebula AbsTinyOptionMenuView: the option and close buttons of a mini-app page
package com.alipay.mobile.nebula.view;

import android.view.View;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.tiny.menu.TinyAppActionState;

public abstract class AbsTinyOptionMenuView {
    private H5Page h5Page;

    public void setH5Page(H5Page h5Page) {
        this.h5Page = h5Page;
    }

    /**
     * The title bar of the page set by setH5Page, or null.
     */
    public H5TitleView getTitleBar() {
        return h5Page == null ? null : h5Page.getH5TitleBar();
    }

    public abstract View getView();

    public abstract void setOptionMenuOnClickListener(View.OnClickListener listener);

    public abstract void setCloseButtonOnClickListener(View.OnClickListener listener);

    public abstract void setCloseButtonOnLongClickListener(View.OnLongClickListener listener);

    public void onTitleChange(H5TitleView titleView) {
    }

    public abstract void hideOptionMenu();

    public abstract void onStateChanged(TinyAppActionState state);
}
