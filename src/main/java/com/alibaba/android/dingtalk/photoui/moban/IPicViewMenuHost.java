package com.alibaba.android.dingtalk.photoui.moban;

import com.alibaba.selrovel.photokit.browser.PhotoObject;

/**
 * Screen callbacks that plugins call: show or dismiss a loading dialog around async work, delete a
 * photo, and report a changed menu context.
 */
public interface IPicViewMenuHost {
    public void showLoadingDialog();
    public void dismissLoadingDialog();
    public void deletePhoto(PhotoObject photoObject);
    public void onMenuContextChanged(PicViewMenuContext context);
}
