/*
 * Binds the help dialog's view fields from a view tree, and clears them again when unbound. Each
 * lookup requires the id to exist, and the typed lookups also check the view's class; either
 * failure throws. The one-argument constructor uses the dialog window's decor view as the root.
 * unbind may run once; a second call throws IllegalStateException.
 */
package com.android.kipling.app.presentacion.ui.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.kipling.R;

public class Cathcer_Help_Dialog_ViewBinding implements Unbinder {
  private Cathcer_Help_Dialog target;

  @UiThread
  public Cathcer_Help_Dialog_ViewBinding(Cathcer_Help_Dialog target) {
    // The decor view is the root of the dialog's whole window, so any id set through
    // setContentView can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Cathcer_Help_Dialog_ViewBinding(Cathcer_Help_Dialog target, View source) {
    this.target = target;

    target.tvHelpTourTitle = Utils.findRequiredViewAsType(source, R.id.tvHelpTourTitle, "field 'tvHelpTourTitle'", TextView.class);
    target.tvStartCatching = Utils.findRequiredViewAsType(source, R.id.tv_start_catching, "field 'tvStartCatching'", TextView.class);
    // Bound as a plain View, with no class check.
    target.viewVidth = Utils.findRequiredView(source, R.id.view_vidth, "field 'viewVidth'");
    target.tvCatcherHelp2 = Utils.findRequiredViewAsType(source, R.id.tv_catcher_help2, "field 'tvCatcherHelp2'", TextView.class);
    target.ivMapPin = Utils.findRequiredViewAsType(source, R.id.ivMapPin, "field 'ivMapPin'", ImageView.class);
    target.ivCatcherMonkey = Utils.findRequiredViewAsType(source, R.id.ivCatcherMonkey, "field 'ivCatcherMonkey'", ImageView.class);
    target.llCatchHelp = Utils.findRequiredViewAsType(source, R.id.llCatchHelp, "field 'llCatchHelp'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Cathcer_Help_Dialog target = this.target;
    // A second unbind is rejected here, because the first one already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields is what lets a repeated call be detected.
    this.target = null;

    target.tvHelpTourTitle = null;
    target.tvStartCatching = null;
    target.viewVidth = null;
    target.tvCatcherHelp2 = null;
    target.ivMapPin = null;
    target.ivCatcherMonkey = null;
    target.llCatchHelp = null;
  }
}
