package com.android.kipling.app.presentacion.ui.adapters;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.android.kipling.R;
import com.android.kipling.app.presentacion.ui.activitys.ScanMonkeyActivity;

import java.util.ArrayList;

/**
 * Adapter of Help Screen of ScanMonkeyActivity
 */
public class ScanHelpScreenAdapter extends PagerAdapter {

  private Context context;
  private LayoutInflater inflater;
  private ArrayList<Integer> resourceIds;
  private TextView tvUnderstand;
  private TextView tv_scan_me;
  private ImageView iv_animateMonkey;

  public ScanHelpScreenAdapter(Context context, ArrayList<Integer> resourceIds) {
    this.context = context;
    this.resourceIds = resourceIds;
  }

  @Override
  public int getCount() {
    return resourceIds.size();
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return (view == object);
  }

  /**
   * Only position 0 uses the first layout; every other position builds scantour_inflater2.
   * resourceIds therefore sets the page count only.
   */
  @Override
  public Object instantiateItem(final ViewGroup container, final int position) {

    View view;

    inflater = (LayoutInflater) context.getSystemService(
      Context.LAYOUT_INFLATER_SERVICE);

    // Creating layout according to the viewpager position.
    if (position == 0) {

      view = inflater.inflate(R.layout.scantour_inflater1, container,
        false);
      tv_scan_me = view.findViewById(R.id.tv_scan_me);

      Drawable drawable = ContextCompat.getDrawable(context, R.drawable.scan_button);
      // Matches the label width to the scan button image. It is set before addView, so the first
      // layout already uses it.
      tv_scan_me.getLayoutParams().width = drawable.getIntrinsicWidth();

    } else {

      view = inflater.inflate(R.layout.scantour_inflater2, container,
        false);
      tvUnderstand = view.findViewById(R.id.tvUnderstand);
      iv_animateMonkey = view.findViewById(R.id.iv_animateMonkey);

      // context must be a ScanMonkeyActivity, otherwise this cast throws on click.
      tvUnderstand.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ((ScanMonkeyActivity) context).showViewPagerOptions(false);
        }
      });

      // Each time the second page is created, a new animator starts on its image; it ends when
      // the page is destroyed or the screen closes.
      animateHelpMonkey();

    }
    container.addView(view);
    return view;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((ViewGroup) object);
  }

  /**
   * method to animate animate_monkey Image of Help Screen in scaneMonkeyActivity
   */
  private void animateHelpMonkey() {

    //source bitmap conatining animation monkey
    Bitmap spriteSheetBitmap = null;
    // A decode failure leaves the bitmap null, and the animation is skipped.
    try {
      spriteSheetBitmap = BitmapFactory
        .decodeResource(context.getResources(), R.drawable.m1_animated_min);
    } catch (Exception e) {

    }

    // The sheet is a 5 x 5 grid of which 22 cells are frames. Integer division drops leftover
    // pixels. Example: 1003 px wide gives 200 px columns. Frame c is at row c / 5, column c % 5,
    // and the last three cells are never cut.
    if (spriteSheetBitmap != null) {
      // total frames we have in our monkey image
      int totalFrames = 22;

      // bitmap array that will store all splitted frames to perform animation.
      Bitmap[] bitmapArray = new Bitmap[totalFrames];

      // row height.
      int row_height = spriteSheetBitmap.getHeight() / 5;

      // column width.
      int column_width = spriteSheetBitmap.getWidth() / 5;

      int c = 0;
      // let's split bitmap into frames and copy each frame in bitmaparray
      for (int i = 0; i < 5; i++) {  // bitmap image row.

        for (int j = 0; j < 5; j++) {   // bitmap image column.

          if (c < totalFrames)
            bitmapArray[c] = Bitmap.createBitmap(spriteSheetBitmap,
              column_width * j, row_height * i,
              column_width, row_height);

          c++;

        }
      }

      // let's perform the frame animation.
      animate(iv_animateMonkey, bitmapArray, 0);
    }
  }

  // method to perform animation on given imageview.
  private void animate(final ImageView imageView, final Bitmap[] images, int imageIndex) {
    // imageview visible
    imageView.setVisibility(View.VISIBLE);

    // Shows the first frame before the animator's first update.
    imageView.setImageBitmap(images[imageIndex]);

    // Values 0..21 index the 22 frames, so this bound must change with totalFrames. REVERSE with
    // INFINITE plays forward then backward, 3500 ms each way, until the page leaves the window.
    final ValueAnimator animator = ValueAnimator.ofInt(0, 21);
    animator.setDuration(3500);
    animator.setRepeatMode(ValueAnimator.REVERSE);
    animator.setRepeatCount(ValueAnimator.INFINITE);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      public void onAnimationUpdate(ValueAnimator animation) {
        int imageIndex = (int) animation.getAnimatedValue();
        imageView.setImageBitmap(images[imageIndex]);
      }
    });
    imageView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
      public void onViewAttachedToWindow(View view) {
      }

      public void onViewDetachedFromWindow(View view) {
        animator.cancel();
      }
    });
    animator.start();
  }

}
