/*
 * Attaches KiplingFriendsFragment's clickLink handler to the monkey game link view and keeps that
 * view so unbind can remove the listener. No fields are set on the fragment, and a second unbind
 * throws.
 */
package com.android.kipling.app.presentacion.ui.fragment.gralmenu;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.kipling.R;

public class KiplingFriendsFragment_ViewBinding implements Unbinder {
  private KiplingFriendsFragment target;

  private View view2131296959;

  @UiThread
  public KiplingFriendsFragment_ViewBinding(final KiplingFriendsFragment target, View source) {
    this.target = target;

    View view;
    // The view must exist in the layout or binding fails; it is kept only for its click.
    view = Utils.findRequiredView(source, R.id.txt_link_monkey_game, "method 'clickLink'");
    view2131296959 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLink(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    KiplingFriendsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Detaching the listener releases the captured fragment.
    view2131296959.setOnClickListener(null);
    view2131296959 = null;
  }
}
