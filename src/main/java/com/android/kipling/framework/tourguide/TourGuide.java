/*
 * Setters return the same guide so calls can be chained. playOn first removes any earlier overlay,
 * so one guide shows at most one page at a time. It adds the new overlay to the activity's content
 * frame just under the dot row when that row is there. The dot row is created lazily by
 * setIndicator and reused. cleanUp and removeIndicatorView detach the overlay and the dots
 * independently of each other.
 */
package com.android.kipling.framework.tourguide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.kipling.R;

/**
 * Guided tour over an activity: playOn dims the screen (with a hole around the target when asked,
 * shaped by the overlay's style) and shows the page's explanation layout on top; touches pass
 * through to the screen below, except on the page's close control (R.id.tour_close), which sends
 * the "action_hide_pager" broadcast. setIndicator marks the current page in a row of dots.
 */
public class TourGuide {

    private final Activity mActivity;
    private Pointer mPointer;
    private ToolTip mToolTip;
    /**
     * Defaults to a circular hole in the default dim colour until setOverlay replaces it.
     */
    private Overlay mOverlay = new Overlay();
    private View mOverlayView;
    private ViewGroup mIndicatorView;

    private TourGuide(Activity activity) {
        mActivity = activity;
    }

    public static TourGuide init(Activity activity) {
        return new TourGuide(activity);
    }

    public TourGuide setPointer(Pointer pointer) {
        mPointer = pointer;
        return this;
    }

    public TourGuide setToolTip(ToolTip toolTip) {
        mToolTip = toolTip;
        return this;
    }

    public TourGuide setOverlay(Overlay overlay) {
        mOverlay = overlay;
        return this;
    }

    public TourGuide playOn(View target, boolean withHole, int layoutResId) {
        // Removes the page from an earlier playOn, so repeated calls never stack overlays.
        cleanUp();
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        OverlayView overlay = new OverlayView(mActivity, target, withHole, mOverlay);
        // The page layout is inflated into the overlay itself, so it draws above the dimmed layer
        // and goes away with it.
        LayoutInflater.from(mActivity).inflate(layoutResId, overlay, true);
        View close = overlay.findViewById(R.id.tour_close);
        // Pages without a close control get no click handler.
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mActivity.sendBroadcast(new Intent("action_hide_pager"));
                }
            });
        }
        // below the page dots, so they stay bright
        int index = mIndicatorView != null && mIndicatorView.getParent() == content
                ? content.indexOfChild(mIndicatorView) : content.getChildCount();
        // Inserting at the dots' index pushes the dots up one place, keeping them on top; with no
        // dots in the frame the overlay is added last, above everything.
        content.addView(overlay, index, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mOverlayView = overlay;
        return this;
    }

    public void setIndicator(int page) {
        // The dot row is inflated and appended to the content frame on the first call only; later
        // calls just change which dot is selected.
        if (mIndicatorView == null) {
            ViewGroup content = mActivity.findViewById(android.R.id.content);
            mIndicatorView = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.tour_indicator, content, false);
            content.addView(mIndicatorView);
        }
        for (int i = 0; i < mIndicatorView.getChildCount(); i++) {
            // One dot is selected when page is within the row's child count; an out-of-range page
            // leaves every dot unselected.
            mIndicatorView.getChildAt(i).setSelected(i == page);
        }
    }

    /** Takes away the dimmed layer and its page; nothing happens when none is shown. */
    public void cleanUp() {
        if (mOverlayView != null && mOverlayView.getParent() != null) {
            ((ViewGroup) mOverlayView.getParent()).removeView(mOverlayView);
        }
        // Cleared even when the view had no parent, so the next playOn starts fresh.
        mOverlayView = null;
    }

    public void removeIndicatorView() {
        if (mIndicatorView != null && mIndicatorView.getParent() != null) {
            ((ViewGroup) mIndicatorView.getParent()).removeView(mIndicatorView);
        }
        mIndicatorView = null;
    }

    /** The dimmed layer; it draws the hole where the target is at each frame. */
    private static class OverlayView extends FrameLayout {

        private final View target;
        private final boolean withHole;
        private final Overlay overlay;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        OverlayView(Context context, View target, boolean withHole, Overlay overlay) {
            super(context);
            this.target = target;
            this.withHole = withHole;
            this.overlay = overlay;
            paint.setColor(overlay.mBackgroundColor);
            // FrameLayout skips onDraw by default; this turns drawing on.
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (!withHole) {
                canvas.drawColor(overlay.mBackgroundColor);
                return;
            }
            // Both positions are in window coordinates, so subtracting the overlay's own offset
            // gives the target's rectangle inside the overlay. For example, a target at (100,300)
            // and an overlay at (0,80) give a hole starting at (100,220).
            int[] at = new int[2];
            int[] own = new int[2];
            target.getLocationInWindow(at);
            getLocationInWindow(own);
            RectF hole = new RectF(at[0] - own[0], at[1] - own[1],
                    at[0] - own[0] + target.getWidth(), at[1] - own[1] + target.getHeight());
            Path path = new Path();
            // Inverse fill paints everything outside the shape, leaving the shape itself clear.
            path.setFillType(Path.FillType.INVERSE_WINDING);
            if (overlay.mStyle == Overlay.Style.Rectangle) {
                path.addRect(hole, Path.Direction.CW);
            } else {
                // The radius is half the larger side, so a 200x80 target gets a radius of 100,
                // covering its width and reaching past its height.
                path.addCircle(hole.centerX(), hole.centerY(), Math.max(hole.width(), hole.height()) / 2f, Path.Direction.CW);
            }
            canvas.drawPath(path, paint);
        }
    }
}
