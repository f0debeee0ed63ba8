package com.alibaba.android.dingtalkim.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.ClipboardWrapper;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkui.actionsheet.DtActionSheet;
import com.alibaba.android.dingtalkui.actionsheet.DtActionSheetItemBuilder;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat screens' small dialogs: the confirmation before members are added to a group, the
 * lists of conversation texts that copy on a tap, and the action sheet of tappable rows.
 */
public class IMDialogUtils {

    /** Which add-member dialog the user went through before the members are added. */
    public enum ADD_MEMBER_DIALOG_TYPE {
        NO_DIALOG,
        CONFIRM_DIALOG
    }

    /** The user's answer to the add-member dialog; scene is the add scene handed to the server, or null. */
    public interface DialogListener {
        void onConfirm(ADD_MEMBER_DIALOG_TYPE type, String scene);
    }

    /** One copyable text; the label, when set, is shown before it. */
    public static class CopyData {
        public String text;
        public String label;
        /** The action-sheet id of the row; 0 for a plain copy row. */
        public int actionId;

        public CopyData(String text, String label) {
            this.text = text;
            this.label = label;
        }

        public CopyData(String text, String label, int actionId) {
            this(text, label);
            this.actionId = actionId;
        }
    }

    /** An action-sheet row whose text may be styled, with its own tap listener. */
    public static class ClickDtActionSheetItemBuilder extends DtActionSheetItemBuilder {

        public interface ItemClickListener {
            void onItemClick(ClickDtActionSheetItemBuilder clickBuilder);
        }

        private CharSequence text;
        private ItemClickListener itemClickListener;

        public ClickDtActionSheetItemBuilder(Context context) {
            super(context);
        }

        public ClickDtActionSheetItemBuilder setText(CharSequence text) {
            this.text = text;
            setTitle(text == null ? null : text.toString());
            return this;
        }

        public String getText() {
            return text == null ? null : text.toString();
        }

        @Override
        public CharSequence getRichContent() {
            return text;
        }

        public ClickDtActionSheetItemBuilder setItemClickListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
            return this;
        }

        public ItemClickListener getItemClickListener() {
            return itemClickListener;
        }
    }

    /**
     * Asks before count members are added to the conversation; confirming calls the listener with
     * CONFIRM_DIALOG, cancelling adds nobody. Without a context or listener nothing is shown.
     */
    public static void showAddMemberDialog(Context context, Conversation conversation, int count,
                                           final DialogListener listener) {
        if (context == null || listener == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new DtActionSheet.Builder(context)
                .setMessage(context.getString(R.string.im_add_members_warn_confirm, String.valueOf(count)))
                .setPositiveButton(R.string.dt_common_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm(ADD_MEMBER_DIALOG_TYPE.CONFIRM_DIALOG, null);
                    }
                })
                .setNegativeButton(R.string.dt_common_cancel, null)
                .show();
    }

    /** A list of the non-empty texts under the title; tapping one copies its text. */
    public static void showCopyDialog(final Activity activity, String title, List<CopyData> dataList) {
        if (activity == null || activity.isFinishing() || dataList == null) {
            return;
        }
        final List<String> texts = new ArrayList<>();
        List<String> rows = new ArrayList<>();
        for (CopyData data : dataList) {
            if (data == null || TextUtils.isEmpty(data.text)) {
                continue;
            }
            texts.add(data.text);
            rows.add(TextUtils.isEmpty(data.label) ? data.text : data.label + ": " + data.text);
        }
        if (texts.isEmpty()) {
            return;
        }
        new DtActionSheet.Builder(activity)
                .setTitle(title)
                .setItems(rows.toArray(new CharSequence[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ClipboardWrapper.copyText(activity, texts.get(which), activity.getString(R.string.dt_common_copied));
                    }
                })
                .show();
    }

    /** The copy dialog for plain texts without labels. */
    public static void showCopyTextDialog(Activity activity, String title, List<String> texts) {
        if (texts == null) {
            return;
        }
        List<CopyData> dataList = new ArrayList<>(texts.size());
        for (String text : texts) {
            dataList.add(new CopyData(text, null));
        }
        showCopyDialog(activity, title, dataList);
    }

    /**
     * The rows as an action sheet under the title; a tap on a clickable row calls its listener and
     * closes the sheet. The dismiss listener, if any, runs when the sheet closes.
     */
    public static void showActionSheet(Activity activity, final List<ClickDtActionSheetItemBuilder> builders,
                                       String title, DialogInterface.OnDismissListener dismissListener) {
        if (activity == null || activity.isFinishing() || builders == null || builders.isEmpty()) {
            return;
        }
        CharSequence[] rows = new CharSequence[builders.size()];
        for (int i = 0; i < rows.length; i++) {
            ClickDtActionSheetItemBuilder builder = builders.get(i);
            rows[i] = builder.getRichContent() != null ? builder.getRichContent() : builder.getTitle();
        }
        new DtActionSheet.Builder(activity)
                .setTitle(title)
                .setItems(rows, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ClickDtActionSheetItemBuilder builder = builders.get(which);
                        if (builder.isClickable() && builder.getItemClickListener() != null) {
                            builder.getItemClickListener().onItemClick(builder);
                        }
                    }
                })
                .setOnDismissListener(dismissListener)
                .show();
    }
}
