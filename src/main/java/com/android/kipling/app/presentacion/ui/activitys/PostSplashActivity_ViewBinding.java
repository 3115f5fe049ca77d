/*
 * Binds the splash logo ImageView of a PostSplashActivity to its imageViewSplash field and clears
 * that field again on unbind. The one-argument constructor looks the view up in the activity's
 * window decor view.
 */
package com.android.kipling.app.presentacion.ui.activitys;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.kipling.R;

public class PostSplashActivity_ViewBinding implements Unbinder {
  private PostSplashActivity target;

  @UiThread
  public PostSplashActivity_ViewBinding(PostSplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostSplashActivity_ViewBinding(PostSplashActivity target, View source) {
    this.target = target;

    target.imageViewSplash = Utils.findRequiredViewAsType(source, R.id.activity_splash_logan, "field 'imageViewSplash'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostSplashActivity target = this.target;
    // Unbind works only once, because the target is set to null below on the first call and a
    // second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewSplash = null;
  }
}
