/*
 * Circular avatar whose shadow follows the circle. An oval outline the size of the view replaces
 * the default rectangular one, and a 4 dp elevation makes the platform cast the shadow from it.
 */
package com.android.kipling.framework.ui.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Imagen redonda (el avatar) que proyecta una sombra circular.
 */
public class CircularImageViewWithShadow extends CircleImageView {

    public CircularImageViewWithShadow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        // Elevation takes pixels, so 4 dp is scaled by density; at density 2.0 this gives 8 px.
        setElevation(4 * getResources().getDisplayMetrics().density);
    }
}
