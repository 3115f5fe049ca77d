/*
 * Binds the LoginActivity fields to their views and sends clicks on five views to its onClick
 * method. The constructor finds each required view under a root, casts the ones stored in activity
 * fields, and keeps every clickable view in a field of its own. unbind nulls the five activity
 * fields, clears the five click listeners and then defers to the parent binding.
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

public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LoginActivity target;

  private View view2131296327;

  private View view2131296328;

  private View view2131296326;

  private View view2131296323;

  private View view2131296317;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Without an explicit root, views are searched in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.edTxtEmail = Utils.findRequiredViewAsType(source, R.id.activity_login_edtxt_email, "field 'edTxtEmail'", EditText.class);
    target.edTxtCardnumber = Utils.findRequiredViewAsType(source, R.id.activity_login_edtxt_card_number, "field 'edTxtCardnumber'", EditText.class);
    target.labelMembercard = Utils.findRequiredViewAsType(source, R.id.labelMembercardLogin, "field 'labelMembercard'", TextView.class);
    // txQuestion is both stored in a field and made clickable, so its lookup and its cast are
    // separate steps.
    view = Utils.findRequiredView(source, R.id.activity_login_txt_question, "field 'txQuestion' and method 'onClick'");
    target.txQuestion = Utils.castView(view, R.id.activity_login_txt_question, "field 'txQuestion'", TextView.class);
    view2131296327 = view;
    // Each click goes through ButterKnife's debouncing listener, which drops a tap that comes
    // before the main thread has re-enabled clicks after the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtMask = Utils.findRequiredViewAsType(source, R.id.mask, "field 'txtMask'", EditText.class);
    // The next four views are looked up only to attach listeners; the activity has no fields for
    // them, and the binding's own view fields keep them for unbind.
    view = Utils.findRequiredView(source, R.id.activity_login_txt_question_2, "method 'onClick'");
    view2131296328 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_login_txt_password_forgotten, "method 'onClick'");
    view2131296326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_login_btn_login, "method 'onClick'");
    view2131296323 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_back, "method 'onClick'");
    view2131296317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // target is set to null before anything else, so a second call fails with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edTxtEmail = null;
    target.edTxtCardnumber = null;
    target.labelMembercard = null;
    target.txQuestion = null;
    target.txtMask = null;

    // Each listener captures the activity, so it is removed to keep the view from holding the
    // activity after unbinding.
    view2131296327.setOnClickListener(null);
    view2131296327 = null;
    view2131296328.setOnClickListener(null);
    view2131296328 = null;
    view2131296326.setOnClickListener(null);
    view2131296326 = null;
    view2131296323.setOnClickListener(null);
    view2131296323 = null;
    view2131296317.setOnClickListener(null);
    view2131296317 = null;

    // The parent binding is cleared last, after this class's own fields.
    super.unbind();
  }
}
