/*
 * Connects CatchMonkeyFragment's layout to its fields and sends clicks on four views to its
 * onClick, which tells them apart by id. The constructor finds each required view and fails with
 * an exception naming the field or method when an id is missing. It sets six fields and keeps the
 * four clicked views. unbind, allowed once, nulls the six fields and detaches all four click
 * listeners.
 */
package com.android.kipling.app.presentacion.ui.fragment.gralmenu;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.kipling.R;
import com.viewpagerindicator.CirclePageIndicator;

public class CatchMonkeyFragment_ViewBinding implements Unbinder {
  private CatchMonkeyFragment target;

  /**
   * Kept only so unbind can remove the listeners set in the constructor.
   */
  private View tvHelpSkipListenerView;
  private View catchMeButtonListenerView;
  private View gotoCollectionButtonListenerView;
  private View scanMeButtonListenerView;

  @UiThread
  public CatchMonkeyFragment_ViewBinding(final CatchMonkeyFragment target, View source) {
    this.target = target;

    View view;
    // rel_topView is bound as a field only and has no click handler.
    target.rel_topView = Utils.findRequiredViewAsType(source, R.id.rel_topView, "field 'rel_topView'", RelativeLayout.class);
    target.viewPagerTourScreen = Utils.findRequiredViewAsType(source, R.id.viewpager_help_tour, "field 'viewPagerTourScreen'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tvHelpTourSkip, "field 'tvHelpSkip' and method 'onClick'");
    target.tvHelpSkip = Utils.castView(view, R.id.tvHelpTourSkip, "field 'tvHelpSkip'", TextView.class);
    tvHelpSkipListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.circlePageIndicator = Utils.findRequiredViewAsType(source, R.id.circle_help_tour, "field 'circlePageIndicator'", CirclePageIndicator.class);
    view = Utils.findRequiredView(source, R.id.catchMeButton, "field 'catchMeButton' and method 'onClick'");
    target.catchMeButton = Utils.castView(view, R.id.catchMeButton, "field 'catchMeButton'", TextView.class);
    catchMeButtonListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // goto_collection_button is kept as a plain View, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.goto_collection_button, "field 'goto_collection_button' and method 'onClick'");
    target.goto_collection_button = view;
    gotoCollectionButtonListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The scan button is bound for its click only; the fragment has no field for it, so unbind has
    // only its listener to clear.
    view = Utils.findRequiredView(source, R.id.scanMeButton, "method 'onClick'");
    scanMeButtonListenerView = view;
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
    CatchMonkeyFragment target = this.target;
    // Throws on a second call, since the fields are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rel_topView = null;
    target.viewPagerTourScreen = null;
    target.tvHelpSkip = null;
    target.circlePageIndicator = null;
    target.catchMeButton = null;
    target.goto_collection_button = null;

    // Each listener reaches the fragment through target, so clearing them cuts that link from the
    // views.
    tvHelpSkipListenerView.setOnClickListener(null);
    tvHelpSkipListenerView = null;
    catchMeButtonListenerView.setOnClickListener(null);
    catchMeButtonListenerView = null;
    gotoCollectionButtonListenerView.setOnClickListener(null);
    gotoCollectionButtonListenerView = null;
    scanMeButtonListenerView.setOnClickListener(null);
    scanMeButtonListenerView = null;
  }
}
