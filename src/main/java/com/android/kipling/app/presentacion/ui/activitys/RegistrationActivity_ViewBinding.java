/*
 * Binds the registration screen's views into the activity's fields and routes their clicks, plus
 * one focus change, to the activity's handlers. The constructor looks up each view by id under the
 * source view and casts it to the field's type. For every view that gets a listener, it keeps a
 * private reference so unbind can detach that listener later. The parent binding runs first in the
 * constructor and last in unbind, so base-class bindings exist before this screen's are made and
 * outlive them during teardown. unbind works once; a second call throws.
 */
package com.android.kipling.app.presentacion.ui.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.kipling.R;
import com.android.kipling.framework.ui.activity.BaseActivity_ViewBinding;

public class RegistrationActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Activity whose fields are filled in; unbind sets it to null, which also marks the binding as
   * already cleared.
   */
  private RegistrationActivity target;

  /**
   * These view fields exist only so unbind can remove the listeners set in the constructor; each
   * is assigned right after its listener is attached.
   */
  private View view2131296346;

  private View view2131296354;

  private View view2131296339;

  private View view2131296760;

  private View view2131296338;

  @UiThread
  public RegistrationActivity_ViewBinding(RegistrationActivity target) {
    // Uses the window's decor view as the search root, so every id below must exist somewhere in
    // the activity's whole window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistrationActivity_ViewBinding(final RegistrationActivity target, View source) {
    // The parent binds first, so any views it handles are in place before this screen's fields are
    // filled.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error message.
    target.spnTitle = Utils.findRequiredViewAsType(source, R.id.activity_registration_spn_title, "field 'spnTitle'", Spinner.class);
    target.spnLanguaje = Utils.findRequiredViewAsType(source, R.id.activity_registration_spn_country, "field 'spnLanguaje'", Spinner.class);
    target.edTxtFirstName = Utils.findRequiredViewAsType(source, R.id.activity_registration_edtxt_first_name, "field 'edTxtFirstName'", EditText.class);
    target.edTxtLastName = Utils.findRequiredViewAsType(source, R.id.activity_registration_edtxt_last_name, "field 'edTxtLastName'", EditText.class);
    target.edTxtEmail = Utils.findRequiredViewAsType(source, R.id.activity_registration_edtxt_email, "field 'edTxtEmail'", EditText.class);
    target.edTxtPass = Utils.findRequiredViewAsType(source, R.id.activity_registration_edtxt_pass, "field 'edTxtPass'", EditText.class);
    // The birthday field gets both a click and a focus listener, so the activity reacts whether
    // the user taps it or reaches it by moving focus; changeFocus also receives whether focus was
    // gained or lost.
    view = Utils.findRequiredView(source, R.id.activity_registration_edtxt_birthday, "field 'edTxtDateBirth', method 'onClick', and method 'changeFocus'");
    target.edTxtDateBirth = Utils.castView(view, R.id.activity_registration_edtxt_birthday, "field 'edTxtDateBirth'", EditText.class);
    view2131296346 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has moved past the
    // one just handled, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The same onClick serves several views here, so the activity has to tell them apart by
        // the view it receives.
        target.onClick(p0);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.changeFocus(p0, p1);
      }
    });
    target.chkNewsKipling = Utils.findRequiredViewAsType(source, R.id.activity_registration_chk_news, "field 'chkNewsKipling'", CheckBox.class);
    target.chkPrivacy = Utils.findRequiredViewAsType(source, R.id.activity_registration_chk_privacy_statement, "field 'chkPrivacy'", CheckBox.class);
    // The privacy text opens the terms screen; the clicked view is not passed on.
    view = Utils.findRequiredView(source, R.id.activity_registration_txt_privacy_statement, "field 'edTxtPrivacyStatment' and method 'openTermsAndConditionsScreen'");
    target.edTxtPrivacyStatment = Utils.castView(view, R.id.activity_registration_txt_privacy_statement, "field 'edTxtPrivacyStatment'", TextView.class);
    view2131296354 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTermsAndConditionsScreen();
      }
    });
    target.txTitleText = Utils.findRequiredViewAsType(source, R.id.registration_tx_title_text, "field 'txTitleText'", TextView.class);
    target.txTitle = Utils.findRequiredViewAsType(source, R.id.registration_tx_title, "field 'txTitle'", TextView.class);
    target.txFirstName = Utils.findRequiredViewAsType(source, R.id.registration_tx_first_name, "field 'txFirstName'", TextView.class);
    target.txLastName = Utils.findRequiredViewAsType(source, R.id.registration_tx_last_name, "field 'txLastName'", TextView.class);
    target.txCountry = Utils.findRequiredViewAsType(source, R.id.registration_tx_country, "field 'txCountry'", TextView.class);
    target.txEmail = Utils.findRequiredViewAsType(source, R.id.registration_tx_email, "field 'txEmail'", TextView.class);
    target.txPass = Utils.findRequiredViewAsType(source, R.id.registration_tx_pass, "field 'txPass'", TextView.class);
    target.txBith = Utils.findRequiredViewAsType(source, R.id.registration_tx_birth, "field 'txBith'", TextView.class);
    target.txNews = Utils.findRequiredViewAsType(source, R.id.registration_tx_news, "field 'txNews'", TextView.class);
    // The register button, the account link and the back view below all share onClick with the
    // birthday field.
    view = Utils.findRequiredView(source, R.id.activity_registration_btn_register, "field 'btnRegister' and method 'onClick'");
    target.btnRegister = Utils.castView(view, R.id.activity_registration_btn_register, "field 'btnRegister'", Button.class);
    view2131296339 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.registration_tx_tiene_cuenta, "field 'txTieneCuenta' and method 'onClick'");
    target.txTieneCuenta = Utils.castView(view, R.id.registration_tx_tiene_cuenta, "field 'txTieneCuenta'", TextView.class);
    view2131296760 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back view has no field in the activity; this reference is kept only so unbind can clear
    // its listener.
    view = Utils.findRequiredView(source, R.id.activity_registration_back, "method 'onClick'");
    view2131296338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegistrationActivity target = this.target;
    // Guards against a second unbind, which would otherwise null fields the activity may already
    // be reusing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are released, so the binding no longer points at the activity even
    // if a later step throws.
    this.target = null;

    // Nulling every bound field drops the activity's references to the views once they are
    // unbound.
    target.spnTitle = null;
    target.spnLanguaje = null;
    target.edTxtFirstName = null;
    target.edTxtLastName = null;
    target.edTxtEmail = null;
    target.edTxtPass = null;
    target.edTxtDateBirth = null;
    target.chkNewsKipling = null;
    target.chkPrivacy = null;
    target.edTxtPrivacyStatment = null;
    target.txTitleText = null;
    target.txTitle = null;
    target.txFirstName = null;
    target.txLastName = null;
    target.txCountry = null;
    target.txEmail = null;
    target.txPass = null;
    target.txBith = null;
    target.txNews = null;
    target.btnRegister = null;
    target.txTieneCuenta = null;

    // The birthday field is the only view with two listeners, so both must be removed here.
    view2131296346.setOnClickListener(null);
    view2131296346.setOnFocusChangeListener(null);
    view2131296346 = null;
    view2131296354.setOnClickListener(null);
    view2131296354 = null;
    view2131296339.setOnClickListener(null);
    view2131296339 = null;
    view2131296760.setOnClickListener(null);
    view2131296760 = null;
    view2131296338.setOnClickListener(null);
    view2131296338 = null;

    // The parent is unbound last, mirroring the constructor, where it was bound first.
    super.unbind();
  }
}
