/*
 * Shows a loading indicator with a line of text. It passes its style resource where BaseDialog
 * expects a type code, so BaseDialog takes its style-id path.
 */
package com.quatenex.meetingsdk.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.quatenex.meetingsdk.R;

public class LoadingDialog extends BaseDialog {

    public TextView dialog_loading_tv;

    public LoadingDialog(Activity context) {
        super(context, R.style.CommonDialogLoading);
    }

    @Override
    public View getContentView() {
        View view = View.inflate(mContext, R.layout.vision_dialog_loading, null);
        dialog_loading_tv = (TextView) view.findViewById(R.id.dialog_loading_tv);
        return view;
    }

    /**
     * The label view is bound during construction, so this can be called before show.
     */
    public LoadingDialog setText(String text) {
        dialog_loading_tv.setText(text);
        return this;
    }

}
