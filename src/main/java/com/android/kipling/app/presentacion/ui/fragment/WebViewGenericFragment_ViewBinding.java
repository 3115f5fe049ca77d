/*
 * Binds WebViewGenericFragment's annotated fields to the views found by id in the given root, and
 * attaches click listeners that route both control buttons to bottomClick. Required lookups throw
 * if an id is missing or has the wrong type. The two button views are kept so unbind can detach
 * their listeners, and unbind also nulls every bound field.
 */
package com.android.kipling.app.presentacion.ui.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.kipling.R;

import im.delight.android.webview.AdvancedWebView;

public class WebViewGenericFragment_ViewBinding implements Unbinder {
  private WebViewGenericFragment target;

  /**
   * The back button view, kept only so unbind can remove its listener.
   */
  private View view2131296511;

  /**
   * The forward button view, kept for the same reason.
   */
  private View view2131296513;

  @UiThread
  public WebViewGenericFragment_ViewBinding(final WebViewGenericFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted field name if the view is missing or has the
    // wrong type.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", AdvancedWebView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.webViewControls = Utils.findRequiredViewAsType(source, R.id.fragment_webview_controls, "field 'webViewControls'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.fragment_webview_ctrl_back, "field 'btnBack' and method 'bottomClick'");
    target.btnBack = Utils.castView(view, R.id.fragment_webview_ctrl_back, "field 'btnBack'", ImageButton.class);
    view2131296511 = view;
    // The debouncing listener ignores repeated clicks in quick succession, so one tap moves the
    // history index only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bottomClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_webview_ctrl_forward, "field 'btnForward' and method 'bottomClick'");
    target.btnForward = Utils.castView(view, R.id.fragment_webview_ctrl_forward, "field 'btnForward'", ImageButton.class);
    view2131296513 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bottomClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewGenericFragment target = this.target;
    // A second unbind call throws, because the target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.swipeLayout = null;
    target.webViewControls = null;
    target.btnBack = null;
    target.btnForward = null;

    // Listeners are removed so the buttons no longer call into the fragment after unbinding.
    view2131296511.setOnClickListener(null);
    view2131296511 = null;
    view2131296513.setOnClickListener(null);
    view2131296513 = null;
  }
}
