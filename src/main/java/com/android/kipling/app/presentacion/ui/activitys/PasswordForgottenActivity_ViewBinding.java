/*
 * Binds PasswordForgottenActivity's email field and attaches debouncing click listeners to the
 * send and cross buttons. Both listeners forward to the same onClick, which chooses the action by
 * view id. unbind nulls the field and detaches both listeners, and throws if called twice.
 */
package com.android.kipling.app.presentacion.ui.activitys;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.kipling.R;
import com.android.kipling.framework.ui.activity.BaseActivity_ViewBinding;

public class PasswordForgottenActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PasswordForgottenActivity target;

  /**
   * Held only so unbind can remove the send button's listener.
   */
  private View view2131296329;

  /**
   * Held only so unbind can remove the cross button's listener.
   */
  private View view2131296330;

  @UiThread
  public PasswordForgottenActivity_ViewBinding(PasswordForgottenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PasswordForgottenActivity_ViewBinding(final PasswordForgottenActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.activity_password_forgotten_edtxt_email, "field 'txtEmail'", EditText.class);
    View view;
    // The buttons are looked up only for their click handlers and are not stored on the activity.
    view = Utils.findRequiredView(source, R.id.activity_password_forgotten_btn_send, "method 'onClick'");
    view2131296329 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_password_forgotten_cross, "method 'onClick'");
    view2131296330 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PasswordForgottenActivity target = this.target;
    // A second unbind throws here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtEmail = null;

    view2131296329.setOnClickListener(null);
    view2131296329 = null;
    view2131296330.setOnClickListener(null);
    view2131296330 = null;

    super.unbind();
  }
}
