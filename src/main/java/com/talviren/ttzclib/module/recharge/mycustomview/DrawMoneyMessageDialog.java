/*
 * Lets the user add a bank card in a dialog. The arguments bundle must hold "bankTypeBeans", a
 * serializable list of bank types, and "username", the prefilled holder name. Tapping a bank row
 * stores its index and rebuilds the list adapter with that row checked. OK sends the chosen bank's
 * name and code with the branch, card number and holder name to bindBankCard. On success the
 * dialog closes before passing the server's message to the callback.
 */
package com.talviren.ttzclib.module.recharge.mycustomview;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.talviren.commonlib.rx.RxTransformers;
import com.talviren.ttzclib.R;
import com.talviren.ttzclib.entity.http.HttpRootResult;
import com.talviren.ttzclib.entity.rechargebeans.DrawMoneyOfBankList;
import com.talviren.ttzclib.module.recharge.adapters.DrawMoneyWayAdapter;
import com.talviren.ttzclib.module.recharge.api.RechargeApi;
import com.talviren.ttzclib.network.HttpObserver;
import com.talviren.ttzclib.network.RetrofitClient;

import java.util.List;

/**
 * Adds a bank card: the bank is picked from "bankTypeBeans", the holder's name starts as
 * "username". The server's message goes to the callback once the card is bound.
 */
public class DrawMoneyMessageDialog extends DialogFragment {
    /**
     * This field is set only by newInstance and is not kept in the arguments bundle.
     */
    private ResultCallback callback;

    public static DrawMoneyMessageDialog newInstance(ResultCallback callback) {
        DrawMoneyMessageDialog dialog = new DrawMoneyMessageDialog();
        dialog.callback = callback;
        return dialog;
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_draw_money_message, container, false);
        // getArguments is read without a null check, so the dialog needs its arguments set before
        // it is shown.
        final List<DrawMoneyOfBankList.BankTypeBean> bankTypes = (List<DrawMoneyOfBankList.BankTypeBean>) getArguments().getSerializable("bankTypeBeans");
        final EditText etUsername = view.findViewById(R.id.et_card_username);
        final EditText etCardNo = view.findViewById(R.id.et_card_no);
        final EditText etBranch = view.findViewById(R.id.et_card_branch);
        etUsername.setText(getArguments().getString("username"));
        // The index lives in a one-element array so that the anonymous listeners can change it.
        // Index 0 means the first bank is chosen until another row is tapped.
        final int[] selected = {0};
        final ListView lvBanks = view.findViewById(R.id.lv_draw_way);
        // The second constructor argument is the checked row, which starts at the first bank.
        lvBanks.setAdapter(new DrawMoneyWayAdapter(bankTypes, 0));
        lvBanks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The adapter takes the checked row only when it is made
                selected[0] = position;
                lvBanks.setAdapter(new DrawMoneyWayAdapter(bankTypes, position));
            }
        });
        view.findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.btn_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty bank list makes this get throw when OK is tapped.
                DrawMoneyOfBankList.BankTypeBean bank = bankTypes.get(selected[0]);
                // The arguments go in this order: branch, bank name, bank code, card number,
                // holder name. The three text fields are trimmed and sent even when empty.
                RetrofitClient.INSTANCE.create(RechargeApi.class)
                        .bindBankCard(etBranch.getText().toString().trim(), bank.getName(), bank.getCode(),
                                etCardNo.getText().toString().trim(), etUsername.getText().toString().trim())
                        .compose(RxTransformers.INSTANCE.applySchedulers())
                        .subscribe(new HttpObserver<Object>() {
                            @Override
                            public void onSuccessResult(HttpRootResult<Object> result) {
                                // The dialog is dismissed before the callback runs, so the
                                // callback sees the dialog already closed.
                                dismiss();
                                callback.onResult(result.getMsg());
                            }

                            @Override
                            public void onSuccess(Object data) {
                            }
                        });
            }
        });
        return view;
    }

    public interface ResultCallback {
        void onResult(String msg);
    }
}
