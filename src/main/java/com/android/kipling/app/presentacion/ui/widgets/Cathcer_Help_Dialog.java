/*
 * Full-screen help dialog with a transparent background, an upper-cased HTML title and a looping
 * sprite animation. It can only be closed by tapping the start-catching text. onCreate inflates
 * the layout, binds views with ButterKnife, and then lets init size the padding and spacer width.
 * init also cuts a 5×5 sprite sheet into 22 frames. animate cycles those frames with a
 * ValueAnimator that is cancelled once the image view leaves the window.
 */
package com.android.kipling.app.presentacion.ui.widgets;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.kipling.R;
import com.android.kipling.app.utils.Functions;

public class Cathcer_Help_Dialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    /**
     * Width and height of one sprite frame in pixels, set by init from the sheet size.
     */
    private int width;
    private int height;


    @BindView(R.id.tvHelpTourTitle)
    TextView tvHelpTourTitle;
    @BindView(R.id.tv_start_catching)
    TextView tvStartCatching;
    @BindView(R.id.view_vidth)
    View viewVidth;
    @BindView(R.id.tv_catcher_help2)
    TextView tvCatcherHelp2;
    @BindView(R.id.ivMapPin)
    ImageView ivMapPin;
    @BindView(R.id.ivCatcherMonkey)
    ImageView ivCatcherMonkey;
    @BindView(R.id.llCatchHelp)
    LinearLayout llCatchHelp;

    public Cathcer_Help_Dialog(Context context) {
        super(context);
        mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Back and outside touches cannot close the dialog; only the start-catching text dismisses
        // it.
        setCancelable(false);
        // Must come before setContentView; requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.catcher_help_layout);
        // Binding needs the content view already set, and init, the listener and doSpannable all
        // rely on the bound fields.
        ButterKnife.bind(this);
        init();
        onClickLintener();
        setWindow();

        doSpannable();
    }


    private void init() {
        Drawable d = ContextCompat.getDrawable(getContext(), R.drawable.map_icon);
        Drawable d_arrow = ContextCompat.getDrawable(getContext(), R.drawable.arrow);
        // Left and right padding equal the arrow drawable's intrinsic width.
        llCatchHelp.setPadding(d_arrow.getIntrinsicWidth(), 0, d_arrow.getIntrinsicWidth(), 0);
        int widthPixel = Functions.getScreenWidth(getContext());
        // The spacer is the screen width minus the map icon width and 12 dp in pixels. For
        // example, 1080 − 96 − 36 gives 948.
        viewVidth.getLayoutParams().width = widthPixel - d.getIntrinsicWidth() - Functions.dpToPx(12);

        Bitmap[] bitmaps = new Bitmap[22];
        Bitmap bitmap = null;
        try {
            // A decoding failure is swallowed and leaves bitmap null, in which case no frames are
            // cut and no animation starts.
            bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.m1_animated_min);
        } catch (Exception e) {}
        if (bitmap != null) {
            int fHeight = bitmap.getHeight();
            int fWidth = bitmap.getWidth();

            int count = 0;
            // Integer division, so a 1000×800 sheet gives 200×160 frames, and any leftover pixels
            // at the right or bottom edge are ignored.
            height = fHeight / 5;
            width = fWidth / 5;
            for (int r = 0; r < 5; r++) {
                for (int c = 0; c < 5; c++) {
                    // Cells are read row by row; only the first 22 of the 25 are kept, so the last
                    // three cells of the bottom row are skipped.
                    if (count < 22) {
                        bitmaps[count] = Bitmap.createBitmap(bitmap, (c * width), (r * height), width, height);
                    }
                    count++;
                }
            }

            // Starts from frame 0, the top-left cell.
            animate(ivCatcherMonkey, bitmaps, 0);
        }
    }

    private void onClickLintener() {
        tvStartCatching.setOnClickListener(this);
    }

    private void setWindow() {
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void doSpannable() {
        // The string resource is upper-cased before being parsed as HTML.
        tvHelpTourTitle.setText(Html.fromHtml(mContext.getString(R.string.catcher_help_title).toUpperCase()));
    }


    @Override
    public void onClick(View view) {
        // Only tvStartCatching is registered with this listener, so any call here closes the
        // dialog.
        dismiss();
    }

    /*
    * @param imageView (ImageView view on which to apply animation)
    * @param images (sprite array)
    * @param i (position from where to start the animation) */

    private void animate(final ImageView imageView, final Bitmap[] images, int i) {
        imageView.setVisibility(View.VISIBLE);
        // Shows the starting frame right away, before the animator's first update.
        imageView.setImageBitmap(images[i]);
        // Animates frame indexes 0 to 21, matching the 22 sliced bitmaps, forward then backward
        // every 3.5 s until the dialog's views leave the window.
        final ValueAnimator va = ValueAnimator.ofInt(0, 21);
        int mDuration = 3500; //in millis
        va.setDuration(mDuration);
        va.setRepeatMode(ValueAnimator.REVERSE);
        va.setRepeatCount(ValueAnimator.INFINITE);

        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value runs 0–21, so it indexes the 22-entry array directly; every
                // entry is filled whenever the sheet decoded.
                int index = (Integer) animation.getAnimatedValue();

                imageView.setImageBitmap(images[index]);

            }

        });
        imageView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                // Cancelling on detach stops the infinite animator from running after the dialog's
                // views are gone.
                va.cancel();
            }
        });
        va.start();

    }
}
