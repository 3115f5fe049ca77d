/*
 * Connects ActivityTransactionHolder's seven annotated view fields, including the custom
 * TestImageView line and the RelativeLayout, to the views with matching ids in the row layout, and
 * releases them on unbind. ButterKnife's findRequiredViewAsType throws when an id is not in the
 * layout or the found view cannot be cast to the field's type. The layout and these ids must
 * therefore change together.
 */
package com.android.kipling.app.presentacion.ui.adapters.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.kipling.R;
import com.android.kipling.app.presentacion.ui.fragment.gralmenu.TestImageView;

public class ActivityTransactionHolder_ViewBinding implements Unbinder {
  private ActivityTransactionHolder target;

  @UiThread
  public ActivityTransactionHolder_ViewBinding(ActivityTransactionHolder target, View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.item_transaction_img, "field 'img'", ImageView.class);
    target.imgDot = Utils.findRequiredViewAsType(source, R.id.item_transaction_img_dot, "field 'imgDot'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.item_transaction_tx_title, "field 'txtTitle'", TextView.class);
    target.txtPoints = Utils.findRequiredViewAsType(source, R.id.item_transaction_tx_point, "field 'txtPoints'", TextView.class);
    target.txtMes = Utils.findRequiredViewAsType(source, R.id.item_transaction_tx_mes, "field 'txtMes'", TextView.class);
    target.imgLine = Utils.findRequiredViewAsType(source, R.id.item_transaction_line, "field 'imgLine'", TestImageView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.item_transaction_relative_layout, "field 'relativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and clearing target first means a repeated unbind throws IllegalStateException.
    // Afterwards the holder's view fields are null, so fillData must not run on it again.
    ActivityTransactionHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.imgDot = null;
    target.txtTitle = null;
    target.txtPoints = null;
    target.txtMes = null;
    target.imgLine = null;
    target.relativeLayout = null;
  }
}
