/*
 * Binds the member card screen's email field, card field and label into the activity. It wires the
 * friends link, the continue button and the back view to the activity's single onClick. That
 * handler tells the three apart by view id, so all of them must keep their distinct ids. The
 * clickable views are kept privately only for unbind, which detaches their listeners after nulling
 * the fields and before releasing the parent binding; a second unbind throws.
 */
package com.android.kipling.app.presentacion.ui.activitys;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.kipling.R;
import com.android.kipling.framework.ui.activity.BaseActivity_ViewBinding;

public class RegistrationWithMembercardActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RegistrationWithMembercardActivity target;

  private View view2131296336;

  private View view2131296334;

  private View view2131296333;

  @UiThread
  public RegistrationWithMembercardActivity_ViewBinding(RegistrationWithMembercardActivity target) {
    // The decor view of the activity's window is the root for all lookups below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistrationWithMembercardActivity_ViewBinding(
      final RegistrationWithMembercardActivity target, View source) {
    // The parent binding is created before this screen's fields are filled.
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws if its id is missing or if the view is not of the requested
    // class.
    target.edTxtEmail = Utils.findRequiredViewAsType(source, R.id.activity_register_edtxt_membercard_email, "field 'edTxtEmail'", EditText.class);
    target.labelMembercard = Utils.findRequiredViewAsType(source, R.id.labelMembercard, "field 'labelMembercard'", TextView.class);
    target.edTxtMembercard = Utils.findRequiredViewAsType(source, R.id.activity_register_membercard_edtxt_membercard, "field 'edTxtMembercard'", EditText.class);
    // None of the three clickable views has a field in the activity; their references are stored
    // here only for unbind.
    view = Utils.findRequiredView(source, R.id.activity_register_membercard_tx_kipling_friends, "method 'onClick'");
    view2131296336 = view;
    // Debounced listener passing the clicked view, whose id selects the branch in the activity's
    // switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_register_membercard_continue, "method 'onClick'");
    view2131296334 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_register_membercard_back, "method 'onClick'");
    view2131296333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegistrationWithMembercardActivity target = this.target;
    // Refuses a second unbind, because the target was already nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the activity's references to the three views.
    target.edTxtEmail = null;
    target.labelMembercard = null;
    target.edTxtMembercard = null;

    // Removes each click listener so the views can no longer call onClick on the unbound activity.
    view2131296336.setOnClickListener(null);
    view2131296336 = null;
    view2131296334.setOnClickListener(null);
    view2131296334 = null;
    view2131296333.setOnClickListener(null);
    view2131296333 = null;

    // The parent is released last, mirroring the constructor order.
    super.unbind();
  }
}
