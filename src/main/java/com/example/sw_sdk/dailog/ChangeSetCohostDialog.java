/*
 * Confirmation dialog that asks whether to replace the current co-host, with the given name
 * highlighted inside a fixed HTML sentence. setTextMsg can run before or after the view exists:
 * the formatted text is kept in mMsg and applied by bindView, or set straight on the view once it
 * is bound. Confirm calls the listener, if any, and then dismisses; cancel only dismisses.
 */
package com.example.sw_sdk.dailog;

import android.content.DialogInterface;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.sw_sdk.R;
import com.example.sw_sdk.dailog.base.BaseDialogFragment;
import com.example.sw_sdk.ui.utils.TextUtils;

 public class ChangeSetCohostDialog extends BaseDialogFragment {

     private TextView         mTvXConfirm;
     private TextView         mMTvCancel;
     private onConfirmListener mOnConfirmListener;
     private TextView         mTvMsgContent;
     private Spanned mMsg;
     /**
      * Its single %s slot is filled by setTextMsg with the HTML-escaped name.
      */
     private String textFormat="已经有一名联席主持人了，是否替换 <font color=\"#5379DD\">%s</font> 为联系主持人";

     @Override
     public void onStart() {
         super.onStart();
         getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
     }

     @Override
    public int getLayoutRes() {
        return R.layout.item_confirm_matter_dialog_sw;
    }


    @Override
    public void bindView(View v) {
        // Views are looked up here, so setConfirmEnabled must not be called before bindView, while
        // mTvXConfirm is still null.
        mTvXConfirm = v.findViewById(R.id.tv_confirm);
        mTvMsgContent=v.findViewById(R.id.tv_msg_content);
        mMTvCancel = v.findViewById(R.id.tv_cancel);
        mMTvCancel.setOnClickListener(view -> dismiss());
        mTvXConfirm.setOnClickListener(view -> {
            if (mOnConfirmListener != null) {
                mOnConfirmListener.onConfirmClick();
            }
            dismiss();
        });
        mTvXConfirm.setText("确定");
        mMTvCancel.setText("取消");
        // Without a message, the content view is left empty.
        if (mMsg!=null){
            mTvMsgContent.setText(mMsg);
        }else {
            mTvMsgContent.setText(null);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

     @Override
     public void onDestroyView() {
         super.onDestroyView();
     }

     public void setConfirmEnabled(boolean enabled) {
         mTvXConfirm.setEnabled(enabled);
     }
     public void setOnConfirmListener(onConfirmListener onConfirmListener) {
         this.mOnConfirmListener = onConfirmListener;
     }

     public void setTextMsg(String msg) {
         // Null or empty input is ignored and leaves any earlier message in place.
         if (TextUtils.isEmpty(msg)){
             return;
         }
         // Escaping makes markup in the name show as text: the name "A<B" becomes "A&lt;B" and
         // displays as A<B, so only the template's font tag is rendered.
         mMsg=Html.fromHtml(String.format(textFormat,Html.escapeHtml(msg)));
         if (mTvMsgContent!=null){
             mTvMsgContent.setText(mMsg);
         }
     }


     @Override
     public boolean isShowing(){
         return getDialog()!=null&&getDialog().isShowing();
     }

     @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public float getWidthPercent() {
        return 1.0f;
    }

    @Override
    public boolean shouldCancelOnBackPressed() {
        // Back press does not close it, but touching outside does.
        return false;
    }

    @Override
    public boolean shouldCancelOnTouchOutside() {
        return true;
    }

    public interface onConfirmListener {
        void onConfirmClick();
    }
}
