/*
 * Shows the withdrawal amount from the "balance" argument and collects the fund password. OK hands
 * the password to the listener and then closes the dialog. Cancel closes the dialog without any
 * callback.
 */
package com.talviren.ttzclib.module.recharge.mycustomview;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talviren.ttzclib.R;

/**
 * Shows the amount to withdraw (argument "balance") and takes the fund password.
 */
public class InputDrawMoneyPwdDialog extends DialogFragment {
    /**
     * This field is set only by newInstance and is not kept in the arguments bundle.
     */
    private PasswordListener listener;

    public static InputDrawMoneyPwdDialog newInstance(PasswordListener listener) {
        InputDrawMoneyPwdDialog dialog = new InputDrawMoneyPwdDialog();
        dialog.listener = listener;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_input_draw_money_pwd, container, false);
        ((TextView) view.findViewById(R.id.tv_draw_money_amount)).setText("提款金额：" + getArguments().getString("balance") + "元");
        final EditText etPwd = view.findViewById(R.id.et_draw_money_pwd);
        view.findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.btn_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password is passed exactly as typed, untrimmed and possibly empty. The
                // listener runs before the dialog closes.
                listener.onPasswordEntered(etPwd.getText().toString());
                dismiss();
            }
        });
        return view;
    }

    public interface PasswordListener {
        void onPasswordEntered(String password);
    }
}
