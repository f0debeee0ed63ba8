package com.alibaba.lightapp.runtime.plugin.biz;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The picker of biz.util.chosen: a dialog listing the source's values in order, with the
 * selected index checked. Without a confirm button a tap picks at once; with it the tap only
 * moves the check and the button picks. Cancel (button or back) reports onCancel.
 */
public class PullWidgetUtil {

    public interface OnItemSelectedListener {
        void onItemSelected(String key, String value);

        void onCancel();
    }

    private final Context context;
    private final List<String> keys = new ArrayList<>();
    private final List<String> values = new ArrayList<>();
    private int selectedItem;
    private boolean showConfirm;
    private boolean showCancel;

    public PullWidgetUtil(Context context, Map<String, String> source, int selectedItem) {
        this.context = context;
        for (Map.Entry<String, String> entry : source.entrySet()) {
            keys.add(entry.getKey());
            values.add(entry.getValue());
        }
        this.selectedItem = selectedItem;
    }

    public void setShowComfirm(boolean showConfirm) {
        this.showConfirm = showConfirm;
    }

    public void setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
    }

    /** Shows the dialog on the main thread. */
    public void showPullWidget(final OnItemSelectedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> show(listener));
    }

    private void show(final OnItemSelectedListener listener) {
        final boolean[] answered = {false};
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setSingleChoiceItems(values.toArray(new String[0]), selectedItem, (dialog, which) -> {
                    selectedItem = which;
                    if (!showConfirm) {
                        answered[0] = true;
                        dialog.dismiss();
                        listener.onItemSelected(keys.get(which), values.get(which));
                    }
                });
        if (showConfirm) {
            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                if (selectedItem >= 0 && selectedItem < keys.size()) {
                    answered[0] = true;
                    listener.onItemSelected(keys.get(selectedItem), values.get(selectedItem));
                }
            });
        }
        if (showCancel) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(d -> {
            if (!answered[0]) {
                listener.onCancel();
            }
        });
        dialog.show();
    }
}
