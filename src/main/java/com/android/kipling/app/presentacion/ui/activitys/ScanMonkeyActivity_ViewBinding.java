/*
 * Binds views from the activity's layout into fields of a ScanMonkeyActivity and sends clicks on
 * five of them to that activity's single onClick handler. The constructor runs the base class
 * binding first, then looks up each id in the source view and assigns the activity field. The five
 * clickable views are also kept here so that unbind can later clear every field it set, detach
 * each listener and hand off to the base class.
 */
package com.android.kipling.app.presentacion.ui.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.kipling.R;
import com.android.kipling.framework.ui.activity.BaseActivity_ViewBinding;
import com.viewpagerindicator.CirclePageIndicator;

public class ScanMonkeyActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held only until unbind, which sets it to null; a null value means the bindings are already
   * cleared.
   */
  private ScanMonkeyActivity target;

  /**
   * These five clickable views are kept apart from the activity fields so that unbind can still
   * reach them to remove their listeners after it has nulled those fields.
   */
  private View tvScanView;
  private View ivCancelErrorView;
  private View ivBackView;
  private View ivRightImageView;
  private View tvHelpTourSkipView;

  @UiThread
  public ScanMonkeyActivity_ViewBinding(ScanMonkeyActivity target) {
    // Uses the window's decor view as the search root, so each lookup covers the whole activity
    // layout; the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanMonkeyActivity_ViewBinding(final ScanMonkeyActivity target, View source) {
    // The base class binds its own fields from the same source before any of this class's lookups
    // run.
    super(target, source);

    this.target = target;

    target.ivFocusCamera = Utils.findRequiredViewAsType(source, R.id.iv_focus_camera, "field 'ivFocusCamera'", ImageView.class);
    View view;
    // The description string is used only in the error thrown when the id is absent; this view is
    // both a bound field and a click source.
    view = Utils.findRequiredView(source, R.id.tv_Scan, "field 'tvScan' and method 'onClick'");
    target.tvScan = Utils.castView(view, R.id.tv_Scan, "field 'tvScan'", TextView.class);
    tvScanView = view;
    // ButterKnife's debouncing listener drops a click that comes while an earlier one is still
    // pending, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same onClick method, so the activity must tell the sources
        // apart by the id of p0.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCancelError, "field 'ivCancelError' and method 'onClick'");
    target.ivCancelError = Utils.castView(view, R.id.ivCancelError, "field 'ivCancelError'", ImageView.class);
    ivCancelErrorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.relScanMonkeyError = Utils.findRequiredViewAsType(source, R.id.layoutScanMonkeyError, "field 'relScanMonkeyError'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tvHeader, "field 'tvHeader'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivRightImage, "field 'ivRightImage' and method 'onClick'");
    target.ivRightImage = Utils.castView(view, R.id.ivRightImage, "field 'ivRightImage'", ImageView.class);
    ivRightImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.circleHelpTour = Utils.findRequiredViewAsType(source, R.id.circle_help_tour, "field 'circleHelpTour'", CirclePageIndicator.class);
    target.viewpagerHelpTour = Utils.findRequiredViewAsType(source, R.id.viewpager_help_tour, "field 'viewpagerHelpTour'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tvHelpTourSkip, "field 'tvHelpTourSkip' and method 'onClick'");
    target.tvHelpTourSkip = Utils.castView(view, R.id.tvHelpTourSkip, "field 'tvHelpTourSkip'", TextView.class);
    tvHelpTourSkipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.relTopView = Utils.findRequiredViewAsType(source, R.id.rel_topView, "field 'relTopView'", RelativeLayout.class);
    target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'layoutHeader'", RelativeLayout.class);
    target.linearAlpha = Utils.findRequiredViewAsType(source, R.id.linearAlpha, "field 'linearAlpha'", LinearLayout.class);
    target.linearArchitectView = Utils.findRequiredViewAsType(source, R.id.linearArchitectView, "field 'linearArchitectView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ScanMonkeyActivity target = this.target;
    // A second unbind call fails here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so even a partial failure below leaves this binding marked as
    // unbound.
    this.target = null;

    target.ivFocusCamera = null;
    target.tvScan = null;
    target.ivCancelError = null;
    target.relScanMonkeyError = null;
    target.ivBack = null;
    target.tvHeader = null;
    target.ivRightImage = null;
    target.circleHelpTour = null;
    target.viewpagerHelpTour = null;
    target.tvHelpTourSkip = null;
    target.relTopView = null;
    target.layoutHeader = null;
    target.linearAlpha = null;
    target.linearArchitectView = null;

    // Removing each listener drops the anonymous class's reference to the activity, so the views
    // no longer hold the destroyed activity.
    tvScanView.setOnClickListener(null);
    tvScanView = null;
    ivCancelErrorView.setOnClickListener(null);
    ivCancelErrorView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivRightImageView.setOnClickListener(null);
    ivRightImageView = null;
    tvHelpTourSkipView.setOnClickListener(null);
    tvHelpTourSkipView = null;

    // Base class bindings are cleared last, reversing the order the constructor used.
    super.unbind();
  }
}
