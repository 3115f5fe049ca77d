/*
 * Connects ContactFragment to its inflated layout. The constructor assigns the five TextViews by
 * id and wires debouncing listeners, so tapping the phone number calls call() and tapping the send
 * button calls send(). unbind clears the fields and both listeners, and it throws if called again
 * on the same instance.
 */
package com.android.kipling.app.presentacion.ui.fragment.gralmenu;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.kipling.R;

public class ContactFragment_ViewBinding implements Unbinder {
  private ContactFragment target;

  private View view7f09009f;

  private View view7f0900a0;

  @UiThread
  public ContactFragment_ViewBinding(final ContactFragment target, View source) {
    this.target = target;

    View view;
    target.txtName = Utils.findRequiredViewAsType(source, R.id.contact_txt_name, "field 'txtName'", TextView.class);
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.contact_txt_email, "field 'txtEmail'", TextView.class);
    // The phone number view is both a bound field and a click target. It is looked up once, then
    // cast to TextView for the field.
    view = Utils.findRequiredView(source, R.id.contac_txt_phone_number, "field 'txtTel' and method 'call'");
    target.txtTel = Utils.castView(view, R.id.contac_txt_phone_number, "field 'txtTel'", TextView.class);
    // Kept only so that unbind can remove this listener later.
    view7f09009f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.call();
      }
    });
    target.txtHorario = Utils.findRequiredViewAsType(source, R.id.contact_txt_horario, "field 'txtHorario'", TextView.class);
    target.txtMessage = Utils.findRequiredViewAsType(source, R.id.contact_txt_message, "field 'txtMessage'", TextView.class);
    // The send button is not stored on the fragment; it is only wired to send().
    view = Utils.findRequiredView(source, R.id.contact_btn_send, "method 'send'");
    view7f0900a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactFragment target = this.target;
    // A second unbind throws, because target was cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.txtEmail = null;
    target.txtTel = null;
    target.txtHorario = null;
    target.txtMessage = null;

    // Detaching both listeners stops the views from calling into the fragment after unbinding.
    view7f09009f.setOnClickListener(null);
    view7f09009f = null;
    view7f0900a0.setOnClickListener(null);
    view7f0900a0 = null;
  }
}
