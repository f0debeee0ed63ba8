/*
 * Static helpers that wrap each kind of dialog in a DtCommonDialogFragment or
 * DtBottomSheetDialogFragment and usually show it at once. The common, image, list and input
 * helpers hand the fragment an OnCallDialog. Its create(Context) inflates a header layout, fills
 * the title and message, sizes a spacer, and builds an AlertDialog or DtActionSheet. Nothing is
 * built until create runs. The builder-based methods read their settings from a DtDialogBuilder
 * and return null when it is null. The parameter-based variants funnel into one full-argument
 * method per kind, mostly with cancelable set to true and no cancel listener. Where a null
 * FragmentManager is checked, the fragment is returned unshown; otherwise it is shown under a tag
 * for its dialog kind.
 */
package com.alibaba.android.dingtalkui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.actionsheet.DtActionSheet;
import com.alibaba.android.dingtalkui.actionsheet.DtActionSheetItemBuilder;
import com.alibaba.android.dingtalkui.utils.DtUIUtils;

import java.util.List;

/**
 * 对话框工具类，可直接调用类中的静态方法快速弹出任意类型的对话框
 */
@Deprecated
public class DtDialogTool {

    /**
     * Base for the fragment tags below, so each tag is the simple class name, a colon and the
     * dialog kind, e.g. "DtDialogTool:common".
     */
    private static final String TAG = DtDialogTool.class.getSimpleName();

    // 内置的不同类型的对话框分别使用不同的tag
    /**
     * 普通通用的对话框
     */
    private static final String COMMON_TAG = TAG + ":common";

    /**
     * 输入对话框
     */
    private static final String INPUT_TAG = TAG + ":input";

    /**
     * 列表对话框
     */
    private static final String LIST_TAG = TAG + ":list";

    /**
     * 带图片的通用对话框
     */
    private static final String IMAGE_TAG = TAG + ":image";

    /**
     * bottomsheet样式的底部弹出列表
     */
    private static final String BOTTOM_SHEET_TAG = TAG + ":bottom_sheet";

    /**
     * 用户自定义弹出的对话框
     */
    private static final String CUSTOM_TAG = TAG + ":custom";

