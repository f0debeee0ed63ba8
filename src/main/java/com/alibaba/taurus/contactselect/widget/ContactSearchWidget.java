package com.alibaba.taurus.contactselect.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alibaba.taurus.widget.SearchViewWidget;

/**
 * The search bar of the pickers: the app's search widget, with its listener interfaces, plus
 * enterEditMode, which puts the cursor into the search field and opens the keyboard.
 */
public class ContactSearchWidget extends SearchViewWidget {

    public ContactSearchWidget(Context context) {
        super(context);
    }

    public ContactSearchWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enterEditMode() {
        EditText editText = getEditText();
        if (editText == null) {
            return;
        }
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
