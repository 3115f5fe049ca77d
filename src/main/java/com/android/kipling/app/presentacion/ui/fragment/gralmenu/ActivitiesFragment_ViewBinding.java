/*
 * Connects the layout's views to ActivitiesFragment's fields and routes clicks on both arrow
 * images to clickFlecha. The constructor looks up each view by id and fails with an exception
 * naming the field when a required view is missing. It keeps the two arrow views so unbind can
 * detach their listeners. unbind nulls every field, clears both listeners and may be called only
 * once.
 */
package com.android.kipling.app.presentacion.ui.fragment.gralmenu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.kipling.R;

public class ActivitiesFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private ActivitiesFragment target;

  private View flechaIzqListenerView;
  private View flechaDerListenerView;

  @UiThread
  public ActivitiesFragment_ViewBinding(final ActivitiesFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerTransactions = Utils.findRequiredViewAsType(source, R.id.recycler_transactions, "field 'recyclerTransactions'", RecyclerView.class);
    target.recyclerTimeLine = Utils.findRequiredViewAsType(source, R.id.recycler_timeline, "field 'recyclerTimeLine'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.transactions_img_izq, "field 'flechaIzq' and method 'clickFlecha'");
    target.flechaIzq = Utils.castView(view, R.id.transactions_img_izq, "field 'flechaIzq'", ImageView.class);
    flechaIzqListenerView = view;
    // The debouncing listener filters rapid repeated clicks before calling clickFlecha, which
    // tells the two arrows apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFlecha(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.transactions_img_der, "field 'flechaDer' and method 'clickFlecha'");
    target.flechaDer = Utils.castView(view, R.id.transactions_img_der, "field 'flechaDer'", ImageView.class);
    flechaDerListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFlecha(p0);
      }
    });
    target.txtTransaction = Utils.findRequiredViewAsType(source, R.id.transactions_txt_no_transaction, "field 'txtTransaction'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.txtActivities = Utils.findRequiredViewAsType(source, R.id.transactions_txt_no_activities, "field 'txtActivities'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitiesFragment target = this.target;
    // A second call throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerTransactions = null;
    target.recyclerTimeLine = null;
    target.flechaIzq = null;
    target.flechaDer = null;
    target.txtTransaction = null;
    target.swipeRefreshLayout = null;
    target.txtActivities = null;

    // Removing the listeners drops their references to the fragment, so the arrow views no longer
    // reach it.
    flechaIzqListenerView.setOnClickListener(null);
    flechaIzqListenerView = null;
    flechaDerListenerView.setOnClickListener(null);
    flechaDerListenerView = null;
  }
}
