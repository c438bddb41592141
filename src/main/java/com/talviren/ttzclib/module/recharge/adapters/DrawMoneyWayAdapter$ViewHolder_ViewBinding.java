/*
 * Fills the three view fields of a DrawMoneyWayAdapter.ViewHolder from a row view and clears them
 * on unbind; ButterKnife.bind finds this class from the holder's binary name plus the _ViewBinding
 * suffix, so its name must stay in step with the holder.
 */
package com.talviren.ttzclib.module.recharge.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talviren.ttzclib.R;

public class DrawMoneyWayAdapter$ViewHolder_ViewBinding<T extends DrawMoneyWayAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DrawMoneyWayAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or holds a view of another type, naming
    // the field in the message.
    target.tv_bank_card = Utils.findRequiredViewAsType(source, R.id.tv_bank_card, "field 'tv_bank_card'", TextView.class);
    target.rbtn_is_selected = Utils.findRequiredViewAsType(source, R.id.rbtn_is_selected, "field 'rbtn_is_selected'", RadioButton.class);
    target.rl_item_draw_way = Utils.findRequiredViewAsType(source, R.id.rl_item_draw_way, "field 'rl_item_draw_way'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_bank_card = null;
    target.rbtn_is_selected = null;
    target.rl_item_draw_way = null;

    this.target = null;
  }
}
