/*
 * Assigns the two text views and the radio button of a PayWayLvAdapter.ViewHolder from its row
 * view, and unbind clears those fields and its target. ButterKnife.bind locates this class by the
 * holder's binary name with _ViewBinding appended.
 */
package com.talviren.ttzclib.module.recharge.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talviren.ttzclib.R;

public class PayWayLvAdapter$ViewHolder_ViewBinding<T extends PayWayLvAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PayWayLvAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.lv_pay_way_tv1 = Utils.findRequiredViewAsType(source, R.id.lv_pay_way_tv1, "field 'lv_pay_way_tv1'", TextView.class);
    target.lv_pay_way_tv2 = Utils.findRequiredViewAsType(source, R.id.lv_pay_way_tv2, "field 'lv_pay_way_tv2'", TextView.class);
    target.lv_pay_way_rbtn = Utils.findRequiredViewAsType(source, R.id.lv_pay_way_rbtn, "field 'lv_pay_way_rbtn'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_pay_way_tv1 = null;
    target.lv_pay_way_tv2 = null;
    target.lv_pay_way_rbtn = null;

    this.target = null;
  }
}
