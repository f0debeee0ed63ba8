package com.alibaba.android.dingtalkim.mgr.emotion;

/**
 * An ImEmotionListener that ignores every change; subclasses override the ones they need.
 */
public abstract class AbstractImEmotionListener implements ImEmotionManager.ImEmotionListener {
    @Override
    public void onEmotionsUpdated() {
    }

    @Override
    public void onHotSearchWordsUpdated() {
    }

    @Override
    public void onLikeEmotionsUpdated() {
    }
}
