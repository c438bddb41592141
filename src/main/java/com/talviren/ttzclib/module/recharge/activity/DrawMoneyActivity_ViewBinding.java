/*
 * Binds DrawMoneyActivity's views and clicks: the constructor finds each required view in the
 * source view, stores it in the activity's fields, and attaches a debouncing click listener that
 * forwards to the activity's single onClick. The four clickable views are also kept here so unbind
 * can detach their listeners. unbind clears the activity's fields and these listeners and may run
 * once; a second call throws IllegalStateException.
 */
package com.talviren.ttzclib.module.recharge.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talviren.ttzclib.R;
import com.talviren.ttzclib.module.recharge.mycustomview.ListViewInScrollView;

public class DrawMoneyActivity_ViewBinding<T extends DrawMoneyActivity> implements Unbinder {
  protected T target;

  private View addWayView;

  private View drawMoneyInputView;

  /**
   * The back button is bound for its click only; the activity has no field for it, so this
   * reference is unbind's only handle on it.
   */
  private View backView;

  private View nextButtonView;

  @UiThread
  public DrawMoneyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type makes the lookup throw an IllegalStateException whose
    // message includes the description string, so a layout mismatch fails at bind time.
    target.tvTitle_007 = Utils.findRequiredViewAsType(source, R.id.tvTitle_007, "field 'tvTitle_007'", TextView.class);
    target.lv_bank_card_info = Utils.findRequiredViewAsType(source, R.id.lv_bank_card_info, "field 'lv_bank_card_info'", ListViewInScrollView.class);
    // Found once as a plain View, then cast for the field, so the same instance receives both the
    // field and the listener.
    view = Utils.findRequiredView(source, R.id.tv_add_drawmoney_way, "field 'addWay' and method 'onClick'");
    target.addWay = Utils.castView(view, R.id.tv_add_drawmoney_way, "field 'addWay'", TextView.class);
    addWayView = view;
    // DebouncingOnClickListener ignores a click that comes before the re-enable runnable it posts
    // on the view has run, which limits double taps, e.g. on Next.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_draw_money, "field 'et_draw_money' and method 'onClick'");
    target.et_draw_money = Utils.castView(view, R.id.et_draw_money, "field 'et_draw_money'", EditText.class);
    drawMoneyInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.draw_money_btn_next, "field 'draw_money_btn_next' and method 'onClick'");
    target.draw_money_btn_next = Utils.castView(view, R.id.draw_money_btn_next, "field 'draw_money_btn_next'", Button.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Only the click is needed here, so no activity field is set.
    view = Utils.findRequiredView(source, R.id.iv_back_title_007, "method 'onClick'");
    backView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields and the listeners drops the references in both directions between the
    // activity and its views.
    target.tvTitle_007 = null;
    target.lv_bank_card_info = null;
    target.addWay = null;
    target.et_draw_money = null;
    target.draw_money_btn_next = null;

    addWayView.setOnClickListener(null);
    addWayView = null;
    drawMoneyInputView.setOnClickListener(null);
    drawMoneyInputView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    backView.setOnClickListener(null);
    backView = null;

    // Nulling target marks the bindings as cleared for the check at the top.
    this.target = null;
  }
}
