/*
 * Connects VouchersTabsFragment.refreshLayout to the view with id vouchers_swipe_refresh_layout
 * when constructed, and sets the field back to null on unbind.
 */
package com.android.kipling.app.presentacion.ui.fragment.gralmenu.vouchers;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.kipling.R;

public class VouchersTabsFragment_ViewBinding implements Unbinder {
  private VouchersTabsFragment target;

  @UiThread
  public VouchersTabsFragment_ViewBinding(VouchersTabsFragment target, View source) {
    this.target = target;

    // The view must exist in source with that id and be a SwipeRefreshLayout, or binding fails
    // here.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.vouchers_swipe_refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VouchersTabsFragment target = this.target;
    // target is cleared on the first unbind, so any second call throws this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
  }
}
