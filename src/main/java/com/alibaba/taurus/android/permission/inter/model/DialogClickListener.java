/*
 * Receives the positive or negative button choice of a permission dialog, together with that
 * dialog.
 */
package com.alibaba.taurus.android.permission.inter.model;

import android.content.DialogInterface;

public interface DialogClickListener {
    void onPositiveClick(DialogInterface dialog);

    void onNegativeClick(DialogInterface dialog);
}
