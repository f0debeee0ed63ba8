package com.alibaba.android.dingtalkui.skin;

/** A view that takes the app's skin colours; DtSkin asks it to render again when the skin changes. */
public interface IDtSkinView {
    boolean isSupportSkin();

    void setSupportSkin(boolean supportSkin);

    void renderSkin();
}
