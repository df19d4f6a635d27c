/*
 * Stand-in for the floating action button layout of the CustomFloatingActionButton library, which no
 * registry here serves. Only what the app calls: the XML constructor and setFabColor, which paints the
 * layout as a round button of the given colour.
 */
package com.robertlevonyan.views.customfloatingactionbutton;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FloatingActionLayout extends FrameLayout {

    public FloatingActionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFabColor(int color) {
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(color);
        setBackground(background);
    }
}
