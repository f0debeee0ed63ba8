package com.alibaba.taurus.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.alibaba.taurus.component.PreviewAvatarActivity;
import com.alibaba.taurus.user.kit.R;

/**
 * Asks the user, named in the message, whether to go back to the default avatar. Confirming clears
 * the avatar through the hosting PreviewAvatarActivity; cancelling changes nothing.
 */
public class IsResumeDefaultAvatarDialog extends DialogFragment {

    private static final String KEY_NAME = "name";

    public static IsResumeDefaultAvatarDialog newInstance(String name) {
        IsResumeDefaultAvatarDialog dialog = new IsResumeDefaultAvatarDialog();
        Bundle args = new Bundle();
        args.putString(KEY_NAME, name);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String name = getArguments() != null ? getArguments().getString(KEY_NAME) : null;
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.resume_default_avatar)
                .setMessage(name)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, (d, which) -> {
                    Activity activity = getActivity();
                    if (activity instanceof PreviewAvatarActivity) {
                        ((PreviewAvatarActivity) activity).clearAvatar();
                    }
                })
                .create();
    }
}
