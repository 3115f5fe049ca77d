/*
 * Connects a MyAccountFragment to its inflated layout with Butter Knife. It fills the fragment's
 * six view fields and routes clicks on the avatar and five buttons to target.onClick through
 * DebouncingOnClickListener, which lets through only the first of several clicks landing together.
 * Each clicked view is kept in a field so unbind can remove its listener. unbind clears everything
 * once; after that, target is null.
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

public class MyAccountFragment_ViewBinding implements Unbinder {
  /**
   * A null target marks the bindings as already cleared.
   */
  private MyAccountFragment target;

  /**
   * These view fields exist only so unbind can detach the listeners set in the constructor.
   */
  private View view2131296656;

  private View view2131296655;

  private View view2131296654;

  private View view2131296653;

  private View view2131296652;

  private View view2131296651;

  @UiThread
  public MyAccountFragment_ViewBinding(final MyAccountFragment target, View source) {
    this.target = target;

    View view;
    // The avatar is both a field and a click source, so it is found once and then cast; the
    // message names both uses if the id is missing.
    view = Utils.findRequiredView(source, R.id.my_account_img_avatar, "field 'imgAvatar' and method 'onClick'");
    target.imgAvatar = Utils.castView(view, R.id.my_account_img_avatar, "field 'imgAvatar'", ImageView.class);
    view2131296656 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A missing id or a wrong view type fails here with an exception naming the field, so the
    // layout must contain every bound id.
    target.imgQr = Utils.findRequiredViewAsType(source, R.id.my_account_img_qr, "field 'imgQr'", ImageView.class);
    target.points = Utils.findRequiredViewAsType(source, R.id.my_account_points, "field 'points'", TextView.class);
    target.totalDiscount = Utils.findRequiredViewAsType(source, R.id.my_account_total_discount, "field 'totalDiscount'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.my_account_txt_name, "field 'name'", TextView.class);
    target.cardNumber = Utils.findRequiredViewAsType(source, R.id.my_account_txt_card_number, "field 'cardNumber'", TextView.class);
    // The buttons have no fields in the fragment; they are only kept here for unbind.
    view = Utils.findRequiredView(source, R.id.my_account_btn_vouchers, "method 'onClick'");
    view2131296655 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_account_btn_transactions_activities, "method 'onClick'");
    view2131296654 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_account_btn_personal_details, "method 'onClick'");
    view2131296653 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_account_btn_monkey_collection, "method 'onClick'");
    view2131296652 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_account_btn_change_pass, "method 'onClick'");
    view2131296651 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAccountFragment target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the fragment from holding views after its view is destroyed.
    target.imgAvatar = null;
    target.imgQr = null;
    target.points = null;
    target.totalDiscount = null;
    target.name = null;
    target.cardNumber = null;

    // Each listener is removed before its reference is dropped, so the views no longer call into
    // the fragment.
    view2131296656.setOnClickListener(null);
    view2131296656 = null;
    view2131296655.setOnClickListener(null);
    view2131296655 = null;
    view2131296654.setOnClickListener(null);
    view2131296654 = null;
    view2131296653.setOnClickListener(null);
    view2131296653 = null;
    view2131296652.setOnClickListener(null);
    view2131296652 = null;
    view2131296651.setOnClickListener(null);
    view2131296651 = null;
  }
}
