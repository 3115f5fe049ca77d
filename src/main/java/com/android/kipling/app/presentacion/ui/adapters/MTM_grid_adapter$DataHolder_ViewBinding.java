/*
 * Binds and releases the four views of a grid cell's holder. The constructor looks up each id in
 * the source view and casts it to the field's type, failing if a view is missing. unbind() later
 * nulls the same fields so the holder drops its views, and it may run only once per binding.
 */
package com.android.kipling.app.presentacion.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.kipling.R;

public class MTM_grid_adapter$DataHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind() sets this to null, which is how a second call is detected.
   */
  private MTM_grid_adapter.DataHolder target;

  @UiThread
  public MTM_grid_adapter$DataHolder_ViewBinding(MTM_grid_adapter.DataHolder target, View source) {
    this.target = target;

    target.ivGridMonkey = Utils.findRequiredViewAsType(source, R.id.iv_grid_monkey, "field 'ivGridMonkey'", ImageView.class);
    target.tvMonkeyName = Utils.findRequiredViewAsType(source, R.id.tv_monkey_name, "field 'tvMonkeyName'", TextView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", LinearLayout.class);
    target.llimg = Utils.findRequiredViewAsType(source, R.id.llimg, "field 'llimg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MTM_grid_adapter.DataHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGridMonkey = null;
    target.tvMonkeyName = null;
    target.cardView = null;
    target.llimg = null;
  }
}
