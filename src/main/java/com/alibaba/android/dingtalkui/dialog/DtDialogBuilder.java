/*
 * Collects a dialog's settings into one CommonDialogParams: title, message, button texts and their
 * listeners, cancel behaviour, custom view, image callback, list items, action sheet items, tag,
 * subtitle and icon. Each setter writes one or two params fields and returns this so calls can be
 * chained. The package-private getters let code in this package read the values back. The Res
 * variants resolve their string at once through the context given to the constructor and store the
 * resulting String.
 */
package com.alibaba.android.dingtalkui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.dingtalkui.actionsheet.DtActionSheetItemBuilder;

import java.util.List;

/**
 * 用户老版本的Builder，即将作废
 */
@Deprecated
public class DtDialogBuilder {
    private CommonDialogParams params;

    public DtDialogBuilder(Context context) {
        // The context is kept in params and used by every Res setter.
        params = new CommonDialogParams(context);
    }

    /**
     * 设置对话框标题
     * <p>{@link DtDialogBuilder#setTitleRes(int)}
     */
    public DtDialogBuilder setTitle(String title) {
        params.title = title;
        return this;
    }

    /**
     * 设置对话框标题
     */
    public DtDialogBuilder setTitleRes(int resId) {
        // Resolved immediately; an unknown id makes getString throw Resources.NotFoundException.
        params.title = params.context.getString(resId);
        return this;
    }

    final String getTitle() {
        return params.title;
    }

    /**
     * 设置自定义View
     */
    public DtDialogBuilder setCustomView(View view) {
        this.params.customView = view;
        return this;
    }

    final View getCustomView() {
        return params.customView;
    }

    /**
     * 设置对话框的消息
     * <p> {@link DtDialogBuilder#setMessage(String)}
     */
    public DtDialogBuilder setMessageRes(int resId) {
        params.message = params.context.getString(resId);
        return this;
    }

    /**
     * 设置对话框的消息
     * <p> {@link DtDialogBuilder#setMessageRes(int)}
     */
    public DtDialogBuilder setMessage(String message) {
        params.message = message;
        return this;
    }

    final String getMessage() {
        return params.message;
    }

    /**
     * 设置确认按钮的文案
     * <p> {@link DtDialogBuilder#setPositiveButton(String)}
     */
    public DtDialogBuilder setPositiveButtonRes(int resId) {
        params.positiveText = params.context.getString(resId);
        return this;
    }

    /**
     * 设置确认按钮的文案
     * <p> {@link DtDialogBuilder#setPositiveButtonRes(int)}
     */
    public DtDialogBuilder setPositiveButton(String positiveBtnText) {
        params.positiveText = positiveBtnText;
        return this;
    }

    /**
     * 设置确认按钮的文案
     * <p> {@link DtDialogBuilder#setPositiveButton(String, DialogInterface.OnClickListener)}
     */
    public DtDialogBuilder setPositiveButtonRes(int resId, DialogInterface.OnClickListener listener) {
        params.positiveText = params.context.getString(resId);
        // A later text-only call, setPositiveButton(String) or setPositiveButtonRes(int), keeps
        // this listener and replaces only the text.
        params.positiveListener = listener;
        return this;
    }

    /**
     * 设置确认按钮的文案
     * <p> {@link DtDialogBuilder#setPositiveButton(String)}
     */
    public DtDialogBuilder setPositiveButton(String positiveBtnText, DialogInterface.OnClickListener listener) {
        params.positiveText = positiveBtnText;
        params.positiveListener = listener;
        return this;
    }

    final String getPositiveButton() {
        return params.positiveText;
    }

    final DialogInterface.OnClickListener getPositiveListener() {
        return params.positiveListener;
    }

    /**
     * 设置取消按钮的文案
     * <p> {@link DtDialogBuilder#setNegativeButton(String, DialogInterface.OnClickListener)}
     * @param resId 取消按钮文案的资源id
     * @param listener 取消按钮的点击回调
     * @return 返回当前对象
     */
    public DtDialogBuilder setNegativeButtonRes(int resId, DialogInterface.OnClickListener listener) {
        params.negativeText = params.context.getString(resId);
        params.negativeListener = listener;
        return this;
    }

