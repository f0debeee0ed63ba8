/*
 * Base for form item renderers that show one ProfileFormComponent through a view holder created
 * lazily by the subclass. initView wraps the caller's click listener so an attached handler can
 * consume a click first, then returns the holder's root view. bindData stores the component,
 * creates the holder if initView has not, hands both to the subclass's bindView and then shows the
 * holder. onDestroy drops the page, data and holder, and the loading helpers forward to the page.
 */
package com.alibaba.taurus.user.kit.profile.form;

import android.content.Intent;
import android.view.View;

import com.alibaba.taurus.user.kit.profile.form.handler.IDynamicHandler;
import com.alibaba.taurus.user.kit.profile.form.model.ProfileFormComponent;

public abstract class BaseDynamic<VH extends BaseViewHolder> implements IDynamic<ProfileFormComponent> {

    public IFormPage iAct;
    protected ProfileFormComponent data;
    public FormItemClickListener<ProfileFormComponent> formItemClickListener;
    protected VH viewHolder;
    protected IDynamicHandler iDynamicHandler;

    public BaseDynamic(IFormPage iAct) {
        this.iAct = iAct;
    }

    /**
     * Each call replaces formItemClickListener with a new wrapper, but the holder is built only
     * once, so repeated calls return the same root view.
     */
    @Override
    public View initView(final FormItemClickListener<ProfileFormComponent> clickListener) {

        // 外部的点击事件
        formItemClickListener = new FormItemClickListener<ProfileFormComponent>() {
            @Override
            public void onItemClick(ProfileFormComponent component) {

                // The handler gets the first look at the item; a true result means it consumed the
                // click, and the outer listener is then skipped.
                if (iDynamicHandler != null) {
                    boolean isChecked = iDynamicHandler.handle(component.getItemInfo());
                    if (isChecked) {
                        return;
                    }
                }

                if (clickListener != null) {
                    clickListener.onItemClick(component);
                }
            }
        };

        // initView and bindData share this lazy creation, so whichever runs first builds the
        // holder and the other reuses it.
        if (null == viewHolder) {
            viewHolder = createViewHolder(iAct);
        }
        return viewHolder.getRootView();
    }

    @Override
    public void setDynamicHandler(IDynamicHandler iDynamicHandler) {
        this.iDynamicHandler = iDynamicHandler;
    }

    @Override
    public FormItemClickListener<ProfileFormComponent> getFormItemClickListener() {
        return formItemClickListener;
    }

    @Override
    public void onDestroy() {
        iAct = null;
        data = null;
        if (null != viewHolder) {
            viewHolder.releaseView();
            viewHolder = null;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Final so every subclass goes through the same store, create and show steps and only
     * customises bindView.
     */
    @Override
    public final void bindData(View view, ProfileFormComponent data) {
        this.data = data;

        if (null == viewHolder) {
            viewHolder = createViewHolder(iAct);
        }

        bindView(viewHolder, data);
        // With needShow true, the holder shows its status view and hides its line view, whatever
        // the second flag is.
        viewHolder.setVisible(true, false);
    }

    protected void showLoading() {
        iAct.onPageShow();
    }

    protected void dismissLoading() {
        iAct.onPageHide();
    }

    protected abstract void bindView(VH holder, ProfileFormComponent data);

    protected abstract VH createViewHolder(IFormPage iAct);

}
