/*
 * Connects WebViewActivity's four view fields to the inflated layout. Only the back icon gets a
 * debounced click listener forwarding to target.onClick, and it is kept privately so unbind can
 * remove it. unbind nulls the fields, detaches that listener and clears the target, so calling it
 * twice throws.
 */
package com.talviren.ttzclib.module.recharge.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talviren.ttzclib.R;

public class WebViewActivity_ViewBinding<T extends WebViewActivity> implements Unbinder {
  protected T target;

  private View ivBackView;

  @UiThread
  public WebViewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing from source, so a layout without the WebView fails
    // here rather than later.
    target.webView = Utils.findRequiredViewAsType(source, R.id.wv_zxwy, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.iv_back_title_007, "field 'iv_back_title_007' and method 'onClick'");
    target.iv_back_title_007 = Utils.castView(view, R.id.iv_back_title_007, "field 'iv_back_title_007'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle_007 = Utils.findRequiredViewAsType(source, R.id.tvTitle_007, "field 'tvTitle_007'", TextView.class);
    target.progressBar1 = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'progressBar1'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;
    target.iv_back_title_007 = null;
    target.tvTitle_007 = null;
    target.progressBar1 = null;

    // Detaching the listener stops the back icon from calling into an unbound activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;

    this.target = null;
  }
}
