/*
 * Binds the confirmation screen's name and body text views into the activity and wires the profile
 * button to openPersonalDetails and the skip link to openHome. Both clickable views are kept
 * privately, only so unbind can detach their listeners. The parent binding is created first and
 * released last, and a second unbind throws.
 */
package com.android.kipling.app.presentacion.ui.activitys;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.kipling.R;
import com.android.kipling.framework.ui.activity.BaseActivity_ViewBinding;

public class RegistrationConfirmationActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RegistrationConfirmationActivity target;

  private View view2131296342;

  private View view2131296343;

  @UiThread
  public RegistrationConfirmationActivity_ViewBinding(RegistrationConfirmationActivity target) {
    // Searches the whole window from its decor view, so both text ids and both clickable ids must
    // be present in the inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistrationConfirmationActivity_ViewBinding(final RegistrationConfirmationActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if its view is missing or is not a TextView.
    target.txtName = Utils.findRequiredViewAsType(source, R.id.activity_registration_confirmation_txt_name, "field 'txtName'", TextView.class);
    target.txtText = Utils.findRequiredViewAsType(source, R.id.activity_registration_confirmation_txt_text, "field 'txtText'", TextView.class);
    // Neither clickable view is stored in the activity; the listener only calls a method that
    // takes no arguments, so the clicked view is dropped.
    view = Utils.findRequiredView(source, R.id.activity_registration_confirmation_btn_profile, "method 'openPersonalDetails'");
    view2131296342 = view;
    // Debounced, so a rapid double tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPersonalDetails();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_registration_confirmation_lnk_skip, "method 'openHome'");
    view2131296343 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openHome();
      }
    });
  }

  @Override
  public void unbind() {
    RegistrationConfirmationActivity target = this.target;
    // A second unbind fails here before anything else is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.txtText = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // unbound activity.
    view2131296342.setOnClickListener(null);
    view2131296342 = null;
    view2131296343.setOnClickListener(null);
    view2131296343 = null;

    super.unbind();
  }
}
