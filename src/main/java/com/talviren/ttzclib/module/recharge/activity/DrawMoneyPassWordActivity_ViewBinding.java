/*
 * Binds DrawMoneyPassWordActivity to its layout: the two password fields and the title are found
 * and stored in the activity's fields. The two fields and the back and set-password buttons each
 * get a debouncing click listener that calls the activity's onClick. References to those four
 * clicked views are kept so unbind can remove their listeners, and unbind clears everything it set
 * and may run once; a second call throws IllegalStateException.
 */
package com.talviren.ttzclib.module.recharge.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talviren.ttzclib.R;

public class DrawMoneyPassWordActivity_ViewBinding<T extends DrawMoneyPassWordActivity> implements Unbinder {
  protected T target;

  private View password2View;

  private View password1View;

  private View backView;

  private View setPasswordView;

  @UiThread
  public DrawMoneyPassWordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type makes the lookup or cast throw, naming the field in the
    // message, so binding fails at once.
    view = Utils.findRequiredView(source, R.id.et_draw_money_password_2, "field 'et_draw_money_password_2' and method 'onClick'");
    target.et_draw_money_password_2 = Utils.castView(view, R.id.et_draw_money_password_2, "field 'et_draw_money_password_2'", EditText.class);
    password2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_draw_money_password_1, "field 'et_draw_money_password_1' and method 'onClick'");
    target.et_draw_money_password_1 = Utils.castView(view, R.id.et_draw_money_password_1, "field 'et_draw_money_password_1'", EditText.class);
    password1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The title is for display only, so it gets a field but no listener.
    target.tvTitle_007 = Utils.findRequiredViewAsType(source, R.id.tvTitle_007, "field 'tvTitle_007'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back_title_007, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Like back, the set-password button is bound for its click only; the activity holds no field
    // for it.
    view = Utils.findRequiredView(source, R.id.btn_set_password, "method 'onClick'");
    setPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // this.target becomes null at the end, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_draw_money_password_2 = null;
    target.et_draw_money_password_1 = null;
    target.tvTitle_007 = null;

    password2View.setOnClickListener(null);
    password2View = null;
    password1View.setOnClickListener(null);
    password1View = null;
    backView.setOnClickListener(null);
    backView = null;
    setPasswordView.setOnClickListener(null);
    setPasswordView = null;

    this.target = null;
  }
}