    /**
     * 设置取消按钮的文案
     * <p> {@link DtDialogBuilder#setNegativeButtonRes(int, DialogInterface.OnClickListener)}
     * @param text 取消按钮的文案
     * @param listener 取消按钮的点击回调
     * @return 返回当前对象
     */
    public DtDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        params.negativeText = text;
        params.negativeListener = listener;
        return this;
    }

    final String getNegativeButton() {
        return params.negativeText;
    }

    final DialogInterface.OnClickListener getNegativeListener() {
        return params.negativeListener;
    }

    /**
     * 设置对话框是否可取消
     * @param cancelable
     * @return 返回当前对象
     */
    public DtDialogBuilder setCancelable(boolean cancelable) {
        params.cancelable = cancelable;
        return this;
    }

    final boolean isCancelable() {
        return params.cancelable;
    }

    /**
     * 对话框被取消时的回调
     * @param onCancelListener 取消时的回调接口
     * @return 返回当前对象
     */
    public DtDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        params.cancelListener = onCancelListener;
        return this;
    }

    final DialogInterface.OnCancelListener getOnCancelListener() {
        return params.cancelListener;
    }

    /**
     * 对话框dismiss时的回调
     * @param onDismissListener dismiss时的回调方法
     * @return 返回当前对象
     */
    public DtDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        params.dismissListener = onDismissListener;
        return this;
    }

    final DialogInterface.OnDismissListener getOnDismissListener() {
        return params.dismissListener;
    }

    /**
     * Public counterpart of getCustomView; returns null when no custom view was set.
     */
    public final View getCustomViewOrNull() {
        return params.customView;
    }

    /**
     * 设置图片回调
     */
    public DtDialogBuilder setImageDialog(final IDtCommonImageDialog imageDialog) {
        // Stored as legacyImageDialog; the callback is handed an ImageView through onImageReady.
        params.legacyImageDialog = imageDialog;
        return this;
    }

    final IDtCommonImageDialog getImageDialog() {
        return params.legacyImageDialog;
    }

    /**
     * 对话框项文案的列表
     * @param items 列表项
     * @param listener 列表项的点击回调
     * @return 返回当前对象
     */
    public DtDialogBuilder setItemsWithListener(List<DtDialogItemBuilder> items, DialogInterface.OnClickListener listener) {
        // Replaces the list's contents rather than the list object, so code already holding the
        // list from getItems sees the new items.
        params.items.clear();
        params.items.addAll(items);
        // actionListener is shared with setActionSheetItems; whichever of the two is called last
        // sets the listener for both kinds of items.
        params.actionListener = listener;
        return this;
    }


    final List<DtDialogItemBuilder> getItems() {
        return params.items;
    }

    final DialogInterface.OnClickListener getItemListener() {
        return params.actionListener;
    }

    /**
     * 设置一个文字标签
     * @param text 文字标签的文字
     * @return 返回当前对象
     */
    public DtDialogBuilder setTag(String text) {
        params.extraText = text;
        return this;
    }

    public DtDialogBuilder setTagRes(int resId) {
        params.extraText = params.context.getString(resId);
        return this;
    }

    final String getTag() {
        return params.extraText;
    }

    /**
     * 设置副标题的文案
     * @param subtitle 副标题的文案
     * @return 返回当前对象
     */
    public DtDialogBuilder setSubtitle(String subtitle) {
        params.extraTitle = subtitle;
        return this;
    }

    public DtDialogBuilder setSubtitleRes(int resId) {
        params.extraTitle = params.context.getString(resId);
        return this;
    }

    final String getSubtitle() {
        return params.extraTitle;
    }

    public DtDialogBuilder setIconRes(Integer id) {
        // The id is stored in params.selectedItem and read back by getIconRes; passing null clears
        // it.
        params.selectedItem = id;
        return this;
    }

    final Integer getIconRes() {
        return params.selectedItem;
    }

    final String getInputHint() {
        return params.hint;
    }

    final String getInputText() {
        return params.initialText;
    }

    final Integer getInputType() {
        return params.inputType;
    }

    public interface IDtCommonImageDialog {
        /**
         * 获取Dialog的Image
         * @param image 要设置的Image
         */
        void onImageReady(ImageView image);
    }

    /**
     * 设置结果监听器
     */
    public DtDialogBuilder setResultListener(IDtDialogResult<String> listener) {
        // Stored as legacyResult; the listener's type fixes the result to a String.
        params.legacyResult = listener;
        return this;
    }

    final IDtDialogResult<String> getResultListener() {
        return params.legacyResult;
    }

    public interface IDtDialogResult<T> {
        /**
         * 处理用户选择的结果值
         * @param t 用户选择的值
         */
        void onResult(T t);
    }

    public DtDialogBuilder setActionSheetItems(List<DtActionSheetItemBuilder> items, DialogInterface.OnClickListener listener) {
        // Replaces the action sheet list in place, in the same way setItemsWithListener handles
        // the dialog item list.
        params.actionSheetItems.clear();
        params.actionSheetItems.addAll(items);
        params.actionListener = listener;
        return this;
    }

    final List<DtActionSheetItemBuilder> getActionSheetItems() {
        return params.actionSheetItems;
    }
}
