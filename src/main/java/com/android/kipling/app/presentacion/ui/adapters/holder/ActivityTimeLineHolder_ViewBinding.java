/*
 * Wires ActivityTimeLineHolder's four annotated view fields to views found by id in the row
 * layout, and clears them again on unbind. Each lookup goes through ButterKnife's
 * findRequiredViewAsType, which throws if an id is absent or the view has a different type.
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

public class ActivityTimeLineHolder_ViewBinding implements Unbinder {
  private ActivityTimeLineHolder target;

  @UiThread
  public ActivityTimeLineHolder_ViewBinding(ActivityTimeLineHolder target, View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.time_line_img, "field 'img'", ImageView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.time_line_txt_date, "field 'txtDate'", TextView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.time_line_txt_title, "field 'txtTitle'", TextView.class);
    target.txtPoint = Utils.findRequiredViewAsType(source, R.id.time_line_txt_points, "field 'txtPoint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityTimeLineHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes a second unbind throw instead of repeating
    // the work.
    this.target = null;

    target.img = null;
    target.txtDate = null;
    target.txtTitle = null;
    target.txtPoint = null;
  }
}
