/*
 * Binds a CustomDialogMonkeyDetail's nine view fields from its layout and nulls them again on
 * unbind. There are no listeners, so unbinding only clears fields. Each binding serves one bind
 * and one unbind.
 */
package com.android.kipling.app.presentacion.ui.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.kipling.R;

public class CustomDialogMonkeyDetail_ViewBinding implements Unbinder {
  private CustomDialogMonkeyDetail target;

  /**
   * Uses the dialog window's decor view as the root, so the dialog's content must be set before
   * this runs.
   */
  @UiThread
  public CustomDialogMonkeyDetail_ViewBinding(CustomDialogMonkeyDetail target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomDialogMonkeyDetail_ViewBinding(CustomDialogMonkeyDetail target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view is not the requested type, and the
    // message names the field.
    target.dialogCollectedMonkey = Utils.findRequiredViewAsType(source, R.id.dialog_collected_monkey, "field 'dialogCollectedMonkey'", ImageView.class);
    target.tvMonkeyName = Utils.findRequiredViewAsType(source, R.id.tvMonkeyName, "field 'tvMonkeyName'", TextView.class);
    target.tvstoryTitle = Utils.findRequiredViewAsType(source, R.id.tvstoryTitle, "field 'tvstoryTitle'", TextView.class);
    target.tvStoryDescription = Utils.findRequiredViewAsType(source, R.id.tvStoryDescription, "field 'tvStoryDescription'", TextView.class);
    target.tvSmilePoints = Utils.findRequiredViewAsType(source, R.id.tvSmilePoints, "field 'tvSmilePoints'", TextView.class);
    target.tvCatchDate = Utils.findRequiredViewAsType(source, R.id.tvCatchDate, "field 'tvCatchDate'", TextView.class);
    // transperentView is kept as a plain View, so no type check is made for it.
    target.transperentView = Utils.findRequiredView(source, R.id.transperent_view, "field 'transperentView'");
    target.llimg1 = Utils.findRequiredViewAsType(source, R.id.llimg1, "field 'llimg1'", LinearLayout.class);
    target.rl_img = Utils.findRequiredViewAsType(source, R.id.rl_img, "field 'rl_img'", RelativeLayout.class);
  }

  /**
   * Subclasses that override unbind must call this one, as CallSuper requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    CustomDialogMonkeyDetail target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogCollectedMonkey = null;
    target.tvMonkeyName = null;
    target.tvstoryTitle = null;
    target.tvStoryDescription = null;
    target.tvSmilePoints = null;
    target.tvCatchDate = null;
    target.transperentView = null;
    target.llimg1 = null;
    target.rl_img = null;
  }
}
