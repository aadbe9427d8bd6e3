package com.dalmelin.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/** The typeface and the rounded backgrounds of the advertisement views. */
public final class FontLoader {
    public static Typeface getTypeface(Context context) {
        return Typeface.DEFAULT;
    }

    /** A white rounded card; the code sets the grey of its border (78 and 79 for the two toasts). */
    public static Drawable getBackground(Context context, int code) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(16);
        background.setStroke(3, Color.rgb(code * 2, code * 2, code * 2));
        return background;
    }
}
