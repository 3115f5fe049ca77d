/*
 * Binds the views of a GralMenuActivity to its fields and wires its two header buttons to
 * menuClick. A constructor looks up each required view under a root view, casts it and stores it
 * on the target. It keeps the two clickable views in fields of its own so unbind can remove their
 * listeners. unbind nulls every field, clears both listeners and hands over to the parent binding,
 * and it can succeed only once per binding.
 */
package com.android.kipling.app.presentacion.ui.activitys;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.kipling.R;
import com.android.kipling.framework.ui.activity.BaseActivity_ViewBinding;

public class GralMenuActivity_ViewBinding extends BaseActivity_ViewBinding {
  private GralMenuActivity target;

  private View view2131296555;

  private View view2131296553;

  @UiThread
  public GralMenuActivity_ViewBinding(GralMenuActivity target) {
    // With no root given, lookups run over the window's decor view, so any view in the whole
    // window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GralMenuActivity_ViewBinding(final GralMenuActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws, with the quoted field description in its message, when the id
    // is absent or the view is not of the stated class.
    target.NavDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'NavDrawerLayout'", DrawerLayout.class);
    target.NavList = Utils.findRequiredViewAsType(source, R.id.drawer_options, "field 'NavList'", ListView.class);
    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'titleToolbar'", TextView.class);
    target.imgTitle = Utils.findRequiredViewAsType(source, R.id.img_title, "field 'imgTitle'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_menu, "field 'imgMenu' and method 'menuClick'");
    target.imgMenu = Utils.castView(view, R.id.img_menu, "field 'imgMenu'", ImageButton.class);
    view2131296555 = view;
    // imgMenu and imgBack both call menuClick, which receives the tapped view as its argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'menuClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageButton.class);
    view2131296553 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuClick(p0);
      }
    });
    target.imgHelp = Utils.findRequiredViewAsType(source, R.id.img_help, "field 'imgHelp'", ImageView.class);
    target.textView25 = Utils.findRequiredViewAsType(source, R.id.textView25, "field 'textView25'", TextView.class);
  }

  @Override
  public void unbind() {
    GralMenuActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of reaching the already nulled
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.NavDrawerLayout = null;
    target.NavList = null;
    target.titleToolbar = null;
    target.imgTitle = null;
    target.imgMenu = null;
    target.imgBack = null;
    target.imgHelp = null;
    target.textView25 = null;

    view2131296555.setOnClickListener(null);
    view2131296555 = null;
    view2131296553.setOnClickListener(null);
    view2131296553 = null;

    super.unbind();
  }
}
