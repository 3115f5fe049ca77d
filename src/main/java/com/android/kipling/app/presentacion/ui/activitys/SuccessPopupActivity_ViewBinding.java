/*
 * Wires SuccessPopupActivity's views and clicks in the Butter Knife pattern. The constructor looks
 * up each required view under the source view and assigns it to the activity's field. For the six
 * clickable ids, it installs a DebouncingOnClickListener that forwards to the activity's onClick.
 * The clickable views are kept in fields so unbind can later detach their listeners. unbind works
 * once: it clears the activity's view fields, removes the listeners and drops its own references.
 */
package com.android.kipling.app.presentacion.ui.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.kipling.R;

public class SuccessPopupActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected and rejected.
   */
  private SuccessPopupActivity target;

  private View view2131296600;

  private View view2131296896;

  private View view2131296586;

  private View view2131296595;

  private View view2131296592;

  private View view2131296634;

  @UiThread
  public SuccessPopupActivity_ViewBinding(SuccessPopupActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuccessPopupActivity_ViewBinding(final SuccessPopupActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type, so
    // removing or retyping a view in the layout fails at bind time.
    target.ivHeaderCenter = Utils.findRequiredViewAsType(source, R.id.ivHeaderCenter, "field 'ivHeaderCenter'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_headerRight, "field 'ivHeaderRight' and method 'onClick'");
    target.ivHeaderRight = Utils.castView(view, R.id.iv_headerRight, "field 'ivHeaderRight'", ImageView.class);
    view2131296600 = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // rapid taps on an icon trigger one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvEarnedPoints = Utils.findRequiredViewAsType(source, R.id.tvEarnedPoints, "field 'tvEarnedPoints'", TextView.class);
    target.ivMonkeyImage = Utils.findRequiredViewAsType(source, R.id.ivMonkeyImage, "field 'ivMonkeyImage'", ImageView.class);
    target.tvFound = Utils.findRequiredViewAsType(source, R.id.tvFound, "field 'tvFound'", TextView.class);
    target.tvWorthMessage = Utils.findRequiredViewAsType(source, R.id.tvWorthMessage, "field 'tvWorthMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvCollection, "field 'tvCollection' and method 'onClick'");
    target.tvCollection = Utils.castView(view, R.id.tvCollection, "field 'tvCollection'", TextView.class);
    view2131296896 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivFacebook, "field 'ivFacebook' and method 'onClick'");
    target.ivFacebook = Utils.castView(view, R.id.ivFacebook, "field 'ivFacebook'", ImageView.class);
    view2131296586 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivTwitter, "field 'ivTwitter' and method 'onClick'");
    target.ivTwitter = Utils.castView(view, R.id.ivTwitter, "field 'ivTwitter'", ImageView.class);
    view2131296595 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPinterest, "field 'ivPinterest' and method 'onClick'");
    target.ivPinterest = Utils.castView(view, R.id.ivPinterest, "field 'ivPinterest'", ImageView.class);
    view2131296592 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // login_button has no field in the activity; only its click is wired, and onClick takes no
    // action for that id.
    view = Utils.findRequiredView(source, R.id.login_button, "method 'onClick'");
    view2131296634 = view;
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
    SuccessPopupActivity target = this.target;
    // Guards against calling unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderCenter = null;
    target.ivHeaderRight = null;
    target.tvEarnedPoints = null;
    target.ivMonkeyImage = null;
    target.tvFound = null;
    target.tvWorthMessage = null;
    target.tvCollection = null;
    target.ivFacebook = null;
    target.ivTwitter = null;
    target.ivPinterest = null;

    // Listeners are removed so the views no longer reference the activity after unbinding.
    view2131296600.setOnClickListener(null);
    view2131296600 = null;
    view2131296896.setOnClickListener(null);
    view2131296896 = null;
    view2131296586.setOnClickListener(null);
    view2131296586 = null;
    view2131296595.setOnClickListener(null);
    view2131296595 = null;
    view2131296592.setOnClickListener(null);
    view2131296592 = null;
    view2131296634.setOnClickListener(null);
    view2131296634 = null;
  }
}
