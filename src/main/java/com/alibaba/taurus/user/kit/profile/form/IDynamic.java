/*
 * Contract for one form item renderer: initView builds its view and wires a click listener, and
 * bindData fills it with an item. onActivityResult forwards activity results, and onDestroy
 * releases it.
 */
package com.alibaba.taurus.user.kit.profile.form;

import android.content.Intent;
import android.view.View;

import com.alibaba.taurus.user.kit.profile.form.handler.IDynamicHandler;

public interface IDynamic<T> {

    View initView(FormItemClickListener<T> listener);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void bindData(View view, T data);

    void setDynamicHandler(IDynamicHandler iDynamicHandler);

    FormItemClickListener<T> getFormItemClickListener();

    void onDestroy();

    public interface FormItemClickListener<T> {
        void onItemClick(T data);
    }
}
