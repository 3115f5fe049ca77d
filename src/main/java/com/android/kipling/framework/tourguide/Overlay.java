package com.android.kipling.framework.tourguide;

import android.graphics.Color;

/**
 * Settings of the dimmed layer a tour guide lays over the screen: its colour and the shape of the
 * hole it leaves around the target.
 */
public class Overlay {

    public enum Style {
        Circle, Rectangle
    }

    public int mBackgroundColor = Color.parseColor("#B3000000");

    public Style mStyle = Style.Circle;

    public Overlay setStyle(Style style) {
        mStyle = style;
        return this;
    }
}
