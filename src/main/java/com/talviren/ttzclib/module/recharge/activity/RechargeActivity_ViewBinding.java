/*
 * Connects RechargeActivity's view fields to the inflated layout and routes its clicks. The
 * constructor looks up each view in source by id and casts it into the matching field on the
 * target. The five clickable views are also kept privately and given a DebouncingOnClickListener
 * that forwards to target.onClick. unbind undoes this: it nulls the target's fields, detaches the
 * listeners, drops the views and finally the target, so a second call throws.
 */
package com.talviren.ttzclib.module.recharge.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talviren.ttzclib.R;

public class RechargeActivity_ViewBinding<T extends RechargeActivity> implements Unbinder {
  /**
   * Held until unbind; a null value marks the binding as already cleared.
   */
  protected T target;

  /**
   * This and the other view fields exist only so unbind can remove the click listeners set in the
   * constructor.
   */
  private View tvYueView;

  private View btnRechargeNextView;

  private View etMoneyView;

  private View ivBackView;

  private View tvBianhaoView;

  @UiThread
  public RechargeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source. The description text names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_yue, "field 'tv_yue' and method 'onClick'");
    target.tv_yue = Utils.castView(view, R.id.tv_yue, "field 'tv_yue'", TextView.class);
    tvYueView = view;
    // DebouncingOnClickListener ignores a click that arrives while a previous one is still being
    // handled, so a rapid double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_recharge_next, "field 'btn_recharge_next' and method 'onClick'");
    target.btn_recharge_next = Utils.castView(view, R.id.btn_recharge_next, "field 'btn_recharge_next'", TextView.class);
    btnRechargeNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // No click handler is bound for this view, so it is looked up and cast in one call.
    target.lv_pay_way = Utils.findRequiredViewAsType(source, R.id.lv_pay_way, "field 'lv_pay_way'", ListView.class);
    view = Utils.findRequiredView(source, R.id.et_money, "field 'et_money' and method 'onClick'");
    target.et_money = Utils.castView(view, R.id.et_money, "field 'et_money'", EditText.class);
    etMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back_title_007, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back_title_007, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle_007, "field 'tvTitle'", TextView.class);
    target.gv_select_btn = Utils.findRequiredViewAsType(source, R.id.gv_select_btn, "field 'gv_select_btn'", GridView.class);
    target.gv_pay_way = Utils.findRequiredViewAsType(source, R.id.gv_pay_way, "field 'gv_pay_way'", GridView.class);
    view = Utils.findRequiredView(source, R.id.tv_bianhao, "field 'tv_bianhao' and method 'onClick'");
    target.tv_bianhao = Utils.castView(view, R.id.tv_bianhao, "field 'tv_bianhao'", TextView.class);
    tvBianhaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since the fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_yue = null;
    target.btn_recharge_next = null;
    target.lv_pay_way = null;
    target.et_money = null;
    target.iv_back = null;
    target.tvTitle = null;
    target.gv_select_btn = null;
    target.gv_pay_way = null;
    target.tv_bianhao = null;

    // Removing the listeners stops these views from calling back into an activity that has been
    // unbound.
    tvYueView.setOnClickListener(null);
    tvYueView = null;
    btnRechargeNextView.setOnClickListener(null);
    btnRechargeNextView = null;
    etMoneyView.setOnClickListener(null);
    etMoneyView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvBianhaoView.setOnClickListener(null);
    tvBianhaoView = null;

    this.target = null;
  }
}
