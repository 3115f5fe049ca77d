/*
 * Connects a BaseActivity to its layout's views. The constructor looks up five required views by
 * id, stores them in the activity's protected fields, and sends debounced clicks on the left icon
 * to onClickLeftIcon. unbind undoes this by clearing those fields and the listener, and may run
 * only once per binding object.
 */
package com.android.kipling.framework.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.kipling.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  private View view2131296318;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    // With no source given, the lookup searches the window's whole decor view, so views outside
    // the content layout, such as the action bar's custom view, can also be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(final BaseActivity target, View source) {
    this.target = target;

    View view;
    target.titleActionBar = Utils.findRequiredViewAsType(source, R.id.activity_bar_txt_title, "field 'titleActionBar'", TextView.class);
    target.statusBadge = Utils.findRequiredViewAsType(source, R.id.textView37, "field 'statusBadge'", TextView.class);
    target.msjActionBar = Utils.findRequiredViewAsType(source, R.id.fragment_my_account_logued_next_1, "field 'msjActionBar'", ImageButton.class);
    target.imgTitleActionBar = Utils.findRequiredViewAsType(source, R.id.activity_bar_img_title, "field 'imgTitleActionBar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.activity_bar_img_back, "field 'leftIcon' and method 'onClickLeftIcon'");
    target.leftIcon = Utils.castView(view, R.id.activity_bar_img_back, "field 'leftIcon'", ImageView.class);
    // The clicked view is kept so that unbind can later remove its listener.
    view2131296318 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickLeftIcon();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    // Because target is set to null just below, any second call to unbind throws here instead of
    // silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleActionBar = null;
    target.statusBadge = null;
    target.msjActionBar = null;
    target.imgTitleActionBar = null;
    target.leftIcon = null;

    view2131296318.setOnClickListener(null);
    view2131296318 = null;
  }
}
