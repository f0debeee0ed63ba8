/*
 * Contract for a drop-down menu that is shown against a given view and can be dismissed.
 */
package com.alibaba.android.ding.base.objects;

import android.view.View;

public interface ICreateDingDropDownMenu {
    void show(View view);

    void dismiss();
}
