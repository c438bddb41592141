/*
 * Runs the account top-up screen. On creation it binds views, fills the preset amount grid, and
 * fetches the user's balance and the server's deposit channels. The channel response builds a
 * five-button type grid. Picking a type lists that type's channels, and tapping a channel stores
 * it in selectedPayWay and selectedPayIndex. Pressing next checks the amount against the channel's
 * "min-max" limit and locks the button for a five-second countdown. It then opens YGTDActivity for
 * "rengong" channels, or requests a pay URL and hands it to a PayDialog or WebViewActivity. The
 * grid index also serves as the position in getPayWaysByType, getPayWayName and handlePayResult,
 * so these must keep the same label order.
 */
package com.talviren.ttzclib.module.recharge.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.talviren.commonlib.base.BaseActivity;
import com.talviren.commonlib.rx.RxTransformers;
import com.talviren.commonlib.utils.ToastUtils;
import com.talviren.ttzclib.R;
import com.talviren.ttzclib.api.SystemApi;
import com.talviren.ttzclib.entity.account.Balance;
import com.talviren.ttzclib.entity.http.HttpRootResult;
import com.talviren.ttzclib.entity.rechargebeans.BaseRechargeBean;
import com.talviren.ttzclib.entity.rechargebeans.PayUrlBean;
import com.talviren.ttzclib.entity.rechargebeans.RechargeWayBean;
import com.talviren.ttzclib.module.account.AccountManager;
import com.talviren.ttzclib.module.recharge.adapters.AmountAdapter;
import com.talviren.ttzclib.module.recharge.adapters.PayWayButtonAdapter;
import com.talviren.ttzclib.module.recharge.adapters.PayWayLvAdapter;
import com.talviren.ttzclib.module.recharge.amountinput.DecimalInputLimiter;
import com.talviren.ttzclib.module.recharge.api.RechargeApi;
import com.talviren.ttzclib.module.recharge.mycustomview.PayDialog;
import com.talviren.ttzclib.network.HttpObserver;
import com.talviren.ttzclib.network.RetrofitClient;

import java.util.ArrayList;

public class RechargeActivity extends BaseActivity {

    @BindView(R.id.tv_yue)
    TextView tv_yue;
    @BindView(R.id.btn_recharge_next)
    TextView btn_recharge_next;
    @BindView(R.id.lv_pay_way)
    ListView lv_pay_way;
    @BindView(R.id.et_money)
    EditText et_money;
    @BindView(R.id.iv_back_title_007)
    ImageView iv_back;
    @BindView(R.id.tvTitle_007)
    TextView tvTitle;
    @BindView(R.id.gv_select_btn)
    GridView gv_select_btn;
    @BindView(R.id.gv_pay_way)
    GridView gv_pay_way;
    @BindView(R.id.tv_bianhao)
    TextView tv_bianhao;

