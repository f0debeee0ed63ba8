/*
 * A plain mutable holder for dialog settings. Builders write into it, and their fragments or
 * callbacks read from it. Each dialog kind uses only some of the fields; the rest stay null, an
 * empty list, or the defaults the constructors set.
 */
package com.alibaba.android.dingtalkui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.alibaba.android.dingtalkui.actionsheet.DtActionSheetItemBuilder;
import com.alibaba.android.dingtalkui.dialog.interfaces.IDtCommonImageDialog;
import com.alibaba.android.dingtalkui.dialog.interfaces.IDtDialogResult;

import java.util.ArrayList;
import java.util.List;

public class CommonDialogParams {
    public Context context;
    public String title;
    public View customView;
    public String message;
    public CharSequence spannableMessage;
    /**
     * Both constructors set this to true, so a dialog can be cancelled unless a builder turns it
     * off.
     */
    public boolean cancelable;
    public String iconText;
    /**
     * This stays null with the one-argument constructor; BaseBuilder.show() uses it to show the
     * fragment.
     */
    public FragmentManager fragmentManager;

    public String positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public String negativeText;
    public DialogInterface.OnClickListener negativeListener;
    public String confirmText;
    public DialogInterface.OnClickListener confirmListener;

    public DialogInterface.OnCancelListener cancelListener;
    public DialogInterface.OnDismissListener dismissListener;

    // 底部弹框common模式
    public String bottomTitle;
    public String bottomActionTitle;
    public String bottomNavIcon;

    /**
     * Starts as an empty list rather than null, so callers can add items without a null check.
     */
    public List<DtDialogItemBuilder> items = new ArrayList<>();

    /**
     * Boxed and null by default, so "unset" is distinct from every int value, including 0.
     */
    public Integer selectedItem = null;

    @Deprecated
    public DtDialogBuilder.IDtDialogResult<String> legacyResult;
    public IDtDialogResult<String> result;

    @Deprecated
    public DtDialogBuilder.IDtCommonImageDialog legacyImageDialog;
    public IDtCommonImageDialog imageDialog;

    public DialogInterface.OnClickListener actionListener;

    public List<DtActionSheetItemBuilder> actionSheetItems = new ArrayList<>();

    // 输入框与列表弹框
    public String initialText;
    public String hint;
    public Integer inputType;
    public IDtDialogResult<String> resultCallback;
    public IDtCommonImageDialog imageListener;
    public DialogInterface.OnClickListener itemClickListener;
    public String extraTitle;


    public String extraText;

    /**
     * This constructor leaves fragmentManager null.
     */
    public CommonDialogParams(Context context) {
        this.context = context;
        this.cancelable = true;
    }

    public CommonDialogParams(Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.cancelable = true;
        this.fragmentManager = fragmentManager;
    }
}
