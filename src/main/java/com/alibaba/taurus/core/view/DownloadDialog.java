/*
 * Shows a modal dialog that reports download progress through the IDownloadUpgradeView callbacks,
 * and only one instance of it exists. showDownloadDialog inflates the layout, resets it to 0%, and
 * keeps references to the bar and the percentage text. showDownloadState writes into those views.
 * onDownloadProgress tears the dialog down and clears the references, so later showDownloadState
 * calls do nothing until the dialog is shown again.
 */
package com.alibaba.taurus.core.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.taurus.core.R;
import com.alibaba.taurus.view.IDownloadUpgradeView;

public class DownloadDialog implements IDownloadUpgradeView {

    private static volatile DownloadDialog instance;

    private AlertDialog dialog;
    private ProgressBar progressBar;
    private TextView progressText;

    public static DownloadDialog getInstance() {
        if (instance == null) {
            synchronized (DownloadDialog.class) {
                if (instance == null) {
                    instance = new DownloadDialog();
                }
            }
        }
        return instance;
    }

    /**
     * This closes the dialog rather than updating it. It resets the bar, cancels the dialog, and
     * drops both references.
     */
    @Override
    public void onDownloadProgress(int progress) {
        if(progressBar != null) {
            progressBar.setProgress(0);
            progressBar = null;
        }
        if(dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }

    @Override
    public void showDownloadDialog(Context context) {
        if(context == null) return;
        // Any dialog that is still showing is dismissed first, so at most one progress dialog is
        // visible.
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.download_progress_dialog, null, false);
        TextView textView = view.findViewById(R.id.upgrage_title);
        textView.setText(context.getString(R.string.upgrade_title));
        progressText = view.findViewById(R.id.download_progress);
        progressText.setText("0%");
        progressBar = view.findViewById(R.id.download_progress_bar);
        progressBar.setProgress(0);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The dialog cannot be cancelled, so neither the back key nor a tap outside it closes it
        // while the download runs.
        builder.setView(view).setCancelable(false);
        dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(context != null) {
            dialog.show();
        }
    }

    @Override
    public void showDownloadState(int progress) {
        // progressText is assigned together with progressBar in showDownloadDialog, so checking
        // the bar is enough for both.
        if(progressBar != null) {
            progressBar.setProgress(progress);
            progressText.setText(progress + "%");
        }
    }
}
