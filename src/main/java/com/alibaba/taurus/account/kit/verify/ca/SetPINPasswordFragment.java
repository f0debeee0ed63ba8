package com.alibaba.taurus.account.kit.verify.ca;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.account.kit.R;

/**
 * Asks for a new PIN twice. The confirm button is enabled once both fields hold text; two equal
 * entries go to the listener, unequal ones are refused with a tip.
 */
public class SetPINPasswordFragment extends Fragment {

    public interface OnPinSetListener {
        void onPinSet(String pin);
    }

    private OnPinSetListener onPinSetListener;
    private EditText pinEditText;
    private EditText confirmEditText;
    private Button sureButton;

    public void setOnPinSetListener(OnPinSetListener listener) {
        onPinSetListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        pinEditText = pinField(root);
        confirmEditText = pinField(root);
        sureButton = new Button(inflater.getContext());
        sureButton.setText(R.string.sure);
        sureButton.setEnabled(false);
        sureButton.setOnClickListener(v -> submit());
        root.addView(sureButton);
        return root;
    }

    private EditText pinField(LinearLayout root) {
        EditText editText = new EditText(root.getContext());
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                sureButton.setEnabled(!TextUtils.isEmpty(pinEditText.getText())
                        && !TextUtils.isEmpty(confirmEditText.getText()));
            }
        });
        root.addView(editText);
        return editText;
    }

    private void submit() {
        String pin = pinEditText.getText().toString();
        if (!pin.equals(confirmEditText.getText().toString())) {
            ToastUtil.showToast(getContext(), getString(R.string.ca_pin_mismatch));
            return;
        }
        if (onPinSetListener != null) {
            onPinSetListener.onPinSet(pin);
        }
    }
}
