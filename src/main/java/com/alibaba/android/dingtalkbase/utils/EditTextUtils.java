package com.alibaba.android.dingtalkbase.utils;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

/**
 * Helpers for edit fields.
 */
public class EditTextUtils {

    /** Takes "paste" out of the field's selection and insertion menus. */
    public static void disablePaste(EditText editText) {
        ActionMode.Callback noPaste = new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                menu.removeItem(android.R.id.paste);
                menu.removeItem(android.R.id.pasteAsPlainText);
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        };
        editText.setCustomSelectionActionModeCallback(noPaste);
        editText.setCustomInsertionActionModeCallback(noPaste);
    }
}
