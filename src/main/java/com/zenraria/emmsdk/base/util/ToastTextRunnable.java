/*
 * Shows text as a short toast, reusing the shared ToastUtil.toast when it exists and creating it
 * from context otherwise; both fields must be set before run, which touches the shared toast and
 * so belongs on the main thread.
 */
package com.zenraria.emmsdk.base.util;

import android.content.Context;
import android.widget.Toast;

class ToastTextRunnable implements Runnable {

    Context context;
    String text;

    @Override
    public void run() {
        if (ToastUtil.toast == null) {
            //创建一个toast
            ToastUtil.toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            //设置文本
            ToastUtil.toast.setText(text);
            //设置吐司的显示的时间
            ToastUtil.toast.setDuration(Toast.LENGTH_SHORT);
        }
        ToastUtil.toast.show();
    }
}
