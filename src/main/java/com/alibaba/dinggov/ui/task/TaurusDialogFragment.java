/*
 * Dialog fragment whose show logs failures instead of throwing them, so errors such as committing
 * after the host has saved its state do not crash the caller.
 */
package com.alibaba.dinggov.ui.task;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.dinggov.util.GDLogUtil;

public class TaurusDialogFragment extends DialogFragment {

    private static final String TAG = "TaurusDialogFragment";

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            GDLogUtil.error("SUPPORT_MODULE", TAG, e.getMessage());
        }
    }

}
