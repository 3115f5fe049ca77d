/*
 * Connects a CatchMonkeyActivity to its layout. The constructor looks up each view by id, stores
 * it in the activity's field and wires four image views to the activity's onClick, and unbind
 * undoes all of it. The base class binds its own fields first and clears them last, so this
 * binding is nested inside it. Each instance serves one bind and one unbind.
 */
package com.android.kipling.app.presentacion.ui.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.kipling.R;
import com.android.kipling.framework.ui.activity.BaseActivity_ViewBinding;

public class CatchMonkeyActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CatchMonkeyActivity target;

  /**
   * The clickable views are also kept here, apart from the activity's fields, so unbind can still
   * remove their listeners after those fields are nulled.
   */
  private View ivBackListenerView;
  private View ivRightImageListenerView;
  private View ivCancelErrorListenerView;
  private View ivNavMapListenerView;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * or every lookup fails.
   */
  @UiThread
  public CatchMonkeyActivity_ViewBinding(CatchMonkeyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CatchMonkeyActivity_ViewBinding(final CatchMonkeyActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and this text names the field and method in
    // that error; castView then checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackListenerView = view;
    // The debouncing listener drops a click that arrives while another debounced click is still
    // being handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tvHeader, "field 'tvHeader'", TextView.class);
    target.relArchitectView = Utils.findRequiredViewAsType(source, R.id.relArchitectView, "field 'relArchitectView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivRightImage, "field 'ivRightImage' and method 'onClick'");
    target.ivRightImage = Utils.castView(view, R.id.ivRightImage, "field 'ivRightImage'", ImageView.class);
    ivRightImageListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCancelError, "field 'ivCancelError' and method 'onClick'");
    target.ivCancelError = Utils.castView(view, R.id.ivCancelError, "field 'ivCancelError'", ImageView.class);
    ivCancelErrorListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivNavMap, "field 'ivNavMap' and method 'onClick'");
    target.ivNavMap = Utils.castView(view, R.id.ivNavMap, "field 'ivNavMap'", ImageView.class);
    ivNavMapListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.relCatchMonkeyError = Utils.findRequiredViewAsType(source, R.id.layoutCatchMonkeyError, "field 'relCatchMonkeyError'", RelativeLayout.class);
    target.tvMonkeyError = Utils.findRequiredViewAsType(source, R.id.tvMonkeyError, "field 'tvMonkeyError'", TextView.class);
  }

  @Override
  public void unbind() {
    CatchMonkeyActivity target = this.target;
    // A second unbind finds target null and throws, because target is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvHeader = null;
    target.relArchitectView = null;
    target.ivRightImage = null;
    target.ivCancelError = null;
    target.ivNavMap = null;
    target.relCatchMonkeyError = null;
    target.tvMonkeyError = null;

    ivBackListenerView.setOnClickListener(null);
    ivBackListenerView = null;
    ivRightImageListenerView.setOnClickListener(null);
    ivRightImageListenerView = null;
    ivCancelErrorListenerView.setOnClickListener(null);
    ivCancelErrorListenerView = null;
    ivNavMapListenerView.setOnClickListener(null);
    ivNavMapListenerView = null;

    // Base bindings are released after this class's own, the reverse of the constructor's order.
    super.unbind();
  }
}
