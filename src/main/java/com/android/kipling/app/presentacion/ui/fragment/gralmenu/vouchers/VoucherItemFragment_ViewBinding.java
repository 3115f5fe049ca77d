/*
 * Connects VoucherItemFragment's annotated fields and click handlers to the views of an inflated
 * layout. The constructor looks up each id in source and stores the views in the fragment's
 * fields. It also attaches listeners that call changeView, clickSub and clickStoreLocator. unbind
 * undoes all of this and may be called only once per binding.
 */
package com.android.kipling.app.presentacion.ui.fragment.gralmenu.vouchers;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.kipling.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class VoucherItemFragment_ViewBinding implements Unbinder {
  private VoucherItemFragment target;

  /**
   * Views that received listeners are kept here so unbind can detach them. The store-locator view
   * has no field on the fragment and is held only here.
   */
  private View layoutContainerClickView;

  private View backTxtSub2ClickView;

  private View storeLocatorView;

  @UiThread
  public VoucherItemFragment_ViewBinding(final VoucherItemFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming the field and method, when the id is
    // missing from source. Every listed id must therefore exist in the layout.
    view = Utils.findRequiredView(source, R.id.item_voucher_layout_container, "field 'layoutContainer' and method 'changeView'");
    target.layoutContainer = Utils.castView(view, R.id.item_voucher_layout_container, "field 'layoutContainer'", RelativeLayout.class);
    layoutContainerClickView = view;
    // DebouncingOnClickListener ignores further clicks on debounced views until the main thread
    // resets it. A fast double tap therefore flips the card only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeView();
      }
    });
    // findRequiredViewAsType also checks the view's class and throws when it does not match the
    // field's declared type.
    target.frontLayout = Utils.findRequiredViewAsType(source, R.id.item_voucher_layout_front, "field 'frontLayout'", LinearLayout.class);
    target.frontTxtTitle = Utils.findRequiredViewAsType(source, R.id.item_voucher_txt_title, "field 'frontTxtTitle'", TextView.class);
    target.frontTxtSubTitle = Utils.findRequiredViewAsType(source, R.id.item_voucher_txt_description, "field 'frontTxtSubTitle'", TextView.class);
    target.frontTxtTermsAndCond = Utils.findRequiredViewAsType(source, R.id.item_voucher_txt_terms_and_conditions, "field 'frontTxtTermsAndCond'", TextView.class);
    target.frontTxtCantDesc = Utils.findRequiredViewAsType(source, R.id.item_voucher_txt_cant_desc, "field 'frontTxtCantDesc'", TextView.class);
    target.frontTxtCurrency = Utils.findRequiredViewAsType(source, R.id.item_voucher_txt_currency, "field 'frontTxtCurrency'", TextView.class);
    target.backTxtWithCode = Utils.findRequiredViewAsType(source, R.id.voucher_back_subtitle_with_code, "field 'backTxtWithCode'", TextView.class);
    target.backLayout = Utils.findRequiredViewAsType(source, R.id.item_voucher_layout_back, "field 'backLayout'", LinearLayout.class);
    target.backImgBarcode = Utils.findRequiredViewAsType(source, R.id.item_voucher_back_img_barcode, "field 'backImgBarcode'", ImageView.class);
    target.backTxtBarcode = Utils.findRequiredViewAsType(source, R.id.item_voucher_back_txt_code_barcode, "field 'backTxtBarcode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_voucher_back_txt_sub_2, "field 'backTxtSub2' and method 'clickSub'");
    target.backTxtSub2 = Utils.castView(view, R.id.item_voucher_back_txt_sub_2, "field 'backTxtSub2'", TextView.class);
    backTxtSub2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSub();
      }
    });
    target.circleFront = Utils.findRequiredViewAsType(source, R.id.front_view, "field 'circleFront'", CircleImageView.class);
    // Bound only for its click, since clickStoreLocator needs no view reference.
    view = Utils.findRequiredView(source, R.id.item_voucher_back_tx_store_locator, "method 'clickStoreLocator'");
    storeLocatorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStoreLocator();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VoucherItemFragment target = this.target;
    // A second call throws. Clearing target right after this check is what makes the check work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields drops its references, so the views can be collected once
    // nothing else holds them.
    target.layoutContainer = null;
    target.frontLayout = null;
    target.frontTxtTitle = null;
    target.frontTxtSubTitle = null;
    target.frontTxtTermsAndCond = null;
    target.frontTxtCantDesc = null;
    target.frontTxtCurrency = null;
    target.backTxtWithCode = null;
    target.backLayout = null;
    target.backImgBarcode = null;
    target.backTxtBarcode = null;
    target.backTxtSub2 = null;
    target.circleFront = null;

    // Listeners are removed so these views no longer hold the anonymous listeners, which capture
    // target.
    layoutContainerClickView.setOnClickListener(null);
    layoutContainerClickView = null;
    backTxtSub2ClickView.setOnClickListener(null);
    backTxtSub2ClickView = null;
    storeLocatorView.setOnClickListener(null);
    storeLocatorView = null;
  }
}
