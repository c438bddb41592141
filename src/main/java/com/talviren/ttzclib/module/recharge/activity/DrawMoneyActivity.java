/*
 * Withdrawal screen: lists the user's bank cards from the server, lets one be picked, takes an
 * amount, and submits a withdrawal once the user enters the fund password in a dialog. A fund
 * password must exist first; when AccountManager reports none, DrawMoneyPassWordActivity is opened
 * with request code 200, and on return this screen closes if one is still missing. The card list
 * is reloaded on every onStart, after the add-card dialog reports a result, and after the password
 * screen returns. An unbound phone triggers a one-time binding prompt before the password dialog,
 * and a reply with code 200 opens the withdrawal record and closes this screen.
 */
package com.talviren.ttzclib.module.recharge.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.talviren.commonlib.base.BaseActivity;
import com.talviren.commonlib.base.CommonLib;
import com.talviren.commonlib.rx.RxTransformers;
import com.talviren.commonlib.utils.ToastUtils;
import com.talviren.ttzclib.R;
import com.talviren.ttzclib.entity.http.HttpRootResult;
import com.talviren.ttzclib.entity.rechargebeans.DrawMoneyOfBankList;
import com.talviren.ttzclib.module.account.AccountManager;
import com.talviren.ttzclib.module.recharge.adapters.BankCardAdapter;
import com.talviren.ttzclib.module.recharge.api.RechargeApi;
import com.talviren.ttzclib.module.recharge.mycustomview.DrawMoneyMessageDialog;
import com.talviren.ttzclib.module.recharge.mycustomview.HintBindingPhoneDialog;
import com.talviren.ttzclib.module.recharge.mycustomview.InputDrawMoneyPwdDialog;
import com.talviren.ttzclib.module.recharge.mycustomview.ListViewInScrollView;
import com.talviren.ttzclib.module.usercenter.activity.WithdrawalRecordActivity;
import com.talviren.ttzclib.network.HttpObserver;
import com.talviren.ttzclib.network.RetrofitClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DrawMoneyActivity extends BaseActivity {
    @BindView(R.id.lv_bank_card_info)
    ListViewInScrollView lv_bank_card_info;
    @BindView(R.id.tv_add_drawmoney_way)
    TextView addWay;
    @BindView(R.id.tvTitle_007)
    TextView tvTitle_007;
    @BindView(R.id.et_draw_money)
    EditText et_draw_money;
    @BindView(R.id.draw_money_btn_next)
    Button draw_money_btn_next;


    /**
     * Last card-list payload from the server; it also supplies the holder name prefilled in the
     * add-card dialog.
     */
    private DrawMoneyOfBankList bankInfo;
    /**
     * Bank types offered when adding a card; while empty the add-card link treats data as still
     * loading, and each reload clears and refills it in place.
     */
    private List<DrawMoneyOfBankList.BankTypeBean> bankTypes = new ArrayList<>();
    /**
     * Card picked in the list; null until a row is tapped, and Next refuses to continue while it
     * is null. A reload does not reset it.
     */
    private DrawMoneyOfBankList.BankListBean selectedBank;

    /**
     * Limits the bind-phone prompt to once per activity instance; later Next taps go straight to
     * the password dialog even if the phone is still unbound.
     */
    private boolean bindingPromptShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_money);
        ButterKnife.bind(this);
        // No withdrawal is possible without a fund password, so the setup screen opens at once;
        // onActivityResult handles its return.
        if (!hasFundPassword()) {
            startActivityForResult(new Intent(this, DrawMoneyPassWordActivity.class), 200);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading here rather than in onCreate refreshes the cards each time the screen returns to
        // the foreground, e.g. back from the password screen.
        refreshScreen();
    }

    private void refreshScreen() {
        String appName = CommonLib.INSTANCE.getAppName();
        tvTitle_007.setText(appName);
        // The cursor stays hidden until the amount field is tapped; see onClick.
        et_draw_money.setCursorVisible(false);
        loadBankData();
    }

    private void loadBankData() {
        // Fetches cards and bank types; the subscription is bound to DESTROY, so it is disposed
        // when the activity is destroyed.
        RetrofitClient
                .INSTANCE.create(RechargeApi.class)
                .getWithdrawList()
                .compose(RxTransformers.INSTANCE.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpObserver<DrawMoneyOfBankList>() {
                    @Override
                    public void onSuccess(DrawMoneyOfBankList bean) {
                        onBankList(bean);
                    }

                    @Override
                    public void onSuccessResult(HttpRootResult<DrawMoneyOfBankList> result) {
                        // The list is handled from the full result; super is called first so
                        // HttpObserver's base handling still runs.
                        super.onSuccessResult(result);
                        bankInfo = result.getData();
                        // A null payload leaves the earlier list, bank types and add-card link as
                        // they were.
                        if (bankInfo != null) {
                            //设置银行一览
                            List<DrawMoneyOfBankList.BankListBean> bankList = bankInfo.getBankList();
                            bankTypes.clear();
                            bankTypes.addAll(bankInfo.getBankType());
                            setupBankList(bankList);
                            // The add-card link becomes visible only once a payload has arrived.
                            addWay.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void onBankList(DrawMoneyOfBankList bean) {


    }


    private void setupBankList(List<DrawMoneyOfBankList.BankListBean> bankList) {

        // A new adapter is built on every load, so the highlighted row is lost, while selectedBank
        // keeps the earlier pick.
        final BankCardAdapter adapter = new BankCardAdapter(bankList);
        lv_bank_card_info.setAdapter(adapter);
        lv_bank_card_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Highlights the row in the adapter and records the card that Next will send.
                adapter.setSelectedPosition(position);
                selectedBank = (DrawMoneyOfBankList.BankListBean) adapter.getItem(position);
            }
        });

    }


    @OnClick
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_add_drawmoney_way) {
            // Bank types arrive with loadBankData; until then the dialog would have nothing to
            // offer, so the user is asked to wait.
            if (bankTypes.size() == 0) {
                ToastUtils.INSTANCE.showShort("数据请求中，请稍后");
                return;
            }
            DrawMoneyMessageDialog dialog = DrawMoneyMessageDialog
                    .newInstance(new DrawMoneyMessageDialog.ResultCallback() {
                        @Override
                        public void onResult(String msg) {
                            ToastUtils.INSTANCE.showShort(msg);
                            // Reloads after the dialog reports, so a newly added card shows up in
                            // the list.
                            loadBankData();
                        }
                    });
            Bundle bundle = new Bundle();
            // The cast holds because the field is always the ArrayList it was initialised with,
            // which is Serializable.
            bundle.putSerializable("bankTypeBeans", (Serializable) bankTypes);
            if (bankInfo != null && bankInfo.getBankList() != null && bankInfo.getBankList() != null && bankInfo.getBankList().size() > 0) {
                // The first card's holder name is passed for the dialog; with no cards the key is
                // left out.
                bundle.putString("username", bankInfo.getBankList().get(0).getUsername());
            }
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), "");
        } else if (id == R.id.et_draw_money) {
            et_draw_money.setCursorVisible(true);
        } else if (id == R.id.iv_back_title_007) {
            finish();
        } else if (id == R.id.draw_money_btn_next) {
            // Rechecked at submit time; the setup screen is reopened with the same request code if
            // no fund password is set.
            if (!hasFundPassword()) {
                startActivityForResult(new Intent(this, DrawMoneyPassWordActivity.class), 200);
                return;
            }
            // 获取输入的金额
            String amount = et_draw_money.getText().toString();
            // 数字为空
            if (TextUtils.isEmpty(amount.trim())) {
                // Only empty or whitespace-only input is rejected here; otherwise the amount is
                // sent exactly as typed, with no numeric or range check.
                ToastUtils.INSTANCE.showShort("请填写您要提款的金额");
                return;
            }

            // 没有银行卡
            if (selectedBank == null) {
                ToastUtils.INSTANCE.showShort("请选择一张银行卡");
                return;
            }

            // With an unbound phone and no earlier prompt, the binding dialog comes first; both a
            // successful bind and a plain dismissal continue to the password dialog, so binding is
            // optional.
            if (!AccountManager.INSTANCE.isPhoneBound() && !bindingPromptShown) {
                HintBindingPhoneDialog
                        .newInstance(new HintBindingPhoneDialog.Listener() {
                            @Override
                            public void onSuccess(String phone) {
                                ToastUtils.INSTANCE.showShort("成功绑定手机号码");
                                // Records the binding locally so later checks skip the prompt.
                                AccountManager.INSTANCE.setPhoneBound(true);
                                showPasswordDialog(amount);
                            }

                            @Override
                            public void onDismiss() {
                                showPasswordDialog(amount);
                            }
                        })
                        .show(getSupportFragmentManager(), "");
                // Set right after showing, so the prompt does not return even if the dialog was
                // dismissed without binding.
                bindingPromptShown = true;
            } else {
                showPasswordDialog(amount);
            }
        }
    }

    /**
     * Shows the password dialog for the given amount; once a password is entered, it posts amount,
     * password, the selected card's id and its bank id as a withdrawal request.
     */
    private void showPasswordDialog(final String amount) {
        InputDrawMoneyPwdDialog dialog = InputDrawMoneyPwdDialog
                .newInstance(new InputDrawMoneyPwdDialog.PasswordListener() {
                    @Override
                    public void onPasswordEntered(String password) {
                        RetrofitClient
                                .INSTANCE.getRetrofit()
                                .create(RechargeApi.class)
                                .submitWithdraw(amount, password, selectedBank.getId(), selectedBank.getBankId())
                                .compose(RxTransformers.INSTANCE.applySchedulers())
                                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                .subscribe(new HttpObserver<Object>() {
                                    @Override
                                    public void onSuccessResult(HttpRootResult<Object> result) {
                                        super.onSuccessResult(result);
                                        // The server's message is shown whatever the code; only
                                        // code 200 counts as accepted, opening the withdrawal
                                        // record and closing this screen.
                                        ToastUtils.INSTANCE.showShort(result.getMsg());
                                        if (result.getCode() == 200) {
                                            startActivity(new Intent(DrawMoneyActivity.this, WithdrawalRecordActivity.class));
                                            finish();
                                        }
                                    }

                                    @Override
                                    public void onSuccess(Object bean) {

                                    }
                                });

                    }
                });
        Bundle bundle = new Bundle();
        // The amount reaches the dialog under the key balance.
        bundle.putString("balance", amount);
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Reads the flag that DrawMoneyPassWordActivity sets to true after the server accepts a new
     * password.
     */
    private boolean hasFundPassword() {
        return AccountManager.INSTANCE.isCoinPasswordSet();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the request code of both launches of the password screen. The result code is
        // ignored and the password flag decides: backing out without setting one closes this
        // screen, otherwise the card list is reloaded.
        if (requestCode == 200) {
            if (requestCode == 200) {
                if (!hasFundPassword()) {
                    finish();
                }
                loadBankData();
            }
        }
    }


    /**
     * Starts the screen without extras; all data is fetched in onStart.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, DrawMoneyActivity.class));
    }
}
