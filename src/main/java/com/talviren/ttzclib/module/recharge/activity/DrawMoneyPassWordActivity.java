/*
 * Sets the fund password that withdrawals require: the user types the same six-character password
 * twice, and it is sent to the server only after the local checks pass. On a reply with code 200
 * the flag in AccountManager is set and the screen closes; DrawMoneyActivity's onActivityResult
 * then reloads or closes depending on that flag. Result code 200 is set in onCreate and never
 * changed, so the caller receives it however this screen is left.
 */
package com.talviren.ttzclib.module.recharge.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.talviren.commonlib.base.BaseActivity;
import com.talviren.commonlib.rx.RxTransformers;
import com.talviren.commonlib.utils.ToastUtils;
import com.talviren.ttzclib.R;
import com.talviren.ttzclib.entity.http.HttpRootResult;
import com.talviren.ttzclib.module.account.AccountManager;
import com.talviren.ttzclib.module.recharge.api.RechargeApi;
import com.talviren.ttzclib.network.HttpObserver;
import com.talviren.ttzclib.network.RetrofitClient;

public class DrawMoneyPassWordActivity extends BaseActivity {

    @BindView(R.id.et_draw_money_password_1)
    EditText et_draw_money_password_1;

    @BindView(R.id.et_draw_money_password_2)
    EditText et_draw_money_password_2;

    @BindView(R.id.tvTitle_007)
    TextView tvTitle_007;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_money_pass_word);
        ButterKnife.bind(this);
        tvTitle_007.setText("设置密码");
        setResult(200);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both cursors are hidden each time the screen starts and show only after their field is
        // tapped.
        hideCursors();
    }

    private void hideCursors() {

        et_draw_money_password_2.setCursorVisible(false);
        et_draw_money_password_1.setCursorVisible(false);
    }

    @OnClick
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back_title_007) {
            finish();
        } else if (id == R.id.btn_set_password) {
            submitPassword();
        } else if (id == R.id.et_draw_money_password_2) {
            et_draw_money_password_2.setCursorVisible(true);
        } else if (id == R.id.et_draw_money_password_1) {
            et_draw_money_password_1.setCursorVisible(true);
        }
    }

    private void submitPassword() {
        String inputPwd1 = et_draw_money_password_1.getText().toString();
        String inputPwd2 = et_draw_money_password_2.getText().toString();

        // Empty fields are caught first, so the user sees this message rather than the format one.
        if (TextUtils.isEmpty(inputPwd1) || TextUtils.isEmpty(inputPwd2)) {
            ToastUtils.INSTANCE.showShort("密码不能为空");
            return;
        }

        // Pattern and length checks together demand exactly six ASCII letters or digits; e.g.
        // abc123 passes, while abc12, abc1234 or abc12! fail.
        if (!inputPwd1.matches("^[0-9a-zA-Z]{6}") || !inputPwd2.matches("^[0-9a-zA-Z]{6}")
                || inputPwd1.length() != 6 || inputPwd2.length() != 6) {
            ToastUtils.INSTANCE.showShort("密码只能是6位只能含有数字字母");
            return;
        }

        // The comparison is case-sensitive, so Abc123 and abc123 count as different.
        if (!inputPwd1.equals(inputPwd2)) {
            ToastUtils.INSTANCE.showShort("两次输入的密码不正确");
            return;
        }

        // Both entries go to the server, as passwd1 and passwd2.
        RetrofitClient
                .INSTANCE
                .create(RechargeApi.class)
                .setFundPassword(inputPwd1, inputPwd2)
                .compose(RxTransformers.INSTANCE.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpObserver<Object>(this, true) {
                    @Override
                    public void onSuccessResult(HttpRootResult<Object> result) {
                        super.onSuccessResult(result);
                        // The server's message is shown on any reply; only code 200 marks the
                        // password as set and closes the screen, otherwise the user stays to try
                        // again.
                        ToastUtils.INSTANCE.showShort(result.getMsg());
                        if (result.getCode() == 200) {
                            // DrawMoneyActivity checks this flag on return; if it stayed false
                            // that screen would close itself.
                            AccountManager.INSTANCE.setCoinPasswordSet(true);
                            finish();
                        }
                    }

                    @Override
                    public void onSuccess(Object bean) {

                    }
                });
    }
}
