/*
 * Lets the user report a manual transfer for one recharge channel. onCreate reads the channel
 * bean, the amount and the pay way from the intent, shows the channel's title, remark and account
 * image, and prefills the time field with the current minute. submitRecharge sends these values
 * with the entered name and time to the channel's payurl. It shows the server's message, sets
 * result 200 and closes.
 */
package com.talviren.ttzclib.module.recharge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.talviren.commonlib.base.BaseActivity;
import com.talviren.commonlib.rx.RxTransformers;
import com.talviren.commonlib.utils.ToastUtils;
import com.talviren.ttzclib.R;
import com.talviren.ttzclib.entity.http.HttpRootResult;
import com.talviren.ttzclib.entity.rechargebeans.BaseRechargeBean;
import com.talviren.ttzclib.module.recharge.api.RechargeApi;
import com.talviren.ttzclib.network.HttpObserver;
import com.talviren.ttzclib.network.RetrofitClient;
import com.talviren.ttzclib.util.image.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Manual transfer ("rengong"): shows the receiving account of the channel, takes the depositor's
 * name and time and submits them. Result 200 once submitted.
 */
public class YGTDActivity extends BaseActivity {
    /**
     * Indexed by payWay, so payWay must be 0 to 4 or building the request throws.
     */
    private static final String[] PAY_NAMES = {"支付宝", "微信", "QQ", "银行转账", "在线网银"};

    private BaseRechargeBean bean;
    private String money;
    private int payWay;
    private EditText etName;
    private EditText etTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ygtd);
        // The "BaseRechargeBean" extra is required. It is used at once for the title, and later
        // for the request.
        bean = (BaseRechargeBean) getIntent().getSerializableExtra("BaseRechargeBean");
        money = getIntent().getStringExtra("money");
        // When the extra is absent, payWay is 0, the first entry of PAY_NAMES.
        payWay = getIntent().getIntExtra("payWay", 0);
        ((TextView) findViewById(R.id.tvTitle_007)).setText(bean.getTitle());
        ((TextView) findViewById(R.id.tv_ygtd_money)).setText("充值金额：" + money + "元");
        ((TextView) findViewById(R.id.tv_ygtd_remark)).setText(bean.getPay_remark());
        etName = findViewById(R.id.et_ygtd_name);
        etTime = findViewById(R.id.et_ygtd_time);
        // The time is prefilled to the minute in the form yyyy-MM-dd HH:mm. The user can edit it,
        // and it is sent exactly as typed.
        etTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        ImageView ivAccount = findViewById(R.id.iv_ygtd_account);
        // The account image is shown only when the bean has one. Tapping it opens the same image
        // in ShowBigImgActivity.
        if (!TextUtils.isEmpty(bean.getImg())) {
            ImageLoader.loadImage(this, bean.getImg(), ivAccount);
            ivAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(YGTDActivity.this, ShowBigImgActivity.class);
                    intent.putExtra("img", bean.getImg());
                    startActivity(intent);
                }
            });
        }
        findViewById(R.id.iv_back_title_007).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_ygtd_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRecharge();
            }
        });
    }

    private void submitRecharge() {
        // The name is trimmed, but the time text is not. Neither is checked before sending.
        String inputName = etName.getText().toString().trim();
        RetrofitClient.INSTANCE.create(RechargeApi.class)
                .submitRecharge(bean.getPayurl(), money, bean.getId(), payWay, PAY_NAMES[payWay], inputName, etTime.getText().toString())
                .compose(RxTransformers.INSTANCE.applySchedulers())
                .compose(this.<HttpRootResult<Object>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpObserver<Object>(this, true) {
                    @Override
                    public void onSuccessResult(HttpRootResult<Object> result) {
                        ToastUtils.INSTANCE.showShort(result.getMsg());
                        // The result is set before finish, so the code reaches the caller's
                        // onActivityResult.
                        setResult(200);
                        finish();
                    }

                    @Override
                    public void onSuccess(Object data) {
                    }
                });
    }
}
