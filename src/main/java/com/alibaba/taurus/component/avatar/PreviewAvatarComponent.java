/*
 * Bundles the avatar preview screen's view and presenter into one component. The constructor
 * builds both at once, the view from the given activity, and the two getters always hand back
 * those same two instances.
 */
package com.alibaba.taurus.component.avatar;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.dinggov.ui.components.BaseComponent;

public class PreviewAvatarComponent extends BaseComponent<PreviewAvatarComponentView, PreviewAvatarComponentPresenter> {

    private PreviewAvatarComponentView mComponentView;
    private PreviewAvatarComponentPresenter mComponentPresenter;

    public PreviewAvatarComponent(FragmentActivity activity) {
        mComponentView = new PreviewAvatarComponentView(activity);
        mComponentPresenter = new PreviewAvatarComponentPresenter();
    }

    @Override
    public PreviewAvatarComponentView getView() {
        return mComponentView;
    }

    @Override
    public PreviewAvatarComponentPresenter getPresenter() {
        return mComponentPresenter;
    }

}
