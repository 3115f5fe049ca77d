/*
 * Connects ChangePasswordFragment to its inflated layout. The constructor assigns the three
 * password fields by id and attaches debouncing click listeners to the cancel and save buttons,
 * both forwarding to the fragment's click method. unbind reverses this by clearing the fragment's
 * fields and the button listeners, and it may run only once per instance.
 */
package com.android.kipling.app.presentacion.ui.fragment.gralmenu;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.kipling.R;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
  private ChangePasswordFragment target;

  /**
   * Button references are kept only so that unbind can detach their listeners.
   */
  private View view7f09008a;

  private View view7f09008b;

  @UiThread
  public ChangePasswordFragment_ViewBinding(final ChangePasswordFragment target, View source) {
    this.target = target;

    View view;
    // The "required" lookups fail if the id is missing from the layout or has the wrong view type,
    // so these ids must stay in step with fragment_change_password.
    target.editTextCurrentPass = Utils.findRequiredViewAsType(source, R.id.change_pass_ed_txt_current, "field 'editTextCurrentPass'", EditText.class);
    target.editTextNewPass = Utils.findRequiredViewAsType(source, R.id.change_pass_ed_txt_new, "field 'editTextNewPass'", EditText.class);
    target.editTextRepeatNewPass = Utils.findRequiredViewAsType(source, R.id.change_pass_ed_txt_repeat, "field 'editTextRepeatNewPass'", EditText.class);
    view = Utils.findRequiredView(source, R.id.change_pass_ed_btn_cancel, "method 'click'");
    view7f09008a = view;
    // DebouncingOnClickListener ignores clicks arriving in rapid succession, which keeps a quick
    // double tap on save from posting the request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_pass_ed_btn_save, "method 'click'");
    view7f09008b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextCurrentPass = null;
    target.editTextNewPass = null;
    target.editTextRepeatNewPass = null;

    // Removing the listeners drops the anonymous classes' hold on the fragment, so the buttons no
    // longer call into it after unbinding.
    view7f09008a.setOnClickListener(null);
    view7f09008a = null;
    view7f09008b.setOnClickListener(null);
    view7f09008b = null;
  }
}
