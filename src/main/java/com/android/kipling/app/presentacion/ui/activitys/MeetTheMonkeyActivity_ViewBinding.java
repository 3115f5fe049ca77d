/*
 * Binds MeetTheMonkeyActivity's view fields by id from a source view and wires clicks on the back
 * image to the activity's onClick through a debouncing listener. The one-argument constructor uses
 * the window's decor view as the source. Utils.findRequiredView throws when an id is absent, so
 * every bound view must exist in the layout. unbind nulls the fields and detaches the click
 * listener, and a second unbind throws.
 */
package com.android.kipling.app.presentacion.ui.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.kipling.R;
import com.android.kipling.app.presentacion.ui.widgets.GridViewWithHeaderAndFooter;
import com.android.kipling.framework.ui.activity.BaseActivity_ViewBinding;

public class MeetTheMonkeyActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MeetTheMonkeyActivity target;

  /**
   * Holds the back image so unbind can remove its click listener.
   */
  private View view2131296583;

  @UiThread
  public MeetTheMonkeyActivity_ViewBinding(MeetTheMonkeyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeetTheMonkeyActivity_ViewBinding(final MeetTheMonkeyActivity target, View source) {
    super(target, source);

    this.target = target;

    target.gvMtmGrid = Utils.findRequiredViewAsType(source, R.id.gv_mtm_grid, "field 'gvMtmGrid'", GridViewWithHeaderAndFooter.class);
    target.ll_indexLayout = Utils.findRequiredViewAsType(source, R.id.side_index, "field 'll_indexLayout'", LinearLayout.class);
    View view;
    // ivBack is both a bound field and the click source, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    view2131296583 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tvHeader, "field 'tvHeader'", TextView.class);
    target.ivRightImage = Utils.findRequiredViewAsType(source, R.id.ivRightImage, "field 'ivRightImage'", ImageView.class);
    target.linearCatchMonkeyData = Utils.findRequiredViewAsType(source, R.id.linearCatchMonkeyData, "field 'linearCatchMonkeyData'", RelativeLayout.class);
    target.tvNoCatchMonkey = Utils.findRequiredViewAsType(source, R.id.tvNoCatchMonkey, "field 'tvNoCatchMonkey'", TextView.class);
  }

  @Override
  public void unbind() {
    MeetTheMonkeyActivity target = this.target;
    // Clearing target first makes any later unbind call fail instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gvMtmGrid = null;
    target.ll_indexLayout = null;
    target.ivBack = null;
    target.tvHeader = null;
    target.ivRightImage = null;
    target.linearCatchMonkeyData = null;
    target.tvNoCatchMonkey = null;

    view2131296583.setOnClickListener(null);
    view2131296583 = null;

    super.unbind();
  }
}
