/*
 * Asks for a phone number in a dialog and sends it to bindPhone. The bound flag links the success
 * path to onDismiss. A successful bind sets the flag, closes the dialog and reports onSuccess with
 * the number. Every other way of closing the dialog reaches onDismiss with the flag still false
 * and reports onDismiss to the listener.
 */
package com.talviren.ttzclib.module.recharge.mycustomview;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talviren.commonlib.rx.RxTransformers;
import com.talviren.ttzclib.R;
import com.talviren.ttzclib.module.recharge.api.RechargeApi;
import com.talviren.ttzclib.network.HttpObserver;
import com.talviren.ttzclib.network.RetrofitClient;

/**
 * Asks for a phone number and binds it. Closing it without binding reports onDismiss; a bound
 * number reports onSuccess only.
 */
public class HintBindingPhoneDialog extends DialogFragment {
    private Listener listener;
    /**
     * This flag is set only after the server accepts the number. It keeps a successful close from
     * also reporting onDismiss.
     */
    private boolean bound = false;

    public static HintBindingPhoneDialog newInstance(Listener listener) {
        HintBindingPhoneDialog dialog = new HintBindingPhoneDialog();
        dialog.listener = listener;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_hint_binding_phone, container, false);
        final EditText etPhone = view.findViewById(R.id.et_bind_phone);
        view.findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.btn_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is trimmed and sent even when empty.
                final String phone = etPhone.getText().toString().trim();
                RetrofitClient.INSTANCE.create(RechargeApi.class)
                        .bindPhone(phone)
                        .compose(RxTransformers.INSTANCE.applySchedulers())
                        .subscribe(new HttpObserver<Object>() {
                            @Override
                            public void onSuccess(Object data) {
                                // The flag must be set before dismiss, so that the onDismiss that
                                // dismiss leads to already sees it.
                                bound = true;
                                dismiss();
                                listener.onSuccess(phone);
                            }
                        });
            }
        });
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The cancel button, and any other close without a bind, end here and report onDismiss.
        if (!bound) {
            listener.onDismiss();
        }
    }

    public interface Listener {
        void onSuccess(String phone);

        void onDismiss();
    }
}
