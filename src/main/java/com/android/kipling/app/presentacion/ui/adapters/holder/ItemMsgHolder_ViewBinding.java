/*
 * Links ItemMsgHolder's four view fields to ids in the inbox row layout. The field names do not
 * follow the ids: textView32 feeds the subtitle, textView29 the body, imageView9 the preview image
 * and inbox_custom_row_point_green the unread dot. A missing id or a mismatched view type makes
 * the constructor throw.
 */
package com.android.kipling.app.presentacion.ui.adapters.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.kipling.R;

public class ItemMsgHolder_ViewBinding implements Unbinder {
  private ItemMsgHolder target;

  @UiThread
  public ItemMsgHolder_ViewBinding(ItemMsgHolder target, View source) {
    this.target = target;

    target.txtSubtitle = Utils.findRequiredViewAsType(source, R.id.textView32, "field 'txtSubtitle'", TextView.class);
    target.txtCuerpo = Utils.findRequiredViewAsType(source, R.id.textView29, "field 'txtCuerpo'", TextView.class);
    target.imgPrev = Utils.findRequiredViewAsType(source, R.id.imageView9, "field 'imgPrev'", ImageView.class);
    target.imgPointGreen = Utils.findRequiredViewAsType(source, R.id.inbox_custom_row_point_green, "field 'imgPointGreen'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taking and clearing target up front makes a second unbind throw IllegalStateException.
    ItemMsgHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtSubtitle = null;
    target.txtCuerpo = null;
    target.imgPrev = null;
    target.imgPointGreen = null;
  }
}
