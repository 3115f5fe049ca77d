/*
 * Connects HomeFragment's annotated fields and click handler to the views inside the source view.
 * For each of eleven views it finds the required view and keeps it in its own field. It sets nine
 * of them into the fragment's fields and gives all eleven a debouncing listener that calls
 * onClickItem. unbind may run only once: it clears the fragment's fields, then detaches each
 * stored listener.
 */
package com.android.kipling.app.presentacion.ui.fragment.gralmenu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.kipling.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; null afterwards.
   */
  private HomeFragment target;

  private View view2131296484;

  private View view2131296489;

  private View view2131296481;

  private View view2131296480;

  private View view2131296479;

  private View view2131296483;

  private View view2131296488;

  private View view2131296486;

  private View view2131296485;

  private View view2131296487;

  private View view2131296482;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout lacks the id, and the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.fragment_home_shop, "field 'home1' and method 'onClickItem'");
    // castView checks that the found view is an ImageView before storing it in home1.
    target.home1 = Utils.castView(view, R.id.fragment_home_shop, "field 'home1'", ImageView.class);
    // Kept so unbind can detach this listener later.
    view2131296484 = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap routes only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_home_vouchers, "field 'home2' and method 'onClickItem'");
    target.home2 = Utils.castView(view, R.id.fragment_home_vouchers, "field 'home2'", ImageView.class);
    view2131296489 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_home_catch_monkeys, "field 'home3' and method 'onClickItem'");
    target.home3 = Utils.castView(view, R.id.fragment_home_catch_monkeys, "field 'home3'", ImageView.class);
    view2131296481 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_home_bags, "field 'home4' and method 'onClickItem'");
    target.home4 = Utils.castView(view, R.id.fragment_home_bags, "field 'home4'", ImageView.class);
    view2131296480 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_home_accessories, "field 'home5' and method 'onClickItem'");
    target.home5 = Utils.castView(view, R.id.fragment_home_accessories, "field 'home5'", ImageView.class);
    view2131296479 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_home_inspiration, "field 'home6' and method 'onClickItem'");
    target.home6 = Utils.castView(view, R.id.fragment_home_inspiration, "field 'home6'", ImageView.class);
    view2131296483 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
    // The three texts are cast to TextView, since initDataCustomer calls setText on them.
    view = Utils.findRequiredView(source, R.id.fragment_home_txt_username, "field 'txName' and method 'onClickItem'");
    target.txName = Utils.castView(view, R.id.fragment_home_txt_username, "field 'txName'", TextView.class);
    view2131296488 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_home_txt_data_smile_points, "field 'txSmilePoints' and method 'onClickItem'");
    target.txSmilePoints = Utils.castView(view, R.id.fragment_home_txt_data_smile_points, "field 'txSmilePoints'", TextView.class);
    view2131296486 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_home_txt_data_earned_discount, "field 'txSaved' and method 'onClickItem'");
    target.txSaved = Utils.castView(view, R.id.fragment_home_txt_data_earned_discount, "field 'txSaved'", TextView.class);
    view2131296485 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
    // The vouchers title and the points area have no field in the fragment; they are bound only
    // for clicks.
    view = Utils.findRequiredView(source, R.id.fragment_home_txt_title_vouchers, "method 'onClickItem'");
    view2131296487 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_home_click_points, "method 'onClickItem'");
    view2131296482 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields drops its references to the destroyed views.
    target.home1 = null;
    target.home2 = null;
    target.home3 = null;
    target.home4 = null;
    target.home5 = null;
    target.home6 = null;
    target.txName = null;
    target.txSmilePoints = null;
    target.txSaved = null;

    // Each listener captures the fragment, so removing it stops the views from keeping the
    // fragment alive.
    view2131296484.setOnClickListener(null);
    view2131296484 = null;
    view2131296489.setOnClickListener(null);
    view2131296489 = null;
    view2131296481.setOnClickListener(null);
    view2131296481 = null;
    view2131296480.setOnClickListener(null);
    view2131296480 = null;
    view2131296479.setOnClickListener(null);
    view2131296479 = null;
    view2131296483.setOnClickListener(null);
    view2131296483 = null;
    view2131296488.setOnClickListener(null);
    view2131296488 = null;
    view2131296486.setOnClickListener(null);
    view2131296486 = null;
    view2131296485.setOnClickListener(null);
    view2131296485 = null;
    view2131296487.setOnClickListener(null);
    view2131296487 = null;
    view2131296482.setOnClickListener(null);
    view2131296482 = null;
  }
}