    /**
     * Created on the first type selection and reused for every later one, so one listener writes
     * every channel tap into the same selection fields.
     */
    PayWayLvAdapter payWayAdapter;
    //是否已加载充值方式
    private boolean hasPayWays = false;
    //选中的充值类型
    private int selectedWayIndex = 0;
    //选中的充值方式
    BaseRechargeBean selectedPayWay = null;
    /**
     * -1 means no channel is chosen. submitRecharge refuses to go on while this is -1 or
     * selectedPayWay is null, and switching type resets both.
     */
    int selectedPayIndex = -1;
    /**
     * Filled only inside submitRecharge from the chosen channel's limit text, e.g. "10-5000" gives
     * 10 and 5000. They keep the last parsed values between submits.
     */
    int minMoney, maxMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        // Must run before initViews, because binding fills the @BindView fields that initViews
        // writes to.
        ButterKnife.bind(this);
        initViews();
        // Runs after initViews so the next button is already hidden before the channel response
        // can reveal it.
        loadData();
    }

    private void loadData() {


        // The balance request runs independently of the channel request; its result only updates
        // the balance label and AccountManager.
        loadBalance();


        // bindUntilEvent(DESTROY) ends the stream when the activity is destroyed, so a late
        // response never reaches the released views.
        RetrofitClient.INSTANCE.create(RechargeApi.class)
                .getDeposit()
                .compose(RxTransformers.INSTANCE.applySchedulers())
                .compose(this.<HttpRootResult<RechargeWayBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpObserver<RechargeWayBean>(this, false) {
                    @Override
                    public void onSuccess(RechargeWayBean value) {

                    }

                    // The channel data is read here from the full result; onSuccess does nothing
                    // for this request.
                    @Override
                    public void onSuccessResult(HttpRootResult<RechargeWayBean> result) {
                        super.onSuccessResult(result);
                        RechargeWayBean rechargeWayBean = result.getData();
                        // Only a non-null payload reveals the next button and builds the type
                        // grid. With null data the button stays hidden from initViews, so nothing
                        // can be submitted.
                        if (rechargeWayBean != null) {
                            btn_recharge_next.setVisibility(View.VISIBLE);
                            initPayWayTypes(rechargeWayBean);
                            hasPayWays = true;
                        }
                    }
                });
    }


    /**
     * Also called when the balance label is tapped, so the label works as a refresh.
     */
    private void loadBalance() {
        RetrofitClient.INSTANCE.create(SystemApi.class)
                .getUserBalance()
                .compose(RxTransformers.INSTANCE.applySchedulers())
                .compose(this.<HttpRootResult<Balance>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpObserver<Balance>() {
                    @Override
                    public void onSuccess(Balance value) {
                        updateBalance(value);
                    }
                });
    }

    private void updateBalance(Balance value) {
        double balance = value.getCoin();
        // The same value goes into AccountManager and the label, e.g. a coin value of 12.5 shows
        // as "余额：12.5元".
        AccountManager.INSTANCE.setBalance(balance);
        tv_yue.setText("余额：" + balance + "元");
    }

    private void initViews() {
        // Hidden until the deposit channels arrive in loadData.
        btn_recharge_next.setVisibility(View.GONE);
        tvTitle.setText("账户充值");
        DecimalInputLimiter.addDecimalLimit(et_money);
        // The cursor stays hidden until the field itself is tapped; the et_money case in onClick
        // turns it back on.
        et_money.setCursorVisible(false);
        tv_bianhao.setText("客户编号："+AccountManager.INSTANCE.getUid());
        // Also prefills the amount field, so the screen opens with a value already typed.
        initAmountButtons();

    }

    private void showPayWayList(final RechargeWayBean bean, int type) {
        if (payWayAdapter == null) {
            payWayAdapter = new PayWayLvAdapter(new PayWayLvAdapter.OnPayWayClickListener() {
                @Override
                public void onPayWayClick(BaseRechargeBean bean, int position) {
                    selectedPayWay = bean;
                    selectedPayIndex = position;
                }
            });
        }
        // Re-attaches the same adapter on every call, then replaces its items with the chosen
        // type's channels.
        lv_pay_way.setAdapter(payWayAdapter);
        ArrayList<BaseRechargeBean> list = getPayWaysByType(type, bean);
        payWayAdapter.setItems(list);
    }

    /**
     * 根据充值方式获取充值渠道
     */
    private ArrayList<BaseRechargeBean> getPayWaysByType(int type, RechargeWayBean bean) {
        // Maps a grid index to one of the bean's channel lists, in the same order as the labels in
        // initPayWayTypes: 0 to 4. Any other index returns an empty list.
        ArrayList<BaseRechargeBean> list = new ArrayList<>();
        switch (type) {
            case 0:
                list.clear();
                list.addAll(bean.getAlipay_h5());
                break;
            case 1:
                list.clear();
                list.addAll(bean.getWeixin_h5());
                break;
            case 2:
                list.clear();
                list.addAll(bean.getQq_h5());
                break;
            case 3:
                list.clear();
                list.addAll(bean.getYinhang());
                break;
            case 4:
                list.clear();
                list.addAll(bean.getUnion_h5());
                break;
        }
        return list;
    }


    private void initAmountButtons() {
        final ArrayList<String> amounts = new ArrayList<>();
        String[] amountStrs = {"10", "100", "500", "1000", "3000", "5000", "10000", "20000"};
        for (int i = 0; i < amountStrs.length; i++) {
            amounts.add(amountStrs[i]);
        }
        // Prefills "100", the entry at index 1, before any grid button is tapped.
        et_money.setText(amountStrs[1]);
        AmountAdapter adapter = new AmountAdapter(amounts, new AmountAdapter.OnSelectListener() {
            @Override
            public void onSelected(int pos) {
                // A preset tap replaces whatever was typed with that amount's text.
                et_money.setText(amounts.get(pos));
            }
        });
        gv_select_btn.setAdapter(adapter);
    }

    private void initPayWayTypes(final RechargeWayBean bean) {
        final ArrayList<String> payWays = new ArrayList<>();
        // This label order fixes the meaning of each index used later by getPayWaysByType,
        // handlePayResult and getPayWayName.
        String[] payWayNames = {"支付宝", "微信", "QQ", "银行转账", "在线网银"};
        for (int i = 0; i < payWayNames.length; i++) {
            payWays.add(payWayNames[i]);
        }
        PayWayButtonAdapter adapter = new PayWayButtonAdapter(payWays, new PayWayButtonAdapter.OnSelectListener() {
            @Override
            public void onSelected(int pos) {
                // Switching type shows the new list and clears the channel selection, so a channel
                // from the previous type cannot be submitted.
                showPayWayList(bean, pos);
                selectedWayIndex = pos;
                selectedPayWay = null;
                selectedPayIndex = -1;
            }
        });
        gv_pay_way.setAdapter(adapter);
        //默认显示支付宝渠道
        showPayWayList(bean, 0);
        selectedWayIndex = 0;
    }

    @OnClick({R.id.iv_back_title_007, R.id.btn_recharge_next, R.id.et_money, R.id.tv_yue, R.id.tv_bianhao})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_title_007:
                // Hides the soft keyboard from the amount field before finishing, if the input
                // method service is available and active.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    if (inputMethodManager.isActive())
                        inputMethodManager.hideSoftInputFromWindow(et_money.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                finish();
                break;
            case R.id.btn_recharge_next:
                // The selected type index is passed on as the position that later picks the web
                // page title and the extra sent to YGTDActivity.
                submitRecharge(selectedWayIndex);
                break;
            case R.id.et_money:
                et_money.setCursorVisible(true);
                break;
            case R.id.tv_yue:
                loadBalance();
                break;
            // Listed in @OnClick but does nothing when tapped.
            case R.id.tv_bianhao:
                break;
        }
    }

    /**
     * Both selection fields must be set, or it stops with a toast. Limits are checked only when
     * the limit text splits into at least two parts.
     */
    private void submitRecharge(final int position) {
        String money = et_money.getText().toString();
        if (selectedPayWay != null && selectedPayIndex != -1) {
            // Split on "-", e.g. "10-5000" gives ["10","5000"]. A limit with no "-" yields one
            // part and skips every check in this block, including the empty-amount check.
            String[] limits = selectedPayWay.getPay_limit().split("-");
            if (limits.length > 1) {
                minMoney = Integer.valueOf(limits[0]);
                maxMoney = Integer.valueOf(limits[1]);
                if (TextUtils.isEmpty(money)) {
                    ToastUtils.INSTANCE.showShort("请输入充值金额");
                    return;
                } else if (Float.valueOf(money) < minMoney) {
                    ToastUtils.INSTANCE.showShort("该通道最少充值" + minMoney + "元");
                    return;
                } else if (Float.valueOf(money) > maxMoney) {
                    ToastUtils.INSTANCE.showShort("该通道最多充值" + maxMoney + "元");
                    return;
                }
            }
        } else {
            ToastUtils.INSTANCE.showShort("什么也没选中");
            return;
        }
        if (selectedPayWay != null) {
            // The countdown starts and the button is disabled before branching. Even the path that
            // only toasts an empty amount locks the button for five seconds.
            countDownTimer.start();
            btn_recharge_next.setEnabled(false);
            // Channels coded "rengong" go to YGTDActivity with request code 200. onActivityResult
            // closes this screen when it returns result 200.
            if ("rengong".equals(selectedPayWay.getCode())) {
                Intent intent = new Intent(this, YGTDActivity.class);
                intent.putExtra("BaseRechargeBean", selectedPayWay);
                intent.putExtra("money", money);
                intent.putExtra("payWay", position);
                startActivityForResult(intent, 200);
            } else {
                if (TextUtils.isEmpty(money)) {
                    ToastUtils.INSTANCE.showShort("请输入充值金额");
                } else {
                    int payid = selectedPayWay.getId();
                    // The request uses the channel's own payurl and id with the raw amount text;
                    // the reply goes to handlePayResult with the type index.
                    RetrofitClient.INSTANCE.create(RechargeApi.class)
                            .requestPayUrl(selectedPayWay.getPayurl(), payid, money)
                            .compose(RxTransformers.INSTANCE.applySchedulers())
                            .compose(this.<HttpRootResult<PayUrlBean>>bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new HttpObserver<PayUrlBean>(this, false) {
                                @Override
                                public void onSuccess(PayUrlBean value) {
                                    handlePayResult(value, position);
                                }
                            });
                }
            }
        }
    }

    /**
     * Runs 5000 ms with ticks every 1000 ms. The label shows whole seconds left by integer
     * division, e.g. 3999 ms shows "3秒后重新下单". onFinish re-enables the button and restores its
     * text.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            btn_recharge_next.setText(millisUntilFinished / 1000 + "秒后重新下单");
            // Text size is the dpToPx result of 5 during the countdown and of 8 afterwards, e.g.
            // 10 and 16 at density 2.
            btn_recharge_next.setTextSize(dpToPx(RechargeActivity.this, 5));
        }

        @Override
        public void onFinish() {
            btn_recharge_next.setEnabled(true);
            btn_recharge_next.setTextSize(dpToPx(RechargeActivity.this, 8));
            btn_recharge_next.setText("下一步");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they do not touch the button after the activity is gone.
        countDownTimer.cancel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 200 on request 200 closes this screen; any other result leaves it
        // open.
        if (requestCode == 200 && resultCode == 200)
            finish();
    }

    private void handlePayResult(PayUrlBean bean, int position) {
        if (selectedPayWay == null)
            return;
        // Channel type 0 shows the pay dialog and type 1 opens a web page. Any other type does
        // nothing with the reply.
        if (selectedPayWay.getType() == 0) {
            handlePayUrl(bean);
        } else if (selectedPayWay.getType() == 1) {
            String title = "";
            // Maps the type index to the same label shown in the type grid; an unknown index
            // leaves the title empty.
            if (position == 3)
                title = "银行转账";
            else if (position == 4)
                title = "在线网银";
            else if (position == 0)
                title = "支付宝";
            else if (position == 1)
                title = "微信";
            else if (position == 2)
                title = "QQ";
            // With neither a URL nor HTML text in the reply, the server's error text is shown
            // instead of opening a page.
            if (TextUtils.isEmpty(bean.getPayurl()) && TextUtils.isEmpty(bean.getString())) {
                ToastUtils.INSTANCE.showShort(bean.getError());
            } else {
                Intent intent = new Intent(RechargeActivity.this, WebViewActivity.class);
                intent.putExtra("url", bean.getPayurl());
                intent.putExtra("string", bean.getString());
                intent.putExtra("title", title);
                RechargeActivity.this.startActivity(intent);
            }
        }
    }

    private void handlePayUrl(PayUrlBean bean) {
        if (bean != null) {
            // The dialog gets the current grid index plus the reply's URL and HTML text. Its
            // callbacks turn install and launch failures into toasts named after the chosen type.
            PayDialog dialog = new PayDialog(selectedWayIndex, this, false, bean.getPayurl(), bean.getString(), new PayDialog.OnPayListener() {
                @Override
                public void onAppNotInstalled(int type) {
                    String errMsg = "请先安装" + getPayWayName(type);
                    ToastUtils.INSTANCE.showShort(errMsg);
                }

                @Override
                public void onLaunchFailed() {
                    ToastUtils.INSTANCE.showShort("调起" + getPayWayName(selectedWayIndex) + "应用失败");
                    Log.e("xhx", "启动URI异常");
                }
            });
            dialog.show();
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, RechargeActivity.class);
        context.startActivity(intent);
    }

    public static int dpToPx(final Context context, float dp) {
        // Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 5 dp at density 1.5
        // gives 7.5 + 0.5 = 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Uses the same index-to-label mapping as the type grid; an index outside 0 to 4 gives an
     * empty string.
     */
    private String getPayWayName(int typeIndex) {
        String type = "";
        switch (typeIndex) {
            case 0:
                type = "支付宝";
                break;
            case 1:
                type = "微信";
                break;
            case 2:
                type = "QQ";
                break;
            case 3:
                type = "银行转账";
                break;
            case 4:
                type = "在线网银";
                break;
        }
        return type;
    }
}
