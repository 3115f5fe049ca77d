/*
 * Connects the activity's view fields and click handlers to views in its layout, in the form of a
 * ButterKnife generated binding. The constructor finds each view by id, and Utils throws with the
 * quoted description when a view is missing or has the wrong type. It keeps the clickable views
 * and attaches debouncing listeners that call back into the activity. unbind undoes all of this,
 * and a second call throws because target is then null.
 */
package com.android.kipling.app.presentacion.ui.activitys;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.kipling.R;
import com.android.kipling.framework.ui.activity.BaseActivity_ViewBinding;

public class WebViewGenericActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * The activity being bound. It is cleared by unbind, which is how a repeated unbind is detected.
   */
  private WebViewGenericActivity target;

  /**
   * Clickable views are kept so that unbind can detach their listeners.
   */
  private View btnBackView;

  private View btnForwardView;

  private View btnShareView;

  private View btnBookmarkView;

  @UiThread
  public WebViewGenericActivity_ViewBinding(WebViewGenericActivity target) {
    // The window's decor view is the root that every id is searched under.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewGenericActivity_ViewBinding(final WebViewGenericActivity target, View source) {
    // The parent binding handles the base activity's views first.
    super(target, source);

    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.fragment_webview, "field 'webView'", WebView.class);
    target.webViewControls = Utils.findRequiredViewAsType(source, R.id.fragment_webview_controls, "field 'webViewControls'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fragment_webview_ctrl_back, "field 'btnBack' and method 'goBack'");
    target.btnBack = Utils.castView(view, R.id.fragment_webview_ctrl_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    // ButterKnife's debouncing listener filters out rapid repeat taps, so one burst of clicks runs
    // goBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_webview_ctrl_forward, "field 'btnForward' and method 'goForward'");
    target.btnForward = Utils.castView(view, R.id.fragment_webview_ctrl_forward, "field 'btnForward'", ImageButton.class);
    btnForwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goForward();
      }
    });
    // Share and bookmark have no field on the activity, only a click listener.
    view = Utils.findRequiredView(source, R.id.fragment_webview_ctrl_share, "method 'shareUrl'");
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareUrl();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_webview_ctrl_bookmark, "method 'addBookmark'");
    btnBookmarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addBookmark();
      }
    });
  }

  @Override
  public void unbind() {
    WebViewGenericActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.webViewControls = null;
    target.btnBack = null;
    target.btnForward = null;

    // Removing the listeners stops these views from keeping a reference to the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnForwardView.setOnClickListener(null);
    btnForwardView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
    btnBookmarkView.setOnClickListener(null);
    btnBookmarkView = null;

    // The parent is cleared last, after this class's own references.
    super.unbind();
  }
}
