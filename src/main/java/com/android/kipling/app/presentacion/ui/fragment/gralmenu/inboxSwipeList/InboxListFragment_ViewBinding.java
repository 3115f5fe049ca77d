/*
 * Binds and unbinds the three views InboxListFragment uses. The constructor finds each view by id
 * in the source view and assigns it to the fragment's field, failing if a view is missing or has
 * another type. unbind clears those fields and drops the target.
 */
package com.android.kipling.app.presentacion.ui.fragment.gralmenu.inboxSwipeList;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.kipling.R;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class InboxListFragment_ViewBinding implements Unbinder {
  private InboxListFragment target;

  @UiThread
  public InboxListFragment_ViewBinding(InboxListFragment target, View source) {
    this.target = target;

    target.swipelistview = Utils.findRequiredViewAsType(source, R.id.example_swipe_lv_list, "field 'swipelistview'", SwipeMenuListView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView56, "field 'textView'", TextView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.inbox_swipe_refresh_layout, "field 'ptrFrame'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InboxListFragment target = this.target;
    // A second unbind throws because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipelistview = null;
    target.textView = null;
    target.ptrFrame = null;
  }
}
