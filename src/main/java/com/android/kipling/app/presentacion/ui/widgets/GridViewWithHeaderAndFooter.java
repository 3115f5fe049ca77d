package com.android.kipling.app.presentacion.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Grid with full-width header rows: header views added before setAdapter take one whole row
 * each, counted as one cell per column by getCount.
 */
public class GridViewWithHeaderAndFooter extends in.srain.cube.views.GridViewWithHeaderAndFooter {

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