    /**
     * {@link DtDialogBuilder}通用的对话框
     * 
     * @param fm ${@link FragmentManager} 如果为NULL则不弹出对话框，仅返回对话框控制句柄
     * @param builder 对话框
     * @return dialog实体
     */
    public static DtCommonDialogFragment showBuilderCommonDialog(FragmentManager fm, DtDialogBuilder builder) {
        // A null builder yields no fragment at all, so callers must handle a null return even when
        // fm is non-null.
        if (builder == null) {
            return null;
        }
        // Getters used inside create are read only when create runs, while cancelable and the
        // cancel and dismiss listeners passed after the callback are read now, at this call.
        DtCommonDialogFragment dialog = DtCommonDialogFragment.newInstance(new DtCommonDialogFragment.OnCallDialog() {
            @Override
            public Dialog create(Context context) {
                // Every built-in dialog in this class, plain alert or action sheet, is created
                // with this same alert style resource.
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context,
                        R.style.DtTheme_DTUI_Widget_Dialog_Alert);
                // Inflated with a null parent because the view is attached later as the dialog's
                // custom title, not added to an existing hierarchy.
                View headerView = LayoutInflater.from(context).inflate(R.layout._ui_private_dialog_custom_header,
                        null);
                DtUIUtils.setText(headerView.findViewById(R.id.dialog_header_title), builder.getTitle());
                TextView messageView = headerView.findViewById(R.id.dialog_header_message);
                DtUIUtils.setText(messageView, builder.getMessage());
                // With no title the message is the main text and gets the level1 color; under a
                // title it takes the level2 color. TextUtils.isEmpty treats null and "" alike, so
                // an empty title counts as none.
                if (TextUtils.isEmpty(builder.getTitle())) {
                    messageView.setTextColor(ContextCompat.getColor(context, R.color.ui_common_level1_base_color));
                } else {
                    messageView.setTextColor(ContextCompat.getColor(context, R.color.ui_common_level2_base_color));
                }
                // The spacer height is overwritten with the dp20 dimension in pixels, truncated to
                // whole pixels by the int cast; the image dialogs use dp16 instead.
                headerView.findViewById(R.id.dialog_header_spacer).getLayoutParams().height = (int) context
                        .getResources().getDimension(R.dimen.dp20);
                // Button text and listeners go straight to AlertDialog.Builder, which hides a
                // button whose text is empty, so a builder with no negative text gives a
                // one-button dialog.
                alertBuilder.setCustomTitle(headerView)
                        .setPositiveButton(builder.getPositiveButton(), builder.getPositiveListener())
                        .setNegativeButton(builder.getNegativeButton(), builder.getNegativeListener());
                return alertBuilder.create();
            }
        }, builder.isCancelable(), builder.getOnCancelListener(), builder.getOnDismissListener());
        // With no FragmentManager the fragment is returned as a handle without being shown.
        if (fm == null) {
            return dialog;
        }
        // COMMON_TAG is shared with showCommonDialog, so builder and parameter common dialogs
        // carry the same tag.
        dialog.show(fm, COMMON_TAG);
        return dialog;
    }

    /**
     * Full-argument form behind the parameter-based common helpers; it uses
     * newInstanceWithCallback, which takes only cancelable and a cancel listener, so no dismiss
     * listener can be set here.
     */
    @Deprecated
    public static DtCommonDialogFragment showCommonDialog(FragmentManager fm, String title, String message,
            String positiveAction, DialogInterface.OnClickListener listener, String negativeAction,
            DialogInterface.OnClickListener listener2, boolean cancelable,
            DtCommonDialogFragment.OnDialogCancelListener cancelListener) {
        DtCommonDialogFragment dialog = DtCommonDialogFragment.newInstanceWithCallback(new DtCommonDialogFragment.OnCallDialog() {
            @Override
            public Dialog create(Context context) {
                View headerView = LayoutInflater.from(context).inflate(R.layout._ui_private_dialog_custom_header,
                        null);
                DtUIUtils.setText(headerView.findViewById(R.id.dialog_header_title), title);
                TextView messageView = headerView.findViewById(R.id.dialog_header_message);
                DtUIUtils.setText(messageView, message);
                // Same title-dependent message tint as the builder form: level1 without a title,
                // level2 with one.
                if (TextUtils.isEmpty(title)) {
                    messageView.setTextColor(ContextCompat.getColor(context, R.color.ui_common_level1_base_color));
                } else {
                    messageView.setTextColor(ContextCompat.getColor(context, R.color.ui_common_level2_base_color));
                }
                headerView.findViewById(R.id.dialog_header_spacer).getLayoutParams().height = (int) context
                        .getResources().getDimension(R.dimen.dp20);
                // The AlertDialog.Builder is created after the header here, the reverse of the
                // builder form; the order is harmless since the header is only attached at
                // setCustomTitle.
                AlertDialog.Builder builder = new AlertDialog.Builder(context,
                        R.style.DtTheme_DTUI_Widget_Dialog_Alert);
                // listener2 handles the negative button; a null negativeAction, as the one-button
                // variants pass, leaves only the positive button visible.
                builder.setCustomTitle(headerView).setPositiveButton(positiveAction, listener)
                        .setNegativeButton(negativeAction, listener2);
                return builder.create();
            }
        }, cancelable, cancelListener);
        if (fm == null) {
            return dialog;
        }
        dialog.show(fm, DtDialogTool.COMMON_TAG);
        return dialog;
    }

    /**
     * 只有一个确认按键的通知对话框，常用于提示用户信息
     *
     * @param fm
     * @param title
     * @param message
     * @param positiveAction
     * @param listener
     */
    @Deprecated
    public static DtCommonDialogFragment showSimpleCommonDialog(FragmentManager fm, String title, String message,
            String positiveAction, DialogInterface.OnClickListener listener) {
        // Fixes the negative text and listener to null, cancelable to true and the cancel listener
        // to null, giving a one-button dialog.
        return showCommonDialog(fm, title, message, positiveAction, listener, null, null, true, null);
    }

    /**
     * 带确认取消按键的普通文本的对话框
     *
     * @param fm
     * @param title
     * @param message
     * @param positiveAction
     * @param listener
     */
    @Deprecated
    public static DtCommonDialogFragment showConfirmCommonDialog(FragmentManager fm, String title, String message,
            String positiveAction, DialogInterface.OnClickListener listener, String negativeAction,
            DialogInterface.OnClickListener listener2) {
        // showCommonDialog with cancelable true and no cancel listener; both buttons stay.
        return showCommonDialog(fm, title, message, positiveAction, listener, negativeAction, listener2, true, null);
    }

    /**
     * 只有一个确认按键的通知对话框，常用于提示用户信息，但是可以不用标题
     *
     * @param fm
     * @param message
     * @param positiveAction
     * @param listener
     */
    @Deprecated
    public static DtCommonDialogFragment showMessageDialog(FragmentManager fm, String message, String positiveAction,
            DialogInterface.OnClickListener listener) {
        // Passing a null title makes the message the main text, so it gets the level1 color.
        return showCommonDialog(fm, null, message, positiveAction, listener, null, null, true, null);
    }

    /**
     * 带确认取消按键的普通文本的对话框，但是可以不用标题
     *
     * @param fm
     * @param message
     * @param positiveAction
     * @param listener
     */
    @Deprecated
    public static DtCommonDialogFragment showMessageConfirmDialog(FragmentManager fm, String message,
            String positiveAction, DialogInterface.OnClickListener listener, String negativeAction,
            DialogInterface.OnClickListener listener2) {
        // Two-button form with a null title, so the message takes the level1 color; cancelable is
        // true with no cancel listener.
        return showCommonDialog(fm, null, message, positiveAction, listener, negativeAction, listener2, true, null);
    }

    /**
     * 展示带有自定义图片对话框
     * 
     * @param builder
     */
    public static DtCommonDialogFragment showImageBuilderDialog(FragmentManager fm, DtDialogBuilder builder) {
        // A null builder returns null before any fragment is created.
        if (builder == null) {
            return null;
        }
        DtCommonDialogFragment dialog = DtCommonDialogFragment.newInstance(new DtCommonDialogFragment.OnCallDialog() {
            @Override
            public Dialog create(Context context) {
                View headerView = LayoutInflater.from(context).inflate(R.layout._ui_private_dialog_custom_header,
                        null);
                DtUIUtils.setText(headerView.findViewById(R.id.dialog_header_title), builder.getTitle());
                // Unlike the common dialogs, the message color is not changed here, whatever the
                // title; it keeps the color from the layout.
                DtUIUtils.setText(headerView.findViewById(R.id.dialog_header_message), builder.getMessage());
                ImageView iv = headerView.findViewById(R.id.dialog_header_image);
                // The image view is made visible before the callback runs, so it shows even when
                // the builder has no image callback.
                iv.setVisibility(View.VISIBLE);
                // The builder's callback receives the visible ImageView through onImageReady, so
                // it can set the picture before the dialog is built.
                if (builder.getImageDialog() != null) {
                    builder.getImageDialog().onImageReady(iv);
                }
                // dp16 rather than the dp20 of the text-only dialogs, giving the image header a
                // smaller gap.
                headerView.findViewById(R.id.dialog_header_spacer).getLayoutParams().height = (int) context
                        .getResources().getDimension(R.dimen.dp16);
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context,
                        R.style.DtTheme_DTUI_Widget_Dialog_Alert);
                alertBuilder.setCustomTitle(headerView)
                        .setPositiveButton(builder.getPositiveButton(), builder.getPositiveListener())
                        .setNegativeButton(builder.getNegativeButton(), builder.getNegativeListener());
                return alertBuilder.create();
            }
        }, builder.isCancelable(), builder.getOnCancelListener(), builder.getOnDismissListener());
        if (fm == null) {
            return dialog;
        }
        // IMAGE_TAG is shared with showImageCommonDialog.
        dialog.show(fm, IMAGE_TAG);
        return dialog;
    }

    /**
     * 带自定义图片的通知对话框，一般用于成功，失败提醒
     *
     * @param fm
     * @param title
     * @param message
     * @param positiveAction
     * @param listener
     * @param imageDialog 自定义图片对话框处理
     * @see IDtCommonImageDialog
     */
    @Deprecated
    public static DtCommonDialogFragment showImageCommonDialog(FragmentManager fm, String title, String message,
            String positiveAction, DialogInterface.OnClickListener listener, String negativeAction,
            DialogInterface.OnClickListener listener2, boolean cancelable,
            DtCommonDialogFragment.OnDialogCancelListener cancelListener, IDtCommonImageDialog imageDialog) {
        // Parameter form of the image dialog; its image hook is decorateImage on the nested
        // IDtCommonImageDialog at the end of this class, not the builder's onImageReady.
        DtCommonDialogFragment dialog = DtCommonDialogFragment.newInstanceWithCallback(new DtCommonDialogFragment.OnCallDialog() {
            @Override
            public Dialog create(Context context) {
                View headerView = LayoutInflater.from(context).inflate(R.layout._ui_private_dialog_custom_header,
                        null);
                DtUIUtils.setText(headerView.findViewById(R.id.dialog_header_title), title);
                // As in the builder form, the message keeps its layout color.
                DtUIUtils.setText(headerView.findViewById(R.id.dialog_header_message), message);
                ImageView iv = headerView.findViewById(R.id.dialog_header_image);
                iv.setVisibility(View.VISIBLE);
                // A null imageDialog leaves the image view visible but undecorated.
                if (imageDialog != null) {
                    imageDialog.decorateImage(iv);
                }
                headerView.findViewById(R.id.dialog_header_spacer).getLayoutParams().height = (int) context
                        .getResources().getDimension(R.dimen.dp16);
                AlertDialog.Builder builder = new AlertDialog.Builder(context,
                        R.style.DtTheme_DTUI_Widget_Dialog_Alert);
                builder.setCustomTitle(headerView).setPositiveButton(positiveAction, listener)
                        .setNegativeButton(negativeAction, listener2);
                return builder.create();
            }
        }, cancelable, cancelListener);
        if (fm == null) {
            return dialog;
        }
        dialog.show(fm, DtDialogTool.IMAGE_TAG);
        return dialog;
    }

    /**
     * 带自定义图片的通知对话框，一般用于成功，失败提醒，只有确定按键的简单对话框
     *
     * @param fm
     * @param title
     * @param message
     * @param positiveAction
     * @param listener
     * @param imageDialog
     */
    @Deprecated
    public static DtCommonDialogFragment showImageSimpleDialog(FragmentManager fm, String title, String message,
            String positiveAction, DialogInterface.OnClickListener listener, IDtCommonImageDialog imageDialog) {
        // One-button image dialog: no negative button, cancelable, no cancel listener.
        return showImageCommonDialog(fm, title, message, positiveAction, listener, null, null, true, null, imageDialog);
    }

    /**
     * 带自定义图片的通知对话框，一般用于成功、失败、确认等，带确定和取消按键的对话框
     *
     * @param fm
     * @param title
     * @param message
     * @param positiveAction
     * @param listener
     * @param imageDialog
     */
    @Deprecated
    public static DtCommonDialogFragment showImageConfirmDialog(FragmentManager fm, String title, String message,
            String positiveAction, DialogInterface.OnClickListener listener, String negativeAction,
            DialogInterface.OnClickListener listener2, IDtCommonImageDialog imageDialog) {
        // Two-button image dialog with cancelable fixed to true and no cancel listener.
        return showImageCommonDialog(fm, title, message, positiveAction, listener, negativeAction, listener2, true,
                null, imageDialog);
    }

    /**
     * 链式ActionSheet对话框
     * 
     * @param fm
     * @param builder
     */
    public static DtCommonDialogFragment showActionSheetBuilderDialog(FragmentManager fm, DtDialogBuilder builder) {
        // A null builder returns null, and nothing is shown.
        if (builder == null) {
            return null;
        }

        // Builds a DtActionSheet with the same header as the common dialog; the sheet's rows
        // replace the alert buttons.
        DtCommonDialogFragment dialog = DtCommonDialogFragment.newInstance(new DtCommonDialogFragment.OnCallDialog() {
            @Override
            public Dialog create(Context context) {
                View headerView = LayoutInflater.from(context).inflate(R.layout._ui_private_dialog_custom_header,
                        null);
                DtUIUtils.setText(headerView.findViewById(R.id.dialog_header_title), builder.getTitle());
                TextView messageView = headerView.findViewById(R.id.dialog_header_message);
                DtUIUtils.setText(messageView, builder.getMessage());
                // The spacer is resized before the message is tinted here; the two steps touch
                // different views, so their order does not matter.
                headerView.findViewById(R.id.dialog_header_spacer).getLayoutParams().height = (int) context
                        .getResources().getDimension(R.dimen.dp20);
                if (TextUtils.isEmpty(builder.getTitle())) {
                    messageView.setTextColor(ContextCompat.getColor(context, R.color.ui_common_level1_base_color));
                } else {
                    messageView.setTextColor(ContextCompat.getColor(context, R.color.ui_common_level2_base_color));
                }
                // The sheet builder's create() result is returned as the Dialog, so
                // DtActionSheet.Builder must produce a Dialog subtype.
                DtActionSheet.Builder sheetBuilder = new DtActionSheet.Builder(context,
                        R.style.DtTheme_DTUI_Widget_Dialog_Alert);
                sheetBuilder.setCustomTitle(headerView);
                // The adapter is set only for a non-null, non-empty item list; otherwise the sheet
                // shows the header with no rows and the item listener is never attached.
                if (builder.getItems() != null && builder.getItems().size() > 0) {
                    sheetBuilder.setAdapter(new DtCommonDialogListAdapter(context, builder.getItems()),
                            builder.getItemListener());
                }
                return sheetBuilder.create();
            }
        }, builder.isCancelable(), builder.getOnCancelListener(), builder.getOnDismissListener());
        if (fm == null) {
            return dialog;
        }
        // Action sheets share LIST_TAG with showListDialog.
        dialog.show(fm, LIST_TAG);
        return dialog;
    }

    /**
     * ActionSheet式的对话框，自定义列表，还可以输入标题
     *
     * @param fm
     * @param title
     * @param message
     * @param menuItemBuilders
     * @param itemListener
     * @param cancelable
     */
    @Deprecated
    public static DtCommonDialogFragment showListDialog(FragmentManager fm, String title, String message,
            List<DtDialogItemBuilder> menuItemBuilders, DialogInterface.OnClickListener itemListener,
            boolean cancelable, DtCommonDialogFragment.OnDialogCancelListener cancelListener) {
        // Parameter form of the action sheet: menuItemBuilders feed a DtCommonDialogListAdapter,
        // and itemListener is attached with it.
        DtCommonDialogFragment dialog = DtCommonDialogFragment.newInstanceWithCallback(new DtCommonDialogFragment.OnCallDialog() {
            @Override
            public Dialog create(Context context) {
                View headerView = LayoutInflater.from(context).inflate(R.layout._ui_private_dialog_custom_header,
                        null);
                DtUIUtils.setText(headerView.findViewById(R.id.dialog_header_title), title);
                TextView messageView = headerView.findViewById(R.id.dialog_header_message);
                DtUIUtils.setText(messageView, message);
                headerView.findViewById(R.id.dialog_header_spacer).getLayoutParams().height = (int) context
                        .getResources().getDimension(R.dimen.dp20);
                if (TextUtils.isEmpty(title)) {
                    messageView.setTextColor(ContextCompat.getColor(context, R.color.ui_common_level1_base_color));
                } else {
                    messageView.setTextColor(ContextCompat.getColor(context, R.color.ui_common_level2_base_color));
                }
                DtActionSheet.Builder builder = new DtActionSheet.Builder(context,
                        R.style.DtTheme_DTUI_Widget_Dialog_Alert);
                builder.setCustomTitle(headerView);
                // A null or empty list skips setAdapter, so itemListener is dropped and only the
                // header is shown.
                if (menuItemBuilders != null && menuItemBuilders.size() > 0) {
                    builder.setAdapter(new DtCommonDialogListAdapter(context, menuItemBuilders), itemListener);
                }
                return builder.create();
            }
        }, cancelable, cancelListener);
        if (fm == null) {
            return dialog;
        }
        dialog.show(fm, DtDialogTool.LIST_TAG);
        return dialog;
    }

    /**
     * ActionSheet式的对话框，默认可取消
     * 
     * @param fm
     * @param title
     * @param message
     * @param menuItemBuilders
     * @param itemListener
     */
    @Deprecated
    public static DtCommonDialogFragment showSimpleListDialog(FragmentManager fm, String title, String message,
            List<DtDialogItemBuilder> menuItemBuilders, DialogInterface.OnClickListener itemListener) {
        // Cancelable true and no cancel listener; title, message, items and listener pass through
        // unchanged.
        return showListDialog(fm, title, message, menuItemBuilders, itemListener, true, null);
    }

    /**
     * 带有输入框的对话框
     * 
     * @param builder
     */
    public static DtCommonDialogFragment showInputBuilderDialog(FragmentManager fm, DtDialogBuilder builder) {
        // A null builder returns null before any fragment is created.
        if (builder == null) {
            return null;
        }
        DtCommonDialogFragment dialog = DtCommonDialogFragment.newInstance(new DtCommonDialogFragment.OnCallDialog() {
            @Override
            public Dialog create(Context context) {
                // Uses the input header layout, which holds an EditText, found by
                // dialog_header_input, besides the title and message views.
                View headerView = LayoutInflater.from(context).inflate(R.layout._ui_private_dialog_input_header, null);
                DtUIUtils.setText(headerView.findViewById(R.id.dialog_header_title), builder.getTitle());
                TextView messageView = headerView.findViewById(R.id.dialog_header_message);
                DtUIUtils.setText(messageView, builder.getMessage());

                final EditText ev = headerView.findViewById(R.id.dialog_header_input);
                ev.setHint(builder.getInputHint());
                // The builder's preset text fills the field, and its hint shows while the field is
                // empty.
                ev.setText(builder.getInputText());
                // 光标移到预置文本末尾
                ev.setSelection(builder.getInputText() != null ? builder.getInputText().length() : 0);
                // The input type is applied only when the builder has one; getInputType() returns
                // a boxed value, and null keeps the layout's own type.
                if (builder.getInputType() != null) {
                    ev.setInputType(builder.getInputType());
                }

                if (TextUtils.isEmpty(builder.getTitle())) {
                    messageView.setTextColor(ContextCompat.getColor(context, R.color.ui_common_level1_base_color));
                } else {
                    messageView.setTextColor(ContextCompat.getColor(context, R.color.ui_common_level2_base_color));
                }

                // Declared as AlertDialog.Builder but built as DtActionSheet.Builder, which is
                // therefore a subtype; the ordinary alert button setters below are used on it.
                AlertDialog.Builder alertBuilder = new DtActionSheet.Builder(context,
                        R.style.DtTheme_DTUI_Widget_Dialog_Alert);
                alertBuilder.setCustomTitle(headerView)
                        .setPositiveButton(builder.getPositiveButton(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int which) {
                                // The positive button reads the EditText at click time and passes
                                // its current text to the result listener; with no listener set,
                                // the click does nothing extra.
                                if (builder.getResultListener() != null) {
                                    builder.getResultListener().onResult(ev.getText().toString());
                                }
                            }
                        }).setNegativeButton(builder.getNegativeButton(), builder.getNegativeListener());
                return alertBuilder.create();
            }
        }, builder.isCancelable(), builder.getOnCancelListener(), builder.getOnDismissListener());
        if (fm == null) {
            return dialog;
        }
        // INPUT_TAG is shared with showInputDialog.
        dialog.show(fm, INPUT_TAG);
        return dialog;
    }

    /**
     * 带输入框的对话框，用于用户输入，标题、信息，与提示语可选，有确认取消按键
     *
     * @param fm
     * @param title
     * @param message
     * @param inputText 输入框预置输入文本
     * @param inputHint 输入框提示信息
     * @param positiveAction
     * @param negativeAction
     * @param resultListener
     * @param cancelable
     */
    @Deprecated
    public static DtCommonDialogFragment showInputDialog(FragmentManager fm, String title, String message,
            String inputText, String inputHint, String positiveAction, String negativeAction,
            DtCommonDialogFragment.IDialogResultListener<String> resultListener, boolean cancelable,
            DtCommonDialogFragment.OnDialogCancelListener cancelListener) {
        // Parameter form of the input dialog. Unlike the builder form, it does not move the cursor
        // or set an input type, and its negative button has no listener.
        DtCommonDialogFragment dialog = DtCommonDialogFragment.newInstanceWithCallback(new DtCommonDialogFragment.OnCallDialog() {
            @Override
            public Dialog create(Context context) {
                View headerView = LayoutInflater.from(context).inflate(R.layout._ui_private_dialog_input_header, null);
                DtUIUtils.setText(headerView.findViewById(R.id.dialog_header_title), title);
                TextView messageView = headerView.findViewById(R.id.dialog_header_message);
                DtUIUtils.setText(messageView, message);

                final EditText ev = headerView.findViewById(R.id.dialog_header_input);
                ev.setHint(inputHint);
                // A null inputText, as showInputNoHintDialog passes, leaves the field empty.
                ev.setText(inputText);

                if (TextUtils.isEmpty(title)) {
                    messageView.setTextColor(ContextCompat.getColor(context, R.color.ui_common_level1_base_color));
                } else {
                    messageView.setTextColor(ContextCompat.getColor(context, R.color.ui_common_level2_base_color));
                }

                DtActionSheet.Builder builder = new DtActionSheet.Builder(context,
                        R.style.DtTheme_DTUI_Widget_Dialog_Alert);
                builder.setCustomTitle(headerView).setPositiveButton(positiveAction, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // resultListener must be non-null, since it is called directly with the
                        // field's text when the positive button is clicked.
                        resultListener.onResult(ev.getText().toString());
                    }
                }).setNegativeButton(negativeAction, null);
                return builder.create();
            }
        }, cancelable, cancelListener);
        if (fm == null) {
            return dialog;
        }
        dialog.show(fm, DtDialogTool.INPUT_TAG);
        return dialog;
    }

    /**
     * 带输入框的对话框，用于用户输入，标题、信息，与提示语可选，单确定按键，并且直接返回输入框内文本
     *
     * @param fm
     * @param title
     * @param message
     * @param inputText
     * @param inputHint
     * @param positiveAction
     * @param resultListener
     */
    @Deprecated
    public static DtCommonDialogFragment showInputSimpleDialog(FragmentManager fm, String title, String message,
            String inputText, String inputHint, String positiveAction,
            DtCommonDialogFragment.IDialogResultListener<String> resultListener) {
        // No negative button, cancelable, no cancel listener; the preset text and hint pass
        // through.
        return showInputDialog(fm, title, message, inputText, inputHint, positiveAction, null, resultListener, true,
                null);
    }

    /**
     * 带输入框的对话框，用于用户输入，标题、信息，单确定按键，并且直接返回输入框内文本，没有预置输入文本
     *
     * @param fm
     * @param title
     * @param message
     * @param inputHint
     * @param positiveAction
     * @param resultListener
     */
    @Deprecated
    public static DtCommonDialogFragment showInputNoHintDialog(FragmentManager fm, String title, String message,
            String inputHint, String positiveAction,
            DtCommonDialogFragment.IDialogResultListener<String> resultListener) {
        // Passes null as inputText, so the field starts empty and only the hint shows.
        return showInputDialog(fm, title, message, null, inputHint, positiveAction, null, resultListener, true, null);
    }

    /**
     * 用户自定义的对话框，一般用于弹出用户自定义的View
     *
     * @param fm
     * @param dialog 自定义弹出回调接口，callback返回的对话框会被弹出，扩展性最强
     * @param cancelable 是否可被取消
     * @param cancelListener 对话框被取消回调接口
     * @return dialogfragment
     */
    public static DtCommonDialogFragment showCustomDialog(FragmentManager fm,
            DtCommonDialogFragment.OnCallDialog dialog, boolean cancelable,
            DtCommonDialogFragment.OnDialogCancelListener cancelListener) {
        // The caller's OnCallDialog is used as given, so the caller builds the whole Dialog.
        DtCommonDialogFragment myDialog = DtCommonDialogFragment.newInstanceWithCallback(dialog, cancelable,
                cancelListener);
        // Shown at once under CUSTOM_TAG; this method has no null-FragmentManager branch, so fm
        // must be non-null.
        myDialog.show(fm, DtDialogTool.CUSTOM_TAG);
        return myDialog;
    }

    /**
     * 默认可被取消的自定义对话框
     *
     * @param fm
     * @param dialog
     */
    public static DtCommonDialogFragment showCustomDialogDefault(FragmentManager fm,
            DtCommonDialogFragment.OnCallDialog dialog) {
        // Cancelable true and no cancel listener.
        return showCustomDialog(fm, dialog, true, null);
    }

    /**
     * 链式接口创建底部弹出列表
     * 
     * @param manager
     * @param builder
     */
    public static DtBottomSheetDialogFragment showBottomSheetBuilderDialog(FragmentManager manager,
            DtDialogBuilder builder) {
        // A null builder returns null.
        if (builder == null) {
            return null;
        }

        // No OnCallDialog here. The builder's action-sheet items, item listener, cancelable flag
        // and both listeners go straight to newInstance. The list is getActionSheetItems(), not
        // the getItems() list the action sheet dialog uses.
        DtBottomSheetDialogFragment dialog = DtBottomSheetDialogFragment.newInstance(builder.getActionSheetItems(),
                builder.getItemListener(), builder.isCancelable(), builder.getOnCancelListener(),
                builder.getOnDismissListener());

        // With no manager the fragment is returned unshown.
        if (manager == null) {
            return dialog;
        }
        // BOTTOM_SHEET_TAG is shared by every bottom sheet helper here.
        dialog.show(manager, BOTTOM_SHEET_TAG);
        return dialog;
    }

    /**
     * 使用BottomSheetDialogFragment样式显示的底部列表
     *
     * @param fm
     * @param actionItems 列表元素
     * @param listener 点击事件监听
     * @param cancelable 是否可被取消
     * @param cancelListener 取消事件监听
     * @return dialogfragment
     */
    @Deprecated
    public static DtBottomSheetDialogFragment showBottomSheetDialog(FragmentManager fm,
            List<DtActionSheetItemBuilder> actionItems, DialogInterface.OnClickListener listener, boolean cancelable,
            DtBottomSheetDialogFragment.OnDialogCancelListener cancelListener) {
        // This overload takes no dismiss listener, unlike the five-argument call in the builder
        // form.
        DtBottomSheetDialogFragment dialog = DtBottomSheetDialogFragment.newInstance(actionItems, listener, cancelable,
                cancelListener);
        if (fm == null) {
            return dialog;
        }
        dialog.show(fm, BOTTOM_SHEET_TAG);
        return dialog;
    }

    /**
     * 快捷调用方法，使用默认的cancel属性展示BottomSheetDialogFragment式的自定义底部列表
     *
     * @param fm
     * @param actionItems 列表元素
     * @param listener 点击事件监听
     * @return dialogfragment
     */
    @Deprecated
    public static DtBottomSheetDialogFragment showBottomSheetSimpleDialog(FragmentManager fm,
            List<DtActionSheetItemBuilder> actionItems, DialogInterface.OnClickListener listener) {
        // Cancelable true and no cancel listener.
        return showBottomSheetDialog(fm, actionItems, listener, true, null);
    }

    /**
     * 快捷调用方法，使用默认的cancelable属性、无点击事件监听，展示BottomSheetDialogFragment式的自定义底部列表
     * 
     * @param fm
     * @param actionItems 列表元素
     */
    @Deprecated
    public static DtBottomSheetDialogFragment showBottomSheetListDialog(FragmentManager fm,
            List<DtActionSheetItemBuilder> actionItems) {
        // Passes no click listener, cancelable true and no cancel listener.
        return showBottomSheetDialog(fm, actionItems, null, true, null);
    }

    /**
     * 带图片的通用对话框使用的图片装饰接口
     */
    @Deprecated
    public interface IDtCommonImageDialog {
        /**
         * Called with the header ImageView after it is made visible and before the dialog is
         * built, so the image can be set or styled.
         */
        void decorateImage(ImageView image);
    }

}
