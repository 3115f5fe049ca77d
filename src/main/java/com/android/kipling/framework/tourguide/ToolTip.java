/*
 * Holds the settings for one tooltip: texts, an optional custom view, colors, animations,
 * placement, shadow and a click listener. Every setter stores its argument in the matching public
 * field and returns this, so settings can be chained in one expression. The fields are public, so
 * they can also be read or changed directly.
 */
package com.android.kipling.framework.tourguide;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;

public class ToolTip {

    //ToolTip title string
    public String mTitle = "";

    //ToolTip description string
    public String mDescription = "";

    //ToolTip custom view object
    public ViewGroup mCustomView;

    //ToolTip background color
    public int mBackgroundColor = Color.parseColor("#3498db");

    //ToolTip TextColor color
    public int mTextColor = Color.parseColor("#FFFFFF");

    //Entering animation
    public Animation mEnterAnimation = new AlphaAnimation(0f, 1f);

    //Exiting animation
    public Animation mExitAnimation;

    public int mGravity;

    public boolean mShadow;

    public View.OnClickListener mOnClickListener;


    /**
     * Defaults: the enter animation fades from transparent to opaque over 1000 ms with a bounce,
     * the shadow is on, and gravity is centered.
     */
    public ToolTip() {
        mEnterAnimation.setDuration(1000);
        // Keeps the final opaque alpha after the fade ends instead of snapping back to the
        // starting alpha.
        mEnterAnimation.setFillAfter(true);
        mEnterAnimation.setInterpolator(new BounceInterpolator());
        mShadow = true;
        mGravity = Gravity.CENTER;
    }

    public ToolTip setTitle(String title) {
        mTitle = title;
        return this;
    }

    public ToolTip setDescription(String description) {
        mDescription = description;
        return this;
    }

    public ToolTip setBackgroundColor(int color) {
        mBackgroundColor = color;
        return this;
    }

    public ToolTip setTextColor(int color) {
        mTextColor = color;
        return this;
    }

    /**
     * Replaces the default fade entirely, so the constructor's duration, fill and bounce settings
     * do not carry over to the new animation.
     */
    public ToolTip setEnterAnimation(Animation animation) {
        mEnterAnimation = animation;
        return this;
    }

    public ToolTip setGravity(int gravity) {
        mGravity = gravity;
        return this;
    }

    public ToolTip setShadow(boolean shadow) {
        mShadow = shadow;
        return this;
    }

    public ToolTip setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
        return this;
    }

    public ViewGroup getCustomView() {
        return mCustomView;
    }

    public ToolTip setCustomView(ViewGroup customView) {
        mCustomView = customView;
        return this;
    }
}
